/*
 * Wraps a WechatByCouIdData payload together with an integer code and message.
 */
package vip.mae.entity

data class WechatByCouId(
    val code: Int,
    val data: WechatByCouIdData,
    val msg: String
)
