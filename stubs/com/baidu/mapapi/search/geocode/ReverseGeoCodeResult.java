/* Stand-in for the Baidu Map SDK search (com.baidu.mapapi.search), not served by any registry: no search service here, every request is answered with an empty RESULT_NOT_FOUND result on the main thread. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    private final AddressComponent addressDetail = new AddressComponent();
    private final List<PoiInfo> poiList = new ArrayList<>();
    String sematicDescription = "";

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    public String getSematicDescription() {
        return sematicDescription;
    }

    public static class AddressComponent {
        public String city = "";
    }
}
