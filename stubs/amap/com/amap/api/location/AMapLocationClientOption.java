/*
 * Stand-in for AMap's location SDK (com.amap.api.location): the client's options, of which the app
 * sets only whether to locate once.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    boolean onceLocation;

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }
}
