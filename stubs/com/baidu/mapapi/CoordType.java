package com.baidu.mapapi;

/** Stand-in for the Baidu Map SDK's CoordType. */
public enum CoordType {
    BD09LL
}
