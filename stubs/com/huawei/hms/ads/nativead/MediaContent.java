/* Stand-in for the Huawei Ads SDK's MediaContent: a native ad's media, empty here. */
package com.huawei.hms.ads.nativead;

public class MediaContent {
}
