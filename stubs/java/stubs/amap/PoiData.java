/*
 * Part of the stand-in for AMap's location and search services (see StandInLocationSource): the
 * data they answer from, stubs/data/pois.json — the phone's current place and the places around it,
 * and the centres of a few other districts (what reverse geocoding knows besides the current place).
 */
package stubs.amap;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import stubs.backend.DataFiles;

public final class PoiData {
    /** The phone's place. */
    public static final class Place {
        public double latitude;
        public double longitude;
        public String country;
        public String province;
        public String city;
        public String district;
        public String address;
        public String cityCode;
        public String adCode;
        public String street;
        public String streetNum;
        public String aoiName;
    }

    /** A point of interest. */
    public static final class Poi {
        public String id;
        public String title;
        public String typeDes;
        public String typeCode;
        public double latitude;
        public double longitude;
        public String address;
        public String tel;
        public String adCode;
    }

    public Place location;
    /** Other districts, each by its centre (no address, streetNum or aoiName). */
    public List<Place> areas;
    public List<String> categories;
    public List<Poi> pois;

    private static PoiData instance;

    /** pois.json in the data folder (system property "backend.data.dir", else stubs/data). */
    public static synchronized PoiData get() {
        if (instance == null) {
            String dir = System.getProperty(DataFiles.DIR_PROPERTY);
            File file = dir != null ? new File(dir, "pois.json") : null;
            for (File at = new File("").getAbsoluteFile(); file == null && at != null; at = at.getParentFile()) {
                File candidate = new File(at, "stubs/data/pois.json");
                if (candidate.isFile()) {
                    file = candidate;
                }
            }
            if (file == null) {
                throw new IllegalStateException("stubs/data/pois.json not found");
            }
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                instance = new Gson().fromJson(reader, PoiData.class);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + file, e);
            }
        }
        return instance;
    }

    /** The area (the current place's or another district's) whose centre is nearest the point. */
    public Place nearestArea(double latitude, double longitude) {
        Place nearest = location;
        for (Place area : areas) {
            if (distance(latitude, longitude, area.latitude, area.longitude)
                    < distance(latitude, longitude, nearest.latitude, nearest.longitude)) {
                nearest = area;
            }
        }
        return nearest;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }
}
