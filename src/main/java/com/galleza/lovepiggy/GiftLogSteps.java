package com.galleza.lovepiggy;

/** Log lines of the steps of an SVGA gift play, by step number (0 to 9). */
public final class GiftLogSteps {
    private static final String[] STEPS = {
            "SVGAGiftView playGift start",
            "SVGAGiftView playGift: empty path, nothing to play",
            "SVGAGiftView playGift: file not found",
            "SVGAGiftView playGift: parsed",
            "SVGAGiftView playGift: parse failed",
            "SVGAGiftView loadSvga: listener told",
            "SVGAGiftView loadSvga: head images loaded",
            "SVGAGiftView loadSvga: playing",
            "SVGAGiftView loadSvga: failed",
            "SVGAGiftView resetState",
    };

    private GiftLogSteps() {
    }

    public static String svgaStep(int step) {
        if (step < 0 || step >= STEPS.length) {
            return "SVGAGiftView step " + step;
        }
        return STEPS[step];
    }

    /**
     * Log line of a step of a gift package download, by step number, with the values of that step.
     */
    public static String downloadStep(int step, String... values) {
        StringBuilder line = new StringBuilder("gift download step ").append(step);
        for (String value : values) {
            line.append(' ').append(value);
        }
        return line.toString();
    }

    public static String downloadStepLine(int step, String... values) {
        return downloadStep(step, values);
    }
}
