/*
 * Advert record with advert_id, cover_new_url, and Double width and height.
 */
package vip.mae.entity

data class LiveAdvertTop(
    val height: Double,
    val advert_id: Int,
    val cover_new_url: String,
    val width: Double
)
