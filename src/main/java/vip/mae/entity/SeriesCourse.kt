/*
 * Immutable course entry holding cover, name, id, layout type and pay flag.
 */
package vip.mae.entity

data class SeriesCourse(
    val cover_url: String,
    val forpeople: String,
    val id: Int,
    val isPay: Boolean,
    val jumpType: String,
    val layoutType: Int,
    val name: String
)
