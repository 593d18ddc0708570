// Stand-in for the Huawei consume answer: its success is all the caller uses.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
