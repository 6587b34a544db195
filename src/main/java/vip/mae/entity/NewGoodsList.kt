/*
 * Wraps a list of NewGoodsListData with an Int code and String message.
 */
package vip.mae.entity

data class NewGoodsList(
    val code: Int,
    val data: List<NewGoodsListData>,
    val msg: String
)
