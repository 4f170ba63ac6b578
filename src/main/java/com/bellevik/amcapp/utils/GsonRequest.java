/*
 * Builds a Volley request from a URL, optional headers, an optional JSON body and the class the
 * answer should become. Volley calls getHeaders, getBodyContentType and getBody while sending,
 * then parseNetworkResponse; a success reaches deliverResponse, which hands it to the listener,
 * and a parse failure goes to the error listener as a ParseError.
 */
package com.bellevik.amcapp.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

/**
 * A Volley request whose JSON answer Gson turns into the given class; a String class takes the
 * answer as it is. With a JSON body it is a POST, else a GET.
 */
public class GsonRequest<T> extends Request<T> {
    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final JSONObject body;
    private final Response.Listener<T> listener;

    public GsonRequest(String url, Class<T> clazz, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(url, clazz, headers, null, listener, errorListener);
    }

    public GsonRequest(String url, Class<T> clazz, Map<String, String> headers, JSONObject body,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The method follows from the body alone: null gives GET, and any body gives POST.
        super(body == null ? Method.GET : Method.POST, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.body = body;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Without headers, an empty map is sent rather than null.
        return headers != null ? headers : Collections.<String, String>emptyMap();
    }

    @Override
    public String getBodyContentType() {
        return body != null ? "application/json; charset=utf-8" : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // The body goes out as the UTF-8 bytes of the JSON text; without a body, null tells
            // Volley to send none.
            return body != null ? body.toString().getBytes("UTF-8") : null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, falling back to UTF-8 when the
            // header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // For String.class the raw text is returned without parsing, so non-JSON answers can
            // be read; any other class goes through Gson.
            T result = clazz == String.class ? (T) json : gson.fromJson(json, clazz);
            // The cache entry is derived from the response's HTTP cache headers.
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}
