/*
 * Shows a city's check-in posts as a vertically paged list and lets the user like or unlike each
 * post. onCreateView restores the city id from the arguments and calls initView. initView sets up
 * the list, requests page 1 and adds a scroll listener that requests later pages. Each response
 * fills the shared data list that the adapter reads by position, while page, isLoad and hasMore
 * decide whether another request may start. Each row sizes itself from its picture's proportions
 * and sends like and unlike requests that redraw only that row once the server accepts them.
 */
package vip.mae.ui.napai.city;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.entity.DakaXiu;
import vip.mae.entity.ResultData;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.login.LoginActivity;

public class CityShowFragment extends BaseFragment {

    private View view;
    private RecyclerView rlv_show;
    /**
     * Holds every loaded post in server order; the adapter and its rows read it by position, a
     * page-1 response replaces it and later pages are appended.
     */
    private List<DakaXiu.DataBean> data = new ArrayList<>();
    /**
     * Number of the page last requested; the scroll listener raises it before a request and a
     * rejected or failed request lowers it again, but never below 1.
     */
    private int page = 1;
    /**
     * Stops a second page request while one is in flight. The scroll listener sets it and the
     * response or a failed request clears it.
     */
    private boolean isLoad = false;
    /**
     * City id sent with every page request; onCreateView reloads it from the arguments, so it also
     * survives recreation through the no-argument constructor.
     */
    private String cityId;
    /**
     * Set false by a successful response whose page is empty, after which scrolling stops asking
     * for pages; a non-empty page sets it true again.
     */
    private boolean hasMore = true;

    /** For the system, which recreates the fragment from its arguments. */
    public CityShowFragment() {
    }

    /**
     * Keeps the city id both in the field and in the arguments bundle, since only the bundle is
     * restored when the system rebuilds the fragment.
     */
    public CityShowFragment(String cityId) {
        this.cityId = cityId;
        Bundle args = new Bundle();
        args.putString("cityId", cityId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.city_show_fragment, container,false);
        if (getArguments() != null) {
            cityId = getArguments().getString("cityId");
        }
        initView();
        return view;
    }

    private ShowAdapter showAdapter;

    private void initView() {
        rlv_show = view.findViewById(R.id.rlv_show);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rlv_show.setLayoutManager(layoutManager);
        showAdapter = new ShowAdapter();
        rlv_show.setAdapter(showAdapter);
        // Resets paging so this first request asks for page 1 and its response replaces the list
        // rather than appending to it.
        page = 1;
        initData();

        rlv_show.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // load the next page once scrolling down gets close to the end of the loaded items
                if (dy > 0) {
                    // The threshold is page * 10 - 5: on page 1 the next page is requested once
                    // the last visible position passes 5, on page 2 once it passes 15. page is
                    // raised before initData because the request reads it as a parameter.
                    if (!isLoad && page * 10 - 5 < layoutManager.findLastVisibleItemPosition() && hasMore) {
                        page++;
                        isLoad = true;
                        initData();
                    }
                }
            }
        });
    }

    private void initData() {
        // Sends page and cityId as they stand at call time; the callback reads page again to tell
        // a first-page reload (clear, then fill) from a later page (append).
        OkGo.<String>post("https://app.example/MaYiAPP1.2/napai/getDakaXiu")
                .params("page", page)
                .params("cityId", cityId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        isLoad = false;
                        DakaXiu dakaXiu = new Gson().fromJson(response.body(), DakaXiu.class);
                        // Code 0 marks success; any other code shows the server message and, past
                        // page 1, steps page back so the next scroll asks for the same page again.
                        if (dakaXiu.getCode() == 0) {
                            if (page == 1)
                                data.clear();
                            data.addAll(dakaXiu.getData());
                            showAdapter.notifyDataSetChanged();
                            // An empty page marks the end of the list; a non-empty one leaves more
                            // to fetch.
                            hasMore = dakaXiu.getData().size() <= 0 ? false : true;
                        } else {
                            showShort(dakaXiu.getMsg());
                            if (page > 1) {
                                page--;
                            }
                        }
                    }

                    // A failed request steps page back the same way and clears isLoad, so a later
                    // scroll retries that page.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (page > 1) {
                            page--;
                        }
                        isLoad = false;
                    }
                });
    }

    private Toast toastStart;
    /**
     * Shows the custom collection toast, cancelling the one this method showed before so repeated
     * likes do not queue. Its top edge sits 40% down the screen: a 2000-pixel-high display gives a
     * y offset of 2000 * 4 / 10 = 800. Returns without showing anything when the fragment has no
     * activity.
     */
    public void showShort() {
        if (getActivity() == null) return;
        if (toastStart != null)
            toastStart.cancel();
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.toast_collection, null);
        toastStart = new Toast(getActivity());
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        toastStart.setGravity(Gravity.TOP, 0, height * 4 / 10);
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setView(layout);
        toastStart.show();
    }

    /**
     * Adapter over the fragment's own data list rather than a copy, so notifyDataSetChanged after
     * each page is what makes new posts appear.
     */
    private class ShowAdapter extends RecyclerView.Adapter<ShowAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.cell_daka_show,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Row views for one post: picture, comment image, like icon and count, check-in count and
         * the area that opens the post.
         */
        class ViewHolder extends RecyclerView.ViewHolder{

            private RoundedImageView riv_img;
            private RoundedImageView riv_show;
            private TextView tv_collection;
            private TextView tv_num;
            private ImageView iv_isc;
            private LinearLayout ll_daka;
            private LinearLayout ll_cell_left;private LinearLayout ll_cell_right;
            private LinearLayout ll_like;

            public ViewHolder(View itemView) {
                super(itemView);
                ll_cell_left = itemView.findViewById(R.id.ll_cell_left);
                ll_like = itemView.findViewById(R.id.ll_like);
                ll_cell_right = itemView.findViewById(R.id.ll_cell_right);
                riv_img = itemView.findViewById(R.id.riv_img);
                riv_show = itemView.findViewById(R.id.riv_show);
                tv_collection = itemView.findViewById(R.id.tv_collection);
                tv_num = itemView.findViewById(R.id.tv_num);
                iv_isc = itemView.findViewById(R.id.iv_isc);
                ll_daka = itemView.findViewById(R.id.ll_daka);
            }

            /**
             * Sizes the row from the screen width and the post's own height and width, fills in
             * text and images, then wires the like and check-in clicks.
             */
            public void bind(final int position) {
                DisplayMetrics dm = new  DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                // Half the picture's height when scaled to the screen width. Example: a 1000 x
                // 1500 picture on a 1080-pixel screen gives 1500 * 1080 / 1000 / 2.0 = 810.
                double height = data.get(position).getHeight() * width / data.get(position).getWidth() / 2.0;
                // Both cells are width / 13 * 6 wide in integer steps, so 1080 gives 83 * 6 = 498;
                // the picture is width / 30 shorter than the right cell, 810 - 36 = 774 in the
                // example.
                riv_img.setLayoutParams(new RelativeLayout.LayoutParams(width/13*6, (int) (height - width/30)));
                ll_cell_right.setLayoutParams(new LinearLayout.LayoutParams(width/13*6, (int) height));
                // Shows the check-in count followed by a fixed label.
                tv_num.setText(data.get(position).getCommCount()+"人已打卡>");
                Glide.with(getActivity()).load(data.get(position).getPicUrl()).into(riv_img);
                Glide.with(getActivity()).load(data.get(position).getComment_img()).into(riv_show);
                ll_like.setOnClickListener((View v) -> {
                    // A negative user id is taken as signed out, so the tap opens login and sends
                    // no request.
                    if (UserService.service(getActivity()).getUserId() < 0) {
                        startActivity(LoginActivity.class);
                    } else {
                        // The current like state picks the request: a liked post (1) is unliked,
                        // any other value is liked.
                        if (data.get(position).getIsCollection() == 1) {
                            OkGo.<String>post("https://app.example/MaYiAPP1.2/firstPage/picNoLike")
                                    .params("picId", data.get(position).getPicId())
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                            if (resultData.getCode() == 0) {
                                                // Local state changes only after the server reports
                                                // code 0; initUI then redraws just this row's icon
                                                // and count without rebinding the list.
                                                data.get(position).setIsCollection(0);
                                                data.get(position).setCollectionCount(data.get(position).getCollectionCount() - 1);
                                                initUI(position);
                                            } else {
                                                showShort(resultData.getMsg());
                                            }
                                        }
                                    });
                        } else {
                            OkGo.<String>post("https://app.example/MaYiAPP1.2/firstPage/picDoLike")
                                    .params("picId", data.get(position).getPicId())
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                            if (resultData.getCode() == 0) {
                                                data.get(position).setIsCollection(1);
                                                data.get(position).setCollectionCount(data.get(position).getCollectionCount() + 1);
                                                initUI(position);
                                                // Only a new like shows the collection toast; an
                                                // unlike does not.
                                                showShort();
                                            } else {
                                                showShort(resultData.getMsg());

                                            }
                                        }
                                    });
                        }
                    }
                });
                // Draws the like icon and count for the freshly bound post, since a recycled row
                // still shows its previous post.
                initUI(position);
                ll_daka.setOnClickListener((View v) -> {
                    // Opens the post's check-in page with its picId passed as a string.
                    startActivity(DakaShowActivity.class, "picId", data.get(position).getPicId()+"");
                });
            }

            private void initUI(int position) {
                // Also guards the like callbacks, which may finish after the fragment has lost its
                // activity.
                if (getActivity() == null) return;
                // State 0 shows the gray mark; every other value shows the red one.
                if (data.get(position).getIsCollection() == 0) {
                    Glide.with(getActivity()).load(R.drawable.img_mark_gray).into(iv_isc);
                }else{
                    Glide.with(getActivity()).load(R.drawable.img_mark_red).into(iv_isc);
                }
                tv_collection.setText(data.get(position).getCollectionCount()+"");
            }
        }
    }
}
