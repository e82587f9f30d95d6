// Stand-in for the Tencent location SDK (com.tencent.map.geolocation), written for this build.
// Replaces TencentLocationManager, whose engine cannot run on a JVM. Fixes come from Android's
// own LocationManager (GPS and network providers), so a host can set the device position, e.g.
// through Robolectric's ShadowLocationManager; the last known fix is reported right away.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps one Android LocationListener bridge for each TencentLocationListener and reports only
 * through the bridge currently stored for it, so a replaced or removed request stops reporting.
 * The request's indoor mode setting is never read here, unlike the SDK, where it turns on indoor
 * positioning.
 */
public class TencentLocationManager {

    private static TencentLocationManager sInstance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, LocationListener> active = new HashMap<>();

    private TencentLocationManager(Context context) {
        this.context = context;
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        // One per application (a host test may start a new one in the same process).
        if (sInstance == null || sInstance.context != context.getApplicationContext()) {
            sInstance = new TencentLocationManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private LocationManager system() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Starts reporting fixes to listener every request interval (replacing an earlier request of
     * the same listener). Returns 0 on success, 1 when no location provider could be used.
     */
    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        LocationManager lm = system();
        if (lm == null) {
            return 1;
        }
        List<String> providers = new ArrayList<>();
        if (request.isAllowGPS()) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);

        final LocationListener bridge = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                report(request, listener, this, location);
            }

            @Override
            public void onProviderEnabled(String provider) {
                if (active.get(listener) == this) {
                    listener.onStatusUpdate(provider, TencentLocationListener.STATUS_ENABLED, provider + " enabled");
                }
            }

            @Override
            public void onProviderDisabled(String provider) {
                if (active.get(listener) == this) {
                    listener.onStatusUpdate(provider, TencentLocationListener.STATUS_DISABLED, provider + " disabled");
                }
            }
        };

        Location lastKnown = null;
        boolean registered = false;
        List<String> existing = lm.getAllProviders();
        for (String provider : providers) {
            if (existing != null && !existing.contains(provider)) {
                continue;
            }
            try {
                lm.requestLocationUpdates(provider, Math.max(0, request.getInterval()), 0f, bridge, Looper.getMainLooper());
                registered = true;
                Location last = lm.getLastKnownLocation(provider);
                if (last != null && (lastKnown == null || last.getTime() > lastKnown.getTime())) {
                    lastKnown = last;
                }
            } catch (SecurityException | IllegalArgumentException ignored) {
                // No permission or no such provider: try the next one.
            }
        }
        if (!registered) {
            return 1;
        }
        active.put(listener, bridge);
        if (lastKnown != null) {
            final Location first = lastKnown;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    report(request, listener, bridge, first);
                }
            });
        }
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener bridge = active.remove(listener);
        if (bridge != null) {
            LocationManager lm = system();
            if (lm != null) {
                lm.removeUpdates(bridge);
            }
        }
    }

    private void report(TencentLocationRequest request, TencentLocationListener listener,
                        LocationListener bridge, Location location) {
        if (location == null || active.get(listener) != bridge) {
            return;
        }
        // Addresses come from Android's Geocoder rather than from the SDK's own location service,
        // so on a host without a geocoder every fix has an empty address.
        String address = request.getRequestLevel() > 0 ? lookUpAddress(location) : "";
        listener.onLocationChanged(new Fix(location, address), TencentLocation.ERROR_OK, "");
    }

    @SuppressWarnings("deprecation")
    private String lookUpAddress(Location location) {
        try {
            if (!Geocoder.isPresent()) {
                return "";
            }
            List<Address> found = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found == null || found.isEmpty()) {
                return "";
            }
            Address a = found.get(0);
            if (a.getMaxAddressLineIndex() >= 0 && a.getAddressLine(0) != null) {
                return a.getAddressLine(0);
            }
            StringBuilder sb = new StringBuilder();
            for (String part : new String[]{a.getAdminArea(), a.getLocality(), a.getSubLocality(),
                    a.getThoroughfare(), a.getFeatureName()}) {
                if (part != null) {
                    sb.append(part);
                }
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static final class Fix implements TencentLocation {
        private final double latitude;
        private final double longitude;
        private final float accuracy;
        private final String address;

        Fix(Location location, String address) {
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
            this.accuracy = location.getAccuracy();
            this.address = address;
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }

        @Override
        public float getAccuracy() {
            return accuracy;
        }

        @Override
        public String getAddress() {
            return address;
        }

        @Override
        public String toString() {
            return "TencentLocation{lat=" + latitude + ", lng=" + longitude
                    + ", accuracy=" + accuracy + ", address='" + address + "'}";
        }
    }
}
