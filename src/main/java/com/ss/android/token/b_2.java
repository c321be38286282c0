package com.ss.android.token;

import java.util.List;

/**
 * TokenConfig 的构建写法：a(域名列表)、a(是否存到本地)
 */
public class b_2 extends TokenConfig {

    public b_2 a(List<String> hosts) {
        setHosts(hosts);
        return this;
    }

    public b_2 a(boolean saveToDisk) {
        setSaveToDisk(saveToDisk);
        return this;
    }
}
