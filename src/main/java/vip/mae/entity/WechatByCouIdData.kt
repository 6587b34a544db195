/*
 * Immutable holder of three strings, carried as WechatByCouId's data field.
 */
package vip.mae.entity

data class WechatByCouIdData(
    val canjia_wechat: String,
    val meicanjia_wechat: String,
    val wechat: String
)
