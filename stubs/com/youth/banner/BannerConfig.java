/* Stand-in for Banner 1.4 (com.youth.banner), not served by any registry: the style constant used. */
package com.youth.banner;

public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
}
