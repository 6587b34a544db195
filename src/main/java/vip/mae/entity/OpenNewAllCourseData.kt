/*
 * Groups prices, counts, a detailImg list and one OpenNewAllCourseSection into a single immutable
 * record.
 */
package vip.mae.entity

data class OpenNewAllCourseData(
    val activity_price: Double,
    val cou_id: Int,
    val course_evaluate_count: Int,
    val detailImg: List<OpenNewAllCourseDetailImg>,
    val section: OpenNewAllCourseSection,
    val name: String,
    val quota: Int,
    val registered: Int
)
