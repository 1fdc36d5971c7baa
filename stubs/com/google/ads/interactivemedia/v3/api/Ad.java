/*
 * Stand-in for the IMA SDK's ad: the first ad of a VAST document, with its title, media file and
 * duration.
 */
package com.google.ads.interactivemedia.v3.api;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Ad {

    private final String title;
    final String mediaUrl;
    final long durationMillis;

    private Ad(String title, String mediaUrl, long durationMillis) {
        this.title = title;
        this.mediaUrl = mediaUrl;
        this.durationMillis = durationMillis;
    }

    static Ad fromVast(String vast) throws AdError {
        // The first MediaFile is taken whatever its type or size; IMA chooses among them.
        String media = text(vast, "MediaFile");
        String duration = text(vast, "Duration");
        if (media == null || duration == null || !duration.matches("\\d+:\\d\\d:\\d\\d(\\.\\d+)?"))
            throw new AdError("The VAST document holds no playable ad");
        String[] parts = duration.split(":");
        double seconds = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Double.parseDouble(parts[2]);
        return new Ad(text(vast, "AdTitle"), media, Math.round(seconds * 1000));
    }

    /** The text of the first element of that name, out of its CDATA section if it has one. */
    private static String text(String xml, String tag) {
        Matcher matcher = Pattern.compile("<" + tag + "\\b[^>]*>\\s*(?:<!\\[CDATA\\[)?(.*?)(?:]]>)?\\s*</" + tag + ">", Pattern.DOTALL).matcher(xml);
        return matcher.find() ? matcher.group(1).trim() : null;
    }

    public String getTitle() {
        return title;
    }
}
