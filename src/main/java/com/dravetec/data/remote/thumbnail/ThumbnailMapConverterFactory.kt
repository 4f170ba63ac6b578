/*
 * Converter factory that hands every response body, whatever its declared type, to a fresh
 * TimedTextConverter.
 */
package com.dravetec.data.remote.thumbnail

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class ThumbnailMapConverterFactory : Converter.Factory() {

    companion object {
        fun create(): ThumbnailMapConverterFactory = ThumbnailMapConverterFactory()
    }

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation?>, retrofit: Retrofit): Converter<ResponseBody, Map<Long, String>> =
        TimedTextConverter()
}
