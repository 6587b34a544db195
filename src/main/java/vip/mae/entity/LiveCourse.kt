/*
 * Immutable course record; activity_price is a Double and plan_date an unparsed String.
 */
package vip.mae.entity

data class LiveCourse(
    val activity_price: Double,
    val cou_id: Int,
    val cover_new_url: String,
    val id: Int,
    val name: String,
    val plan_date: String
)
