/*
 * Describes one course: cover URL, audience text, paid flag, jump type and layout.
 */
package vip.mae.entity

data class BookCourse(
    val cover_url: String,
    val forpeople: String,
    val id: Int,
    val isPay: Boolean,
    val jumpType: String,
    val layoutType: Int,
    val name: String
)
