/*
 * Groups three lists; future and today share the CourseSelectionTuijianLivePlan element type.
 */
package vip.mae.entity

data class CourseSelectionLiveData(
    val future: List<CourseSelectionTuijianLivePlan>,
    val today: List<CourseSelectionTuijianLivePlan>,
    val dashi: List<CourseSelectionTuijianTrainingCamp>
)
