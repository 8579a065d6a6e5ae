package com.renletro.node;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the JSON text of a text packet into a {@link Node}. Text that is not a JSON object gives
 * an empty node.
 */
public class NodeParser {

    public static Node parse(String text) {
        try {
            return Node.of(new JSONObject(text));
        } catch (JSONException | NullPointerException e) {
            return new Node();
        }
    }
}
