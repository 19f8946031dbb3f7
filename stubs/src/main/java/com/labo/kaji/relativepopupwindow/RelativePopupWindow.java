// Stand-in for com.labo.kaji.relativepopupwindow.RelativePopupWindow (RelativePopupWindow): a
// PopupWindow placed relative to an anchor view (above / below / centred / aligned).
package com.labo.kaji.relativepopupwindow;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class RelativePopupWindow extends PopupWindow {

    /** Vertical positions: CENTER 0, ABOVE 1, BELOW 2, ALIGN_TOP 3, ALIGN_BOTTOM 4. */
    private static final int CENTER = 0;
    private static final int ABOVE = 1;
    private static final int ALIGN_TOP = 3;
    private static final int ALIGN_BOTTOM = 4;
    /** Horizontal positions: CENTER 0, LEFT 1, RIGHT 2, ALIGN_LEFT 3, ALIGN_RIGHT 4. */
    private static final int LEFT = 1;
    private static final int RIGHT = 2;
    private static final int ALIGN_RIGHT = 4;

    public RelativePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public void showOnAnchor(View anchor, int vertPos, int horizPos) {
        View contentView = getContentView();
        contentView.measure(measureSpec(getWidth()), measureSpec(getHeight()));
        int measuredW = contentView.getMeasuredWidth();
        int measuredH = contentView.getMeasuredHeight();
        int x = 0;
        int y = 0;
        switch (vertPos) {
            case ABOVE:
                y -= measuredH + anchor.getHeight();
                break;
            case ALIGN_BOTTOM:
                y -= measuredH;
                break;
            case CENTER:
                y -= anchor.getHeight() / 2 + measuredH / 2;
                break;
            case ALIGN_TOP:
                y -= anchor.getHeight();
                break;
            default:
                break;
        }
        switch (horizPos) {
            case LEFT:
                x -= measuredW;
                break;
            case ALIGN_RIGHT:
                x -= measuredW - anchor.getWidth();
                break;
            case CENTER:
                x += anchor.getWidth() / 2 - measuredW / 2;
                break;
            case RIGHT:
                x += anchor.getWidth();
                break;
            default:
                break;
        }
        showAsDropDown(anchor, x, y, Gravity.NO_GRAVITY);
    }

    private static int measureSpec(int measureSpec) {
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec),
                measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY);
    }
}
