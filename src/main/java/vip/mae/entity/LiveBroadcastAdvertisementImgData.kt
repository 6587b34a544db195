/*
 * Element type of LiveBroadcastAdvertisementImg's data list: url plus Double width and height.
 */
package vip.mae.entity

data class LiveBroadcastAdvertisementImgData(
    val height: Double,
    val url: String,
    val width: Double
)
