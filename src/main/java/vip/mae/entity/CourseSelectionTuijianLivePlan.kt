/*
 * Element of the today, future and livePlan lists; all nine properties are non-null vals.
 */
package vip.mae.entity

data class CourseSelectionTuijianLivePlan(
    val click_num: Int,
    val cou_id: Int,
    val cover_new_url: String,
    val cover_url: String,
    val id: Int,
    val name: String,
    val remark: String,
    val time: String,
    val type: String
)
