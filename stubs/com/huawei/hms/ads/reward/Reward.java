/* Stand-in for the Huawei Ads SDK's Reward: what a watched reward ad grants; the code reads nothing from it. */
package com.huawei.hms.ads.reward;

public class Reward {
}
