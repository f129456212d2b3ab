/*
 * Holds one category record that Gson reads from JSON, using the keys cat_name, cat_icon and cat.
 */
package com.ralbelix.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Category(
        @SerializedName("cat_name")
        val cat_name: String? = null,
        @SerializedName("cat_icon")
        val cat_icon: String? = null,
        @SerializedName("cat")
        val cat: String? = null
) : Serializable
