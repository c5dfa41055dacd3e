/*
 * Stand-in for the app's backend (stubs/server), places: what the map's place search (AMap's servers,
 * which can't be had) finds. Tests and the operator add places through add; open/place/around lists
 * those named like the keywords in the city, within the radius of a point, nearest first, a page at
 * a time.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Places {

    static final class Place {
        final String id = StubServer.newId();
        String name;
        double latitude;
        double longitude;
        String cityCode;
    }

    private final StubServer server;
    private final List<Place> places = new ArrayList<>();

    Places(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("open/place/around", call -> {
            String[] center = call.field("location").split(",");
            double latitude = Double.parseDouble(center[0]);
            double longitude = Double.parseDouble(center[1]);
            double radius = Double.parseDouble(call.field("radius"));
            List<Place> found = new ArrayList<>();
            for (Place place : places) {
                if (place.cityCode.equals(call.field("city")) && place.name.contains(call.field("keywords"))
                        && distance(place, latitude, longitude) <= radius) found.add(place);
            }
            found.sort(Comparator.comparingDouble(place -> distance(place, latitude, longitude)));
            int size = Integer.parseInt(call.field("offset"));
            int page = Integer.parseInt(call.field("page"));
            List<Map<String, Object>> pois = new ArrayList<>();
            for (Place place : found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", place.id);
                item.put("name", place.name);
                item.put("latitude", place.latitude);
                item.put("longitude", place.longitude);
                pois.add(item);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("pageCount", (found.size() + size - 1) / size);
            result.put("pois", pois);
            return result;
        });
    }

    /** Adds a place (as the map's data would hold it). */
    public synchronized void add(String name, double latitude, double longitude, String cityCode) {
        Place place = new Place();
        place.name = name;
        place.latitude = latitude;
        place.longitude = longitude;
        place.cityCode = cityCode;
        places.add(place);
    }

    /** Metres between the place and a point, on a sphere. */
    private static double distance(Place place, double latitude, double longitude) {
        double p1 = Math.toRadians(latitude), p2 = Math.toRadians(place.latitude);
        double dp = p2 - p1, dl = Math.toRadians(place.longitude - longitude);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
