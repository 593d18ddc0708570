// Stand-in for a Huawei app upgrade description: the update stand-in never offers one,
// so it carries nothing.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
}
