/*
 * Loads an action-bar model for the binding's key and hands it to the callback; bindModel must run
 * before notifyActions, or the callback receives the still-null model.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.widget.webkit.bridge.model.InkeJavaScriptActionBarModel;

public class ActionBarBinding extends JsModelBinding{

    private InkeJavaScriptActionBarModel model;

    public ActionBarBinding(String key, ActionBarCallback visibility) {
        super(key, visibility);
    }

    @Override
    public void bindModel() {
        model = ModelLoader.load(key, InkeJavaScriptActionBarModel.class);
    }

    @Override
    public void notifyActions() {
        if(null != this.visibility) {
            this.visibility.setActionBar(model);
        }
    }
}
