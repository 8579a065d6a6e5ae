package com.renletro.node;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The content of a text packet: named values, written out as a JSON object.
 */
public class Node {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public Node put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public Object get(String key) {
        return values.get(key);
    }

    public String serialize() {
        return new JSONObject(values).toString();
    }

    static Node of(JSONObject json) {
        Node node = new Node();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            node.values.put(k, json.opt(k));
        }
        return node;
    }
}
