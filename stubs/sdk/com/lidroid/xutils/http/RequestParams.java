/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: a small working
 * replacement with only the members this app calls.
 */
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** Form body (UTF-8), query string and header parameters of a request. Null values are left out. */
public class RequestParams {
    private final StringBuilder body = new StringBuilder();
    private final StringBuilder query = new StringBuilder();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    public void addBodyParameter(String name, String value) {
        append(body, name, value);
    }

    public void addQueryStringParameter(String name, String value) {
        append(query, name, value);
    }

    public void addHeader(String name, String value) {
        if (value != null) {
            headers.put(name, value);
        }
    }

    /** The form-encoded body. */
    public String getEntity() {
        return body.toString();
    }

    public String getQueryString() {
        return query.toString();
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    private static void append(StringBuilder sb, String name, String value) {
        if (value == null) {
            return;
        }
        try {
            sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(name, "UTF-8"))
                    .append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
