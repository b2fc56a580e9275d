/*
 * Builds a stream URL from a channel index and a stream number.
 */
package com.galleza.lovepiggy;

public class GameLinkUrls {

    /**
     * While true, resolveUrl returns rawUrl unchanged and neither table is read.
     */
    private static boolean useRawUrl = true;

    private static final String HTTP_LINKS[] = new String[]{
            "http://testgame.link.example:7788/publish/trans/game1/mlinks1_1/",
            "http://testgame.link.example:7788/publish/trans/game1/mlinks2_1/",
            "http://testgame.link.example:7788/publish/trans/game1/mlinks3_1/",
            "http://testgame.link.example:7788/publish/trans/game1/mlinks4_1/",
    };

    private static final String PZSP_LINKS[] = new String[]{
            "pzsp://testgame.link.example:7788/live/ld/trans/game1/mlinks1_1/",
            "pzsp://testgame.link.example:7788/live/ld/trans/game1/mlinks2_1/",
            "pzsp://testgame.link.example:7788/live/ld/trans/game1/mlinks3_1/",
            "pzsp://testgame.link.example:7788/live/ld/trans/game1/mlinks4_1/",
    };

    public static String resolveUrl(int channel, int stream, String rawUrl) {
        if (useRawUrl) {
            return rawUrl;
        }
        // channel must be 0 to 3 or the array access throws. The stream number is appended in
        // decimal, so channel 1 and stream 5 give the second PZSP_LINKS entry followed by "5".
        return PZSP_LINKS[channel] + stream;
    }

}
