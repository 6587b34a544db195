/*
 * Groups three lists whose element types also appear in CourseSelectionLiveData, except
 * CourseSelectionbasicsData.
 */
package vip.mae.entity

data class CourseSelectionTuijianData(
    val livePlan: List<CourseSelectionTuijianLivePlan>,
    val trainingCamp: List<CourseSelectionTuijianTrainingCamp>,
    val jcCourse: List<CourseSelectionbasicsData>
)
