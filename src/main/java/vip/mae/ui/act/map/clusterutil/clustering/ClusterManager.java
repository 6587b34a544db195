/*
 * Keeps the items to show and the markers it last drew, with each marker mapped to its cluster.
 * cluster() clears the old markers and greedily groups the items by distance from a seed. The
 * status listener reruns it only when the zoom has changed, and marker clicks are looked up in the
 * same map and routed to the item or cluster listener. addItems and clearItems change nothing on
 * the map until cluster() runs.
 */
package vip.mae.ui.act.map.clusterutil.clustering;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TitleOptions;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Groups the items lying within 50 dp of each other at the current zoom into one marker titled
 * with their count; a lone item keeps its own icon. Re-clusters on cluster() and whenever a map
 * status change ends at another zoom, so it is set as the map's status and marker listener.
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {
    private static final int RADIUS_DP = 50;
    private final BaiduMap map;
    private final float density;
    private final List<T> items = new ArrayList<>();
    /**
     * Holds only the markers drawn by the last cluster(); used both to remove them and to resolve
     * clicks.
     */
    private final Map<Marker, Cluster<T>> markers = new HashMap<>();
    /**
     * NaN compares unequal to any zoom, so the first finished status change always clusters.
     */
    private float zoom = Float.NaN;
    private OnClusterClickListener<T> clusterListener;
    private OnClusterItemClickListener<T> itemListener;
    private OnMapStatusChangeFinish finishListener;

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    public interface OnMapStatusChangeFinish {
        void onMapStatusChangeFinish(MapStatus status);
    }

    public ClusterManager(Context context, BaiduMap map) {
        this.map = map;
        density = context.getResources().getDisplayMetrics().density;
    }

    public void addItems(Collection<T> list) {
        items.addAll(list);
    }

    public void clearItems() {
        items.clear();
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> l) {
        clusterListener = l;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> l) {
        itemListener = l;
    }

    public void setOnMapStatusChangeFinish(OnMapStatusChangeFinish l) {
        finishListener = l;
    }

    public void cluster() {
        for (Marker m : markers.keySet()) m.remove();
        markers.clear();
        zoom = map.getMapStatus().zoom;
        // A map level shows 2^(18 - zoom) metres per pixel.
        double radius = RADIUS_DP * density * Math.pow(2, 18 - zoom);
        List<T> left = new ArrayList<>(items);
        while (!left.isEmpty()) {
            // The first remaining item seeds the cluster and fixes its position; distances are
            // measured from the seed, not from a centre.
            Cluster<T> c = new Cluster<>(left.get(0).getPosition());
            for (Iterator<T> it = left.iterator(); it.hasNext(); ) {
                T item = it.next();
                // The seed is at distance 0 from itself, so each round removes at least one item
                // and the loop ends.
                if (DistanceUtil.getDistance(c.position, item.getPosition()) <= radius) {
                    c.items.add(item);
                    it.remove();
                }
            }
            // Multi-item clusters also use the seed's icon, with the item count added as the
            // title.
            MarkerOptions o = new MarkerOptions().position(c.position).icon(c.items.get(0).getBitmapDescriptor());
            if (c.getSize() > 1) o.titleOptions(new TitleOptions().text(String.valueOf(c.getSize())));
            markers.put((Marker) map.addOverlay(o), c);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> c = markers.get(marker);
        // Not one of these markers: false leaves the click to other handling.
        if (c == null) return false;
        // Returns what the listener returns, or false when none is set.
        if (c.getSize() == 1) return itemListener != null && itemListener.onClusterItemClick(c.items.get(0));
        return clusterListener != null && clusterListener.onClusterClick(c);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // Panning at the same zoom keeps the current markers.
        if (status.zoom != zoom) cluster();
        if (finishListener != null) finishListener.onMapStatusChangeFinish(status);
    }
}
