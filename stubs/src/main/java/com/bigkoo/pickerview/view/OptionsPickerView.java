// Stand-in for com.bigkoo.pickerview.view.OptionsPickerView (Android-PickerView): a bottom dialog with
// a title bar (cancel / title / confirm) over one wheel of options; confirm reports the chosen index.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView<T> implements View.OnClickListener {

    private final OptionsPickerBuilder options;
    private final Dialog dialog;
    private final LinearLayout contentView;
    private final TextView titleView;
    private final TextView submitView;
    private final NumberPicker wheel;
    private List<T> items;
    private int selectOption;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        options = builder;
        android.content.Context context = builder.context;
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        if (builder.bgColorTitle != 0) {
            titleBar.setBackgroundColor(builder.bgColorTitle);
        }
        int padding = dp(context, 12);
        TextView cancelView = button(context, builder.textContentCancel != null ? builder.textContentCancel : "取消",
                builder.textColorCancel);
        cancelView.setPadding(padding, padding, padding, padding);
        cancelView.setOnClickListener(this);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        submitView = button(context, builder.textContentConfirm != null ? builder.textContentConfirm : "确定",
                builder.textColorConfirm);
        submitView.setPadding(padding, padding, padding, padding);
        submitView.setOnClickListener(this);
        titleBar.addView(cancelView);
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        titleBar.addView(submitView);
        contentView.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(builder.cyclic1);
        // This stub applies the centre colour only on Android 10 and later, where
        // NumberPicker.setTextColor exists, while the library draws its own wheel and applies the
        // colour on any version.
        if (builder.textColorCenter != 0 && android.os.Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(builder.textColorCenter);
        }
        contentView.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView button(android.content.Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeSubmitCancel);
        if (color != 0) {
            view.setTextColor(color);
        }
        return view;
    }

    private static int dp(android.content.Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public void setPicker(List<T> optionsItems) {
        items = optionsItems;
        int count = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(1, count)];
        labels[0] = "";
        for (int i = 0; i < count; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        setSelectOptions(selectOption);
    }

    public void setSelectOptions(int option1) {
        selectOption = option1;
        if (option1 >= wheel.getMinValue() && option1 <= wheel.getMaxValue()) {
            wheel.setValue(option1);
        }
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        if (v == submitView && options.optionsSelectListener != null && items != null && !items.isEmpty()) {
            selectOption = wheel.getValue();
            options.optionsSelectListener.onOptionsSelect(selectOption, 0, 0, v);
        }
        dismiss();
    }
}
