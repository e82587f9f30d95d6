// Stand-in for the Tencent location SDK (com.tencent.map.geolocation), written for this build.
// Replaces TencentLocationListener: receives fixes and provider status changes.
package com.tencent.map.geolocation;

public interface TencentLocationListener {

    int STATUS_DISABLED = 0;
    int STATUS_ENABLED = 1;

    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
