/*
 * Holds a question with its answer and icon, plus Detail sections that expand on it.
 */
package com.ralbelix.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Java serialization of this class works only because Detail, String and ArrayList are
 * Serializable too.
 */
data class Overview(
        @SerializedName("question")
        val question: String? = null,
        @SerializedName("answer")
        val answer: String? = null,
        @SerializedName("icon")
        val icon: String? = null,
        @SerializedName("details")
        val details: ArrayList<Detail>? = null
) : Serializable
