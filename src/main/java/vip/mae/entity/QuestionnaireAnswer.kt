/*
 * Pairs an answer string with its integer answerId in one immutable value.
 */
package vip.mae.entity

data class QuestionnaireAnswer(
    val answer: String,
    val answerId: Int
)
