/*
 * Turns a request into a Result by dispatching on its type: 0 loads directly, 1 loads without
 * parsing, 2 loads through the checked loader, and any other type yields an error result. Each
 * path turns a missing response, an HTTP code of 400 or above, and thrown exceptions into wrapped
 * error results instead of throwing. Where a response exists it is attached to the result.
 */
package com.galleza.lovepiggy;

import com.meizu.cloud.pushsdk.b.a.e;
import com.meizu.cloud.pushsdk.b.b.a;

public final class ResultFactory {
  public static <T> Result<T> create(Request<T> request) {
    switch (request.getType()) {
      case 0:
        return fromDirect(request);
      case 1:
        return fromLoad(request);
      case 2:
        return fromChecked(request);
      default:
        return new Result<T>(new a());
    }
  }

  private static <T> Result<T> fromLoad(Request<T> request) {
    try {
      Response response = ResponseLoader.load(request);
      // A null response becomes an error result with no response attached.
      if (response == null) return new Result<T>(ErrorWrapper.wrap(new a()));
      int httpCode = response.getCode();
      // For example, a 404 becomes an error built from the response, the request and the code,
      // with the response still attached.
      if (httpCode >= 400) {
        Result<T> result = new Result<T>(ErrorWrapper.wrap(new a(response), request, httpCode));
        result.setResponse(response);
        return result;
      }
      // Successful loads are never parsed; the value is the fixed string "success", set through a
      // raw type.
      Result result = new Result<>("success");
      result.setResponse(response);
      return result;
    } catch (a e) {
      return new Result<T>(ErrorWrapper.wrap(new a(e)));
    } catch (Exception e) {
      return new Result<T>(ErrorWrapper.wrapAll(e));
    }
  }

  private static <T> Result<T> fromChecked(Request<T> request) {
    Response response = null;
    try {
      response = ResponseLoader.loadChecked(request);
      if (response == null) return new Result<T>(
          ErrorWrapper.wrap(new a()));
      // When the caller asks for the raw response, it is returned as the value before any status
      // check, so even a 500 comes back as a success result.
      if (request.getExpectedType() == e.OK_HTTP_RESPONSE) {
        Result<T> result = new Result<T>((T) response);
        result.setResponse(response);
        return result;
      }
      int httpCode = response.getCode();
      if (httpCode >= 400) {
        Result<T> result = new Result<T>(ErrorWrapper.wrap(new a(response), request, httpCode));
        result.setResponse(response);
        return result;
      }
      // Only codes below 400 reach the request's own parser.
      Result<T> result = request.parse(response);
      result.setResponse(response);
      return result;
    } catch (a e) {
      // Here the caught a is passed on as it is, where the other paths wrap it in a new a.
      return new Result<T>(ErrorWrapper.wrap(e));
    } catch (Exception e) {
      return new Result<T>(ErrorWrapper.wrapAll(e));
    } finally {
      // Runs on every exit, including early returns and caught exceptions; response may still be
      // null if loading threw.
      Releaser.release(response, request);
    }
  }

  private static <T> Result<T> fromDirect(Request<T> request) {
    Response response = null;
    try {
      response = ResponseLoader.loadDirect(request);
      if (response == null) return new Result<T>(
          ErrorWrapper.wrap(new a()));
      if (request.getExpectedType() == e.OK_HTTP_RESPONSE) {
        Result<T> result = new Result<T>((T) response);
        result.setResponse(response);
        return result;
      }
      int httpCode = response.getCode();
      if (httpCode >= 400) {
        Result<T> result = new Result<T>(ErrorWrapper.wrap(new a(response), request, httpCode));
        result.setResponse(response);
        return result;
      }
      Result<T> result = request.parse(response);
      result.setResponse(response);
      return result;
    } catch (a e) {
      return new Result<T>(ErrorWrapper.wrap(new a(e)));
    } catch (Exception e) {
      return new Result<T>(ErrorWrapper.wrapAll(e));
    } finally {
      Releaser.release(response, request);
    }
  }
}
