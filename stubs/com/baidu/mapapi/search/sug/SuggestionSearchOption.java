package com.baidu.mapapi.search.sug;

/** Stand-in for the Baidu Search SDK's SuggestionSearchOption. */
public class SuggestionSearchOption {
    String city, keyword;

    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
