/*
 * Receives 2D or 3D points and rectangles, plus a finish call.
 */
package com.galleza.lovepiggy;

public interface PointSink {
    public void setPoint(float x, float y);
    public void setPoint(float x, float y, float z);
    public void setRect(float left, float top, float right, float bottom);
    public void finish();
}
