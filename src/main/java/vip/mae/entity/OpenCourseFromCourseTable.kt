/*
 * Wraps one OpenCourseFromCourseTableData with an Int code and String message, all non-null.
 */
package vip.mae.entity

data class OpenCourseFromCourseTable(
    val code: Int,
    val data: OpenCourseFromCourseTableData,
    val msg: String
)
