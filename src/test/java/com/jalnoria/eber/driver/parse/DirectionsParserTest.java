/*
 * Checks DirectionsParser.parseRoutes on small hand-built replies. Each route becomes one list of
 * points, and each point is a map with lat and lng as strings. A route whose polyline cannot be
 * decoded ends parsing without losing the routes before it.
 */
package com.jalnoria.eber.driver.parse;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DirectionsParserTest {
    /**
     * Wraps each encoded polyline as a one-step leg, so a route built from two arguments has two
     * legs, which parseRoutes must join in order.
     */
    private static String route(String... legPolylines) {
        StringBuilder legs = new StringBuilder();
        for (String polyline : legPolylines) {
            legs.append(legs.length() == 0 ? "" : ",")
                    .append("{\"steps\":[{\"polyline\":{\"points\":\"").append(polyline).append("\"}}]}");
        }
        return "{\"legs\":[" + legs + "]}";
    }

    private static List<List<HashMap<String, String>>> parse(String... routes) throws Exception {
        return new DirectionsParser().parseRoutes(
                new JSONObject("{\"routes\":[" + String.join(",", routes) + "]}"));
    }

    @Test
    public void eachRouteOnceWithItsLegsPointsInOrder() throws Exception {
        List<List<HashMap<String, String>>> routes = parse(
                route("_p~iF~ps|U", "_ulLnnqC_mqNvxq`@"), route("??"));
        // The two legs give one list of three points, and the second route gets its own list, so
        // routes are neither merged nor repeated.
        assertEquals(2, routes.size());
        List<HashMap<String, String>> first = routes.get(0);
        assertEquals(3, first.size());
        assertEquals("38.5", first.get(0).get("lat"));
        assertEquals("-120.2", first.get(0).get("lng"));
        assertEquals("2.2", first.get(1).get("lat"));
        assertEquals("-0.75", first.get(1).get("lng"));
        assertEquals("4.752", first.get(2).get("lat"));
        assertEquals(1, routes.get(1).size());
    }

    @Test
    public void cutPolylineKeepsTheRoutesParsedBeforeIt() throws Exception {
        // The second polyline is the first one without its last character. Only the route parsed
        // before it must remain.
        List<List<HashMap<String, String>>> routes = parse(route("_p~iF~ps|U"), route("_p~iF~ps|"));
        assertEquals(1, routes.size());
        assertEquals("38.5", routes.get(0).get(0).get("lat"));
    }
}
