package com.galleza.lovepiggy;

/**
 * A JSON response read into a model of the given class (see {@link ResponseParser}): hasResult
 * tells whether a model was read, error describes a failed answer.
 */
public class ModelResult<T> extends ResponseParser<T> {

    public ModelResult(Class<T> modelClass) {
        super(modelClass);
    }

    /**
     * Whether a model was read from the answer.
     */
    public boolean getHasResult() {
        return getResult() != null;
    }

    /**
     * Null when the answer succeeded; otherwise an exception carrying its error code and message.
     */
    public Throwable getError() {
        if (isSuccess()) {
            return null;
        }
        return new Exception("ERR: " + getErrorCode() + ", CASE: " + getErrorMsg());
    }
}
