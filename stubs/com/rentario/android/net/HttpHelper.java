// Stand-in for part of the rentario stream SDK (server-side ad insertion), which no registry serves: an ad service, not rebuilt; runs an Apache HTTP request over HttpURLConnection; as the stream service can't be had, its requests go to the server that the system property rentario.server names, when set.
package com.rentario.android.net;

import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.List;
import java.util.Map;

public class HttpHelper {
    public static HttpResponse execute(HttpUriRequest request, boolean followRedirects) throws IOException {
        URI uri = request.getURI();
        String server = System.getProperty("rentario.server");
        if (server != null && String.valueOf(uri.getAuthority()).endsWith("rentario.com")) {
            uri = URI.create(server + uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : ""));
        }
        HttpURLConnection c = (HttpURLConnection) uri.toURL().openConnection();
        c.setInstanceFollowRedirects(followRedirects);
        c.setRequestMethod(request.getMethod());
        for (Header h : request.getAllHeaders()) {
            c.addRequestProperty(h.getName(), h.getValue());
        }
        if (request instanceof HttpEntityEnclosingRequest && ((HttpEntityEnclosingRequest) request).getEntity() != null) {
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            ((HttpEntityEnclosingRequest) request).getEntity().writeTo(out);
            out.close();
        }
        int code = c.getResponseCode();
        BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(HttpVersion.HTTP_1_1, code, c.getResponseMessage()));
        for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet()) {
            if (h.getKey() != null) {
                for (String value : h.getValue()) {
                    response.addHeader(h.getKey(), value);
                }
            }
        }
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            in.close();
        }
        response.setEntity(new ByteArrayEntity(body.toByteArray()));
        return response;
    }

    public static String readBody(HttpResponse response) throws IOException {
        return response.getEntity() != null ? EntityUtils.toString(response.getEntity()) : null;
    }
}
