/*
 * Same shape as CameraByBrandData, but cameraList holds CameraSalesVolumeMaxCamera entries.
 */
package vip.mae.entity

data class CameraSalesVolumeMaxData(
    val cameraList: List<CameraSalesVolumeMaxCamera>,
    val topImg: List<CameraSalesVolumeMaxTopImg>
)
