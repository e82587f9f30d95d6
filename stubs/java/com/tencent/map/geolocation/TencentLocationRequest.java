// Stand-in for the Tencent location SDK (com.tencent.map.geolocation), written for this build.
// Replaces TencentLocationRequest: the settings of a location request.
package com.tencent.map.geolocation;

public class TencentLocationRequest {

    private long interval = 10000;
    private boolean allowGPS = true;
    private int requestLevel = 0;
    private boolean indoorLocationMode;

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    /** Milliseconds between fixes. */
    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TencentLocationRequest setAllowGPS(boolean allowGPS) {
        this.allowGPS = allowGPS;
        return this;
    }

    /** 0 = coordinates only; any higher level also looks up the address. */
    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }

    public TencentLocationRequest setIndoorLocationMode(boolean indoorLocationMode) {
        this.indoorLocationMode = indoorLocationMode;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public boolean isAllowGPS() {
        return allowGPS;
    }

    public int getRequestLevel() {
        return requestLevel;
    }

    public boolean isIndoorLocationMode() {
        return indoorLocationMode;
    }
}
