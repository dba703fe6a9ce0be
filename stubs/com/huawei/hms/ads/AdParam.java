/* Stand-in for the Huawei Ads SDK's AdParam: the options of an ad request; this one carries none. */
package com.huawei.hms.ads;

public class AdParam {
    /** Error code that the stand-in loads report for an empty ad slot id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
