package com.ralbelix.nutrients.api

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    // The API is served on this machine from stubs/api (see README).
    private const val BASE_URL = "http://localhost:8089/"

    // Built once, on first use.
    var client: Retrofit? = null
        get() {
            if (field == null) {
                // Gson maps response bodies onto the model classes, and the RxJava2 adapter lets
                // APIs methods return Single.
                field = Retrofit.Builder()
                        .baseUrl(BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
            }
            return field
        }
}
