/*
 * Serializable holder for a photo's icon URL, name, URL and priority.
 */
package vip.mae.ui.act.zip.utils;

import java.io.Serializable;

public class PhotoModel implements Serializable {
    public String iconUrl;
    public String name;

    //优先级，默认为10
    public  int priority= 10;

    public String url;

}
