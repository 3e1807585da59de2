package org.android.agoo.huawei;

import android.app.Application;

/** Stand-in for Umeng's Huawei push channel HuaWeiRegister: there is no Huawei push service here, so nothing to register. */
public class HuaWeiRegister {
    public static void register(Application application) {
    }
}
