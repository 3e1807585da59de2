package com.baidu.location;

/** Stand-in for the Baidu Location SDK's LocationClientOption: the stand-in client has nothing to tune. */
public class LocationClientOption {
    public void setOpenGps(boolean open) {
    }

    public void setCoorType(String type) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setNeedNewVersionRgc(boolean need) {
    }

    public void setScanSpan(int span) {
    }
}
