package vip.mae.entity

//攻略
data class GonglueBook(
    val cover_url: String,
    val forpeople: String,
    val id: Int,
    val isPay: Boolean,
    val jumpType: String,
    val layoutType: Int,
    val name: String
)
