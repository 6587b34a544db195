/*
 * Immutable record with cou_id and cs_id as Int and the other fields as String.
 */
package vip.mae.entity

data class LivePlaybackVideo(
    val ali_mp4Url: String,
    val cou_id: Int,
    val cover_new_url: String,
    val cs_id: Int,
    val name: String
)
