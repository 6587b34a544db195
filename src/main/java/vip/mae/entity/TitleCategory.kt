/*
 * Mutable title and intro pair; both fields can be reassigned after construction.
 */
package vip.mae.entity

data class TitleCategory(
    var title: String,
    var intro: String
)
