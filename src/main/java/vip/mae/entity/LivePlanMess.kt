/*
 * Pairs a status code and a message with one LivePlanMessData payload.
 */
package vip.mae.entity

data class LivePlanMess(
    val code: Int,
    val `data`: LivePlanMessData,
    val msg: String
)
