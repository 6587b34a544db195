/*
 * One camera entry holding brand, model, label and an integer cou_id.
 */
package vip.mae.entity

data class CameraByBrandCamera(
    val brand: String,
    val cou_id: Int,
    val label: String,
    val model: String
)
