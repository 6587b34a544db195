/*
 * Immutable holder of a status code, a message and one LiveAdvertTop payload.
 */
package vip.mae.entity

data class LiveBroadcastAdvertisementImgTop(
    val code: Int,
    val `data`: LiveAdvertTop,
    val msg: String
)
