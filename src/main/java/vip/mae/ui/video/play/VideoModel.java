/*
 * Empty model type; ViewPagerAdapter keeps a list of these, one per page.
 */
package vip.mae.ui.video.play;

public class VideoModel {
}
