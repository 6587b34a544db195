/*
 * Shows a screen built only from its layout resource; the activity reads no intent extras and
 * keeps no state.
 */
package vip.mae.ui.act.me.money;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import vip.mae.R;

/**
 * 提现成功
 */

public class WithdrawalOKActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_ok);
    }
}
