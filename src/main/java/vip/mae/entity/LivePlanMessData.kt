/*
 * Couples the Int isSignUp with one LivingPlanMess; no Boolean conversion happens here.
 */
package vip.mae.entity

data class LivePlanMessData(
    val isSignUp: Int,
    val planMess: LivingPlanMess
)
