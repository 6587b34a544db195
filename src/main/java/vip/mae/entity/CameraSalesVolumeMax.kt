/*
 * Pairs an integer code and a message with one CameraSalesVolumeMaxData payload.
 */
package vip.mae.entity

data class CameraSalesVolumeMax(
    val code: Int,
    val data: CameraSalesVolumeMaxData,
    val msg: String
)
