/*
 * Title bar action whose parse turns its JSON data into right-button settings, which execute
 * applies; before parse, or without a title bar, execute does nothing.
 */
package com.galleza.lovepiggy;

public class RightButtonAction extends TitleBarAction {

    private RightButtonParams params;

    public RightButtonAction(String title, TitleBarController titleBar) {
        super(title, titleBar);
    }

    @Override
    public void parse() {
        params = JsonUtils.fromJson(data,
                RightButtonParams.class);
    }

    @Override
    public void execute() {
        if (params != null && titleBar != null) {
            titleBar.setRightButton(params);
        }
    }
}
