package com.ralbelix.nutrients.api

import com.ralbelix.model.Category
import com.ralbelix.model.Nutrient
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Url

interface APIs {
    /**
     * Fetched from the base URL as the list of categories.
     */
    @GET("categories.json")
    fun categories(): Single<ArrayList<Category>>

    // A category's "cat" holds the path of its nutrient file, relative to the base URL.
    @GET
    fun nutrient(@Url path: String): Single<Nutrient>
}
