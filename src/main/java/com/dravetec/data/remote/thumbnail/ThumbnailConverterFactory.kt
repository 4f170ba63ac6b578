/*
 * Converter factory that ignores the requested type and annotations and returns a new
 * ThumbnailBodyConverter for every response body, so each body becomes a thumbnail URL string.
 */
package com.dravetec.data.remote.thumbnail

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class ThumbnailConverterFactory : Converter.Factory() {

    companion object {
        fun create(): ThumbnailConverterFactory = ThumbnailConverterFactory()
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, String> = ThumbnailBodyConverter()
}
