package vip.mae.global;

import android.os.Bundle;

import vip.mae.global.ex.BaseFragment;

/** A fragment that gets the first say on Back: its host hands Back to the fragment it was told is shown. */
public abstract class BackHandledFragment extends BaseFragment {

    public interface BackHandledInterface {
        void setSelectedFragment(BackHandledFragment selectedFragment);
    }

    /** @return true when the fragment used the Back press */
    public abstract boolean onBackPressed();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof BackHandledInterface) {
            ((BackHandledInterface) getActivity()).setSelectedFragment(this);
        }
    }
}
