package com.belravel.common.android.network;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Makes the app's HTTP requests. DEFAULT_PARAMETERS are the request parameters every feed
 * request carries (mode, DMA state...), DEFAULT_HEADERS the headers; the geo parameters carry the
 * user's best known location.
 */
public class ConnectionFactory {

    public enum RequestMethod { GET, POST }

    public static final Map<String, String> DEFAULT_PARAMETERS = new HashMap<>();
    public static final Map<String, String> DEFAULT_HEADERS = new HashMap<>();

    /** The user's best known location, set by the location checks; null while unknown. */
    public static Double latitude;
    public static Double longitude;

    public static Map<String, String> getGeoParameters() {
        Map<String, String> parameters = new HashMap<>();
        if (latitude != null && longitude != null) {
            parameters.put("lat", String.valueOf(latitude));
            parameters.put("lng", String.valueOf(longitude));
        }
        return parameters;
    }

    /** The url with each parameter appended to its query, encoded. */
    public static String addQueryParameters(String url, Map<String, String> parameters) {
        StringBuilder result = new StringBuilder(url);
        boolean hasQuery = url.contains("?");
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            if (parameter.getKey() == null || parameter.getValue() == null)
                continue;
            result.append(hasQuery ? '&' : '?').append(encode(parameter.getKey())).append('=').append(encode(parameter.getValue()));
            hasQuery = true;
        }
        return result.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Connection getConnection(String url, RequestMethod method, Map<String, String> parameters, Map<String, String> headers,
                                           byte[] body, boolean useCache, boolean addDefaultHeaders) {
        return getConnection(url, method, parameters, headers, body, useCache, addDefaultHeaders, false);
    }

    /**
     * Makes the request and reads the whole answer. When no answer comes, the connection has
     * response code -1 and no data.
     *
     * @param useCache          whether a cached answer may be used
     * @param addDefaultHeaders whether DEFAULT_HEADERS go with the request
     * @param reportLocation    whether the geo parameters go with the request
     */
    public static Connection getConnection(String url, RequestMethod method, Map<String, String> parameters, Map<String, String> headers,
                                           byte[] body, boolean useCache, boolean addDefaultHeaders, boolean reportLocation) {
        Map<String, String> query = new HashMap<>();
        if (parameters != null)
            query.putAll(parameters);
        if (reportLocation)
            query.putAll(getGeoParameters());
        Map<String, String> allHeaders = new HashMap<>();
        if (addDefaultHeaders)
            allHeaders.putAll(DEFAULT_HEADERS);
        if (headers != null)
            allHeaders.putAll(headers);

        Request.Builder request = new Request.Builder().url(addQueryParameters(url, query)).headers(Headers.of(allHeaders));
        if (!useCache)
            request.cacheControl(CacheControl.FORCE_NETWORK);
        if (method == RequestMethod.POST)
            request.post(RequestBody.create(body == null ? new byte[0] : body, MediaType.parse(allHeaders.containsKey("Content-Type")
                    ? allHeaders.get("Content-Type") : "application/x-www-form-urlencoded")));

        try (Response response = OkConnectionFactory.getCachedClient().newCall(request.build()).execute()) {
            ResponseBody responseBody = response.body();
            return new Connection(response.code(), responseBody == null ? null : responseBody.bytes());
        } catch (IOException e) {
            return new Connection(-1, null);
        }
    }
}
