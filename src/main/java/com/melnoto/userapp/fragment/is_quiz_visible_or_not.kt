/*
 * Gson model for quiz and quiz-result visibility flags, each a string defaulting to empty.
 */
package com.melnoto.userapp.fragment

import com.google.gson.annotations.SerializedName

data class is_quiz_visible_or_not(@SerializedName("quiz_visible_or_not") val quiz_visible_or_not: String="",
                                  @SerializedName("quiz_result_visible_or_not") val quiz_result_visible_or_not: String="")
