package com.umeng.socialize.bean;

/** Stand-in for Umeng share's SHARE_MEDIA. */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, WXWORK, QQ, QZONE, SINA, BYTEDANCE, SMS, EMAIL, MORE
}
