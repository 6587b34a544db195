/*
 * Immutable course record with regular and activity prices, click count and pay flag.
 */
package vip.mae.entity

data class TrainingCampCourse(
    val activity_price: Double,
    val click_num: Int,
    val cou_id: Int,
    val cover_new_url: String,
    val ct_name: String,
    val name: String,
    val price: Double,
    val isPay : Boolean
)
