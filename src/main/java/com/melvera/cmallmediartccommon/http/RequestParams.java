package com.melvera.cmallmediartccommon.http;

import java.util.LinkedHashMap;

/**
 * Parameters of a request, in the order they were put; values are sent as JSON or form fields.
 */
public class RequestParams extends LinkedHashMap<String, Object> {

    public RequestParams() {
    }
}
