// Stand-in for a Huawei rewarded ad's reward: the caller only learns that it came.
package com.huawei.hms.ads.reward;

public class Reward {
	Reward() {
	}
}
