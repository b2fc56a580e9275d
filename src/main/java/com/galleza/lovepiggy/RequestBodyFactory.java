/*
 * Builds OkHttp RequestBody objects from a parameter map, with one method per body shape: the
 * whole map serialized, a single byte array, a single string, a multipart form, a single file, or
 * a single value serialized alone. Serialization goes through ModelJson.toJson. Media types come
 * from fields of setSupportImageTintMode, and the single-value methods reject maps with too many
 * entries.
 */
package com.galleza.lovepiggy;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestBodyFactory {

    public static RequestBody createJsonBody(Map<String, Object> map) {
        RequestBody jsonRequestBody;

        String content = "";
        // An empty map sends an empty string and skips ModelJson.toJson. A null map throws a
        // NullPointerException at size().
        if (map.size() > 0) {
            content = ModelJson.toJson(map);
        }

        jsonRequestBody = RequestBody.create(setSupportImageTintMode.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder, content);

        return jsonRequestBody;
    }

    public static RequestBody createByteArrayBody(Map<String, Object> byteParam) {
        byte[] byteArray = new byte[0];
        String key;
        Iterator<String> iterator = byteParam.keySet().iterator();
        // At most one entry is allowed, and its value must be a byte[] or the cast throws
        // ClassCastException. An empty map sends a zero-length body, because the loop then never
        // replaces the initial empty array.
        if (byteParam.size() > 1) {
            throw new IllegalArgumentException("byteParam只能存在唯一一个byte[]参数");
        } else {
            while (iterator.hasNext()) {
                key = iterator.next();
                byteArray = (byte[]) byteParam.get(key);
            }
            return RequestBody.create(setSupportImageTintMode.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder, byteArray);
        }
    }

    public static RequestBody createSingleStringBody(Map<String, Object> byteParam) {
        String key;
        Iterator<String> iterator = byteParam.keySet().iterator();
        String value = "";
        // At most one entry is allowed, and its value must be a String. An empty map sends an
        // empty string body.
        if (byteParam.size() > 1) {
            throw new IllegalArgumentException("byteParam只能存在唯一一个String参数");
        } else {
            while (iterator.hasNext()) {
                key = iterator.next();
                value = (String) byteParam.get(key);
            }
            return RequestBody.create(setSupportImageTintMode.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder, value);
        }
    }


    public static RequestBody createMultipartBody(Map<String, Object> map) {
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (map == null || map.size() == 0) {
            return multipartBodyBuilder.build();
        } else {
            RequestBody fileBody;
            // Parts follow the map's iteration order. File values become file parts that carry the
            // file's name and a null media type; any other value is sent as its toString text, so
            // a null value throws here.
            for (Map.Entry<String, Object> requestParamsMap : map.entrySet()) {
                String key = requestParamsMap.getKey();
                Object value = requestParamsMap.getValue();
                if (value instanceof File) {
                    File file = (File) value;
                    fileBody = RequestBody.create(null, file);
                    multipartBodyBuilder.addFormDataPart(key, file.getName(), fileBody);
                } else {
                    multipartBodyBuilder.addFormDataPart(requestParamsMap.getKey(), value.toString());
                }
            }
            return multipartBodyBuilder.build();
        }
    }

    public static RequestBody createFileBody(Map<String, Object> map) {
        if (map != null) {
            // Returns a body for the first File value in iteration order and ignores every other
            // entry. A null map, or a map with no File value, ends in IllegalArgumentException.
            for (Map.Entry<String, Object> requestParamsMap : map.entrySet()) {
                Object value = requestParamsMap.getValue();
                if (value instanceof File) {
                    return RequestBody.create(null, (File) value);
                }
            }
        }
        throw new IllegalArgumentException("必须有File参数");
    }

    public static RequestBody createTextBody(Map<String, Object> map) {

        String content = "";
        // Same as createJsonBody, except that the body uses the cancelAll media type.
        if (map.size() > 0) {
            content = ModelJson.toJson(map);
        }
        RequestBody body = RequestBody.create(setSupportImageTintMode.cancelAll, content);
        return body;
    }

    public static RequestBody createSingleValueBody(Map<String, Object> map) {
        // Exactly one entry is required, and only its value is serialized, not its key. For
        // example, {"ids": list} sends just the serialized list. A map with zero or several
        // entries throws IllegalStateException.
        if (map.size() == 1) {
            String content = "";
            Collection<Object> objects = map.values();
            for (Object o : objects) {
                content = ModelJson.toJson(o);
            }
            RequestBody jsonRequestBody = RequestBody.create(setSupportImageTintMode.cancelAll, content);
            return jsonRequestBody;
        } else {
            throw new IllegalStateException("JsonArrayRequest 只能有且必须有一个参数");
        }
    }
}
