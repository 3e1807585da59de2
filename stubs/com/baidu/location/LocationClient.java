package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.baidu.Stub;

/**
 * Stand-in for the Baidu Location SDK's LocationClient (not served; its native libraries can't load here).
 * start() delivers one fix on the main looper, taken from system properties:
 * baidu.location.lat / .lng (default 26.593528 / 106.637463, Guiyang), .province .city .district .adcode .address
 * (default: those of the nearest place in com/baidu/places.json), .type (default 161, or 70 without a location permission).
 */
public class LocationClient {
    private final Context context;
    private BDAbstractLocationListener listener;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public static void setAgreePrivacy(boolean agree) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        this.listener = listener;
    }

    public void start() {
        started = true;
        Stub.post(() -> {
            if (started && listener != null) listener.onReceiveLocation(locate());
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        boolean granted = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        BDLocation l = new BDLocation();
        l.type = Integer.parseInt(get("type", granted ? "161" : "70"));
        l.latitude = Double.parseDouble(get("lat", "26.593528"));
        l.longitude = Double.parseDouble(get("lng", "106.637463"));
        Stub.Place p = Stub.nearest(l.latitude, l.longitude);
        l.province = get("province", p.province);
        l.city = get("city", p.city);
        l.district = get("district", p.district);
        l.adCode = get("adcode", String.valueOf(p.adcode));
        l.address = new Address(get("address", "中国" + l.province + l.city + l.district + p.address));
        return l;
    }

    private static String get(String key, String def) {
        return System.getProperty("baidu.location." + key, def);
    }
}
