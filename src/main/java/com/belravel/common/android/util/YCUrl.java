package com.belravel.common.android.util;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One of the app's own links: yc://TYPE/NAME?query, e.g. yc://feature/WEB?url=... or
 * yc://action/JS_ALERT?... Other urls are kept as they are and are no yc links.
 */
public class YCUrl implements Serializable {

    private static final String SCHEME = "yc://";

    private final String url;
    /**
     * Stays empty for urls that aren't yc links and for yc links with no NAME segment.
     */
    private String name = "";
    private final Map<String, String> query = new LinkedHashMap<>();

    /**
     * url must not be null.
     */
    public YCUrl(String url) {
        this.url = url;
        String rest = url;
        int queryStart = rest.indexOf('?');
        if (queryStart >= 0) {
            // A pair without = maps to an empty value, an empty pair is skipped, and a repeated
            // key keeps its last value.
            for (String pair : rest.substring(queryStart + 1).split("&")) {
                int equals = pair.indexOf('=');
                if (!pair.isEmpty())
                    query.put(decode(equals < 0 ? pair : pair.substring(0, equals)), equals < 0 ? "" : decode(pair.substring(equals + 1)));
            }
            // The query is cut off before the path is split, so NAME never holds it.
            rest = rest.substring(0, queryStart);
        }
        if (isYCLink()) {
            String[] parts = rest.substring(SCHEME.length()).split("/");
            name = parts.length > 1 ? parts[1] : "";
        }
    }

    private static String decode(String value) {
        try {
            // The decoder throws on a bad escape such as %zz, and the raw text is kept instead. A
            // + decodes to a space.
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    public boolean isYCLink() {
        return url.regionMatches(true, 0, SCHEME, 0, SCHEME.length());
    }

    /** The feature's or action's name, e.g. WEB. */
    public String getName() {
        return name;
    }

    /** The decoded value of a query parameter, or null. */
    public String getQueryParameter(String key) {
        return query.get(key);
    }

    public String toStringUrl() {
        return url;
    }

    @Override
    public String toString() {
        return url;
    }
}
