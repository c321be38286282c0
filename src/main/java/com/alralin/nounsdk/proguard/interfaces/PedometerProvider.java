package com.alralin.nounsdk.proguard.interfaces;

/**
 * 计步数据提供者接口
 * 宿主实现此接口以提供计步数据
 *
 * 如果在 {@code PedometerConfig} 中未设置 provider，查询返回 null，名称返回空串
 *
 */
public interface PedometerProvider {

    /**
     * 查询计步数据
     *
     * @param userId  用户ID
     * @param ticket  签名ticket
     * @return 查询结果
     */
    String queryData(int userId, String ticket) throws Exception;

    /**
     * 获取提供者名称
     */
    String getProviderName();
}
