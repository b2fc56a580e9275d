package com.galleza.lovepiggy;

public class JsAuthEvent extends JsEvent {

    public JsAuthEvent(String name, JsEventCallback callback) {
        super(name, callback);
    }

    @Override
    public void release() {

    }

    @Override
    public void execute() {
        // Starts auth with the application context and a fixed source tag.
        ServiceLocator.get(AuthenticationService.class)
                .startAuth(GlobalContext.getAppContext(), "JS_AUTHENTICATION");
    }
}
