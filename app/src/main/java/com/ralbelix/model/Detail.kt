/*
 * Holds one titled section from JSON, made of a title, a description and a list of point strings.
 */
package com.ralbelix.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Detail(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("points")
    val points: ArrayList<String>? = null
) : Serializable
