/*
 * Turns an HttpRequest into a RawRequest through the builder, attaches a new HttpExecutor to the
 * request and runs it, wrapping any IOException in exception type a. execute always POSTs the body
 * content with the request's content type. executeByType picks the verb from getMethod.
 * executeAndDeleteFileOnError sends a GET, saves the response to a file, and on an IOException
 * deletes that file. All three set the User-Agent through addUserAgentHeader, which falls back to
 * the static userAgent.
 */
package com.galleza.lovepiggy;

import com.meizu.cloud.pushsdk.b.b.a;

import java.io.File;
import java.io.IOException;

public final class HttpRequestExecutor {

  /**
   * Process-wide fallback, used and copied onto a request only when that request has no agent of
   * its own.
   */
  public static String userAgent;

  public static HttpResponse execute(HttpRequest request) throws a {
    try {
      RawRequest.Builder builder = new RawRequest.Builder().url(
          request.getUrl());
      addUserAgentHeader(builder, request);
      ContentType drawable = request.getContentType();
      RequestBody body = new RequestBody(drawable, request.getBodyContent());

      RawRequest rawRequest = builder.post(body).build();
      // Every call replaces the request's executor with a new one before running it.
      request.setExecutor(new HttpExecutor());

      return request.getExecutor().execute(rawRequest);
    } catch (IOException e) {
      throw new a(e);
    }
  }

  public static HttpResponse executeByType(HttpRequest request) throws a {
    try {
      RawRequest.Builder builder = new RawRequest.Builder().url(
          request.getUrl());
      addUserAgentHeader(builder, request);
      // Method codes 0 to 5 select GET, POST, PUT, DELETE, HEAD and PATCH. Any other code makes no
      // method call on the builder.
      switch (request.getMethod()) {
        case 0:
          builder = builder.get();
          break;
        case 1:
          builder = builder.post(request.getRequestBody());
          break;
        case 2:
          builder = builder.put(request.getRequestBody());
          break;
        case 3:
          builder = builder.delete(request.getRequestBody());
          break;
        case 4:
          builder = builder.head();
          break;
        case 5:
          builder = builder.patch(request.getRequestBody());
          break;
      }
      RawRequest rawRequest = builder.build();
      request.setExecutor(new HttpExecutor());
      return request.getExecutor().execute(rawRequest);
    } catch (IOException e) {
      throw new a(e);
    }
  }

  public static HttpResponse executeAndDeleteFileOnError(HttpRequest request) throws a {
    try {
      RawRequest.Builder builder = new RawRequest.Builder().url(
          request.getUrl());
      addUserAgentHeader(builder, request);
      RawRequest rawRequest = builder.get().build();
      request.setExecutor(new HttpExecutor());
      HttpResponse response = request.getExecutor().execute(rawRequest);
      // Saving happens inside the try, so an IOException while writing also deletes the file.
      DownloadFileWriter.saveToFile(response, request.getDirPath(),
          request.getFileName());
      return response;
    } catch (IOException e) {
      try {
        // Builds the same directory and file name pair that was passed to saveToFile.
        File file = new File(request.getDirPath() + File.separator + request.getFileName());
        if (file.exists()) {
          file.delete();
        }
      } catch (Exception ex) {
        // A failed delete is only printed, so the original IOException is still rethrown as a.
        ex.printStackTrace();
      }
      throw new a(e);
    }
  }

  public static void addUserAgentHeader(RawRequest.Builder builder,
                                        HttpRequest request) {
    // First use the request's own user agent
    if (request.getUserAgent() != null) {
      builder.addHeader("User-Agent", request.getUserAgent());
    } else if (userAgent != null) {
      // Second use the global user agent info if it has been set.
      request.setUserAgent(userAgent);
      builder.addHeader("User-Agent", userAgent);
    }

    // Finally add the request's own headers.
    Headers cacheEntry = request.getHeaders();
    if (cacheEntry != null) {
      builder.headers(cacheEntry);
      // Re-add the User-Agent if those headers lack it.
      if (request.getUserAgent() != null && !cacheEntry.names().contains("User-Agent")) {
        builder.addHeader("User-Agent", request.getUserAgent());
      }
    }
  }
}
