package com.galleza.lovepiggy;

import android.os.AsyncTask;

import com.quavatro.cyvozo.widget.selectcity.entity.ChinaModel;

import java.io.IOException;

/**
 * Loads the provinces and cities (china.json, through {@link ChinaDataLoader}) off the main
 * thread; onPostExecute gets the ChinaModel, or null when it can't be read.
 */
public class DistrictLoadTask extends AsyncTask<Object, Void, Object> {

    @Override
    protected Object doInBackground(Object... params) {
        try {
            return ChinaDataLoader.getChinaModel();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);
    }
}
