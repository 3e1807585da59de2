package com.baidu.mapapi.search.sug;

import com.baidu.Stub;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Baidu Search SDK's SuggestionResult: the places whose name holds the keyword (none: null list, as the SDK). */
public class SuggestionResult {
    private List<SuggestionInfo> list;

    SuggestionResult(String keyword, String city) {
        for (Stub.Place p : Stub.named(keyword, city)) {
            if (list == null) list = new ArrayList<>();
            list.add(new SuggestionInfo(p));
        }
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return list;
    }

    public static class SuggestionInfo {
        public String city, district;
        public LatLng pt;
        private String key;
        private final int adCode;

        SuggestionInfo(Stub.Place p) {
            key = p.name;
            city = p.city;
            district = p.district;
            pt = new LatLng(p.lat, p.lng);
            adCode = p.adcode;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public int getAdCode() {
            return adCode;
        }

        @Override
        public String toString() {
            return key + " " + city + district + " " + pt;
        }
    }
}
