// Stand-in for the Tencent location SDK (com.tencent.map.geolocation), written for this build.
// Replaces TencentLocation: one position fix as reported to a TencentLocationListener.
package com.tencent.map.geolocation;

public interface TencentLocation {

    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    float getAccuracy();

    /** Street address when the request level asks for one and it could be found, else "". */
    String getAddress();
}
