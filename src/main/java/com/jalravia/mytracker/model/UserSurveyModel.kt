/*
 * Holds one dated survey record of four questions, each paired with the qanswer field after it.
 */
package com.jalravia.mytracker.model

import androidx.annotation.Keep
import java.util.Date

@Keep
data class UserSurveyModel(
    val date: Date,
    val question1: String, val qanswer1: String,
    val question2: String, val qanswer2: String, val question3: String,
    val qanswer3: String, val question4: String, val qanswer4: String
)
