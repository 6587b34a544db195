/*
 * Response envelope with a status code, a message and a list of FreeContentByTypeData items.
 */
package vip.mae.entity

data class FreeContentByType(
    val code: Int,
    val `data`: List<FreeContentByTypeData>,
    val msg: String
)
