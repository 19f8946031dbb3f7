/*
 * Abstract screen base that builds a shared title layout with back, title and next text views and
 * places the subclass view from getContentView() below the title bar. It then calls initView and
 * initListener, in that order. Subclasses restyle the bar through the setters. The next view
 * either calls onNext once it has a label, or, after setMorePop, opens a drop-down SimplePop
 * anchored to it.
 */
package com.bellalia.yiyaoren.videomeeting.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bellalia.agoravideo.R;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.yiyaoren.videomeeting.entity.SimplePopItemInfo;
import com.bellalia.yiyaoren.videomeeting.utils.Utils;
import com.bellalia.yiyaoren.videomeeting.view.SimplePop;

import java.util.List;

@SuppressLint("Registered")
public abstract class BaseTitleActivity extends BellaLiaBaseActivity {

    ConstraintLayout clContext;
    TextView tvBack;
    TextView tvTitle;
    TextView tvNext;
    View viewTitle;

    SimplePop simplePop;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Clearing the window background before super.onCreate leaves the title layout to paint
        // the whole screen.
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.title_activity);
        clContext = findViewById(R.id.cl_context);
        tvBack = findViewById(R.id.tv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvNext = findViewById(R.id.tv_next);
        viewTitle = findViewById(R.id.view_title);

        // Subclass content fills the area below the title bar
        View contentView = getContentView();
        // Zero width and height are match-constraint sizes, so the content stretches from the
        // title's bottom to the parent's start, end and bottom edges.
        ConstraintLayout.LayoutParams lpContext = new ConstraintLayout.LayoutParams(0, 0);
        lpContext.topToBottom = tvTitle.getId();
        lpContext.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        lpContext.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        lpContext.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        clContext.addView(contentView, lpContext);

        // initView runs only after the content view is attached, so it can look up views inside
        // it.
        initView();
        initListener();
    }

    /**
     * Called once from onCreate before initView. It must return a view with no parent, because the
     * view is added to clContext.
     */
    public abstract View getContentView();

    public abstract void initView();

    protected void initListener() {
        tvBack.setOnClickListener(v -> onBackPressed());
    }


    protected void setBaseTitleColor(@ColorInt int color) {
        viewTitle.setBackgroundColor(color);
    }

    protected void setTitleStr(CharSequence titleStr) {
        tvTitle.setText(titleStr);
    }

    protected void setTitleStr(@StringRes int res) {
        setTitleStr(Utils.getString(res));
    }

    protected void setBackStr(CharSequence backStr) {
        tvBack.setText(backStr);
    }

    protected void setBackStr(@StringRes int res) {
        setBackStr(Utils.getString(res));
    }

    protected void setBackIcon(@DrawableRes int iconRes) {
        setBackIcon(Utils.getDrawable(iconRes));
    }

    protected void setBackIcon(Drawable drawable) {
        tvBack.setCompoundDrawables(drawable, null, null, null);
    }

    protected void setNextStr(CharSequence nextStr) {
        tvNext.setText(nextStr);
        // A null or empty label also removes the click listener, so the blank next view does
        // nothing when tapped.
        if (nextStr == null || nextStr.length() == 0) {
            tvNext.setOnClickListener(null);
        } else {
            tvNext.setOnClickListener(v -> onNext());
        }
    }

    protected void setNextStr(@StringRes int res) {
        setNextStr(Utils.getString(res));
    }

    protected void setNextStrColor(@ColorInt int color) {
        tvNext.setTextColor(color);
    }

    protected void setTitleStrColor(@ColorInt int color) {
        tvTitle.setTextColor(color);
    }

    protected void setBackStrColor(@ColorInt int color) {
        tvBack.setTextColor(color);
    }

    protected void onNext() {
    }

    public void setMorePop(List<SimplePopItemInfo> data, SimplePop.SimplePopItemClickListener itemClickListener) {
        // The pop is created only on the first call, so later calls keep the first data and
        // listener and only restyle the next view. hideMorePop nulls it, and the following call
        // builds a new one.
        if (simplePop == null) {
            simplePop = new SimplePop(this, data);
            simplePop.setOnItemClickListener(itemClickListener);
        }
        tvNext.setVisibility(View.VISIBLE);
        tvNext.setText("···");
        tvNext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        tvNext.setTextColor(Utils.getColor(R.color.color_333333));
        tvNext.setOnClickListener(v -> {
            simplePop.showAsDropDown(tvNext);
        });
    }

    public void hideMorePop() {
        // The view is hidden and the pop is dropped, but the click listener from setMorePop stays
        // on the gone view.
        tvNext.setVisibility(View.GONE);
        simplePop = null;
    }

    protected View inflate(@LayoutRes int layoutRes) {
        return View.inflate(mThis, layoutRes, null);
    }

}
