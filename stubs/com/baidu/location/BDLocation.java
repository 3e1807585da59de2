/*
 * Holds one fix whose fields only code in this package can fill, since, unlike the Baidu SDK's
 * BDLocation, it has no public setters.
 */
package com.baidu.location;

/** Stand-in for the Baidu Location SDK's BDLocation: one fix made by the stand-in LocationClient. */
public class BDLocation {
    public static final int TypeNone = 0;
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    int type;
    double latitude, longitude;
    String province, city, district, adCode;
    Address address;

    public int getLocType() {
        return type;
    }

    public String getLocTypeDescription() {
        switch (type) {
            case TypeGpsLocation: return "GPS定位成功";
            case TypeNetWorkLocation: return "网络定位成功";
            case 70: return "未授予定位权限";
            default: return "定位失败(" + type + ")";
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public Address getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return type + " " + latitude + "," + longitude + " " + adCode + " " + (address == null ? null : address.address);
    }
}
