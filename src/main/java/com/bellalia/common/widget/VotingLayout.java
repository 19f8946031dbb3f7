/*
 * Renders a two-option vote card in one of two modes. Choice mode shows left and right buttons
 * over a background, and result mode shows the VotingView tally, two labels and a detail button.
 * Callers pass a VotingLayoutData through setData, which stores it with the statistic flag,
 * switches the visible half in setUp, and then fills texts and images in fillData. Images load
 * through Glide into callbacks that set view backgrounds, and the left and right callbacks drop
 * bitmaps whose URL no longer matches the current data. Clicks reach a ClickEventListener once
 * setEventListener has registered the layout on the three buttons.
 */
package com.bellalia.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bellalia.common.R;
import com.bellalia.common.media.utils.SharedPreferenceUtil;

public class VotingLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Any mode value other than MODE_RESULT is drawn as choice mode, because setUp and fillData
     * test only for MODE_RESULT.
     */
    public static final int MODE_CHOICE = 0;//选择模式
    public static final int MODE_RESULT = 1;//结果模式

    View ll_choices_mode, ll_result_mode;// 选择模式布局,结果模式布局
    TextView btn_choice_left, btn_choice_right;// 选择按钮
    TextView tv_choice_left_txt, tv_choice_right_txt;// 选择按钮上的文字
    View choice_layout;//按钮背景
    TextView btn_result_detail;// 查看详情按钮(结果模式)
    VotingView votingView;// 结果模式投票对比情况
    TextView tv_result_choice1, tv_result_choice2;// 结果模式下的中间的投票文字
    TextView status_desc; // 状态描述

    Context mContext;
    private View contentView;

    public VotingLayout(Context context) {
        this(context, null);
    }

    public VotingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so the child views exist before any setter runs; mContext
     * is kept for Glide loads and resource lookups.
     */
    public VotingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initViews();
    }

    public void initViews() {
        // removeAllViews lets initViews run again without stacking a second inflated copy; a
        // repeat call replaces every child reference, so setEventListener must be called again
        // because the new buttons carry no click listener.
        removeAllViews();
        contentView = View.inflate(mContext, R.layout.layout_voting, null);
        addView(contentView);
        // 选择模式布局
        ll_choices_mode = contentView.findViewById(R.id.ll_choices_mode);
        // 结果模式
        ll_result_mode = contentView.findViewById(R.id.ll_result_mode);
        // 选择左，右
        btn_choice_left = contentView.findViewById(R.id.btn_choice_left);
        btn_choice_right = contentView.findViewById(R.id.btn_choice_right);
        tv_choice_left_txt = contentView.findViewById(R.id.tv_choice_left_txt);
        tv_choice_right_txt = contentView.findViewById(R.id.tv_choice_right_txt);
        //选择的背景
        choice_layout = contentView.findViewById(R.id.choice_layout);
        // 查看详情按钮（结果模式的中间按钮）
        btn_result_detail = contentView.findViewById(R.id.btn_result_detail);
        // 投票对比情况
        votingView = (VotingView) contentView.findViewById(R.id.votingView);
        // Starts the tally cleared so no counts appear before setData.
        votingView.resetData();
        tv_result_choice1 = contentView.findViewById(R.id.tv_result_choice1);
        tv_result_choice2 = contentView.findViewById(R.id.tv_result_choice2);
        status_desc = contentView.findViewById(R.id.status_desc);

    }

    /**
     * Dispatches by view id, and does nothing when no listener is set; only the three buttons
     * registered in setEventListener reach this method.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_choice_left) {
            if (eventListener != null) {
                eventListener.onChoiceLeftClick();
            }
        } else if (v.getId() == R.id.btn_choice_right) {
            if (eventListener != null) {
                eventListener.onChoiceRightClick();
            }
        } else if (v.getId() == R.id.btn_result_detail) {
            if (eventListener != null) {
                eventListener.onResultDetailBtnClick();
            }
        }
    }

    public interface ClickEventListener {
        public void onChoiceLeftClick();

        public void onChoiceRightClick();

        public void onResultDetailBtnClick();
    }

    /**
     * Plain holder passed to setData. The text fields default to empty and the image fields to
     * null; TextUtils.isEmpty treats both alike, so fillData falls back to the bundled drawables
     * and the built-in detail label.
     */
    public static class VotingLayoutData {
        public String choiceText1 = "";// 选择1内容
        public String choiceText2 = "";// 选择2内容
        public String statusText = "";//状态描述
        public int mode = MODE_CHOICE;// 显示样式

        public String itemBackImage;// 整体背景图
        public String itemLeftImage;// 左边图片
        public String itemRightImage;// 右边图片
        public String itemCenterImage;// 中间图片

        public String viewDetailImage;// 查看详情按钮背景
        public String viewDetailText;// 查看详情按钮主题文字

        public int leftNum;//选择1人数
        public int rightNum;//选择2人数
        public int myChoice;// 自己选择
    }

    VotingLayoutData votingData;
    ClickEventListener eventListener;

    /**
     * When true, fillData hides the status text, setUp hides the detail button, and VotingView is
     * switched into its statistic style.
     */
    private boolean isStatisticMode;//是否是统计的模式

    /**
     * Shortcut that leaves statistic mode off.
     */
    public void setData(VotingLayoutData votingData, boolean needShowAnim) {
        setData(votingData, needShowAnim, false);
    }

    /**
     * 设置数据
     *
     * @param votingData      数据对象
     * @param needShowAnim    是否显示动画
     * @param isStatisticMode 是否是统计模式
     */
    public void setData(VotingLayoutData votingData, boolean needShowAnim, boolean isStatisticMode) {
        this.votingData = votingData;
        this.isStatisticMode = isStatisticMode;
        // The data object is held by reference, so later edits to its fields show up only on the
        // next setData call and in the URL checks of pending image callbacks.
        setUp(needShowAnim);
    }

    private void setUp(boolean needShowAnim) {
        // With null data nothing changes, and the previous content stays on screen.
        if (votingData == null) {
            return;
        }
        if (votingData.mode == MODE_RESULT) {
            ll_choices_mode.setVisibility(View.GONE);
            ll_result_mode.setVisibility(View.VISIBLE);
            btn_result_detail.setVisibility(isStatisticMode ? View.GONE : View.VISIBLE);

            // The animation runs only when asked; fillData sets the same counts again regardless
            // of this flag.
            if (needShowAnim) {
                votingView.setNum(votingData.leftNum, votingData.rightNum);
                votingView.playAnim();
            }
        } else {
            ll_choices_mode.setVisibility(View.VISIBLE);
            ll_result_mode.setVisibility(View.GONE);
            // Going back to choice mode clears the tally so a later result view starts from zero.
            votingView.resetData();
        }
        fillData();
    }

    private void fillData() {
        // Skips every view update and Glide load once the host Activity is destroyed, since
        // Glide.with rejects a destroyed Activity; a context that is not an Activity always
        // passes.
        if (mContext != null && mContext instanceof Activity && ((Activity) mContext).isDestroyed()) {
            return;
        }
        // Status text shows only when neither flag is set and the text is non-empty; for example
        // statusText "" with both flags false still hides it.
        if (isStatisticMode || hideStatusText) {
            status_desc.setVisibility(GONE);
        } else {
            if (TextUtils.isEmpty(votingData.statusText)) {
                status_desc.setVisibility(GONE);
            } else {
                status_desc.setVisibility(VISIBLE);
                status_desc.setText(votingData.statusText);
            }
        }
        votingView.setStatisticMode(isStatisticMode);
        if (votingData.mode == MODE_RESULT) {
            votingView.setNum(votingData.leftNum, votingData.rightNum);

            votingView.setMyChoice(votingData.myChoice);
            tv_result_choice1.setText(votingData.choiceText1);
            tv_result_choice2.setText(votingData.choiceText2);

            // An empty viewDetailImage falls back to the grey stroke shape; otherwise the bitmap
            // replaces the background when it arrives, sized to the button's width and height at
            // that moment.
            if (TextUtils.isEmpty(votingData.viewDetailImage)) {
                btn_result_detail.setBackground(getResources().getDrawable(R.drawable.shape_btn_stroke_grey_pk));
            } else {
                Glide.with(mContext)
                        .asBitmap()
                        .load(votingData.viewDetailImage)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                BitmapDrawable bd = new BitmapDrawable(mContext.getResources(), resource);
                                bd.setBounds(0, 0, btn_result_detail.getWidth(), btn_result_detail.getHeight());
                                btn_result_detail.setBackground(bd);
                            }
                        });
            }
            // Empty text falls back to the built-in detail label.
            if (TextUtils.isEmpty(votingData.viewDetailText)) {
                btn_result_detail.setText("查看站队详情");
            } else {
                btn_result_detail.setText(votingData.viewDetailText);
            }
        } else {
            // Choice mode fills the two option labels, then the shared background, then each
            // button's own image.
            tv_choice_left_txt.setText(votingData.choiceText1);
            tv_choice_right_txt.setText(votingData.choiceText2);

            loadBgImg(votingData.itemBackImage);

            if (TextUtils.isEmpty(votingData.itemLeftImage)) {
                btn_choice_left.setBackground(getResources().getDrawable(R.drawable.shape_bg_pk_white));
            } else {
                // The URL is captured so the callback can compare it with the current data: if
                // setData has since supplied null data or a different left image, the late bitmap
                // is dropped instead of overwriting the newer background.
                final String leftImageUrl = votingData.itemLeftImage;
                Glide.with(mContext)
                        .asBitmap()
                        .load(votingData.itemLeftImage)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                if (votingData == null || !TextUtils.equals(leftImageUrl, votingData.itemLeftImage)) {
                                    return;
                                }
                                BitmapDrawable bd = new BitmapDrawable(mContext.getResources(), resource);
                                bd.setBounds(0, 0, btn_choice_left.getWidth(), btn_choice_left.getHeight());
                                btn_choice_left.setBackground(bd);
                            }
                        });
            }

            if (TextUtils.isEmpty(votingData.itemRightImage)) {
                btn_choice_right.setBackground(getResources().getDrawable(R.drawable.shape_bg_pk_white));
            } else {
                // Same stale-result guard as the left image, checked against itemRightImage.
                final String rightImageUrl = votingData.itemRightImage;
                Glide.with(mContext)
                        .asBitmap()
                        .load(votingData.itemRightImage)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                if (votingData == null || !TextUtils.equals(rightImageUrl, votingData.itemRightImage)) {
                                    return;
                                }
                                BitmapDrawable bd = new BitmapDrawable(mContext.getResources(), resource);
                                bd.setBounds(0, 0, btn_choice_right.getWidth(), btn_choice_right.getHeight());
                                btn_choice_right.setBackground(bd);
                            }
                        });
            }
        }
    }

    /**
     * With no URL, falls back to a path kept in shared preferences under PK_Voting_item_BG, and to
     * the bundled pk_bg_choice drawable when none is saved; both Glide branches use full disk
     * caching and name pk_bg_choice as the error drawable.
     */
    private void loadBgImg(final String listBackImage) {
        if (TextUtils.isEmpty(listBackImage)) {
            //本地保存背景
            String imgPath = SharedPreferenceUtil.getString(mContext, "PK_Voting_item_BG", "");
            if (TextUtils.isEmpty(imgPath)) {
                choice_layout.setBackground(mContext.getResources().getDrawable(R.drawable.pk_bg_choice));
            } else {
                Glide.with(mContext).asBitmap()
                        .load(imgPath)
                        .skipMemoryCache(false)
                        .error(R.drawable.pk_bg_choice)
                        .diskCacheStrategy(DiskCacheStrategy.ALL) //硬盘缓存
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Sized to choice_layout's current width and height when the
                                // bitmap arrives.
                                BitmapDrawable bd = new BitmapDrawable(mContext.getResources(), resource);
                                bd.setBounds(0, 0, choice_layout.getWidth(), choice_layout.getHeight());
                                choice_layout.setBackground(bd);
                            }
                        });
            }
        } else {
            Glide.with(mContext).asBitmap()
                    .load(listBackImage)
                    .skipMemoryCache(false)
                    .error(R.drawable.pk_bg_choice)
                    .diskCacheStrategy(DiskCacheStrategy.ALL) //硬盘缓存
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // The URL is written to shared preferences, under PK_LIST_BG, only
                            // after a successful load.
                            SharedPreferenceUtil.putString(mContext, "PK_LIST_BG", listBackImage);
                            BitmapDrawable bd = new BitmapDrawable(mContext.getResources(), resource);
                            bd.setBounds(0, 0, choice_layout.getWidth(), choice_layout.getHeight());
                            choice_layout.setBackground(bd);
                        }
                    });
        }
    }

    /**
     * Read only in fillData, so a change takes effect at the next setData call.
     */
    private boolean hideStatusText;

    public void setHideStatusText(boolean hide) {
        this.hideStatusText = hide;
    }

    /**
     * Registers this layout on all three buttons each time it is called; passing null still
     * registers them, and onClick then does nothing.
     */
    public void setEventListener(ClickEventListener eventListener) {
        this.eventListener = eventListener;
        btn_choice_left.setOnClickListener(this);
        btn_choice_right.setOnClickListener(this);
        btn_result_detail.setOnClickListener(this);
    }

}
