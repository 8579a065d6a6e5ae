/*
 * Pairs a raw Gson JsonObject detail with a CommonResponse wrapping Areas, so both results travel
 * as one object. It has no logic beyond getters and setters.
 */
package com.elnevel.sell.data.model;

import com.google.gson.JsonObject;

public class Appointment {

    private JsonObject detail;

    private CommonResponse<Areas> areasCommonResponse;

    public JsonObject getDetail() {
        return detail;
    }

    public void setDetail(JsonObject detail) {
        this.detail = detail;
    }

    public CommonResponse<Areas> getAreasCommonResponse() {
        return areasCommonResponse;
    }

    public void setAreasCommonResponse(CommonResponse<Areas> areasCommonResponse) {
        this.areasCommonResponse = areasCommonResponse;
    }
}
