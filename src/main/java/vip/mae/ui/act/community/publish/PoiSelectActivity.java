/*
 * Lets the user pick a place and returns its coordinates and name to the screen that opened it. On
 * start, a location lookup fills the list with points of interest near the device. Typing a
 * non-blank query replaces that list with keyword suggestions from the map web service, limited to
 * the city stored in UserService. Tapping a row puts lat, lon and name as string extras into a
 * RESULT_OK intent and finishes the screen. A second location lookup records the device's city,
 * falling back to a fixed default when there is no GPS fix or usable network fix.
 */
package vip.mae.ui.act.community.publish;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.nutz.lang.Strings;

import vip.mae.R;
import vip.mae.app.LocationFaceUtil;
import vip.mae.entity.LocationBean;
import vip.mae.entity.SearchSuggestion;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseToolBarActivity;

public class PoiSelectActivity extends BaseToolBarActivity {

    public   LocationClient mLocationClient = null;
    protected   InputMethodManager inputMethodManager;
    private  String city;
    private RecyclerView rlv_address;
    /**
     * Starts from the "index" intent extra, defaulting to 1, and is overwritten with the tapped
     * row's position.
     */
    private int index = 1;
    private EditText et_search;
    private AddressAdapter addressAdapter;
    private static final String TAG = "PoiSelAct=====";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_select);
        /**
         * 获取输入框架的服务
         */
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        setToolbarText(getTitle().toString());
        index = getIntent().getIntExtra("index",index);
        rlv_address = findViewById(R.id.rlv_address);
        et_search = findViewById(R.id.et_search);
        rlv_address.setLayoutManager(new LinearLayoutManager(PoiSelectActivity.this));
        rlv_address.addItemDecoration(new DividerItemDecoration(PoiSelectActivity.this,DividerItemDecoration.VERTICAL));
        // Shared list that each location callback clears and refills before installing a fresh
        // adapter over it.
        List<SearchSuggestion.ResultBean> result = new ArrayList<>();
       new LocationFaceUtil(getApplicationContext(),(location,client)->{
           result.clear();
           // The null check runs on every pass, so a fix with no POI list leaves the list empty;
           // every entry gets the device's own latitude and longitude, not the place's.
           for (int i = 0; location.getPoiList() != null && i < location.getPoiList().size(); i++) {
               result.add(new SearchSuggestion.ResultBean(location.getPoiList().get(i).getName(),new LocationBean(location.getLatitude(),location.getLongitude()),"","",""));
           }
           addressAdapter = new AddressAdapter(result);
           rlv_address.setAdapter(addressAdapter);
       });
         et_search.addTextChangedListener(new TextWatcher() {
             @Override
             public void beforeTextChanged(CharSequence s, int start, int count, int after) {

             }

             @Override
             public void onTextChanged(CharSequence s, int start, int before, int count) {

             }

             @Override
             public void afterTextChanged(Editable s) {
                 // Blank or whitespace-only text only logs, leaving whatever list is showing in
                 // place.
                 if (Strings.isBlank(s.toString())) {
                     Log.i(TAG, "onClick: query_empty");
                 } else {
                     Log.i(TAG, "onClick: query");
                     nearbyPoiSearch(s.toString());
                 }
             }
         });
        /**
         * 获取用户所在城市
         */
            new LocationFaceUtil(getBaseContext(),(location,client)->{
            // Accepts a GPS fix, or a network fix whose latitude is non-zero; any other result
            // uses the fixed default city.
            if (location.getLocType() == BDLocation.TypeGpsLocation || (location.getLocType() == BDLocation.TypeNetWorkLocation && location.getLatitude() != 0)) {
                city = location.getCity();
            }else {

                city = "北京";
            }
        });

    }

        /**
         * 搜索附近的POI(地理位置)
         * @param query 关键字
         */
        private void nearbyPoiSearch(String query) {
            // The query is URL-encoded, and page_size caps the suggestions at 20.
            String url = "http://api.map.baidu.com/place/v2/suggestion?query="+Uri.encode(query)+"&region="+ UserService.service(getBaseContext()).getCity()+"&output=json&ak=YOUR_BAIDU_MAP_AK&page_size=20";
                Log.d(TAG, "nearbyPoiSearch: "+url);
                OkGo.<String>get(url).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Replies that arrive after the text has changed are dropped, so a slow
                        // reply for an earlier query cannot overwrite results for the current one.
                        if (!query.equals(et_search.getText().toString())) {
                            return;
                        }
                        SearchSuggestion searchSuggestion = new Gson().fromJson(response.body(), SearchSuggestion.class);
                        if (searchSuggestion.getResult() != null) {
                            // 去掉没有城市的结果
                            for (int i = 0; i < searchSuggestion.getResult().size(); i++) {
                                if (searchSuggestion.getResult().get(i).getCity().equals("")) {
                                    searchSuggestion.getResult().remove(i);
                                    // Stepping i back re-checks the element that shifted into the
                                    // freed slot; for example, removing index 2 of [a,b,c,d] moves
                                    // d to index 2, which the next pass reads.
                                    i--;
                                }
                            }
                            List<SearchSuggestion.ResultBean> result = searchSuggestion.getResult();
                            // Each accepted reply gets a new adapter that replaces the previous
                            // list wholesale.
                            addressAdapter = new AddressAdapter(result);
                            rlv_address.setAdapter(addressAdapter);
                        }
                    }
                });
        }

        /**
         * 地点适配器
         */
        private class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

            List<SearchSuggestion.ResultBean> result ;
            public AddressAdapter(List<SearchSuggestion.ResultBean> result) {
                this.result = result;
            }

            @Override
            public AddressAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new AddressAdapter.ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_address, null, false));
            }

            @Override
            public void onBindViewHolder(AddressAdapter.ViewHolder holder, int position) {
                holder.bind(position);
            }

            @Override
            public int getItemCount() {
                return result.size();
            }

            class ViewHolder extends RecyclerView.ViewHolder {
                private TextView tv_name,tv_address;
                private RelativeLayout rl_address;

                public ViewHolder(View itemView) {
                    super(itemView);
                    tv_name = itemView.findViewById(R.id.tv_name);
                    tv_address = itemView.findViewById(R.id.tv_address);
                    rl_address = itemView.findViewById(R.id.rl_address);
                }

                public void bind(int position) {
                    // Rows whose province is empty hide the address line, which would otherwise
                    // show only the separating spaces.
                    if(result.get(position).getProvince().equals("")) {
                        tv_address.setVisibility(View.GONE);
                    }else {
                        tv_address.setVisibility(View.VISIBLE);
                    }
                    tv_name.setText(result.get(position).getName());
                    tv_address.setText(result.get(position).getProvince()+" "+result.get(position).getCity()+" "+result.get(position).getDistrict());
                    // Tapping a row stores its position in index, hands the place's lat, lon and
                    // name back to the caller and then closes the screen.
                    rl_address.setOnClickListener(v->{
                        Log.d(TAG, "onClick: "+position);
                       notifyDataSetChanged();
                        index=position;
                        Intent data = new Intent();
                        // Coordinates are sent as strings built by concatenation, so the receiving
                        // screen has to parse them back into numbers.
                        data.putExtra("lat", result.get(position).getLocation().getLat() + "");
                        data.putExtra("lon", result.get(position).getLocation().getLng() + "");
                        data.putExtra("name", result.get(position).getName());
                        setResult(RESULT_OK, data);
                        finish();
                    });
                }

            }
        }

    }
