package com.galleza.lovepiggy;

import android.graphics.PointF;

import java.util.List;

public class setSupportBackgroundTintMode {
    /**
     * A negative base is rotated by one quarter turn, then index-1 further quarter turns are
     * added. Example: base -0.5, index 3 gives -0.5+1.5708+3.1416 = 4.2124.
     */
    public static double GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(double baseDegree, int index) {
        if (baseDegree < 0) {
            baseDegree += Math.PI / 2;
        }
        return baseDegree + (index - 1) * (Math.PI / 2);
    }

    /**
     * 获取两个坐标所处的象限
     */
    public static int GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(PointF startF, PointF endF) {
        // If x or y values are equal, no case matches and -1 is returned.
        if (startF.x > endF.x && startF.y > endF.y) {
            return 4;
        }

        if (startF.x > endF.x && startF.y < endF.y) {
            return 1;
        }

        //第三象限
        if (startF.x < endF.x && startF.y > endF.y) {
            return 3;
        }

        //第二象限
        if (startF.x < endF.x && startF.y < endF.y) {
            return 2;
        }
        return -1;
    }

    /**
     * Calculate the distance between two points
     *
     * @param startF start point
     * @param endF   end point
     * @return the distance between two points
     */
    public static float cancel(PointF startF, PointF endF) {
        // Example: (0,0) and (3,4) give 5.
        return (float) Math.sqrt(Math.pow(startF.x - endF.x, 2) + Math.pow(startF.y - endF.y, 2));
    }

    /**
     * Add two points offset from the origin point in both directions along the slope
     *
     * @param oPointF      origin point
     * @param totalOffset  total offset value
     * @param slope        slope of the two points
     * @param partialPoint the result of two partial points
     */
    public static void cancelAll(PointF oPointF, float totalOffset, Double slope, List<PointF> partialPoint) {
        float xOffset = 0;
        float yOffset = 0;
        if (slope != null) {
            //Calculate the angle of the grade of start point and end point
            double angle = (double) (float) Math.atan(slope);
            xOffset = (float) (totalOffset * Math.cos(angle));
            yOffset = (float) (totalOffset * Math.sin(angle));
        } else {
            xOffset = totalOffset;
            yOffset = 0;
        }

        // Appends two points placed symmetrically about the origin point, the plus side first.
        partialPoint.add(new PointF(oPointF.x + xOffset, oPointF.y + yOffset));
        partialPoint.add(new PointF(oPointF.x - xOffset, oPointF.y - yOffset));
    }

    public static double GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(double rad) {
        // Converts radians to degrees, so π gives 180.
        return (rad / (Math.PI * 2d)) * 360d;
    }
}
