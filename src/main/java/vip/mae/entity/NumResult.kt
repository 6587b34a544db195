/*
 * Pairs a single Int data value with an Int code and String message.
 */
package vip.mae.entity

data class NumResult(
    val code: Int,
    val data: Int,
    val msg: String
)
