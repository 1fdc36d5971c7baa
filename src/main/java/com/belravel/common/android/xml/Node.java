/*
 * Holds one XML element as a small read-only tree: the parser in this package fills it through the
 * package-private setters, and callers read it by name through the public getters. Lookups scan
 * children in document order, so with duplicate names the earliest child wins. A missing attribute
 * or child gives null, false, an empty list or the caller's default rather than throwing. toString
 * writes the subtree back as markup.
 */
package com.belravel.common.android.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An element of an XML document: its name, attributes, text and child elements.
 */
public class Node {

    private final String name;
    /**
     * LinkedHashMap keeps attributes in the order they were set, so toString writes them in parse
     * order; setting a name again replaces its value but keeps its first position.
     */
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private final List<Node> children = new ArrayList<>();
    private String text = "";

    public Node(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    void setText(String text) {
        this.text = text;
    }

    void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    void addChild(Node child) {
        children.add(child);
    }

    public String getAttributeWithName(String name) {
        return attributes.get(name);
    }

    /**
     * True only for "true" in any letter case, or for "1", after trimming; a missing attribute or
     * a value such as "yes" gives false.
     */
    public boolean getBooleanAttributeWithName(String name) {
        return parseBoolean(attributes.get(name));
    }

    /** The first child element with this name, or null. */
    public Node getChildWithName(String name) {
        for (Node child : children) {
            if (child.name.equals(name))
                return child;
        }
        return null;
    }

    public List<Node> getChildrenWithName(String name) {
        List<Node> named = new ArrayList<>();
        for (Node child : children) {
            if (child.name.equals(name))
                named.add(child);
        }
        return named;
    }

    public boolean hasChildWithName(String name) {
        return getChildWithName(name) != null;
    }

    /** The text of the first child with this name, or null when there is none. */
    public String getTextForChild(String name) {
        Node child = getChildWithName(name);
        return child == null ? null : child.text;
    }

    public boolean getBooleanChildWithName(String name) {
        return parseBoolean(getTextForChild(name));
    }

    /**
     * The RuntimeException catch covers both cases: a missing child makes getTextForChild return
     * null, so trim throws NullPointerException, and Long.parseLong rejects text such as "12a".
     * Either way defaultValue is returned.
     */
    public long getLongChildWithName(String name, long defaultValue) {
        try {
            return Long.parseLong(getTextForChild(name).trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    private static boolean parseBoolean(String value) {
        return value != null && (value.trim().equalsIgnoreCase("true") || value.trim().equals("1"));
    }

    /** This element and its children written back as XML. */
    @Override
    public String toString() {
        StringBuilder xml = new StringBuilder("<").append(name);
        for (Map.Entry<String, String> attribute : attributes.entrySet())
            xml.append(' ').append(attribute.getKey()).append("=\"").append(escape(attribute.getValue())).append('"');
        xml.append('>').append(escape(text));
        for (Node child : children)
            xml.append(child);
        return xml.append("</").append(name).append('>').toString();
    }

    private static String escape(String value) {
        // & is replaced first so the entities added by the later replacements are not escaped
        // again; "<" becomes "&lt;", not "&amp;lt;".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
