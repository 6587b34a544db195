/*
 * Holds one question's text and ids together with its list of answers.
 */
package vip.mae.entity

data class QuestionnaireDatas(
    val answer: List<QuestionnaireAnswer>,
    val question: String,
    val question_id: Int,
    val questionnaire_id: Int
)
