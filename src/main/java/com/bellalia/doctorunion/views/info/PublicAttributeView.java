/*
 * A form block for a circle's public setting. A two-button radio group chooses public or private,
 * and a check box limits applications to members. Child views are looked up in onFinishInflate, so
 * they must be declared inside this view in XML rather than inflated by it. Choosing private hides
 * the application section and clears the check box. The getters and setters exchange the choices
 * as codes 1 and 2.
 */
package com.bellalia.doctorunion.views.info;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellalia.doctorunion.R;

/**
 * describe：圈子公开属性
 */
public class PublicAttributeView extends LinearLayout {
    protected RadioButton publicRadio;
    protected RadioButton privateRadio;
    protected RadioGroup publicPropertyRadio;
    protected CheckBox applyRangeCh;
    protected TextView applyTipTxt;
    protected PublicAttributeView publicAttributeLayout;
    protected LinearLayout applyInfoLayout;

    public PublicAttributeView(Context context) {
        super(context);
    }

    public PublicAttributeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PublicAttributeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views must be found before listeners are attached, because setListener dereferences
        // publicPropertyRadio and applyRangeCh.
        initView();
        setListener();
    }

    private void initView() {
        publicRadio = (RadioButton) findViewById(R.id.public_radio);
        privateRadio = (RadioButton) findViewById(R.id.private_radio);
        publicPropertyRadio = (RadioGroup) findViewById(R.id.public_property_radio);
        applyRangeCh = (CheckBox) findViewById(R.id.apply_range_ch);
        applyTipTxt = (TextView) findViewById(R.id.apply_tip_txt);
        publicAttributeLayout = (PublicAttributeView) findViewById(R.id.public_attribute_layout);
        applyInfoLayout = (LinearLayout) findViewById(R.id.apply_info_layout);
    }

    private void setListener() {
        publicPropertyRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Public: the public label turns white, the private label turns dark, and the
                // application options become visible.
                if (checkedId == R.id.public_radio) {
                    publicPropertyState(R.color.white, R.color.color_171717);
                    applyInfoLayout.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.private_radio) {
                    // Private: the colours swap and the application section is hidden. The
                    // member-only box is also cleared, so getOnlyMemberApplyStatus returns 2 for a
                    // private circle.
                    publicPropertyState(R.color.color_171717, R.color.white);
                    applyInfoLayout.setVisibility(View.GONE);
                    applyRangeCh.setChecked(false);
                }
            }
        });

        applyRangeCh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // White text when checked, 171717 otherwise. This also runs when the private
                // branch clears the box.
                applyRangeCh.setTextColor(isChecked ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_171717));
            }
        });
    }

    /**
     * Both arguments are text colours: the first goes to the public button and the second to the
     * private one.
     */
    private void publicPropertyState(int bgColorId, int textColorId) {
        publicRadio.setTextColor(getResources().getColor(bgColorId));
        privateRadio.setTextColor(getResources().getColor(textColorId));
    }

    public void setCircleName(String circleName) {
        // A null or empty name becomes an empty string before it is substituted into the
        // union_apply_tip_str format.
        applyTipTxt.setText(String.format(getContext().getResources().getString(R.string.union_apply_tip_str),
                TextUtils.isEmpty(circleName) ? "" : circleName));
    }

    // 1：公开，2：不公开
    public int getOpenApplyStatus() {
        // Reads only the public button, so if neither button is checked the result is 2.
        return publicRadio.isChecked() ? 1 : 2;
    }

    // 1：仅限成员申请，2：不限
    public int getOnlyMemberApplyStatus() {
        return applyRangeCh.isChecked() ? 1 : 2;
    }

    public void setOpenApplyStatus(int applyStatus) {
        // Only 1 or 2 checks a button, and any other value unchecks both. Checking a button inside
        // the group fires the group listener, so the colours and the section's visibility follow.
        publicRadio.setChecked(applyStatus == 1);
        privateRadio.setChecked(applyStatus == 2);
    }

    public void setOnlyMemberApplyStatus(int applyStatus) {
        // Checking the box fires its listener, so its text colour updates too. Call this after
        // setOpenApplyStatus, because choosing private clears this box.
        applyRangeCh.setChecked(applyStatus == 1);
    }
}
