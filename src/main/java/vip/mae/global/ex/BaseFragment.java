package vip.mae.global.ex;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.mae.global.BaseEvent;

/** Base of the app's fragments: the same helpers as BaseActivity and the EventBus hook onEvent. */
public class BaseFragment extends Fragment {
    protected MMKV kv = MMKV.defaultMMKV();
    private Toast toast;

    /** Registered once resumed, unless the fragment registered itself (several do, in onCreate(View) or onStart). */
    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
    }

    public void showShort(String msg) {
        if (TextUtils.isEmpty(msg) || getContext() == null) return;
        if (toast == null) {
            toast = Toast.makeText(getContext().getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public void alert(String msg) {
        new AlertDialog.Builder(requireActivity()).setMessage(msg).setPositiveButton("确定", null).show();
    }

    public void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    /** Pairs of key and value, each put as a String extra; an odd count starts nothing. */
    public void startActivity(Class<? extends Activity> cls, String... keyValues) {
        if (keyValues.length % 2 == 1) return;
        Intent intent = new Intent(getActivity(), cls);
        for (int i = 0; i < keyValues.length; i += 2) intent.putExtra(keyValues[i], keyValues[i + 1]);
        startActivity(intent);
    }

    public void addRecord(String tag) {
        ((BaseActivity) requireActivity()).addRecord(tag);
    }

    public void goMiniType(String group) {
        ((BaseActivity) requireActivity()).goMiniType(group);
    }

    /** The consult button: opens the customer-service contact for this kind of course. */
    public void JumpService(Activity activity, String type) {
        ((BaseActivity) activity).goMiniType(type);
    }

    public void goWXMiniProgram(String type) {
        ((BaseActivity) requireActivity()).goWXMiniProgram(type);
    }
}
