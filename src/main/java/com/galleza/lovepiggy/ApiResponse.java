package com.galleza.lovepiggy;

/**
 * Typed answer of an API request; the model is read from the envelope's "data" (see ResponseParser).
 */
public class ApiResponse<T> extends ResponseModel<T> {

    public ApiResponse() {
    }

    public ApiResponse(Class<T> clazz) {
        super(clazz);
    }

    public T getModel() {
        return getResult();
    }

    public T data() {
        return getResult();
    }

    public T body() {
        return getResult();
    }

    public String getMessage() {
        return errorMsg;
    }

    public String message() {
        return errorMsg;
    }

    public String errorMessage() {
        return errorMsg;
    }

    public int getCode() {
        return errorCode;
    }

    public boolean isSuccessful() {
        return success;
    }

    public boolean success() {
        return success;
    }
}
