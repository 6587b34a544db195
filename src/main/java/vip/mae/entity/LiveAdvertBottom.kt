/*
 * Record carried as LiveBroadcastAdvertisementImgBottom's data: url, advert_id, and Double width
 * and height.
 */
package vip.mae.entity

data class LiveAdvertBottom(
    val height: Double,
    val url: String,
    val advert_id: Int,
    val width: Double
)
