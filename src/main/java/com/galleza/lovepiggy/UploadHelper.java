/*
 * Singleton that runs image and voice uploads as AsyncChain pipelines started on the io scheduler.
 * The image pipeline compresses the file to a temporary PNG, rewrites the request's path, builds a
 * POST parameter for the image URL and performs the upload. The voice pipeline skips compression.
 * The final stage in both chooses a PUT or POST request, wraps it in a local UploadTask, executes
 * it synchronously and returns an UploadResult, or null on any failure. extractUrl then reads the
 * "url" field from a result's JSON data.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import com.quavatro.cyvozo.mechanism.network.ConfigUrl;
import com.quavatro.cyvozo.network.http.HttpHeaders;
import com.quavatro.cyvozo.network.upload.param.ReqUploadParam;

import java.io.File;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

public final class UploadHelper {

    /**
     * Instances come only from the holder class.
     */
    private UploadHelper() {}

    /**
     * The holder idiom creates INSTANCE the first time getInstance runs, and JVM class
     * initialisation makes that creation happen once.
     */
    public static UploadHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 上传图片
     *
     * @param request 图片上传请求
     * @return 上传结果链
     */
    public AsyncChain<UploadResult> uploadImage(ImageUploadRequest request) {
        return buildImageChain(request);
    }

    private AsyncChain<UploadResult> buildImageChain(ImageUploadRequest request) {
        // Stages run in order: compress, build parameters, upload. Each receives the previous
        // stage's return value.
        return AsyncChain.from(AsyncChain.of(request)
                .runOn(Schedulers.io())
                // 处理图片并保存到新路径
                .map(new Mapper<ImageUploadRequest, ImageUploadRequest>() {
                    @Override
                    public ImageUploadRequest call(ImageUploadRequest request) {
                        // No separator is added between the temp directory and the name, so the
                        // name is "<current millis>_chat.png" appended directly to whatever
                        // getTempDir returns.
                        String url = FilePaths.getTempDir() + String.valueOf(System.currentTimeMillis()) + "_chat.png";
                        BitmapUtils.compressImageFile(request.path, url);
                        // The caller's request object is mutated in place, so after this stage its
                        // path points at the compressed copy.
                        request.path = url;

                        return request;
                    }
                })
                // 构建上传参数
                .map(new Mapper<ImageUploadRequest, ReqUploadParam>() {
                    @Override
                    public ReqUploadParam call(ImageUploadRequest request) {
                        String url = request.path;
                        ReqUploadParam uploadParam = new ReqUploadParam(ConfigUrl.IMAGE_UPLOAD.getUrl(),
                                new File(url));
                        // The method is fixed to POST here, so the next stage builds a
                        // PostUploadRequest.
                        uploadParam.method = "POST";

                        return uploadParam;
                    }
                }).map(new Mapper<ReqUploadParam, UploadResult>() {
                    @Override
                    public UploadResult call(ReqUploadParam param) {
                        UploadRequest req;
                        // The comparison is exact and case-sensitive; any method other than "PUT"
                        // gives a POST request.
                        if (param.method.equals("PUT")) {
                            req = new PutUploadRequest(param.requestUrl);
                        } else {
                            req = new PostUploadRequest(param.requestUrl);
                        }
                        // A null header map yields empty headers rather than an error.
                        req.setHeaders(toHttpHeaders(param.headerMap));
                        req.setFile(param.file);

                        // Status goes 0, then 2 before executing, then 3 after a parsed success or
                        // 4 on any failure. Progress is 0 in every outcome.
                        UploadTask task = new UploadTask();
                        task.setTag(param.taskTag);
                        task.setStatus(0);
                        task.setRequest(req);
                        task.setProgress(0);
                        task.setStatus(2);

                        Response resp;
                        try {
                            // The call is synchronous; any exception is printed and the stage
                            // returns null instead of rethrowing.
                            resp = task.getRequest().execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                            task.setProgress(0);
                            task.setStatus(4);

                            return null;
                        }

                        // Only successful responses are parsed. If parsing throws, for example
                        // while reading the body, the stage also returns null.
                        if (resp.isSuccessful()) {
                            try {
                                UploadResult result = parseResponse(param, resp);
                                task.setProgress(0);
                                task.setStatus(3);

                                return result;
                            } catch (Exception e) {
                                e.printStackTrace();
                                task.setProgress(0);
                                task.setStatus(4);

                                return null;
                            }
                        } else {
                            // The unsuccessful response is closed here because it is not read; the
                            // success path's body read in parseResponse releases it instead.
                            resp.close();
                            task.setProgress(0);
                            task.setStatus(4);

                            return null;
                        }
                    }
                }));
    }

    /**
     * Copies each entry one by one; with a null map the headers stay empty.
     */
    private HttpHeaders toHttpHeaders(Map<String, String> tempMap) {
        HttpHeaders headers = new HttpHeaders();
        if (tempMap != null) {
            for (String key : tempMap.keySet()) {
                headers.put(key, tempMap.get(key));
            }
        }

        return headers;
    }

    private UploadResult parseResponse(ReqUploadParam param, Response resp) throws Exception {
        UploadResult result = new UploadResult();

        result.setParam(param);

        if (resp.isSuccessful()) {
            // Reads the whole body into a string; an IOException propagates to the caller, which
            // turns it into a null result.
            String data = resp.body().string();
            // An empty body counts as success with code 0. A non-empty body is only stored as
            // data, leaving success and code at UploadResult's defaults; for example, a body
            // {"url":"x"} becomes data that extractUrl turns into "x".
            if (TextUtils.isEmpty(data)) { // 响应体为空
                result.setSuccess(true);
                result.setCode(0);
            } else {
                result.setData(data);
            }
        } else {
            result.setSuccess(false);
            result.setMessage(resp.message());
        }

        return result;
    }

    /**
     * Returns "" for a null result, empty data, data that is not a JSON object, or JSON without a
     * "url" key.
     */
    public String extractUrl(UploadResult result) {
        if (result == null || TextUtils.isEmpty(result.getData())) {
            return "";
        }
        JSONObject json = null;
        try {
            // A parse failure is printed and leaves json null, which falls through to the
            // empty-string return.
            json = new JSONObject(result.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (json != null && json.has("url")) {
            return json.optString("url");
        }

        return "";
    }

    /**
     * 上传Audio
     *
     * @param request 音频上传请求
     * @return 上传结果链
     */
    public AsyncChain<UploadResult> uploadVoice(RequestHolder request) {
        return buildVoiceChain(request);
    }

    /**
     * Same upload flow as images, minus the compression stage, and posting to the voice upload URL
     * instead.
     */
    private AsyncChain<UploadResult> buildVoiceChain(RequestHolder request) {
        return AsyncChain.from(AsyncChain.of(request)
                .runOn(Schedulers.io())
                // 构建上传参数
                .map(new Mapper<RequestHolder, ReqUploadParam>() {
                    @Override
                    public ReqUploadParam call(RequestHolder request) {
                        // The holder's request string is used directly as a local file path; no
                        // existence check is made before building the file.
                        String url = request.getRequest();

                        ReqUploadParam uploadParam = new ReqUploadParam(ConfigUrl.VOICE_UPLOAD.getUrl(),
                                new File(url));
                        uploadParam.method = "POST";

                        return uploadParam;
                    }
                }).map(new Mapper<ReqUploadParam, UploadResult>() {
                    @Override
                    public UploadResult call(ReqUploadParam param) {
                        UploadRequest req;
                        // Same exact, case-sensitive method check as the image chain; this chain
                        // also sets POST above.
                        if (param.method.equals("PUT")) {
                            req = new PutUploadRequest(param.requestUrl);
                        } else {
                            req = new PostUploadRequest(param.requestUrl);
                        }
                        req.setHeaders(toHttpHeaders(param.headerMap));
                        req.setFile(param.file);

                        UploadTask task = new UploadTask();
                        task.setTag(param.taskTag);
                        task.setStatus(0);
                        task.setRequest(req);
                        task.setProgress(0);
                        task.setStatus(2);

                        Response resp;
                        try {
                            resp = task.getRequest().execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                            task.setProgress(0);
                            task.setStatus(4);

                            return null;
                        }

                        if (resp.isSuccessful()) {
                            try {
                                UploadResult result = parseResponse(param, resp);
                                task.setProgress(0);
                                task.setStatus(3);

                                return result;
                            } catch (Exception e) {
                                e.printStackTrace();
                                task.setProgress(0);
                                task.setStatus(4);

                                return null;
                            }
                        } else {
                            resp.close();
                            task.setProgress(0);
                            task.setStatus(4);

                            return null;
                        }
                    }
                }));
    }

    /**
     * Loaded only when getInstance first reads INSTANCE, which is what delays creating the
     * singleton.
     */
    static class InstanceHolder {
        private static final UploadHelper INSTANCE = new UploadHelper();
    }
}
