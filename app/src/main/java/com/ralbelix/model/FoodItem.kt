/*
 * Models one item inside a Food, holding detail and ingredient strings plus a list of Images.
 */
package com.ralbelix.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is nullable, so callers must handle a missing list rather than expect an empty
 * one.
 */
data class FoodItem(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("details")
    val details: ArrayList<String>? = null,
    @SerializedName("images")
    val images: ArrayList<Images>? = null,
    @SerializedName("ingredients")
    val ingredients: ArrayList<String>? = null
) : Serializable
