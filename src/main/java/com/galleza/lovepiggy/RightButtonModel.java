package com.galleza.lovepiggy;

/**
 * Page call "setTitleRightButton": buttonImageType 1 shows the image button, 0 the text button
 * with buttonText in text_color.
 */
public class RightButtonModel {
    public ButtonData data;

    public static class ButtonData {
        public int buttonImageType;
        public String buttonText;
        public String text_color;
    }
}
