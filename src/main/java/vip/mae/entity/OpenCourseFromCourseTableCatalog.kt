/*
 * Pairs a chapterName with its list of OpenCourseFromCourseTableSection entries.
 */
package vip.mae.entity

data class OpenCourseFromCourseTableCatalog(
    val chapterName: String,
    val section: List<OpenCourseFromCourseTableSection>
)
