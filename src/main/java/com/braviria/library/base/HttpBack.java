package com.braviria.library.base;

/**
 * Result of an Http call: the server's code, its message and the parsed body.
 */
public interface HttpBack extends android.support.attach.HttpBack {
}
