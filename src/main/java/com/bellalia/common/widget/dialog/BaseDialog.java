/*
 * Inflates the shared frame in the constructor, so subclasses can set the title and buttons from
 * their own constructors. onCreate asks createContentView for the body, places it in the content
 * frame, and only then sets the root as the dialog's content. Button handlers read the listener
 * fields at tap time, so listeners can be set or replaced at any point; without one, a tap
 * dismisses. The separator between the buttons is shown only while both buttons are visible.
 */
package com.bellalia.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellalia.common.R;

/**
 * Dialog frame: a title, the body a subclass gives in createContentView, and two buttons (btn1 on
 * the left, btn2 on the right). A button with no listener dismisses the dialog.
 */
public abstract class BaseDialog extends Dialog {

    public TextView tvTitle;
    public View view_line;
    public TextView btn1;
    public TextView btn2;
    /**
     * Kept so onCreate can place the body into it after the subclass constructor has finished.
     */
    private final View rootView;
    private final View btnLine;
    private View.OnClickListener btn1Listener;
    private View.OnClickListener btn2Listener;

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent; it is attached in onCreate through setContentView.
        rootView = LayoutInflater.from(context).inflate(R.layout.common_dialog_base, null);
        tvTitle = rootView.findViewById(R.id.common_dialog_base_title);
        view_line = rootView.findViewById(R.id.common_dialog_base_line);
        btn1 = rootView.findViewById(R.id.common_dialog_base_btn1);
        btn2 = rootView.findViewById(R.id.common_dialog_base_btn2);
        btnLine = rootView.findViewById(R.id.common_dialog_base_btn_line);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the dialog stays open unless the listener dismisses it.
                if (btn1Listener != null) {
                    btn1Listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btn2Listener != null) {
                    btn2Listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    /** The body shown between the title and the buttons. */
    public abstract View createContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after construction, so a body built in the subclass constructor is ready
        // here. A body that already has a parent, including one placed by an earlier onCreate, is
        // not added again.
        View content = createContentView();
        if (content != null && content.getParent() == null) {
            FrameLayout frame = rootView.findViewById(R.id.common_dialog_base_content);
            frame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(rootView);
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
        // Subclasses hide the title and its line by default; setting a title shows both.
        tvTitle.setVisibility(View.VISIBLE);
        view_line.setVisibility(View.VISIBLE);
    }

    public void setBtn1Text(String text) {
        btn1.setText(text);
    }

    public void setBtn2Text(String text) {
        btn2.setText(text);
    }

    public void setBtn1Visible(boolean visible) {
        btn1.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Showing one button checks the other's current visibility. Example: setBtn1Visible(false)
        // followed by setBtn2Visible(true) keeps the separator gone.
        btnLine.setVisibility(visible && btn2.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    public void setBtn2Visible(boolean visible) {
        btn2.setVisibility(visible ? View.VISIBLE : View.GONE);
        btnLine.setVisibility(visible && btn1.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    public void setBtn1ClickListener(View.OnClickListener listener) {
        btn1Listener = listener;
    }

    public void setBtn2ClickListener(View.OnClickListener listener) {
        btn2Listener = listener;
    }
}
