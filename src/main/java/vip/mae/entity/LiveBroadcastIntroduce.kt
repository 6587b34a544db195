/*
 * Pairs a status code and a message with one LiveBroadcastIntroduceData payload.
 */
package vip.mae.entity

data class LiveBroadcastIntroduce(
    val code: Int,
    val `data`: LiveBroadcastIntroduceData,
    val msg: String
)
