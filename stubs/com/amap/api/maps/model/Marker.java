// Stand-in for the AMap 3D map SDK (not served by any registry here): a marker held by the stand-in map; its info window is the adapter's view, shown inside the MapView.
package com.amap.api.maps.model;

public final class Marker {
    private LatLng position;
    private String title;
    private String snippet;
    private InfoWindowHost host;

    /** Where a marker's info window is shown (the map that holds the marker). */
    public interface InfoWindowHost {
        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);
    }

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
    }

    public LatLng getPosition() { return position; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSnippet() { return snippet; }

    public void setInfoWindowHost(InfoWindowHost host) { this.host = host; }

    public void showInfoWindow() {
        if (host != null) host.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        if (host != null) host.hideInfoWindow(this);
    }
}
