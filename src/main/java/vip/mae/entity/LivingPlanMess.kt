/*
 * Groups seven read-only Strings; data class equality, hashing and copy cover all seven.
 */
package vip.mae.entity

data class LivingPlanMess(
    val wchat: String,
    val zhujiao: String,
    val teacher: String,
    val name: String,
    val plan_date: String,
    val status: String,
    val zhujiao_img: String

)
