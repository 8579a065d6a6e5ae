package com.melvera.cmallmedialib.utils.gson;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed JSON value.
 */
public class CMJsonElement {

    private final JsonElement element;

    CMJsonElement(JsonElement element) {
        this.element = element;
    }

    JsonElement element() {
        return element;
    }

    /** The items of this JSON array; throws IllegalStateException when it is no array. */
    public List<CMJsonElement> getAsJsonArray() {
        List<CMJsonElement> items = new ArrayList<CMJsonElement>();
        for (JsonElement item : element.getAsJsonArray()) {
            items.add(new CMJsonElement(item));
        }
        return items;
    }
}
