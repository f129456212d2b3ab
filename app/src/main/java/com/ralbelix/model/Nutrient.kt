/*
 * Sits at the top of a nutrient record, holding its name, one Overview and a list of Food entries,
 * all parsed from JSON.
 */
package com.ralbelix.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Nutrient(
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("overview")
        val overview: Overview? = null,
        @SerializedName("foods")
        val foods: ArrayList<Food>? = null
) : Serializable
