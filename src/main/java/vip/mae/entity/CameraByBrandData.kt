/*
 * Combines a camera list with top images typed as CameraSalesVolumeMaxTopImg entries.
 */
package vip.mae.entity

data class CameraByBrandData(
    val cameraList: List<CameraByBrandCamera>,
    val topImg: List<CameraSalesVolumeMaxTopImg>
)
