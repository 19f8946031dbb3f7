package com.bellalia.common.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text that shows at most maxLines lines, ending in "...展开" when it is longer; a tap shows all of
 * it (ending in "收起"), another tap folds it again. Lines are worked out for the width given in
 * initWidth (else the view's own width).
 */
public class ExpandTextView extends AppCompatTextView {

    private static final String ELLIPSIS = "...";
    private static final String EXPAND = "展开";
    private static final String CLOSE = "  收起";

    private int collapsedLines;
    private int initWidth;
    private CharSequence originText;
    private boolean expanded;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (collapsedLines <= 0) {
            collapsedLines = 2;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFoldable()) {
                    expanded = !expanded;
                    showText();
                }
            }
        });
    }

    /** The width (px) the text is laid out in. */
    public void initWidth(int width) {
        initWidth = width;
    }

    /** Lines shown while folded. */
    @Override
    public void setMaxLines(int maxLines) {
        collapsedLines = maxLines;
        super.setMaxLines(Integer.MAX_VALUE);
        if (originText != null) {
            showText();
        }
    }

    /** Sets the text, folded. */
    public void setCloseText(CharSequence text) {
        originText = text == null ? "" : text;
        expanded = false;
        showText();
    }

    /** Without initWidth, text set before the view had a width is folded again once it has one. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (initWidth <= 0 && oldw == 0 && w > 0 && originText != null) {
            showText();
        }
    }

    private int layoutWidth() {
        int width = initWidth > 0 ? initWidth : getWidth();
        return width - getPaddingLeft() - getPaddingRight();
    }

    private int lineCount(CharSequence text, int width) {
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), false).getLineCount();
    }

    private boolean isFoldable() {
        int width = layoutWidth();
        return originText != null && width > 0 && lineCount(originText, width) > collapsedLines;
    }

    private void showText() {
        if (!isFoldable()) {
            setText(originText);
            return;
        }
        if (expanded) {
            setText(originText + CLOSE);
            return;
        }
        int width = layoutWidth();
        StaticLayout layout = new StaticLayout(originText, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), false);
        int end = layout.getLineEnd(collapsedLines - 1);
        CharSequence folded;
        do {
            folded = originText.subSequence(0, end) + ELLIPSIS + EXPAND;
            end--;
        } while (end > 0 && lineCount(folded, width) > collapsedLines);
        setText(folded);
    }
}
