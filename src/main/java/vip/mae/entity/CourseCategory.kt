/*
 * An immutable Kotlin data class holding one title; its equality and hashing come from that title.
 */
package vip.mae.entity

data class CourseCategory(
    val title: String
)
