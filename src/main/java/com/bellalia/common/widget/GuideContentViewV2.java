/*
 * Builds a guide mask through a fluent Builder that writes each setting straight into the view's
 * inherited fields and then calls setUp() in build(). The caller shows the result by attaching it
 * to the host activity's decor view and hides it by detaching it from whatever parent holds it.
 * The constructor is private, so callers can only get an instance from build(), which means every
 * instance they hold has been through setUp().
 */
package com.bellalia.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

/**
 * Guide mask that shows itself over the whole activity (show / hide) instead of inside a dialog.
 */
public class GuideContentViewV2 extends GuideContentView {

    private GuideContentViewV2(Context context) {
        super(context);
    }

    /** Lays the mask over the activity's window content. */
    public void show() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until an Activity is reached, because a view may be
        // created with a wrapped context whose base is the activity.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Returns quietly when no Activity is found or when the mask already has a parent, so a
        // second show() does not try to add it again (addView throws for a child that already has
        // a parent).
        if (!(context instanceof Activity) || getParent() != null) {
            return;
        }
        // The decor view is the window's top-level view, so a MATCH_PARENT child added here covers
        // all of the activity's content.
        ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        // Does nothing when the mask is not attached, so hide() may be called repeatedly.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public static class Builder {
        /**
         * The one instance that every setter writes into; build() returns this same object each
         * time it is called.
         */
        private final GuideContentViewV2 view;

        public Builder(Context context) {
            view = new GuideContentViewV2(context);
        }

        public Builder setCustomGuideView(View v) {
            view.customGuideView = v;
            return this;
        }

        public Builder setTargetView(View v) {
            view.targetView = v;
            return this;
        }

        public Builder setDirction(Direction direction) {
            view.direction = direction;
            return this;
        }

        public Builder setShape(MyShape shape) {
            return this;
        }

        public Builder setStrokePadding(int padding) {
            view.strokePadding = padding;
            return this;
        }

        public Builder setRoundRadius(int radius) {
            view.roundRadius = radius;
            return this;
        }

        public Builder setContentPadding(int padding) {
            view.contentPadding = padding;
            return this;
        }

        public Builder setOffset(int x, int y) {
            view.offsetX = x;
            view.offsetY = y;
            return this;
        }

        public Builder setBgColor(int color) {
            view.bgColor = color;
            return this;
        }

        public Builder setOnclickListener(OnGuideViewListener listener) {
            view.listener = listener;
            return this;
        }

        public GuideContentViewV2 build() {
            view.setUp();
            return view;
        }
    }
}
