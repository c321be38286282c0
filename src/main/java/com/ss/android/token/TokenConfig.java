package com.ss.android.token;

import java.util.ArrayList;
import java.util.List;

/**
 * token 配置：带 token 的域名；token 是否存到本地
 */
public class TokenConfig {
    final List<String> hosts = new ArrayList<>();
    boolean saveToDisk;

    public TokenConfig setHosts(List<String> hosts) {
        this.hosts.clear();
        if (hosts != null) {
            this.hosts.addAll(hosts);
        }
        return this;
    }

    public TokenConfig setSaveToDisk(boolean saveToDisk) {
        this.saveToDisk = saveToDisk;
        return this;
    }
}
