/*
 * Parses XML, given as a string or as UTF-8 bytes, with Android's pull parser into a Node tree and
 * returns the root. Two stacks move together: one holds the open elements and the other holds the
 * text gathered for each. A start tag links a new node under the top element and pushes both
 * stacks, and an end tag pops both.
 */
package com.belravel.common.android.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Reads an XML document into its root {@link Node}.
 */
public class NodeFactory {

    public static Node nodeFromBytes(byte[] data) throws XmlPullParserException, IOException {
        return nodeFromString(new String(data, StandardCharsets.UTF_8));
    }

    public static Node nodeFromString(String xml) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        Deque<Node> open = new ArrayDeque<>();
        Deque<StringBuilder> texts = new ArrayDeque<>();
        Node root = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                Node node = new Node(parser.getName());
                for (int i = 0; i < parser.getAttributeCount(); i++)
                    node.setAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
                if (open.isEmpty())
                    root = node;
                else
                    open.peek().addChild(node);
                open.push(node);
                texts.push(new StringBuilder());
            } else if (event == XmlPullParser.TEXT && !texts.isEmpty()) {
                texts.peek().append(parser.getText());
            } else if (event == XmlPullParser.END_TAG) {
                // Text split by child elements is joined before trimming: for <a> x <b/> y </a>, a
                // gets "x  y" with both inner spaces kept.
                open.pop().setText(texts.pop().toString().trim());
            }
        }
        if (root == null)
            throw new XmlPullParserException("No element in document");
        return root;
    }
}
