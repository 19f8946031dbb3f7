// Stand-in for com.github.mikephil.charting.utils.Transformer (MPAndroidChart 3.0): converts between
// chart values (the visible x window and the axis' y range) and pixels in the content rectangle.
package com.github.mikephil.charting.utils;

public class Transformer {

    private final ViewPortHandler mViewPortHandler;
    private float mXMin, mXRange = 1f, mYMin, mYRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        mXMin = xChartMin;
        // A zero range counts as 1 here, whereas MPAndroidChart sets the scale to 0 and so puts
        // every value on the content edge.
        mXRange = deltaX == 0 ? 1f : deltaX;
        mYMin = yChartMin;
        mYRange = deltaY == 0 ? 1f : deltaY;
    }

    public float pixelX(float x) {
        return mViewPortHandler.contentLeft() + (x - mXMin) / mXRange * mViewPortHandler.contentWidth();
    }

    public float pixelY(float y) {
        return mViewPortHandler.contentBottom() - (y - mYMin) / mYRange * mViewPortHandler.contentHeight();
    }

    public float valueX(float px) {
        return mXMin + (px - mViewPortHandler.contentLeft()) / mViewPortHandler.contentWidth() * mXRange;
    }

    public float valueY(float py) {
        return mYMin + (mViewPortHandler.contentBottom() - py) / mViewPortHandler.contentHeight() * mYRange;
    }

    public MPPointD getPixelForValues(float x, float y) {
        return new MPPointD(pixelX(x), pixelY(y));
    }

    /** Converts x/y pixel pairs in place into values. */
    public void pixelsToValue(float[] pixels) {
        for (int i = 0; i + 1 < pixels.length; i += 2) {
            float px = pixels[i];
            float py = pixels[i + 1];
            pixels[i] = valueX(px);
            pixels[i + 1] = valueY(py);
        }
    }
}
