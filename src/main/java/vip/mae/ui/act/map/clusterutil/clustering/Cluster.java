package vip.mae.ui.act.map.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Items drawn as one marker at the position of the first of them. */
public class Cluster<T extends ClusterItem> {
    final LatLng position;
    final List<T> items = new ArrayList<>();

    Cluster(LatLng position) {
        this.position = position;
    }

    public int getSize() {
        return items.size();
    }
}
