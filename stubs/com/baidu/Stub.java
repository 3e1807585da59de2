package com.baidu;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Scanner;

/** Not an SDK class: the place list (places.json) and main-looper delivery shared by the Baidu stand-ins. */
public final class Stub {
    public static final class Place {
        public String name, address, province, city, district;
        public double lat, lng;
        public int adcode;
    }

    private static List<Place> places;

    public static synchronized List<Place> places() {
        if (places == null) {
            List<Place> list = new ArrayList<>();
            try (InputStream in = Stub.class.getResourceAsStream("places.json")) {
                JSONArray a = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                for (int i = 0; i < a.length(); i++) {
                    JSONObject o = a.getJSONObject(i);
                    Place p = new Place();
                    p.name = o.getString("name");
                    p.address = o.getString("address");
                    p.province = o.getString("province");
                    p.city = o.getString("city");
                    p.district = o.getString("district");
                    p.lat = o.getDouble("lat");
                    p.lng = o.getDouble("lng");
                    p.adcode = o.getInt("adcode");
                    list.add(p);
                }
            } catch (Exception e) {
                throw new IllegalStateException("com/baidu/places.json", e);
            }
            places = list;
        }
        return places;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 12742000 * Math.asin(Math.sqrt(a));
    }

    /** Places within radius metres, nearest first. */
    public static List<Place> near(double lat, double lng, double radius) {
        List<Place> list = new ArrayList<>();
        for (Place p : places()) if (distance(lat, lng, p.lat, p.lng) <= radius) list.add(p);
        list.sort(Comparator.comparingDouble(p -> distance(lat, lng, p.lat, p.lng)));
        return list;
    }

    public static Place nearest(double lat, double lng) {
        return near(lat, lng, Double.MAX_VALUE).get(0);
    }

    /** Places whose name holds keyword, those in city (or province) first. */
    public static List<Place> named(String keyword, String city) {
        List<Place> list = new ArrayList<>();
        for (Place p : places()) if (p.name.contains(keyword.trim())) list.add(p);
        list.sort(Comparator.comparingInt(p -> p.city.startsWith(city) || p.province.startsWith(city) ? 0 : 1));
        return list;
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
