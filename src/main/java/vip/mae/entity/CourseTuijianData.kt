/*
 * One recommended course with jump link; click_num is a String here, Int elsewhere.
 */
package vip.mae.entity

data class CourseTuijianData(
    val activity_price: Double,
    val cou_id: Int,
    val cover_url: String,
    val jump_url: String,
    val click_num: String,
    val name: String,
    val order: Int, // 排序权重
    val type: String,
    val isPay: Boolean // 标识是否已支付

)
