// Stand-in for the OAID SDK: the device id it answers with is Settings.Secure ANDROID_ID.
package oaidsdk;

import android.content.Context;
import android.provider.Settings;
import oaid.OaidGetListener;

public class OaidSdk {
    // Nothing to set up: the stand-in reads no vendor id service.
    public static void init(Context context) {
    }

    public static void getOaid(Context context, OaidGetListener listener) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) {
            listener.onOAIDGetError(new IllegalStateException("no ANDROID_ID on this device"));
        } else {
            listener.onOAIDGetComplete(id);
        }
    }
}
