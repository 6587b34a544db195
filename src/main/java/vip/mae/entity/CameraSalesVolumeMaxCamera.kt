/*
 * One camera entry with brand, cover, click count, order, Double price and remark.
 */
package vip.mae.entity

data class CameraSalesVolumeMaxCamera(
    val brand: String,
    val click_num: Int,
    val cou_id: Int,
    val cover_url: String,
    val label: String,
    val name: String,
    val order: Int,
    val price: Double,
    val remark: String
)
