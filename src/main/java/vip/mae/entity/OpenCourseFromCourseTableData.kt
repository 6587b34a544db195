/*
 * Combines a catalog list, an Int isEnd and one courseMess into a single value.
 */
package vip.mae.entity

data class OpenCourseFromCourseTableData(
    val catalog: List<OpenCourseFromCourseTableCatalog>,
    val isEnd: Int,
    val courseMess: OpenCourseFromCourseTableCourseMess
)
