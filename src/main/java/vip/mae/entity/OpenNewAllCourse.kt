/*
 * Wraps one OpenNewAllCourseData payload with an integer code and a msg string.
 */
package vip.mae.entity

data class OpenNewAllCourse(
    val code: Int,
    val data: OpenNewAllCourseData,
    val msg: String
)
