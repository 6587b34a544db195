/*
 * Response envelope whose data is a plain list of String values.
 */
package vip.mae.entity

data class FreeContentType(
        val code: Int,
        val `data`: List<String>,
        val msg: String
)
