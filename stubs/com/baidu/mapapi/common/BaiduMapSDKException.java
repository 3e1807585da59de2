package com.baidu.mapapi.common;

/** Stand-in for the Baidu Map SDK's BaiduMapSDKException. */
public class BaiduMapSDKException extends RuntimeException {
    public BaiduMapSDKException(String message) {
        super(message);
    }
}
