/*
 * Groups one LiveIntroduce with read-only lists of advert, playback and course entries.
 */
package vip.mae.entity

data class LiveBroadcastIntroduceData(
    val advert_top: List<LiveAdvertTop>,
    val introduce: LiveIntroduce,
    val playbackVideo: List<LivePlaybackVideo>,
    val trainingCampCourse: List<TrainingCampCourse>
)
