/*
 * Binds the choose-city screen's views by id, once, when the object is built. Callers then use the
 * public fields directly. The located city reaches the screen only through setCityName, which
 * writes straight to the view. The data-binding lifecycle methods accept no variables, track no
 * fields and queue no work, so nothing is re-bound later.
 */
package vip.mae.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import vip.mae.R;
import vip.mae.entity.CityName;

/**
 * Binding for R.layout.activity_choose_city: its views by id, and the located city, whose name
 * is shown in tv_city_name.
 */
public class ActivityChooseCityBinding extends ViewDataBinding {
  @NonNull
  public final EditText etSearch;
  @NonNull
  public final ImageView ivDelete;
  @NonNull
  public final LinearLayout llHistory;
  @NonNull
  public final LinearLayout llHot;
  @NonNull
  public final LinearLayout llMyCity;
  @NonNull
  public final TextView nullTv;
  @NonNull
  public final RecyclerView rlvHistory;
  @NonNull
  public final RecyclerView rlvHotCity;
  @NonNull
  public final RecyclerView rlvQuery;
  @NonNull
  public final TextView tvAll;
  @NonNull
  public final TextView tvRec;
  @NonNull
  public final TextView tvRed1;
  @NonNull
  public final TextView tvRed2;
  /**
   * Private, unlike the other views, so the city-name view is changed only through setCityName.
   */
  private final TextView tvCityName;

  public ActivityChooseCityBinding(@Nullable DataBindingComponent component, @NonNull View root) {
    // The 0 is the number of observable fields this binding tracks, which matches onFieldChange
    // never reporting a change.
    super(component, root, 0);
    // Each lookup runs once here; a view missing from the inflated layout leaves its field null.
    etSearch = root.findViewById(R.id.et_search);
    ivDelete = root.findViewById(R.id.iv_delete);
    llHistory = root.findViewById(R.id.ll_history);
    llHot = root.findViewById(R.id.ll_hot);
    llMyCity = root.findViewById(R.id.ll_my_city);
    nullTv = root.findViewById(R.id.null_tv);
    rlvHistory = root.findViewById(R.id.rlv_history);
    rlvHotCity = root.findViewById(R.id.rlv_hot_city);
    rlvQuery = root.findViewById(R.id.rlv_query);
    tvAll = root.findViewById(R.id.tv_all);
    tvRec = root.findViewById(R.id.tv_rec);
    tvRed1 = root.findViewById(R.id.tv_red1);
    tvRed2 = root.findViewById(R.id.tv_red2);
    tvCityName = root.findViewById(R.id.tv_city_name);
  }

  public void setCityName(@Nullable CityName cityName) {
    // The text is set immediately on the calling thread; a null city passes null to setText rather
    // than keeping the old name.
    tvCityName.setText(cityName == null ? null : cityName.getName());
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returning false means no binding variable id is recognised, so the city can only be supplied
    // through setCityName.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, as no binding work is ever queued.
    return false;
  }
}
