package com.baidu.mapapi.map;

import com.baidu.Stub;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Map SDK's BaiduMap (not served; native renderer). Keeps the markers and camera it is
 * given; like the SDK after its animation, a camera change reports onMapStatusChangeFinish on the main looper.
 */
public class BaiduMap {
    public final List<MarkerOptions> markers = new ArrayList<>();
    public MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
    public boolean myLocationEnabled;
    OnMapStatusChangeListener listener;

    BaiduMap() {
    }

    public void addOverlay(MarkerOptions options) {
        markers.add(options);
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus s = status = new MapStatus(update.target, update.zoom == null ? status.zoom : update.zoom);
        Stub.post(() -> {
            if (listener != null) listener.onMapStatusChangeFinish(s);
        });
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
