/* Stand-in for the CainCamera modules (com.cyranor), not rebuilt here: no GL filters; the image view draws and captures its bitmap as it is. */
package com.cyranor.filter.glfilter.resource;

import com.cyranor.filter.glfilter.resource.bean.ResourceData;

import java.util.ArrayList;
import java.util.List;

public class FilterHelper {
    /** No filter resources are bundled here. */
    public static List<ResourceData> getFilterList() {
        return new ArrayList<>();
    }
}
