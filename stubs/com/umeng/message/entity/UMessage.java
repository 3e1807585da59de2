package com.umeng.message.entity;

/** Stand-in for Umeng push's UMessage. */
public class UMessage {
    public String custom;
}
