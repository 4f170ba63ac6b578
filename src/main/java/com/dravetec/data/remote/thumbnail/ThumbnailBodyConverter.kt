/*
 * Reads a response body as text and returns what is captured between the thumbnailURL tags,
 * throwing when there is no match.
 */
package com.dravetec.data.remote.thumbnail

import java.util.regex.Matcher
import java.util.regex.Pattern
import okhttp3.ResponseBody
import retrofit2.Converter

class ThumbnailBodyConverter : Converter<ResponseBody, String> {

    companion object {
        /**
         * Compiled once and shared; since '.' does not match newlines, both tags must be on one
         * line.
         */
        private val thumbnailPattern = Pattern.compile("<bc:thumbnailURL.*>(.*)<\\/bc:thumbnailURL>")
    }

    override fun convert(value: ResponseBody): String {
        // use closes the body even when an exception is thrown.
        value.use {
            val matcher: Matcher = thumbnailPattern.matcher(it.string())
            if (matcher.find()) {
                return matcher.group(1) ?: throw Exception("Invalid data")
            }
            throw Exception("Invalid data")
        }
    }
}
