/*
 * Immutable record of one experience course: id, name, cover, clicks, two prices and a paid flag.
 */
package vip.mae.entity

data class ExperienceCourse(
        val activity_price: Double,
        val click_num: Int,
        val cou_id: Int,
        val cover_new_url: String,
        val name: String,
        val price: Double,
    val isPay: Boolean
)
