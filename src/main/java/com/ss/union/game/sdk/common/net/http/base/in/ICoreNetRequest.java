package com.ss.union.game.sdk.common.net.http.base.in;

import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 泛型 T 为实现类本身，链式调用时直接返回实现类类型
 */
public interface ICoreNetRequest<T extends ICoreNetRequest> {

    //******************url参数
    //设置url 绝对地址
    T url(String url);

    //添加 url参数，使用key-value的方式
    T urlParam(String key, String value);

    //******************header
    //是否启动默认的请求头
    T enableCommonHeader(boolean enableCommonHeader);

    //添加请求头
    T header(String key, String value);

    //******************通用设置
    //是否启动默认的请求参数
    T enableCommonParam(boolean enableCommonParam);

    //是否允许返回 null
    T allowResponseNull(boolean allowResponseNull);

    //设置超时时间
    T timeoutReadSecond(int second);
    /**
     * Timeouts are given in seconds, set separately for the read, write and connect phases.
     */
    T timeoutWriteSecond(int second);
    T timeoutConnSecond(int second);

    /**
     * The value is stored with the request and read back through tag().
     */
    T tag(Object tag);

    //******************获取设置
    //是否启动默认的请求头
    boolean isEnableCommonHeader();

    //是否启动默认的请求参数
    boolean isEnableCommonParam();

    //获取url
    String url();

    //获取请求参数
    Map<String, String> urlParam();

    //获取请求类型
    String method();

    /**
     * 获取请求头
     *
     * @return 请求头的 map 结构
     */
    Map<String, String> headers();

    Object tag();

    /**
     * 网络请求成功时将服务器的 data 字段解析为指定类型，保存于该对象的 data 属性中
     */
    CoreNetResponse<JSONObject, T> json();

    /**
     * 异步网络请求，同 {@link #json()}
     */
    void json(ICoreNetCallback<JSONObject, T> callback);

    /**
     * 网络请求成功时将服务器的 data 字段解析为指定类型，保存于该对象的 data 属性中
     */
    CoreNetResponse<JSONArray, T> jsonArray();

    /**
     * 异步网络请求，同 {@link #jsonArray()}
     */
    void jsonArray(ICoreNetCallback<JSONArray, T> callback);

    /**
     * 网络请求成功时，直接解析 http body 并保存于该对象的 data 属性中
     */
    CoreNetResponse<String, T> string();

    /**
     * 异步网络请求，同 {@link #string()}
     */
    void string(ICoreNetCallback<String, T> callback);

    /**
     * 返回原生的请求封装
     *
     * @return 原生请求封装数据
     */
    CoreNetResponse<CoreHttpResponse, T> response();

    /**
     * 异步网络请求，直接返回 请求返回 {@link CoreHttpResponse}
     *
     * @param callback 回调
     */
    void response(ICoreNetCallback<CoreHttpResponse, T> callback);


    /**
     * 回调解决方案
     *
     * @param callback 回调内容
     */
    void api(ICoreNetCallback<JSONObject, T> callback);

    /**
     * Asynchronous like api(), but the callback gets only the JSON object on success, or an error
     * code and message on failure.
     */
    void api2(ICoreNetApi2Callback callback);

}
