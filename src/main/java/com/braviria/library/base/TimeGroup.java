/*
 * Collects the weekdays that share one open and close pair and turns them into a JSON row with a
 * readable day title; value relies on weeks being in ascending order to find runs, which
 * Func.jsonToTime's sort provides.
 */
package com.braviria.library.base;

import android.support.custom.ext;
import android.support.tool.ArrayList;
import android.support.tool.Json;

/**
 * Weekdays (1 Monday .. 7 Sunday) that share the same opening hours.
 */
public class TimeGroup {
    public ArrayList<Integer> weeks = new ArrayList<>();
    public String open, close;

    public TimeGroup(String open, String close) {
        this.open = open;
        this.close = close;
    }

    /**
     * title joins runs of days: 1,2,3,4,5 gives "周一至周五", 1,2,6 gives "周一、周二、周六".
     */
    public Json value() {
        String title = "";
        for (int i = 0; i < weeks.size(); i++) {
            int j = i;
            while (j + 1 < weeks.size() && weeks.get(j + 1) == weeks.get(j) + 1) j++;
            title += (title.isEmpty() ? "" : "、") + "周" + ext.getWeekText(weeks.get(i));
            // Only runs of three or more days are shortened: for 1,2 j-i is 1, so both days are
            // listed and i moves on by one.
            if (j - i > 1) {
                title += "至周" + ext.getWeekText(weeks.get(j));
                i = j;
            }
        }
        return new Json().put("title", title).put("open", open).put("close", close);
    }
}
