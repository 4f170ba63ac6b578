/*
 * Turns an HTTP response body into a String by reading all of it with ResponseBody.string(), for
 * use as a Retrofit converter.
 */
package com.adobe.adobepass.accessenabler.models.legacy;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class AEStringResponseBodyConverter implements Converter<ResponseBody, String> {
    public AEStringResponseBodyConverter() { }

    @Override
    public String convert(ResponseBody value) throws IOException {
        return value.string();
    }
}
