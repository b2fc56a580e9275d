package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * Response parser whose result is one entity of the given class: the "data" object of the
 * dm_error / error_msg envelope, or the whole envelope when there is no data object. The envelope's
 * error code and message are copied onto a BaseModel entity, so callers can check the entity too.
 */
public class EntityResponse<E> extends ResponseParser<E> {

    public EntityResponse(Class<E> entityClass) {
        super(entityClass);
    }

    @Override
    public void parse(String data) {
        super.parse(data);
        Object entity = getResult();
        if (entity instanceof BaseModel) {
            ((BaseModel) entity).dm_error = errorCode;
            ((BaseModel) entity).error_msg = errorMsg;
        }
    }

    public E getResultEntity() {
        return getResult();
    }
}
