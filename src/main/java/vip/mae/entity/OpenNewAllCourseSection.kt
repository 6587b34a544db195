/*
 * Holds cs_id, jindu and cs_name as the single section nested in OpenNewAllCourseData.
 */
package vip.mae.entity

data class OpenNewAllCourseSection(
    val cs_id: Int,
    val jindu: Int,
    val cs_name: String
)
