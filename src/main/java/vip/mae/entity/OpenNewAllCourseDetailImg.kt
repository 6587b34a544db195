/*
 * Immutable image entry pairing img and jump strings with Double width and height.
 */
package vip.mae.entity

data class OpenNewAllCourseDetailImg(
    val height: Double,
    val img: String,
    val jump_type: String,
    val jump_url: String,
    val width: Double
)
