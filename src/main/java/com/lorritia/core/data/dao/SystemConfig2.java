/*
 * Pairs a value with an int that Gson reads from the JSON key switch.
 */
package com.lorritia.core.data.dao;

import com.google.gson.annotations.SerializedName;

public class SystemConfig2 {

    public String value;
    @SerializedName("switch")
    public int enable;
}
