/*
 * Stand-in for HUAWEI Ads (HMS Ads Kit)'s Reward, which no registry here serves.
 */
package com.huawei.hms.ads.reward;

public class Reward {
}
