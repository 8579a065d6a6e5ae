// Stand-in for the Baidu map search SDK (not served by any registry here): the address found for a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String province = "";
        public String city = "";
        public String district = "";
        public String town = "";
        public String street = "";
        public String streetNumber = "";
    }

    private LatLng location;
    private String address = "";
    private AddressComponent addressDetail = new AddressComponent();

    public LatLng getLocation() { return location; }
    public void setLocation(LatLng location) { this.location = location; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public AddressComponent getAddressDetail() { return addressDetail; }
    public void setAddressDetail(AddressComponent detail) { this.addressDetail = detail; }
}
