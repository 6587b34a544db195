/*
 * Pairs a status code and message with basic course entries.
 */
package vip.mae.entity

data class CourseSelectionbasics(
    val code: Int,
    val data: List<CourseSelectionbasicsData>,
    val msg: String
)
