/*
 * Holds an Int cou_id plus three String fields, compared by value.
 */
package vip.mae.entity

data class NewGoodsListData(
    val cou_id: Int,
    val cover_url: String,
    val tm_url: String,
    val name: String
)
