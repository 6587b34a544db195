/*
 * Immutable record of seven fields: six strings plus one integer id.
 */
package vip.mae.entity

data class OpenCourseFromCourseTableSection(
    val homework_status: String,
    val id: Int,
    val is_pay: String,
    val name: String,
    val state: String,
    val type: String,
    val videoId: String
)
