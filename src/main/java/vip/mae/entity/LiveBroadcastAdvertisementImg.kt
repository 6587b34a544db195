package vip.mae.entity

//直播间广告列表
data class LiveBroadcastAdvertisementImg(
    val code: Int,
    val data: List<LiveBroadcastAdvertisementImgData>,
    val msg: String
)
