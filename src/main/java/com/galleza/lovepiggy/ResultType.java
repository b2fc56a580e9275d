package com.galleza.lovepiggy;

/**
 * A JSON response read into a model of the given class, under the name the live requests use;
 * JsonModelResponse does the reading.
 */
public class ResultType<T> extends JsonModelResponse<T> {

    public ResultType(Class<T> modelClass) {
        super(modelClass);
    }

    /**
     * The model read from the response, null before a successful read.
     */
    public T getData() {
        return getModel();
    }
}
