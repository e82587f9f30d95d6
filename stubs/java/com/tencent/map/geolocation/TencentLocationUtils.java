// Stand-in for the Tencent location SDK (com.tencent.map.geolocation), written for this build.
// Replaces TencentLocationUtils: great-circle distance between two points.
package com.tencent.map.geolocation;

public class TencentLocationUtils {

    private static final double EARTH_RADIUS_METRES = 6371008.8;

    private TencentLocationUtils() {
    }

    /** Great-circle (haversine) distance in metres between two latitude/longitude points in degrees. */
    public static double distanceBetween(double latitudeA, double longitudeA, double latitudeB, double longitudeB) {
        double phiA = Math.toRadians(latitudeA);
        double phiB = Math.toRadians(latitudeB);
        double dPhi = phiB - phiA;
        double dLambda = Math.toRadians(longitudeB - longitudeA);
        double h = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
                + Math.cos(phiA) * Math.cos(phiB) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
