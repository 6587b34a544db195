/*
 * Same code, data and msg shape as CourseSelectionLive, carrying CourseSelectionTuijianData
 * instead.
 */
package vip.mae.entity

data class CourseSelectionTuijian(
    val code: Int,
    val data: CourseSelectionTuijianData,
    val msg: String
)
