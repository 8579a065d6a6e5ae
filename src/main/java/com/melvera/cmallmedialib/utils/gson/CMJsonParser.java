package com.melvera.cmallmedialib.utils.gson;

import com.google.gson.JsonParser;

/**
 * Parses JSON text.
 */
public class CMJsonParser {

    public CMJsonParser() {
    }

    public CMJsonElement parse(String json) {
        return new CMJsonElement(JsonParser.parseString(json));
    }
}
