package com.baidu.mapapi.map;

/** Stand-in for the Baidu Map SDK's LogoPosition (the SDK's own spelling). */
public enum LogoPosition {
    logoPostionRightTop
}
