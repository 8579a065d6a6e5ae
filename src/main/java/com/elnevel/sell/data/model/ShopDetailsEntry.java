/*
 * Bundles three Gson JsonObject trees, left unparsed, so callers read whatever keys they need from
 * each. Nothing is validated, and each field stays null until its setter runs.
 */
package com.elnevel.sell.data.model;

import com.google.gson.JsonObject;

public class ShopDetailsEntry {

    private JsonObject isExits;
    private JsonObject scoreObject;
    private JsonObject detailsObject;

    public JsonObject getIsExits() {
        return isExits;
    }

    public void setIsExits(JsonObject isExits) {
        this.isExits = isExits;
    }

    public JsonObject getScoreObject() {
        return scoreObject;
    }

    public void setScoreObject(JsonObject scoreObject) {
        this.scoreObject = scoreObject;
    }

    public JsonObject getDetailsObject() {
        return detailsObject;
    }

    public void setDetailsObject(JsonObject detailsObject) {
        this.detailsObject = detailsObject;
    }

}
