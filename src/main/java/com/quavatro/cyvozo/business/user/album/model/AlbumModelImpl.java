/*
 * Builds the request parameters for four calls on a user's profile pictures (fetch, delete,
 * replace and add) and passes each to HttpWorker.request with a ResponseWrapper typed for the
 * matching result class. Each nested parameter class names its endpoint path and URL builder in
 * its Request annotation, so the endpoint depends on which parameter class is passed. The methods
 * keep no state between calls, and each returns a RequestObservable for the caller to subscribe
 * to.
 */
package com.quavatro.cyvozo.business.user.album.model;

import com.galleza.lovepiggy.HttpAnnotations;
import com.galleza.lovepiggy.HttpWorker;
import com.galleza.lovepiggy.RequestObservable;
import com.galleza.lovepiggy.ResponseWrapper;
import com.quavatro.cyvozo.business.user.album.model.result.AddPhotoResult;
import com.quavatro.cyvozo.business.user.album.model.result.DeletePhotoResult;
import com.quavatro.cyvozo.business.user.album.model.result.GetAlbumResult;
import com.quavatro.cyvozo.business.user.album.model.result.ReplacePhotoResult;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

public class AlbumModelImpl {

    public RequestObservable<ResponseWrapper<GetAlbumResult>> getAlbum(final int userid) {
        GetAlbumParam param = new GetAlbumParam();
        param.userid = userid;
        // The ResponseWrapper is given the result class so the reply is parsed into a
        // GetAlbumResult; the null and (byte) 0 arguments are the same in all four calls.
        return HttpWorker.request(param, new ResponseWrapper(GetAlbumResult.class), null, (byte) 0);
    }

    /**
     * pos names the album slot to remove for user uid; the reply is parsed into DeletePhotoResult.
     */
    public RequestObservable<ResponseWrapper<DeletePhotoResult>> deletePhoto(final int uid, final int pos) {
        DeletePhotoParam param = new DeletePhotoParam();
        param.uid = uid;
        param.pos = pos;
        return HttpWorker.request(param, new ResponseWrapper(DeletePhotoResult.class), null, (byte) 0);
    }

    /**
     * Sends the new picture for slot pos of user uid to update_pic; the reply's state arrives in
     * ReplacePhotoResult.
     */
    public RequestObservable<ResponseWrapper<ReplacePhotoResult>> replacePhoto(final int uid, final String pic, final int pos) {
        ReplacePhotoParam param = new ReplacePhotoParam();
        param.uid = uid;
        param.pic = pic;
        param.pos = pos;
        return HttpWorker.request(param, new ResponseWrapper(ReplacePhotoResult.class), null, (byte) 0);
    }

    /**
     * Same fields as replacePhoto, but sent to add_pic with the reply parsed into AddPhotoResult.
     */
    public RequestObservable<ResponseWrapper<AddPhotoResult>> addPhoto(final int uid, final String pic, final int pos) {
        AddPhotoParam param = new AddPhotoParam();
        param.uid = uid;
        param.pic = pic;
        param.pos = pos;
        return HttpWorker.request(param, new ResponseWrapper(AddPhotoResult.class), null, (byte) 0);
    }

    /**
     * Unlike the other three parameter classes, this one names its id field userid rather than
     * uid.
     */
    @HttpAnnotations.Request(value = "App/api/user/profile/get_pics", builder = InkeDefaultURLBuilder.class)
    private static class GetAlbumParam extends ParamEntity {
        int userid;
    }

    @HttpAnnotations.Request(value = "App/api/user/profile/del_pic", builder = InkeDefaultURLBuilder.class)
    public static final class DeletePhotoParam extends ParamEntity {
        int uid;
        int pos;
    }

    @HttpAnnotations.Request(value = "App/api/user/profile/update_pic", builder = InkeDefaultURLBuilder.class)
    public static final class ReplacePhotoParam extends ParamEntity {
        int uid;
        int pos;
        String pic;
    }

    @HttpAnnotations.Request(value = "App/api/user/profile/add_pic", builder = InkeDefaultURLBuilder.class)
    public static final class AddPhotoParam extends ParamEntity {
        int uid;
        int pos;
        String pic;
    }

}
