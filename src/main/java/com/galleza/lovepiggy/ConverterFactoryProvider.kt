package com.galleza.lovepiggy

import com.google.gson.GsonBuilder
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/**
 * JSON converter of the Retrofit services: Gson with the app's JSON field names (JsonConverter).
 */
object ConverterFactoryProvider {
    @JvmStatic
    fun create(): Converter.Factory =
        GsonConverterFactory.create(GsonBuilder().setFieldNamingStrategy(JsonConverter.ANNOTATED_NAMES).create())
}
