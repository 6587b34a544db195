/*
 * One free content item; height and width are kept as Strings, not numbers.
 */
package vip.mae.entity

data class FreeContentByTypeData(
    val cover: String,
    val height: String,
    val id: Int,
    val mess: String,
    val name: String,
    val type: String,
    val url: String,
    val width: String
)
