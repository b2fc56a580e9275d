/*
 * Fetches home head recommend results by stage, from, to and id, and supports a loaded check and a
 * reset.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeHeadRecommendResultModel;

public interface RecommendLoader {

    Request<HomeHeadRecommendResultModel> fetch(int stage, int from, int to, int id);

    boolean isLoaded();

    void reset();
}
