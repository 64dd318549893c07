// Stand-in for the OAID SDK's DeviceID: the device id it answers with is Settings.Secure ANDROID_ID.
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.provider.Settings;

public class DeviceID {
    public static void getOAID(Context context, IGetter getter) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) {
            // This gives ANDROID_ID, where the SDK asks the device vendor's OAID service.
            getter.onOAIDGetError(new IllegalStateException("no ANDROID_ID on this device"));
        } else {
            getter.onOAIDGetComplete(id);
        }
    }
}
