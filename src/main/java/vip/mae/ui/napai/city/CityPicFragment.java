/*
 * Shows a city's pictures in a two-column staggered grid, with each cell sized to its picture's
 * aspect ratio and carrying a like toggle. initView sets up the grid and a scroll listener, then
 * initData posts the city id and replaces the data list with the response. A downward scroll near
 * the end runs addData, which posts the same request and appends the result, guarded by isLoad;
 * with five or fewer items the scroll runs initData instead. The adapter reads the shared data
 * list on every bind, and tapping a picture opens PictureDetailActivity with the whole list and
 * the tapped index. Like taps post to the like or unlike endpoint depending on the cell's
 * collection flag, then update the flag and count locally.
 */
package vip.mae.ui.napai.city;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.entity.CityPicWhere;
import vip.mae.entity.ResultData;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.ui.napai.PictureDetailActivity;

@SuppressLint("ValidFragment")
public class CityPicFragment extends BaseFragment {

    /**
     * Prefix for all three endpoints this fragment posts to.
     */
    private static final String BASE_URL = "https://www.app.example/api1.2";

    private View view;

    private RecyclerView rlv_pic;

    private PicWhereAdapter adapter;


    private static final String TAG = "CityPicFrag=====";
    private String cityId;


    /**
     * Shared by the adapter, both loaders and the like callbacks. initData swaps the reference for
     * the response's list, while addData appends to whatever list the field currently holds.
     */
    private List<CityPicWhere.DataBean> data = new ArrayList<>();

    /**
     * Stops the scroll listener from firing addData again while a load is pending. It is cleared
     * when the addData response arrives or the request fails.
     */
    private boolean isLoad = false;
    //Toast
    private Toast toastStart;

    /** For the system, which recreates the fragment from its arguments. */
    public CityPicFragment() {
    }

    public CityPicFragment(String cityId) {
        this.cityId = cityId;
        Bundle args = new Bundle();
        args.putString("cityId", cityId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.city_pic_fragment, container, false);
        if (getArguments() != null) {
            // Arguments override the constructor field, restoring the city id after the system
            // recreates the fragment with the no-arg constructor.
            cityId = getArguments().getString("cityId");
        }
        initView();
        return view;
    }

    private void initView() {
        rlv_pic = view.findViewById(R.id.rlv_pic);

        // The grid's own size does not change with its contents, so adapter updates need not
        // re-measure the RecyclerView.
        rlv_pic.setHasFixedSize(true);
        // Two columns laid out top to bottom; cells keep their own heights, so the columns fill
        // unevenly. The override always reports that vertical scrolling is possible.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };

        rlv_pic.setLayoutManager(layoutManager);
        ((DefaultItemAnimator) rlv_pic.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new PicWhereAdapter();
        rlv_pic.setAdapter(adapter);

        rlv_pic.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Filled with the last visible position of each of the two columns; only the first
                // column's value is used below.
                int[] lastPositions = new int[2];
                //判断是下滑
                if (dy > 0) {
                    if (!isLoad) {
                        lastPositions = layoutManager.findLastVisibleItemPositions(lastPositions);

                        // With more than five items the listener waits for the end of the list;
                        // with five or fewer it calls initData on each downward scroll, and
                        // initData does not set isLoad.
                        if (adapter.getItemCount() > 5) {
                            Log.d(TAG, "onScrolled: " + (adapter.getItemCount() - 5) + "   " + lastPositions[0]);

                            // near the end: load more
                            if (adapter.getItemCount() - 5 < lastPositions[0]) {
                                addData();
                                // Set right after the request is queued, so later scroll events
                                // skip loading until a callback clears it.
                                isLoad = true;
                            }
                        } else {
                            initData();
                        }
                    }
                }
            }
        });
        initData();
    }


    /**
     * Posts the city id and appends whatever list the server returns to data. isLoad is cleared on
     * success, on a non-zero code and on error, so scrolling can start the next load.
     */
    private void addData() {
        OkGo.<String>post(BASE_URL + "/napai/getPicsByCityId")
                .params("cityId", cityId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        CityPicWhere result = gson.fromJson(response.body(), CityPicWhere.class);
                        if (result.getCode() == 0) {
                            // addAll works on the current list, which after the first initData is
                            // the response's own list object.
                            data.addAll(result.getData());
                            adapter.notifyDataSetChanged();
                            isLoad = false;
                        } else {
                            showShort(result.getMsg());
                            isLoad = false;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        isLoad = false;
                    }
                });

    }

    /**
     * Loads the city's pictures and replaces the whole list. It has no onError handler, and it
     * neither reads nor sets isLoad.
     */
    private void initData() {

        OkGo.<String>post(BASE_URL + "/napai/getPicsByCityId")
                .params("cityId", cityId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        CityPicWhere result = gson.fromJson(response.body(), CityPicWhere.class);
                        if (result.getCode() == 0) {
                            data.clear();
                            // The adapter reads the data field on every call, so pointing it at
                            // the new list is enough before notifyDataSetChanged redraws every
                            // cell.
                            data = result.getData();
                            adapter.notifyDataSetChanged();
                        } else {
                            showShort(result.getMsg());
                        }
                    }
                });
    }

    /**
     * Shows the custom toast_collection view after a successful like. Any earlier toast from this
     * method is cancelled first so they do not queue up. The vertical offset is 40% of the display
     * height: on a 2000-pixel-tall display, 2000 * 4 / 10 = 800 pixels below the top.
     */
    public void showShort() {

        if (null != toastStart) {
            toastStart.cancel();
        }
        View toastRoot = LayoutInflater.from(getActivity()).inflate(R.layout.toast_collection, null);

        toastStart = new Toast(getActivity());
        int height = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        toastStart.setGravity(Gravity.TOP, 0, height * 4 / 10);
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setView(toastRoot);
        toastStart.show();
    }

    private class PicWhereAdapter extends RecyclerView.Adapter<PicWhereAdapter.ViewHolder> {

        @NonNull
        @Override
        public PicWhereAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new PicWhereAdapter.ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cell_where_pic, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PicWhereAdapter.ViewHolder viewHolder, int i) {
            // The screen width is read on every bind and used to size the cell.
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = data.get(i).getHeight();

            // cell height scaled to half the screen width
            double cellHeight = height * (width / 2) / data.get(i).getWidth();

            // Example: on a 1080-pixel-wide screen half is 540, so a picture 600 wide and 800 tall
            // gives 800 * 540 / 600 = 720, and the cell is 720 pixels tall with the picture's
            // proportions. The row gets this height before the image loads, so the placeholder
            // already fills the final size.
            viewHolder.ll_cell.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) cellHeight));
            Picasso.get().load(data.get(i).getPicUrl()).placeholder(R.drawable.first_img).into(viewHolder.riv_pic_where);
            viewHolder.riv_pic_where.setOnClickListener(view -> {

                Intent intent = new Intent(getActivity(), PictureDetailActivity.class);
                // The detail screen receives the entire current list wrapped in a CityPicWhere,
                // plus the tapped position as its starting index.
                CityPicWhere pics = new CityPicWhere(data);

                Bundle bundle = new Bundle();
                bundle.putSerializable("pics", pics);
                bundle.putInt("index", i);
                intent.putExtras(bundle);

                startActivity(intent);
            });

            viewHolder.llLike.setOnClickListener(view -> {
                // A negative user id means no one is logged in, so the login screen opens instead
                // of a like request being sent.
                if (UserService.service(getActivity()).getUserId() < 0) {
                    startActivity(LoginActivity.class);
                } else {
                    // The stored flag picks the request: 1 means already liked, so the tap
                    // unlikes; any other value likes.
                    if (data.get(i).getIsCollection() == 1) {
                        OkGo.<String>post(BASE_URL + "/firstPage/picNoLike")
                                .params("picId", data.get(i).getId())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        Gson gson = new Gson();
                                        ResultData resultData = gson.fromJson(response.body(), ResultData.class);

                                        if (resultData.getCode() == 0) {
                                            // Local state changes only after the server answers
                                            // with code 0, so the count moves by one without
                                            // reloading the list.
                                            data.get(i).setIsCollection(0);
                                            data.get(i).setCollectionNum(data.get(i).getCollectionNum() - 1);
                                            // Rebinds whichever holder now shows this position.
                                            notifyItemChanged(i);
                                        } else {
                                            showShort(resultData.getMsg());
                                        }
                                    }
                                });
                    } else {
                        OkGo.<String>post(BASE_URL + "/firstPage/picDoLike")
                                .params("picId", data.get(i).getId())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        Gson gson = new Gson();
                                        ResultData resultData = gson.fromJson(response.body(), ResultData.class);
                                        if (resultData.getCode() == 0) {
                                            data.get(i).setIsCollection(1);
                                            data.get(i).setCollectionNum(data.get(i).getCollectionNum() + 1);
                                            notifyItemChanged(i);
                                            // Only a successful like shows the collection toast;
                                            // an unlike updates silently.
                                            showShort();
                                        } else {
                                            showShort(resultData.getMsg());
                                        }
                                    }
                                });
                    }
                }
            });

            // Sets the mark icon and count from the current item. It runs on every bind, and again
            // through notifyItemChanged after a like or unlike.
            initUI(i, viewHolder);
        }

        private void initUI(int i, ViewHolder viewHolder) {
            // Flag 0 shows the gray mark, and any other value shows the red one.
            if (data.get(i).getIsCollection() == 0) {
                Glide.with(getActivity()).load(R.drawable.img_mark_gray).into(viewHolder.iv_isc);
            } else {
                Glide.with(getActivity()).load(R.drawable.img_mark_red).into(viewHolder.iv_isc);
            }
            // Appending an empty string turns the count into text; passing the int alone would
            // make setText treat it as a resource id.
            viewHolder.tv_collection.setText(data.get(i).getCollectionNum() + "");
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView riv_pic_where;
            private ImageView iv_isc;
            private TextView tv_collection;
            /**
             * llLike is the tap target for liking, and ll_cell is the view whose height
             * onBindViewHolder sets.
             */
            private LinearLayout llLike, ll_cell;

            public ViewHolder(@NonNull View view) {
                super(view);

                riv_pic_where = view.findViewById(R.id.riv_pic_where);
                iv_isc = view.findViewById(R.id.iv_isc);
                tv_collection = view.findViewById(R.id.tv_collection);
                llLike = view.findViewById(R.id.ll_like);
                ll_cell = view.findViewById(R.id.ll_cell);
            }
        }
    }
}
