/*
 * Pairs one CourseSelectionLiveData payload with an integer code and a message.
 */
package vip.mae.entity

data class CourseSelectionLive(
    val code: Int,
    val data: CourseSelectionLiveData,
    val msg: String
)
