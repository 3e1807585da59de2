package com.baidu.mapapi.search.geocode;

/** Stand-in for the Baidu Search SDK's GeoCodeResult (forward geocoding is never asked for). */
public class GeoCodeResult {
}
