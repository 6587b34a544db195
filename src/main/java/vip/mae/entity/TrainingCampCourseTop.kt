/*
 * Mirrors TrainingCampCourse field for field, yet generated equals never matches across the two
 * types.
 */
package vip.mae.entity

data class TrainingCampCourseTop(
    val activity_price: Double,
    val click_num: Int,
    val cou_id: Int,
    val cover_new_url: String,
    val ct_name: String,
    val name: String,
    val price: Double,
    val isPay: Boolean
)
