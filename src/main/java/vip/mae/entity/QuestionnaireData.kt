/*
 * Wraps a list of QuestionnaireDatas with an integer code and a msg string.
 */
package vip.mae.entity

data class QuestionnaireData(
    val code: Int,
    val data: List<QuestionnaireDatas>,
    val msg: String
)
