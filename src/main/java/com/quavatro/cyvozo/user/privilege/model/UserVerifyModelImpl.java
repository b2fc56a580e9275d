/*
 * Wraps three verification requests: a GET for entry banners of a given type, a GET for the
 * grouped verification categories, and a POST that performs an operation on one of the user's
 * verifications. Each method fills a fresh nested ParamEntity, whose annotation names the API
 * path. It then passes that object to HttpRequester with a ResponseWrapper naming the class the
 * reply is parsed into.
 */
package com.quavatro.cyvozo.user.privilege.model;

import com.galleza.lovepiggy.HttpAnnotations;
import com.galleza.lovepiggy.ResponseWrapper;
import com.galleza.lovepiggy.RequestObservable;
import com.galleza.lovepiggy.HttpRequester;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerResponseModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.user.privilege.model.result.GetVerifyClassifyResult;

public class UserVerifyModelImpl {
    /**
     * 资料认证入口banner列表
     *
     * @param type banner类型
     * @return 入口banner列表结果
     */
    public RequestObservable<ResponseWrapper<HomeBannerResponseModel>> getBannerList(int type) {
        VerifyBannerParam param = new VerifyBannerParam();
        param.type = type;
        // The request goes to the activity banner endpoint, so the reply is parsed into the home
        // banner model rather than a verification-specific type.
        return HttpRequester.get(param, new ResponseWrapper(HomeBannerResponseModel.class), null, (byte) 0);
    }

    /**
     * 认证分类列表
     *
     * @return 分类列表结果
     */
    public RequestObservable<ResponseWrapper<GetVerifyClassifyResult>> getVerifyClassifyList() {
        return HttpRequester.get(new VerifyClassifyListParam(), new ResponseWrapper(GetVerifyClassifyResult.class), null, (byte) 0);
    }

    /**
     * 用户操作身份认证
     *
     * @param oper   操作码
     * @param old_id 旧身份ID
     * @param new_id 新的身份认证ID
     * @param pos    位置
     */
    public RequestObservable<ResponseWrapper<BaseModel>> operateVerify(String oper, int old_id, int new_id, int pos) {
        OperateVerifyParam param = new OperateVerifyParam();
        param.oper = oper;
        param.old_id = old_id;
        param.new_id = new_id;
        param.pos = pos;
        // The four arguments map one-to-one onto the fields of the same names in the posted param
        // object.
        return HttpRequester.post(param, new ResponseWrapper<>(BaseModel.class), null, (byte) 0);
    }

    @HttpAnnotations.Request(path = "App/api/activity/banner_list", builder = InkeURLBuilder.class)
    static class VerifyBannerParam extends ParamEntity {
        int type;

        private VerifyBannerParam() {}
    }

    @HttpAnnotations.Request(path = "App/api/user/info/verify_list_new", builder = InkeURLBuilder.class)
    static class VerifyClassifyListParam extends ParamEntity {
        private VerifyClassifyListParam() {}
    }

    /**
     * The fields are package-private and are set only by operateVerify, and the private
     * constructor keeps creation inside the enclosing class.
     */
    @HttpAnnotations.Request(path = "App/api/user/info/verify_oper", builder = InkeURLBuilder.class)
    static class OperateVerifyParam extends ParamEntity {
        String oper;
        int old_id;
        int new_id;
        int pos;

        private OperateVerifyParam() {}
    }
}
