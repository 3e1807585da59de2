package com.baidu.location;

/** Stand-in for the Baidu Location SDK's Address (the full address text of a fix). */
public class Address {
    public final String address;

    Address(String address) {
        this.address = address;
    }
}
