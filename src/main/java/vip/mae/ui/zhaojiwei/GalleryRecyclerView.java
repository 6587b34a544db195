/*
 * A RecyclerView with a LinearSnapHelper that snaps the nearest item to the center and reports
 * when the centered item changes. When scrolling settles, it asks the snap helper for the centered
 * view. If that view's position differs from the last one reported, it calls the listener with the
 * new view, the previously centered view and the new position.
 */
package vip.mae.ui.zhaojiwei;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class GalleryRecyclerView extends RecyclerView {
    private static final String TAG="GalleryRecyclerView";
    private final LinearSnapHelper mSnapHelper=new LinearSnapHelper();
    /**
     * -1 means nothing has been selected yet, so the first idle settle always reports, with a null
     * last view.
     */
    private int mSelectedPosition=-1;
    private View mSelectedView;
    private OnItemChangeListener mOnItemChangeListener;
    private boolean mDragScrolled=false;
    public interface OnItemChangeListener{
        void onItemSelected(View currentItemView,View lastItemView,int currentPosition);
    }
    public GalleryRecyclerView(Context context){
        this(context,null);
    }
    public GalleryRecyclerView(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }
    public GalleryRecyclerView(Context context, AttributeSet attrs,int defstyle){
        super(context,attrs,defstyle);
        // Turning off clip-to-padding lets items draw into the padding, so the first and last
        // items can still reach the center.
        setClipToPadding(false);
        mSnapHelper.attachToRecyclerView(this);
    }
    @Override
    public void onScrollStateChanged(int state){
        if(state==RecyclerView.SCROLL_STATE_DRAGGING){
            mDragScrolled=true;
        }
        if(state==RecyclerView.SCROLL_STATE_IDLE){
            mDragScrolled=false;
            LayoutManager layoutManager=getLayoutManager();
            // Without a layout manager there is nothing to snap, so the idle event is ignored.
            if(layoutManager==null)return;
            View centerView=mSnapHelper.findSnapView(layoutManager);
            if(centerView==null)return;
            // Positions are compared rather than views, so an item that settles again after a
            // small scroll triggers no second callback.
            int position=layoutManager.getPosition(centerView);
            if(position!=mSelectedPosition){
                mSelectedPosition=position;
                if(mOnItemChangeListener!=null){
                    mOnItemChangeListener.onItemSelected(centerView,mSelectedView,position);
                }
                // Kept after the callback so that the next change can pass this view as the last
                // one.
                mSelectedView=centerView;
            }
        }
    }
    public void setOnItemChangeListener(OnItemChangeListener onItemChangeListener){
        mOnItemChangeListener=onItemChangeListener;
    }
}
