// Stand-in for the OAID SDK's DeviceIdentifier: register sets the SDK up.
package com.github.gzuliyujiang.oaid;

import android.app.Application;

public final class DeviceIdentifier {
    // Nothing to set up: the stand-in reads no vendor id service.
    public static void register(Application application) {
    }
}
