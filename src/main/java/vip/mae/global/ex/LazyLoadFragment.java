/*
 * Subclasses give a layout id, wire their views in setInitView and fetch data in lazyLoad, which
 * runs on the first onResume only.
 */
package vip.mae.global.ex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A fragment that builds its view from setContentView() and loads its data once it is first shown. */
public abstract class LazyLoadFragment extends BaseFragment {
    private View contentView;
    private boolean loaded;

    protected abstract int setContentView();

    protected abstract void setInitView();

    protected abstract void lazyLoad();

    protected View getContentView() {
        return contentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(setContentView(), container, false);
        // Runs before the view is attached, so subclasses find their views through
        // getContentView().
        setInitView();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag belongs to the instance, so a rebuilt view on the same fragment does not load
        // again, while a new instance does.
        if (!loaded) {
            loaded = true;
            lazyLoad();
        }
    }
}
