/*
 * Immutable record for one training-camp course: two prices, two cover URLs, quota and registered
 * counts.
 */
package vip.mae.entity

data class CourseSelectionTuijianTrainingCamp (
    val activity_price: Double,
    val click_num: Int,
    val cou_id: Int,
    val cover_new_url: String,
    val cover_url: String,
    val name: String,
    val price: Double,
    val quota: Int,
    val registered: Int,
    val remark: String,
    val type: String
)
