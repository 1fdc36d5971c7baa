/*
 * Collects the Stream children of a parsed Radio node, in document order, into a fixed list that
 * size() and get() read; each Stream builds the intent that plays its url.
 */
package com.belravel.common.android.radio;

import android.content.Intent;
import android.net.Uri;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * The radio feed's streams: &lt;Radio&gt;&lt;Stream Name="..." Url="..."/&gt;...&lt;/Radio&gt;.
 */
public class RadioData {

    public static class Stream {
        public final String url;

        Stream(Node node) {
            url = node.getAttributeWithName("Url");
        }

        /** Plays the stream in the device's audio player. */
        public Intent playIntent() {
            return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "audio/*");
        }
    }

    private final List<Stream> streams = new ArrayList<>();

    public RadioData(Node node) {
        for (Node stream : node.getChildrenWithName("Stream"))
            streams.add(new Stream(stream));
    }

    public int size() {
        return streams.size();
    }

    public Stream get(int index) {
        return streams.get(index);
    }
}
