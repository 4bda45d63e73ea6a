package com.jalnoria.eber.driver.parse;

import com.jalnoria.eber.driver.utils.ErrorLogger;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a Google Directions API JSON response and extracts routes as lists
 * of lat/lng points suitable for drawing on a map.
 */
public class DirectionsParser {

    /**
     * Main parsing method - accepts a JSON object.
     * Returns a list of routes, each route being a list of lat/lng coordinate maps.
     *
     * @param response Full Google Directions API response as a JSON object.
     * @return List of routes, each route is a list of maps with "lat" and "lng" keys.
     */
    public List<List<HashMap<String, String>>> parseRoutes(JSONObject response) {
        // Never null. On any error, the routes parsed so far are returned.
        List<List<HashMap<String, String>>> routes = new ArrayList<>();

        try {
            // routes[]
            JSONArray routesArray = response.getJSONArray("routes");

            int numRoutes = routesArray.length();
            for (int i = 0; i < numRoutes; i++) {

                // One list per route, collecting the points of all its legs in order.
                List<HashMap<String, String>> path = new ArrayList<>();

                // legs[]
                JSONArray legs = ((JSONObject) routesArray.get(i)).getJSONArray("legs");

                int numLegs = legs.length();
                for (int j = 0; j < numLegs; j++) {

                    // steps[]
                    JSONArray steps = ((JSONObject) legs.get(j)).getJSONArray("steps");

                    int numSteps = steps.length();
                    for (int k = 0; k < numSteps; k++) {

                        // step (used for decoding polyline)
                        JSONObject step = (JSONObject) steps.get(k);

                        // Decode polyline
                        JSONObject polyline = (JSONObject) step.get("polyline");
                        String encodedPolyline = (String) polyline.get("points");
                        List<LatLng> points = decodePolyline(encodedPolyline);

                        // Add points to route
                        int numPoints = points.size();
                        for (int l = 0; l < numPoints; l++) {
                            HashMap<String, String> point = new HashMap<>();
                            point.put("lat", Double.toString(points.get(l).latitude));
                            point.put("lng", Double.toString(points.get(l).longitude));
                            path.add(point);
                        }
                    }
                }

                // Added once per route, after the points of all its legs.
                routes.add(path);
            }
        } catch (JSONException e) {
            ErrorLogger.logException("ParserPathJSON", e);
        } catch (Exception e) {
        }

        return routes;
    }

    /**
     * Decode a polyline string into a list of LatLng coordinates.
     *
     * @param encoded Encoded polyline string from Google Directions API.
     * @return List of LatLng coordinates.
     */
    private List<LatLng> decodePolyline(String encoded) {
        int nextIndex;
        List<LatLng> points = new ArrayList<>();
        int length = encoded.length();
        int index = 0;
        int lat = 0;
        int lng = 0;
        // Each value is a run of characters minus 63. The low five bits carry data, least
        // significant first, and 32 or more means another character follows.
        while (index < length) {
            int latResult = 0;
            int latShift = 0;
            int latIndex;
            while (true) {
                latIndex = index + 1;
                int latChunk = encoded.charAt(index) - '?';
                latResult |= (latChunk & 31) << latShift;
                latShift += 5;
                if (latChunk < 32) {
                    break;
                }
                index = latIndex;
            }
            // An odd result is negative: "A" (2) gives +1 and "@" (1) gives -1.
            int deltaLat = (latResult & 1) != 0 ? (latResult >> 1) ^ -1 : latResult >> 1;
            int lngResult = 0;
            int lngShift = 0;
            while (true) {
                nextIndex = latIndex + 1;
                int lngChunk = encoded.charAt(latIndex) - '?';
                lngResult |= (lngChunk & 31) << lngShift;
                lngShift += 5;
                if (lngChunk < 32) {
                    break;
                }
                latIndex = nextIndex;
            }
            int deltaLng = (lngResult & 1) != 0 ? (lngResult >> 1) ^ -1 : lngResult >> 1;
            // Values are deltas, so the first point is absolute and the others accumulate.
            lat += deltaLat;
            lng += deltaLng;
            // Five decimals of precision: a delta of 1 moves 0.00001 degrees.
            points.add(new LatLng(lat / 100000.0d, lng / 100000.0d));
            // nextIndex is one past the last longitude character. A string cut mid-value throws,
            // and parseRoutes catches it.
            index = nextIndex;
        }
        return points;
    }
}
