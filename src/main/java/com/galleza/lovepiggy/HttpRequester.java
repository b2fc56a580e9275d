/*
 * Turns an annotated ParamEntity into an OkHttp call and puts the answer into the caller's parser.
 * create wraps the work in an Observable on the io scheduler. execute runs build (annotation
 * lookup, UrlPath config, then the URL builder over the entity's fields), toRequest (url, common
 * params, headers, then a GET query or a POST form) and call (sending with retries), then fills a
 * ResponseParser. The listener is told the outcome on the main thread, and the subscriber gets the
 * same result or error.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.IParamEntity;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Sends the app's API requests. A request is a ParamEntity whose class carries a request
 * annotation (url key + URL builder); its fields are the parameters. The builder makes the url,
 * parameters, common parameters and headers; GET sends all parameters in the query, POST sends
 * the entity's parameters as a form body. The answer text is handed to the parser (a
 * ResponseParser reads the dm_error / error_msg / data envelope), which is emitted; a
 * ResponseCallback given as listener hears the result too. Requests run on the io scheduler.
 */
public class HttpRequester {
    /** Annotation members read as the url key, in this order. */
    private static final String[] URL_MEMBERS = {"urlKey", "url", "path", "value"};
    /** Annotation members read as the URL builder class. */
    private static final String[] BUILDER_MEMBERS = {"builder", "urlBuilder", "parser"};
    /** Annotation members that mark a POST request. */
    private static final String[] POST_MEMBERS = {"post", "isPost"};

    private final Context context;

    private HttpRequester(Context context) {
        this.context = context;
    }

    public static HttpRequester with(Context context) {
        return new HttpRequester(context);
    }

    /** GET request (instance form of request). */
    public <T> RequestObservable<T> request(IParamEntity param, T parser, Object listener, byte reqType) {
        // Goes through the same static create as the static request, so the result is the same
        // GET.
        return create(param, parser, listener, false);
    }

    public static <T> RequestObservable<T> request(ParamEntity param, T parser, Object listener, byte reqType) {
        return create(param, parser, listener, false);
    }

    public static <T> RequestObservable<T> get(ParamEntity param, T parser, Object listener, byte reqType) {
        return create(param, parser, listener, false);
    }

    /** Sends with the method the request annotation names (GET unless it says post). */
    public static <T> RequestObservable<T> send(ParamEntity param, T parser, Object listener, byte reqType) {
        // isPost reads the annotation right away, so a class with no request annotation throws
        // here on the caller's thread, not on subscribe.
        return create(param, parser, listener, isPost(param));
    }

    public static <T> RequestObservable<T> post(ParamEntity param, T parser, Object listener, byte reqType) {
        // post and postRequest always send the entity's parameters as a form body, whatever the
        // annotation says.
        return create(param, parser, listener, true);
    }

    public static <T> RequestObservable<T> postRequest(ParamEntity param, T parser, Object listener, byte reqType) {
        return create(param, parser, listener, true);
    }

    /**
     * There are two layers: work runs on io and tells the listener, and the outer
     * RequestObservable forwards each subscriber to it. Because Observable.create runs per
     * subscriber, each subscription sends the request again.
     */
    static <T> RequestObservable<T> create(final IParamEntity param, final T parser, final Object listener, final boolean post) {
        final Observable<T> work = Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                T result;
                try {
                    // Any exception from execute ends here: a missing annotation or url, a builder
                    // that can't be made, a failure to parse, or an HTTP or IO failure after the
                    // retries. The listener hears every one as onFail with code -1.
                    result = execute(param, parser, post);
                } catch (Exception e) {
                    // Copied into a final so the main-thread Runnable can use it; getMessage may
                    // return null.
                    final String message = e.getMessage();
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            notifyFail(listener, -1, message);
                        }
                    });
                    // The listener has already been scheduled even if the subscriber is gone; only
                    // the Rx signals are skipped after unsubscribe.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                    return;
                }
                final T answer = result;
                // notifyResult may still report a failure. A ResponseParser whose isSuccess is
                // false goes to the listener's onFail, while the subscriber still gets it through
                // onNext.
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        notifyResult(listener, answer);
                    }
                });
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io());
        return new RequestObservable<>(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                work.unsafeSubscribe(subscriber);
            }
        });
    }

    /** Sends the request on the calling thread and returns the parser filled with the answer. */
    public static <T> T execute(IParamEntity param, T parser, boolean post) throws IOException {
        // Builds the request and sends it synchronously; on the io path this runs off the main
        // thread.
        RequestUrlBuilder builder = build(param);
        Request request = toRequest(builder, post);
        String body = call(request, builder);
        // A parser that isn't a ResponseParser is returned as given, and the body text is not
        // handed to it.
        if (parser instanceof ResponseParser) {
            ResponseParser<?> responseParser = (ResponseParser<?>) parser;
            // The param is set before parse, so it is in place while parsing runs.
            responseParser.setRequestParam(param);
            responseParser.parse(body);
        }
        return parser;
    }

    /** Runs the URL builder of the request over the annotation and the fields of param. */
    static RequestUrlBuilder build(IParamEntity param) {
        Annotation annotation = findAnnotation(param.getClass());
        RequestUrlBuilder.UrlPath config = toConfig(annotation);
        RequestUrlBuilder builder;
        try {
            // newInstance needs an accessible no-arg constructor; any failure becomes an
            // IllegalStateException with the cause.
            builder = config.builder().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("can't make url builder " + config.builder(), e);
        }
        // The builder gets the config, the field map and the entity itself. toRequest then reads
        // its url, params, common params, headers and retry settings.
        builder.parse(config, fieldsOf(param.getClass()), param);
        if (!builder.isParseSuccess()) {
            throw new IllegalArgumentException("no url for " + param.getClass().getName());
        }
        return builder;
    }

    static Request toRequest(RequestUrlBuilder builder, boolean post) {
        // HttpUrl.get throws IllegalArgumentException if the encrypted url is not a well-formed
        // http or https url.
        String url = builder.urlEncryption(builder.getUrl());
        HttpUrl httpUrl = HttpUrl.get(url);
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        // Common params go in the query for both GET and POST; setQueryParameter replaces any
        // parameter of the same name already in the url.
        addAll(urlBuilder, builder.getCommonParams());
        Request.Builder rb = new Request.Builder();
        LinkedHashMap<String, String> headers = builder.getHeaderMap();
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                // Entries with a null name or value are skipped, so no header is sent empty.
                if (h.getKey() != null && h.getValue() != null) {
                    rb.header(h.getKey(), String.valueOf(h.getValue()));
                }
            }
        }
        // For POST, only the entity params go in the form body, with nulls skipped and values
        // taken through String.valueOf. For example, {uid=7, nick=null} gives the body uid=7.
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            Map<String, Object> params = builder.getParams();
            if (params != null) {
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    if (e.getValue() != null) {
                        form.add(e.getKey(), String.valueOf(e.getValue()));
                    }
                }
            }
            rb.post(form.build());
        } else {
            // For GET, entity params are added after the common params. A shared name keeps the
            // entity's value: common {a=1} with params {a=2, b=3} gives a=2&b=3.
            addAll(urlBuilder, builder.getParams());
        }
        return rb.url(urlBuilder.build()).build();
    }

    /**
     * A null map adds nothing, and null values are skipped.
     */
    private static void addAll(HttpUrl.Builder urlBuilder, Map<String, Object> params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() != null) {
                urlBuilder.setQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
    }

    /** Executes the call, retrying as the builder's retry strategy says when the builder asks for retries. */
    private static String call(Request request, RequestUrlBuilder builder) throws IOException {
        OkHttpClient client = NetworkClientHolder.getClient();
        RetryPolicy retry = builder.getRetryStrategy();
        // max counts the retries after the first try. With isReTry true and a max of 2, attempts
        // 0, 1 and 2 run, three sends in all; without a policy there is one send.
        int max = builder.isReTry() && retry != null ? retry.getMaxRetryCount() : 0;
        IOException last = null;
        for (int attempt = 0; attempt <= max; attempt++) {
            // retry is non-null here, because attempt > 0 only happens when max > 0, and that
            // needs a policy. A negative interval is clamped to 0.
            if (attempt > 0) {
                try {
                    Thread.sleep(Math.max(0, retry.getRetryInterval(attempt)));
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and stops retrying; the failure from the
                    // previous attempt is then thrown.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            // try-with-resources closes the response on every path, including the continue after a
            // failed status.
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    // A non-2xx status counts as a failed attempt and is retried like an
                    // IOException; its message holds the code and the encoded path.
                    last = new IOException("HTTP " + response.code() + " " + request.url().encodedPath());
                    continue;
                }
                ResponseBody body = response.body();
                // A missing body reads as an empty string, and that is what the parser gets.
                return body == null ? "" : body.string();
            } catch (IOException e) {
                last = e;
            }
        }
        // The fallback message applies only if the loop never sent, for example when the max count
        // is negative.
        throw last != null ? last : new IOException("request interrupted");
    }

    /**
     * Returns true when post or isPost exists and returns Boolean true. member gives null for
     * absent members, so any other annotation means GET.
     */
    static boolean isPost(IParamEntity param) {
        Annotation annotation = findAnnotation(param.getClass());
        for (String name : POST_MEMBERS) {
            Object v = member(annotation, name);
            if (Boolean.TRUE.equals(v)) {
                return true;
            }
        }
        return false;
    }

    /** The request annotation of a ParamEntity class: the first one that names a url. */
    static Annotation findAnnotation(Class<?> type) {
        // Walks the class, then its superclasses, nearest first, and stops before Object.
        // getDeclaredAnnotations skips inherited ones, so each level is checked on its own.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Annotation a : c.getDeclaredAnnotations()) {
                if (a instanceof RequestUrlBuilder.UrlPath) {
                    return a;
                }
                // Any annotation with a non-empty urlKey, url, path or value counts, and the first
                // one in declaration order wins. A Path whose url is empty is passed over.
                for (String name : URL_MEMBERS) {
                    Object v = member(a, name);
                    if (v instanceof String && !TextUtils.isEmpty((String) v)) {
                        return a;
                    }
                }
            }
        }
        // On the send path this reaches the caller directly; through execute it becomes onFail
        // with -1.
        throw new IllegalArgumentException("no request annotation on " + type.getName());
    }

    /**
     * Looks the member up by name; any failure, including a missing member, gives null, so callers
     * just try the next name.
     */
    private static Object member(Annotation a, String name) {
        try {
            Method m = a.annotationType().getMethod(name);
            return m.invoke(a);
        } catch (Exception e) {
            return null;
        }
    }

    /** Reads any request annotation as the builders' UrlPath annotation. */
    static RequestUrlBuilder.UrlPath toConfig(final Annotation a) {
        // A UrlPath is used as it is, with no proxy.
        if (a instanceof RequestUrlBuilder.UrlPath) {
            return (RequestUrlBuilder.UrlPath) a;
        }
        String url = "";
        // Uses the same member order as findAnnotation, so the url that made the annotation match
        // is the one used.
        for (String name : URL_MEMBERS) {
            Object v = member(a, name);
            if (v instanceof String && !TextUtils.isEmpty((String) v)) {
                url = (String) v;
                break;
            }
        }
        Class<?> builderClass = InkeDefaultURLBuilder.class;
        // A member counts only if it names a RequestUrlBuilder subtype. void.class, or any other
        // class, falls back to InkeDefaultURLBuilder.
        for (String name : BUILDER_MEMBERS) {
            Object v = member(a, name);
            if (v instanceof Class && RequestUrlBuilder.class.isAssignableFrom((Class<?>) v)) {
                builderClass = (Class<?>) v;
                break;
            }
        }
        final String urlKey = url;
        final Class<?> builder = builderClass;
        // The proxy lets builders always receive a UrlPath whatever annotation the entity used.
        // Only urlKey and builder carry values; other members give their declared default, or null
        // if they have none.
        return (RequestUrlBuilder.UrlPath) Proxy.newProxyInstance(
                RequestUrlBuilder.class.getClassLoader(),
                new Class<?>[]{RequestUrlBuilder.UrlPath.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        switch (method.getName()) {
                            case "urlKey":
                                return urlKey;
                            case "builder":
                                return builder;
                            case "annotationType":
                                return RequestUrlBuilder.UrlPath.class;
                            case "toString":
                                return "@request(" + urlKey + ")";
                            case "hashCode":
                                return urlKey.hashCode();
                            case "equals":
                                // equals is identity, while hashCode is the url key's, so two
                                // proxies with one key hash alike but are not equal.
                                return proxy == args[0];
                            default:
                                return method.getDefaultValue();
                        }
                    }
                });
    }

    /** The request parameters: the instance fields of the entity class and its superclasses. */
    static Map<String, Field> fieldsOf(Class<?> type) {
        // LinkedHashMap keeps the subclass's fields first, in declaration order.
        Map<String, Field> fields = new LinkedHashMap<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                // A name already present keeps the subclass field, so it hides a superclass field
                // of the same name. Static, transient and synthetic fields are not parameters.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || fields.containsKey(f.getName())) {
                    continue;
                }
                // Lets the builder read private fields.
                f.setAccessible(true);
                fields.put(f.getName(), f);
            }
        }
        return fields;
    }

    /**
     * Listeners update views and LiveData, so they hear the answer on the main thread.
     */
    private static void onMain(Runnable r) {
        // Runs inline when already on the main thread; otherwise it posts to a new main-looper
        // Handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    /**
     * Tells a result listener (ResponseCallback, ApiResponseListener or RequestCallback) the outcome:
     * onSuccess with the parsed answer when dm_error is 0, else onFail with its code and message.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void notifyResult(Object listener, Object result) {
        // A failed ResponseParser goes to onFail with its own code and message, whatever the
        // listener type.
        if (result instanceof ResponseParser && !((ResponseParser<?>) result).isSuccess()) {
            ResponseParser<?> p = (ResponseParser<?>) result;
            notifyFail(listener, p.getErrorCode(), p.getErrorMsg());
            return;
        }
        // On success, a ResponseCallback takes any result, an ApiResponseListener only a
        // BaseApiResponse, and a RequestCallback only a ResponseParser. A null or non-matching
        // listener hears nothing.
        if (listener instanceof ResponseCallback) {
            ((ResponseCallback) listener).onSuccess(result);
        } else if (listener instanceof ApiResponseListener && result instanceof BaseApiResponse) {
            ((ApiResponseListener) listener).onSuccess((BaseApiResponse) result);
        } else if (listener instanceof RequestCallback && result instanceof ResponseParser) {
            ((RequestCallback) listener).onSuccess((ResponseParser) result);
        }
    }

    private static void notifyFail(Object listener, int code, String message) {
        // Checked in the same order as notifyResult; a null or other listener is ignored.
        if (listener instanceof ResponseCallback) {
            ((ResponseCallback<?>) listener).onFail(code, message);
        } else if (listener instanceof ApiResponseListener) {
            ((ApiResponseListener<?>) listener).onFail(code, message);
        } else if (listener instanceof RequestCallback) {
            ((RequestCallback<?>) listener).onFail(code, message);
        }
    }
}
