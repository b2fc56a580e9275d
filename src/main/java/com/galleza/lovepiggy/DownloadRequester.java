/*
 * Builds a download as a DataStream. It starts from a new request taken from NetworkService, with
 * runOn set to WorkerSchedulers.background(), and calls prepare on that request. It then maps the
 * request to a stream that a DownloadEmitterSource feeds from the request, the caller's parameter
 * and the caller's listener. The class is deprecated and has no fields, so create just returns a
 * fresh instance.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.network.download.NetworkService;
import com.quavatro.cyvozo.network.download.param.ReqDonwloadParam;

import rx.Emitter;

@Deprecated
public class DownloadRequester {

    public static DownloadRequester create(){

        return new DownloadRequester();
    }

    public DataStream<DownloadResult> download(final ReqDonwloadParam param, final DownloadListener listener){
        return DataStream.of(NetworkService.newDownloadRequest())
                .runOn(WorkerSchedulers.background())
                .onEach(new ItemAction<DownloadRequest>() {
                    @Override
                    public void call(DownloadRequest downloadRequest) {
                        this.prepareRequest(downloadRequest);
                    }

                    public void prepareRequest(DownloadRequest downloadRequest){
                        downloadRequest.prepare();
                    }
                })
                .mapToStream(new ItemFunction<DownloadRequest, DataStream<DownloadResult>>() {
                    @Override
                    public DataStream<DownloadResult> call(DownloadRequest downloadRequest) {
                        return toObservable(downloadRequest);
                    }

                    public DataStream<DownloadResult> toObservable(DownloadRequest downloadRequest){
                        // BUFFER keeps every result the source emits until the subscriber requests
                        // it, so results are held rather than dropped when the subscriber falls
                        // behind.
                        return DataStream.fromEmitter(new DownloadEmitterSource(downloadRequest, param, listener), Emitter.BackpressureMode.BUFFER);
                    }
                });
    }


}
