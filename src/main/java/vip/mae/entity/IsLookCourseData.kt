/*
 * Holds a single isPay flag, nested as IsLookCourse's data field.
 */
package vip.mae.entity

data class IsLookCourseData(
    val isPay: Boolean
)
