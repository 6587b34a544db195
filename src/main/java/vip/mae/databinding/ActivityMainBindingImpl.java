/*
 * Keeps the five bottom-tab icons in step with the selected tab and turns taps on five views into
 * numbered tab clicks. Setting the index or the listener records a bit in mDirtyFlags and asks for
 * a rebind. executeBindings later takes and clears those bits under the object lock, redraws the
 * icons when the index or the whole binding is dirty, and attaches the click wrappers only on a
 * full rebind. Each click wrapper carries a source id, and _internalCallbackOnClick maps that id
 * to a tab number and passes it to whatever listener is current at click time.
 */
package vip.mae.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import vip.mae.R;
import vip.mae.generated.callback.OnClickListener;

public class ActivityMainBindingImpl extends ActivityMainBinding implements vip.mae.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views reachable only by id, each keyed to its slot in the 24-slot array filled by
     * mapBindings; slots 0 to 9 belong to views with binding tags, all of which the constructor
     * clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_main, 10);
        sViewsWithIds.put(R.id.dim, 11);
        sViewsWithIds.put(R.id.fl_change, 12);
        sViewsWithIds.put(R.id.main_bottom, 13);
        sViewsWithIds.put(R.id.tv_1, 14);
        sViewsWithIds.put(R.id.tv_4, 15);
        sViewsWithIds.put(R.id.rl_2, 16);
        sViewsWithIds.put(R.id.tv_2, 17);
        sViewsWithIds.put(R.id.rl_3, 18);
        sViewsWithIds.put(R.id.tv_unread, 19);
        sViewsWithIds.put(R.id.rl_5, 20);
        sViewsWithIds.put(R.id.tv_5, 21);
        sViewsWithIds.put(R.id.v_image_watcher, 22);
        sViewsWithIds.put(R.id.dims, 23);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    /**
     * Bit 0x1 means the index changed, 0x2 the listener changed, and 0x4 a full rebind is needed;
     * the start value -1 marks everything dirty until the constructor's invalidateAll replaces it
     * with 0x4.
     */
    private long mDirtyFlags = -1L;

    /**
     * Walks the inflated tree once to collect the 24 views into an array, then hands that array to
     * the private constructor.
     */
    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            ,(android.widget.ImageView) bindings[2]
            ,(android.widget.ImageView) bindings[6]
            ,(android.widget.ImageView) bindings[7]
            ,(android.widget.ImageView) bindings[4]
            ,(android.widget.ImageView) bindings[9]
            ,(android.widget.RelativeLayout) bindings[11]
            ,(android.widget.FrameLayout) bindings[23]
            ,(android.widget.RelativeLayout) bindings[0]
            ,(android.widget.FrameLayout) bindings[12]
            ,(android.widget.LinearLayout) bindings[13]
            ,(android.widget.RelativeLayout) bindings[1]
            ,(android.widget.RelativeLayout) bindings[16]
            ,(android.widget.RelativeLayout) bindings[18]
            ,(android.widget.RelativeLayout) bindings[3]
            ,(android.widget.RelativeLayout) bindings[20]
            ,(android.widget.RelativeLayout) bindings[10]
            ,(android.widget.RelativeLayout) bindings[8]
            ,(android.widget.RelativeLayout) bindings[5]
            ,(android.widget.TextView) bindings[14]
            ,(android.widget.TextView) bindings[17]
            ,(android.widget.TextView) bindings[15]
            ,(android.widget.TextView) bindings[21]
            ,(android.widget.TextView) bindings[19]
            ,(com.github.ielse.imagewatcher.ImageWatcher) bindings[22]
            );
        // The views are already captured in fields, so the binding tags can be cleared and the
        // view tags left free for other use.
        this.btn1.setTag(null);
        this.btn2.setTag(null);
        this.btn3.setTag(null);
        this.btn4.setTag(null);
        this.btn5.setTag(null);
        this.drawerLayout.setTag(null);
        this.rl1.setTag(null);
        this.rl4.setTag(null);
        this.rlMyGuild.setTag(null);
        this.rlNearGuild.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        // The number given to each wrapper comes back as sourceId in _internalCallbackOnClick,
        // which decides the tab number; ids are not tab numbers, for example id 2 yields tab 3.
        mCallback5 = new OnClickListener(this, 5);
        mCallback1 = new OnClickListener(this, 1);
        mCallback4 = new OnClickListener(this, 4);
        mCallback3 = new OnClickListener(this, 3);
        // Schedules the first full pass, which is the only kind that attaches the click wrappers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x4 rather than or-ing it in, so pending 0x1 or 0x2 bits are replaced;
                // 0x4 alone still redraws the icons because executeBindings tests the mask 0x5.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work while any dirty bit is set, including the 0x2 listener bit that
            // executeBindings does not act on.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 2 and 3 match those the setters pass to notifyPropertyChanged; any other id returns
        // false so the caller knows the variable is not part of this layout.
        if (2 == variableId) {
            setIndex((vip.mae.entity.SelectBottom) variable);
        }
        else if (3 == variableId) {
            setSelect((vip.mae.ui.MainActivity.BottomClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIndex(@Nullable vip.mae.entity.SelectBottom Index) {
        this.mIndex = Index;
        synchronized(this) {
            // Bit 0x1 makes the next executeBindings recompute all five icons.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setSelect(@Nullable vip.mae.ui.MainActivity.BottomClickListener Select) {
        this.mSelect = Select;
        synchronized(this) {
            // Bit 0x2 triggers no view update, since the click wrappers read mSelect on each click
            // anyway.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding tracks no observable objects (its local field count is 0), so there is never
        // a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags in one locked step means a setter called during this
            // pass sets fresh bits and triggers another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        vip.mae.entity.SelectBottom index = mIndex;
        int indexBottomIndex = 0;
        boolean indexBottomIndexEquals3 = false;
        boolean indexBottomIndexEquals0 = false;
        boolean indexBottomIndexEquals4 = false;
        boolean indexBottomIndexEquals1 = false;
        boolean indexBottomIndexEquals2 = false;
        Drawable btn1Drawable = null;
        Drawable btn2Drawable = null;
        Drawable btn3Drawable = null;
        Drawable btn4Drawable = null;
        Drawable btn5Drawable = null;

        // Runs when the index changed (0x1) or on a full rebind (0x4). A null index leaves
        // bottomIndex at 0, so the first tab is shown selected. For example, bottomIndex 3 gives
        // btn4 tab_course_red and the unselected icons on the other four, while a value outside 0
        // to 4 leaves all five unselected.
        if ((dirtyFlags & 0x5L) != 0) {

                if (index != null) {
                    // read index.bottomIndex
                    indexBottomIndex = index.getBottomIndex();
                }

                // read index.bottomIndex == 3
                indexBottomIndexEquals3 = (indexBottomIndex) == (3);
                // read index.bottomIndex == 0
                indexBottomIndexEquals0 = (indexBottomIndex) == (0);
                // read index.bottomIndex == 4
                indexBottomIndexEquals4 = (indexBottomIndex) == (4);
                // read index.bottomIndex == 1
                indexBottomIndexEquals1 = (indexBottomIndex) == (1);
                // read index.bottomIndex == 2
                indexBottomIndexEquals2 = (indexBottomIndex) == (2);
            if((dirtyFlags & 0x5L) != 0) {
                if(indexBottomIndexEquals3) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(indexBottomIndexEquals0) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(indexBottomIndexEquals4) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(indexBottomIndexEquals1) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(indexBottomIndexEquals2) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read index.bottomIndex == 3 ? @drawable/tab_course_red : @drawable/tab_course_line
                btn4Drawable = AppCompatResources.getDrawable(btn4.getContext(), indexBottomIndexEquals3 ? R.drawable.tab_course_red : R.drawable.tab_course_line);
                // read index.bottomIndex == 0 ? @drawable/tab_sq_red : @drawable/tab_sq_line
                btn1Drawable = AppCompatResources.getDrawable(btn1.getContext(), indexBottomIndexEquals0 ? R.drawable.tab_sq_red : R.drawable.tab_sq_line);
                // read index.bottomIndex == 4 ? @drawable/tab_mine_red : @drawable/tab_mine_line
                btn5Drawable = AppCompatResources.getDrawable(btn5.getContext(), indexBottomIndexEquals4 ? R.drawable.tab_mine_red : R.drawable.tab_mine_line);
                // read index.bottomIndex == 1 ? @drawable/tab_guide_red : @drawable/tab_guide_line
                btn2Drawable = AppCompatResources.getDrawable(btn2.getContext(), indexBottomIndexEquals1 ? R.drawable.tab_guide_red : R.drawable.tab_guide_line);
                // read index.bottomIndex == 2 ? @drawable/ic_gocammera : @drawable/ic_gocammera_un
                btn3Drawable = AppCompatResources.getDrawable(btn3.getContext(), indexBottomIndexEquals2 ? R.drawable.ic_gocammera : R.drawable.ic_gocammera_un);
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // Applied under the same mask that computed them, so the null initial values never
            // reach the buttons.
            ImageViewBindingAdapter.setImageDrawable(this.btn1, btn1Drawable);
            ImageViewBindingAdapter.setImageDrawable(this.btn2, btn2Drawable);
            ImageViewBindingAdapter.setImageDrawable(this.btn3, btn3Drawable);
            ImageViewBindingAdapter.setImageDrawable(this.btn4, btn4Drawable);
            ImageViewBindingAdapter.setImageDrawable(this.btn5, btn5Drawable);
        }
        // Listeners are attached only on a full rebind; later index changes leave them in place.
        // The mapping is rl1 to tab 0, rlNearGuild to 1, btn3 to 2, rl4 to 3 and rlMyGuild to 4.
        if ((dirtyFlags & 0x4L) != 0) {

            this.btn3.setOnClickListener(mCallback4);
            this.rl1.setOnClickListener(mCallback1);
            this.rl4.setOnClickListener(mCallback2);
            this.rlMyGuild.setOnClickListener(mCallback5);
            this.rlNearGuild.setOnClickListener(mCallback3);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // select
        vip.mae.ui.MainActivity.BottomClickListener select = mSelect;
        // select != null
        boolean selectJavaLangObjectNull = false;

        // With no listener set, every click is ignored. Ids 1, 2, 3, 4 and 5 give tabs 0, 3, 1, 2
        // and 4 respectively.
        switch(sourceId) {
            case 1: {
                // select != null
                selectJavaLangObjectNull = (select) != (null);
                if (selectJavaLangObjectNull) {


                    // rl1 reports tab 0, the index for which btn1 shows tab_sq_red.
                    select.onClick(0);
                }
                break;
            }
            case 2: {
                // select != null
                selectJavaLangObjectNull = (select) != (null);
                if (selectJavaLangObjectNull) {


                    // rl4 reports tab 3, the index that highlights btn4.
                    select.onClick(3);
                }
                break;
            }
            case 3: {
                // select != null
                selectJavaLangObjectNull = (select) != (null);
                if (selectJavaLangObjectNull) {


                    // rlNearGuild reports tab 1, the index that highlights btn2.
                    select.onClick(1);
                }
                break;
            }
            case 4: {
                // select != null
                selectJavaLangObjectNull = (select) != (null);
                if (selectJavaLangObjectNull) {


                    // The camera button btn3 reports tab 2, the index that gives it ic_gocammera.
                    select.onClick(2);
                }
                break;
            }
            case 5: {
                // select != null
                selectJavaLangObjectNull = (select) != (null);
                if (selectJavaLangObjectNull) {


                    // rlMyGuild reports tab 4, the index that highlights btn5.
                    select.onClick(4);
                }
                break;
            }
        }
    }
}
