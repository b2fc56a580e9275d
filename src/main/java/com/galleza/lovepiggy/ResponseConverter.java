package com.galleza.lovepiggy;

import okhttp3.Response;

/**
 * 表示你会获取到的数据.<br/><br/>
 * 如果不需要解析, 可以用{@link ResponseConverter#IDENTITY}直接获取 Response.
 *
 * @param <T> 类型
 */
public abstract class ResponseConverter<T> {

    /**
     * 开始请求
     *
     * @param param 请求参数
     */
    public abstract void onStart(RequestParam param);

    /**
     * 解析成功后回调
     *
     * @param data 解析后的对象
     */
    public abstract void onSuccess(T data);

    /**
     * 请求失败后回调
     *
     * @param param 请求参数
     * @param msg 消息
     * @param cause 异常
     */
    public abstract void onFailure(RequestParam param, String msg, Exception cause);

    /**
     * 解析响应
     *
     * @param response 响应
     * @return 解析后的对象
     * @throws Exception 抛出到 {@link ResponseConverter#onFailure(RequestParam, String, Exception)}回调中处理异常
     */
    public abstract T convert(Response response) throws Exception;

    /**
     * 处理完成结果
     *
     * @param param 请求参数
     */
    public void onFinish(RequestParam param) {

    }

    /**
     * Returns the raw okhttp Response unchanged and ignores every callback; use it when no parsing
     * is needed.
     */
    public static final ResponseConverter IDENTITY = new ResponseConverter() {
        @Override
        public void onStart(RequestParam param) {
            // do nothing
        }

        @Override
        public void onSuccess(Object object) {
            // do nothing
        }

        @Override
        public void onFailure(RequestParam param, String msg, Exception cause) {
            // do nothing
        }

        @Override
        public Response convert(Response response) throws Exception {
            return response;
        }
    };

}
