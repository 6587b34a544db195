/*
 * Immutable value holding cs_id, cs_name and jindu, with equality over all three fields.
 */
package vip.mae.entity

data class OpenCourseFromCourseTableSec(
    val cs_id: Int,
    val cs_name: String,
    val jindu: Int
)
