/*
 * Stand-in for AMap's location SDK (com.amap.api.location): the listener a fix is handed to.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
