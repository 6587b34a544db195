/* Stand-in for the CainCamera modules (com.cyranor), not rebuilt here: no GL filters; the image view draws and captures its bitmap as it is. */
package com.cyranor.filter.glfilter.resource.bean;

public class ResourceData {
    public String name;
}
