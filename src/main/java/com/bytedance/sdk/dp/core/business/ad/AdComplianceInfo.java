package com.bytedance.sdk.dp.core.business.ad;

import java.util.Map;

public class AdComplianceInfo {
    public String appVersion;
    public String developerName;
    public String privacyUrl;
    public String permissionUrl;
    public String functionDescUrl;
    public Map<String, String> permissionsMap;
}
