// Stand-in for the Pangle ad SDK: helpers shared by the stand-in ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

class StandInAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    // Ad callbacks arrive on the main looper, as the SDK delivers them.
    static void post(Runnable r) {
        MAIN.post(r);
    }

    // The ad creative: a plain solid box with the word 广告.
    static View box(Context context) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }
}
