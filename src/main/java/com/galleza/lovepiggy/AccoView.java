/*
 * Interface a presenter pushes item lists into, either whole (setData) or as a further page
 * (appendData).
 */
package com.galleza.lovepiggy;

import java.util.List;

public interface AccoView<T> {

    void setData(List<T> datas);

    void appendData(List<T> datas);

}
