// Stand-in for the device's geocoding service behind the map and location stand-ins: Android's Geocoder where the device has one that answers; else the places the JSON file <filesDir>/stubs/places.json (or the file named by the system property stub.places.file) lists, the nearest one within 500 m of the point.
package standin.geo;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class Places {
    private static final float NEAR_METRES = 500f;

    private Places() {
    }

    /** At most one address for the point: the Geocoder's, else the nearest listed place's; empty when none is near. */
    public static List<Address> fromLocation(Context context, double latitude, double longitude) throws IOException {
        if (Geocoder.isPresent()) {
            List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(latitude, longitude, 1);
            if (list != null && !list.isEmpty()) return list;
        }
        String named = System.getProperty("stub.places.file");
        File file = named != null ? new File(named) : new File(new File(context.getFilesDir(), "stubs"), "places.json");
        if (!file.isFile()) return Collections.emptyList();
        JSONObject nearest = null;
        float best = NEAR_METRES;
        try {
            JSONArray places = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < places.length(); i++) {
                JSONObject place = places.getJSONObject(i);
                float[] metres = new float[1];
                Location.distanceBetween(latitude, longitude, place.getDouble("latitude"), place.getDouble("longitude"), metres);
                if (metres[0] <= best) {
                    best = metres[0];
                    nearest = place;
                }
            }
        } catch (org.json.JSONException e) {
            throw new IOException("places file: " + e.getMessage(), e);
        }
        if (nearest == null) return Collections.emptyList();
        Address a = new Address(Locale.CHINA);
        a.setLatitude(nearest.optDouble("latitude"));
        a.setLongitude(nearest.optDouble("longitude"));
        a.setCountryName(nearest.optString("country", "中国"));
        a.setAdminArea(nearest.optString("province"));
        a.setLocality(nearest.optString("city"));
        a.setSubLocality(nearest.optString("district"));
        a.setThoroughfare(nearest.optString("street"));
        a.setSubThoroughfare(nearest.optString("number"));
        a.setFeatureName(nearest.optString("name"));
        a.setAddressLine(0, nearest.optString("address"));
        Bundle extras = new Bundle();
        extras.putString("citycode", nearest.optString("citycode"));
        extras.putString("adcode", nearest.optString("adcode"));
        a.setExtras(extras);
        List<Address> list = new ArrayList<>();
        list.add(a);
        return list;
    }
}
