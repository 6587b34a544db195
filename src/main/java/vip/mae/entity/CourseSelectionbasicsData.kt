/*
 * One basic course entry; is_pay is kept as a String, not a Boolean.
 */
package vip.mae.entity

data class CourseSelectionbasicsData(
    val activity_price: Double,
    val click_num: Int,
    val cou_id: Int,
    val cover_url: String,
    val is_pay: String,
    val name: String,
    val price: Double,
    val remark: String
)
