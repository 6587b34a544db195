/*
 * Shows the invite-friends-for-cash screen and, when the tv_inv view is tapped, opens
 * InvitationCodeActivity, where the invitation code and share options live.
 */
package vip.mae.ui.act.picpay;

import android.os.Bundle;
import android.widget.TextView;

import vip.mae.R;
import vip.mae.global.ex.BaseToolBarActivity;

public class InvFriendMoneyActivity extends BaseToolBarActivity {

    private TextView tv_inv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inv_friend_money);
        setToolbarText("邀请好友领现金");
        tv_inv = findViewById(R.id.tv_inv);
        // The listener only navigates, so this screen needs no data of its own before the tap.
        tv_inv.setOnClickListener(view -> {
            startActivity(InvitationCodeActivity.class);
        });
    }
}
