/*
 * Holds three read-only strings; data class equality compares all three.
 */
package vip.mae.entity

data class CameraSalesVolumeMaxTopImg(

	val html_url: String,
	val img_url: String,
	val jump_type: String
)
