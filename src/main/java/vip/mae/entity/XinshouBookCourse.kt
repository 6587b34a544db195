/*
 * Immutable data holder for a book or course entry's fields.
 */
package vip.mae.entity

data class XinshouBookCourse(
    val cover_url: String,
    val forpeople: String,
    val id: Int,
    val isPay: Boolean,
    val jumpType: String,
    val layoutType: Int,
    val name: String
)
