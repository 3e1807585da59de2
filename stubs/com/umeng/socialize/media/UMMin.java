package com.umeng.socialize.media;

/** Stand-in for Umeng share's UMMin: a shared WeChat mini program (a link with its page path and user name). */
public class UMMin extends UMWeb {
    public String path, userName;

    public UMMin(String url) {
        super(url);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
