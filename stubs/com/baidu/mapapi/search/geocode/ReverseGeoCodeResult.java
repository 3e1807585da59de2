package com.baidu.mapapi.search.geocode;

import com.baidu.Stub;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Search SDK's ReverseGeoCodeResult, answered from com/baidu/places.json: the region and
 * address of the nearest place, the places within the radius as POIs (nearest first, also the region name).
 */
public class ReverseGeoCodeResult {
    private final LatLng location;
    private final String address;
    private final AddressComponent detail = new AddressComponent();
    private final int adcode;
    private final List<PoiInfo> pois = new ArrayList<>();
    private final List<PoiRegionsInfo> regions = new ArrayList<>();

    ReverseGeoCodeResult(LatLng at, int radius) {
        location = at;
        Stub.Place p = Stub.nearest(at.latitude, at.longitude);
        address = p.province + p.city + p.district + p.address;
        detail.province = p.province;
        detail.city = p.city;
        detail.district = p.district;
        adcode = p.adcode;
        for (Stub.Place q : Stub.near(at.latitude, at.longitude, radius)) pois.add(new PoiInfo(q));
        if (!pois.isEmpty()) {
            PoiRegionsInfo r = new PoiRegionsInfo();
            r.regionName = pois.get(0).name;
            regions.add(r);
        }
    }

    public List<PoiRegionsInfo> getPoiRegionsInfoList() {
        return regions;
    }

    public int getAdcode() {
        return adcode;
    }

    public LatLng getLocation() {
        return location;
    }

    public AddressComponent getAddressDetail() {
        return detail;
    }

    public String getAddress() {
        return address;
    }

    public List<PoiInfo> getPoiList() {
        return pois;
    }

    @Override
    public String toString() {
        return address + " " + adcode + " " + location + " pois=" + pois.size();
    }

    public static class AddressComponent {
        public String province, city, district;
    }

    public static class PoiRegionsInfo {
        public String regionName;
    }
}
