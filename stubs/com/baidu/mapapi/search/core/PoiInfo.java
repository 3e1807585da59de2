package com.baidu.mapapi.search.core;

import com.baidu.Stub;
import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu Search SDK's PoiInfo: one place from com/baidu/places.json. */
public class PoiInfo {
    public String name;
    private final String address, city;
    private String province;
    private final int adCode;
    private final LatLng location;

    public PoiInfo(Stub.Place p) {
        name = p.name;
        address = p.address;
        province = p.province;
        city = p.city;
        adCode = p.adcode;
        location = new LatLng(p.lat, p.lng);
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public int getAdCode() {
        return adCode;
    }

    public LatLng getLocation() {
        return location;
    }

    @Override
    public String toString() {
        return name + " " + address + " " + location;
    }
}
