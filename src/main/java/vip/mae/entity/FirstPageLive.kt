/*
 * Response envelope pairing a status code and message with one FirstPageLiveData payload.
 */
package vip.mae.entity

data class FirstPageLive(
    val code: Int,
    val data: FirstPageLiveData,
    val msg: String
)
