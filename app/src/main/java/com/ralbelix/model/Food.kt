/*
 * Describes one food parsed by Gson, with its name, its image, a recipe flag and a nested list of
 * FoodItem entries.
 */
package com.ralbelix.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * isRecipe defaults to false when is_recipe is absent.
 */
data class Food(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("is_recipe")
    val isRecipe: Boolean = false,
    @SerializedName("items")
    val foodItems: ArrayList<FoodItem>? = null
) : Serializable
