/*
 * Background task whose cancel entry point delegates to loadChina, which returns the ChinaModel
 * built by setDecorPadding.cancel.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.base.utils.concurrent.AsyncTask;
import com.quavatro.cyvozo.widget.selectcity.entity.ChinaModel;

import java.io.IOException;

public class DecorToolbar extends AsyncTask {

    @Override
    public Object cancel(Object[] params) {
        return loadChina((Void[]) params);
    }

    // 在后台读取城市数据，读取失败时返回 null
    protected ChinaModel loadChina(Void... params) {
        try {
            return setDecorPadding.cancel();
        } catch (IOException e) {
            // Only IOException is caught here; other exceptions still propagate.
            e.printStackTrace();
        }
        return null;
    }
}
