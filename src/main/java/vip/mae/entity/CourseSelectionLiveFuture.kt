/*
 * Immutable record of nine fields; unlike CourseSelectionTuijianLivePlan it has plan_date instead
 * of type.
 */
package vip.mae.entity

data class CourseSelectionLiveFuture(
    val click_num: Int,
    val cou_id: Int,
    val cover_new_url: String,
    val cover_url: String,
    val id: Int,
    val name: String,
    val plan_date: String,
    val remark: String,
    val time: String
)
