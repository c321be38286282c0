package com.ss.android;

/**
 * 账号服务：提供请求账号接口时带上的账号参数
 */
public interface AccountService {
    AccountParam getAccountParam(boolean get);
}
