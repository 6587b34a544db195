/*
 * Pairs a status code and message with recommended course entries.
 */
package vip.mae.entity

data class CourseTuijian(
    val code: Int,
    val data: List<CourseTuijianData>,
    val msg: String
)
