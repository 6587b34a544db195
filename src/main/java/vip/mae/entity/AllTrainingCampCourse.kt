/*
 * Wraps a list of training-camp course entries with an integer code and a message.
 */
package vip.mae.entity

data class AllTrainingCampCourse(
    val code: Int,
    val data: List<CourseSelectionTuijianTrainingCamp>,
    val msg: String
)
