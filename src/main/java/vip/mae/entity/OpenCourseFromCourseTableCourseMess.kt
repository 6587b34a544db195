/*
 * Holds three Ints, five Strings and a nested OpenCourseFromCourseTableSec, all non-null and
 * read-only.
 */
package vip.mae.entity

data class OpenCourseFromCourseTableCourseMess(
    val click_num: Int,
    val cou_id: Int,
    val cover_url: String,
    val ct_name: String,
    val name: String,
    val notice: String,
    val remark: String,
    val sec: OpenCourseFromCourseTableSec,
    val type_id: Int
)
