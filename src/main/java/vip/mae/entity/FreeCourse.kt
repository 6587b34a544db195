/*
 * Immutable course record; as a data class it gets value equality and copy().
 */
package vip.mae.entity

data class FreeCourse(
    val cover_url: String,
    val forpeople: String,
    val id: Int,
    val isPay: Boolean,
    val jumpType: String,
    val layoutType: Int,
    val name: String
)
