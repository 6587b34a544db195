/*
 * Pairs an integer code and a message with one CameraByBrandData payload.
 */
package vip.mae.entity

data class CameraByBrand(
    val code: Int,
    val `data`: CameraByBrandData,
    val msg: String
)
