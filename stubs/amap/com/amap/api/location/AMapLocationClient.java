/*
 * Stand-in for AMap's location SDK (com.amap.api.location), which needs the device's position and
 * AMap's cloud. This machine has neither: the place is named by the system property
 * "amap.location" as "province,city,district" (for example "广东省,深圳市,南山区"). Without it every
 * fix fails with error 12 and a text saying so. Fixes arrive on the main thread, as AMap's do.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        // This stub delivers one fix per startLocation even when onceLocation is false, unlike
        // AMap, which keeps sending fixes at the option's interval until stopLocation.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    AMapLocation location = locate();
                    if (option.onceLocation) {
                        started = false;
                    }
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation locate() {
        String place = System.getProperty("amap.location", "");
        String[] names = place.split(",");
        if (names.length != 3) {
            return new AMapLocation(null, null, null, 12,
                    "no position on this machine: set amap.location to \"province,city,district\"");
        }
        return new AMapLocation(names[0].trim(), names[1].trim(), names[2].trim(), 0, "success");
    }
}
