package com.baidu.navisdk.adapter;

/** Stand-in for the Baidu car navigation SDK's IBNaviListener. */
public interface IBNaviListener {
    enum DayNightMode {
        DAY
    }

    default void onDayNightChanged(DayNightMode mode) {
    }

    default void onNaviGuideEnd() {
    }
}
