package vip.mae.entity

//直播间底部广告
data class LiveBroadcastAdvertisementImgBottom(
    val code: Int,
    val data: LiveAdvertBottom,
    val msg: String
)
