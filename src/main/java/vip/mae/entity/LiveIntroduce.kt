/*
 * Five immutable String fields; the generated equals and hashCode compare all five.
 */
package vip.mae.entity

data class LiveIntroduce(
    val live_url: String,
    val remark: String,
    val zhujiao: String,
    val wchat: String,
    val zhujiao_img: String
)
