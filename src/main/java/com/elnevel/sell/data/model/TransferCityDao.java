/*
 * Four public string fields, each null until assigned.
 */
package com.elnevel.sell.data.model;

public class TransferCityDao {
    public String cityName;
    public String regionId;
    public String groupId;
    public String flag;
}
