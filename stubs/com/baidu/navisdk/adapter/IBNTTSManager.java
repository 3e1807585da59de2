package com.baidu.navisdk.adapter;

import com.baidu.navisdk.adapter.struct.BNTTsInitConfig;

/** Stand-in for the Baidu car navigation SDK's IBNTTSManager: keeps the config; nothing is spoken here. */
public class IBNTTSManager {
    public BNTTsInitConfig config;

    public void initTTS(BNTTsInitConfig config) {
        this.config = config;
    }
}
