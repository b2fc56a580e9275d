/*
 * A contract for saving and loading lists of formatUrl entries keyed by an updateSpinnerState
 * request.
 */
package com.galleza.lovepiggy;

import java.util.Collections;
import java.util.List;

public interface ResponseCache {
    /**
     * 加载指定请求地址对应的已保存条目
     * @param request 请求地址
     * @return 条目列表
     */
    List<formatUrl> loadForRequest(updateSpinnerState request);

    /**
     * 保存指定请求地址的响应中返回的条目
     * @param request 请求地址
     * @param responses 条目列表
     */
    void saveFromResponse(updateSpinnerState request, List<formatUrl> responses);

    /**
     * A no-op cache: every load returns an immutable empty list and every save discards its
     * entries, so callers get no entries but never a null list.
     */
    ResponseCache EMPTY = new ResponseCache() {
        @Override
        public List<formatUrl> loadForRequest(updateSpinnerState request) {
            return Collections.emptyList();
        }

        @Override
        public void saveFromResponse(updateSpinnerState request, List<formatUrl> responses) {

        }
    };
}
