/*
 * Builds styled chat text and puts it into a TextView: highlighted ranges, two-color
 * "name：message" labels, and labels padded with placeholder characters that image spans cover with
 * bitmaps. Each public entry builds a SpannableString or builder and ends in one dispatch: a
 * StaticLayoutView gets a StaticLayout from applyStaticLayout, drawn with a fixed bold, shadowed
 * paint, while any other TextView goes through setViewText. Both paths share the width cap from
 * ChatWidthLimits.getMaxWidth() and the size from getChatTextSize. Bitmap labels go through
 * buildIndicators first, and the offsets it produces are what the color and image spans then rely
 * on.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.business.room.ui.view.StaticLayoutView;
import com.quavatro.cyvozo.mechanism.chatter.ChatterBitmapModel;

import java.util.List;

public class ChatTextStyler {

    /**
     * 设置布局
     *
     * @param view StaticLayout
     */
    private static void applyStaticLayout(StaticLayoutView view, CharSequence text) {
        // Fake-bold and anti-aliasing are fixed on this paint, and its color is never set, so in
        // this path any text color has to come from a span (see setTextColorSpan).
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        StaticLayout staticLayout;
        // A new TextPaint starts with density 1, so it is set from the application's display
        // metrics, not from the view.
        textPaint.density = ApplicationContextHolder.getAppContext().getResources().getDisplayMetrics().density;
        textPaint.setTextSize(getChatTextSize());
        // setLetterSpacing exists only from API 21; older devices draw with default spacing.
        if (Build.VERSION.SDK_INT >= 21) {
            textPaint.setLetterSpacing(0.06f);
        }
        textPaint.setShadowLayer(3f, 0f, 3f, ApplicationContextHolder.getAppContext().getResources().getColor(com.quavatro.cyvozo.R.color.base_ft_color_5));
        //Use the width of the text, capped at the width limit
        int widthLimit = ChatWidthLimits.getMaxWidth();
        // Desired width is the unwrapped one-line width, rounded up so the int width is never
        // narrower than the text: 150.2 px becomes 151. With a 200 px limit the layout is 151
        // wide, while a 250 px line is capped at 200 and wraps.
        int textDisplayWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(text, textPaint));
        int curWidth = textDisplayWidth < widthLimit ? textDisplayWidth : widthLimit;

        // Line spacing multiplier 1.2 with no extra add, includePad true.
        staticLayout = new StaticLayout(text, textPaint, curWidth, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0, true);
        view.setLayout(staticLayout, StaticLayoutView.TextMode.TEXT_MODE_STATICLAYOUT);
    }

    /**
     * Paints [0, end) with the view's current text color so that text keeps the view's color in
     * the StaticLayout path, whose paint has no color of its own.
     */
    private static void setTextColorSpan(SpannableString spannableString, int end, TextView textView) {
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(textView.getCurrentTextColor());
        spannableString.setSpan(foregroundColorSpan, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Same as the overload above, for a builder.
     */
    private static void setTextColorSpan(SpannableStringBuilder spannableString, int end, TextView textView) {
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(textView.getCurrentTextColor());
        spannableString.setSpan(foregroundColorSpan, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * @param isSpan   是否设置字号
     */
    public static void setHighlightedText(TextView textView, String str, int start, int end, @ColorInt int color, boolean isSpan, int sp) {
        // Highlights [start, end) of str with color and, when isSpan is true, an absolute size
        // converted from sp to px; start and end must lie within str or setSpan throws.
        SpannableString spannableString = new SpannableString(str);
        if (isSpan) {
            AbsoluteSizeSpan span = new AbsoluteSizeSpan((int) AndroidUnit.SP.toPx(sp));
            spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at end take the highlight color.
        spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        if (textView instanceof StaticLayoutView) {
            // Here end is start, so only [0, start) gets the view color; the text after the
            // highlight gets no color span.
            setTextColorSpan(spannableString, start, textView);
            applyStaticLayout((StaticLayoutView) textView, spannableString);
        } else {
            setViewText(textView, spannableString);
        }
    }

    /**
     * @param isSpan   是否设置字号
     */
    public static void setHighlightedText(Context context, TextView textView, String str, int start, int end, @ColorInt int color, boolean isSpan, int sp) {
        // The text goes into the view first so any URLSpans the view attaches to it can be read
        // back below.
        textView.setText(str);
        CharSequence text = textView.getText();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        // A plain String result carries no spans, so the builder is used as it is.
        if (text instanceof Spannable) {
            int len = text.length();
            Spannable s = (Spannable) textView.getText();
            URLSpan[] spans = s.getSpans(0, len, URLSpan.class);
            // All copied spans are dropped and only the URL spans come back, rewrapped as
            // UrlClickSpan so taps go through LinkOpener.
            spannableString.clearSpans();
            for (URLSpan span : spans) {
                // Offsets read from the view's text fit the builder because both hold the same
                // characters.
                spannableString.setSpan(new UrlClickSpan(span.getURL()), s.getSpanStart(span), s.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (isSpan) {
            // Unlike the other overload, the sp value is converted with the given context.
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(DisplayUnits.spToPx(context, sp));
            spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        if (textView instanceof StaticLayoutView) {
            setTextColorSpan(spannableString, start, textView);
            applyStaticLayout((StaticLayoutView) textView, spannableString);
        } else {
            setViewText(textView, spannableString);
        }
    }

    /**
     * On click, passes the stored URL and the fixed "pub_msg" argument to
     * LinkOpener.
     */
    static class UrlClickSpan extends ClickableSpan {
        /**
         * URL handed to LinkOpener on each click.
         */
        private String url;

        UrlClickSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // The clicked view's context is used to open the link.
            LinkOpener.openLink(widget.getContext(), url, "pub_msg");
        }

    }

    private static void setViewText(TextView textView, CharSequence charSequence) {
        // The max width is set before the text so a plain TextView wraps at the same limit the
        // StaticLayout path uses.
        textView.setMaxWidth(ChatWidthLimits.getMaxWidth());
        textView.setText(charSequence);
    }

    public static int getChatTextSize() {
        // Returns whole pixels, as getDimensionPixelSize rounds the dimension; applyStaticLayout
        // uses it as its text size.
        return ApplicationContextHolder.getResources().getDimensionPixelSize(com.cyvozo.gift.R.dimen.dimens_dip_13);
    }

    /**
     * 设置文字颜色
     */
    public static void setTextWithBitmaps(TextView textView, String mainText, @ColorInt int mainTextColor,
                              String secondText, @ColorInt int secondTextColor,
                              List<ChatterBitmapModel> mChatterBitmapModels) {
        // Any exception, such as a span offset out of range, is caught and printed, so the view
        // may be left without the new text.
        try {
            //no bitmaps: plain colored label
            if (CollectionHelpers.isEmpty(mChatterBitmapModels)) {
                // With no bitmap models the text is main, a fullwidth colon, then second, in two
                // colors.
                setColoredLabel(textView, mainText, mainTextColor, secondText, secondTextColor);
                return;
            }
            String result = mainText + "\uff1a" + secondText;
            // Example: main "Ann", second "hey", one leading and one trailing model gives "★
            // Ann：hey  " of length 11, with preNum 1 and suffNum 1.
            manageScrollIndicators<Integer, Integer, String> stringIntegerIntegerTuples = buildIndicators(mChatterBitmapModels,
                    result);
            int preNum = stringIntegerIntegerTuples.GiftWishUploadImageAdapter();
            int suffNum = stringIntegerIntegerTuples.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
            String newResult = stringIntegerIntegerTuples.INotificationSideChannel();
            SpannableString spannableString = new SpannableString(newResult);

            //head
            setHeadBitmapSpans(mChatterBitmapModels, preNum, spannableString);
            //main text color
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(mainTextColor);
            // The main color runs from after the head placeholders through the colon: preNum 1 and
            // "Ann" give [2, 6).
            spannableString.setSpan(foregroundColorSpan2, preNum * 2, mainText.length() + preNum * 2 + 1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            //second text color
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(secondTextColor);
            // The second color stops before the tail placeholders: length 11 and suffNum 1 give
            // [6, 9), which is "hey".
            spannableString.setSpan(foregroundColorSpan1, preNum * 2 + mainText.length() + 1, spannableString.length() - suffNum * 2,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            //tail
            setTailBitmapSpans(mChatterBitmapModels, preNum, suffNum, spannableString);
            setViewSpannable(textView, spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置文字颜色
     */
    private static void setColoredLabel(TextView textView, String maintext, @ColorInt int maintextcolor,
                                        String secondText, @ColorInt int secontextcolor) {
        setTwoColorText(textView, maintext, maintextcolor, secondText, secontextcolor, "\uff1a");
    }

    /**
     * 设置文字颜色
     */
    public static void setTwoColorText(TextView textView, String mainText, @ColorInt int maintextcolor,
                                                                             String secondText, @ColorInt int secontextcolor, String
                                                                                     colon) {
        // Example: "Bob", "：", "hi" gives "Bob：hi" with main color on [0, 4) and second color on
        // [4, 6).
        SpannableString spannableString = new SpannableString(mainText + colon + secondText);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(maintextcolor);
        // The main color also covers the first char of colon; with a longer colon, the rest of it
        // takes the second color.
        spannableString.setSpan(foregroundColorSpan2, 0, mainText.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(secontextcolor);
        spannableString.setSpan(foregroundColorSpan1, mainText.length() + 1, spannableString.length(), Spannable
                .SPAN_INCLUSIVE_INCLUSIVE);
        setViewSpannable(textView, spannableString);
    }

    /**
     * 设置文字颜色
     */
    public static void setTwoColorTextWithSuffix(TextView textView, String maintext, @ColorInt int maintextcolor,
                                 String secondText, @ColorInt int secontextcolor, String
                                         minus, String forbidden) {
        // Example: "A", "-", "bc", "!" gives "A-bc!" with main color on [0, 1) and second color on
        // [2, 4); the chars of minus and forbidden get no color span.
        SpannableString spannableString = new SpannableString(maintext + minus + secondText + forbidden);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(maintextcolor);
        spannableString.setSpan(foregroundColorSpan2, 0, maintext.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(secontextcolor);
        spannableString.setSpan(foregroundColorSpan1, maintext.length() + 1, maintext.length() + 1 + secondText.length
                (), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setViewSpannable(textView, spannableString);
    }

    private static void setViewSpannable(TextView textView, SpannableString spannableString) {
        // StaticLayoutView gets a fresh StaticLayout; any other TextView gets its width cap and
        // plain setText.
        if (textView instanceof StaticLayoutView) {
            applyStaticLayout((StaticLayoutView) textView, spannableString);
        } else {
            setViewText(textView, spannableString);
        }
    }

    /**
     * Prepends a placeholder for each leading bitmap and appends one for each trailing bitmap.
     *
     * @return leading count, trailing count and the padded text
     */
    private static manageScrollIndicators<Integer, Integer, String> buildIndicators(List<ChatterBitmapModel>
                                                                                              mChatterBitmapModels, String result) {
        // Counts are built while the string grows, so the returned offsets match the padded text
        // exactly.
        int preNum = 0;
        int suffNum = 0;
        for (int i = 0; i < mChatterBitmapModels.size(); i++) {
            if (mChatterBitmapModels.get(i).isPre) {
                preNum++;
                // Each leading model prepends a star and a space; the star is the char the head
                // image span covers.
                result = "\u2605 " + result;
            } else {
                suffNum++;
                // Each trailing model appends two spaces; the second space of each pair is the
                // char the tail image span covers.
                result = result + "  ";
            }
        }
        return new manageScrollIndicators<>(preNum, suffNum, result);
    }

    private static void setTailBitmapSpans(List<ChatterBitmapModel> mChatterBitmapModels, int preNum, int suffNum,
                                           SpannableString spannableString) {
        if (suffNum > 0) {
            for (int i = 0; i < suffNum; i++) {
                SpanBitmapDrawable center;
                CenteredImageSpan centerImageSpan;
                center = new SpanBitmapDrawable(ApplicationContextHolder.getResources(),
                        mChatterBitmapModels.get(i + preNum).bitmap);
                centerImageSpan = new CenteredImageSpan(center, ImageSpan.ALIGN_CENTER);
                // For length L and suffNum 2, i 0 covers [L-3, L-2) and i 1 covers [L-1, L).
                spannableString.setSpan(centerImageSpan, spannableString.length() - 2 * (suffNum - i) + 1, spannableString
                        .length() - 2 * (suffNum - i) + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    /**
     * Puts model i's bitmap over the star at 2*i and keeps the following space as a gap: preNum 2
     * gives [0, 1) and [2, 3).
     */
    public static void setHeadBitmapSpans(List<ChatterBitmapModel> mChatterBitmapModels, int preNum, SpannableString
            spannableString) {
        if (preNum > 0) {
            for (int i = 0; i < preNum; i++) {
                SpanBitmapDrawable center;
                CenteredImageSpan centerImageSpan;
                center = new SpanBitmapDrawable(ApplicationContextHolder.getResources(),
                        mChatterBitmapModels.get(i).bitmap);
                centerImageSpan = new CenteredImageSpan(center, ImageSpan.ALIGN_CENTER);
                spannableString.setSpan(centerImageSpan, i * 2, i * 2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
