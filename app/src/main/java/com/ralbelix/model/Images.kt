/*
 * Pairs an image reference with a name, and maps the JSON key image to imageUrl.
 */
package com.ralbelix.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Images(
        @SerializedName("image")
        val imageUrl: String? = null,
        @SerializedName("name")
        val name: String? = null
) : Serializable
