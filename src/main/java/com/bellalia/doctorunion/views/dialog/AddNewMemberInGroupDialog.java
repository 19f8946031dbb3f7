/*
 * Shows a centred, dimmed confirmation dialog with an invitation checkbox and confirm and cancel
 * buttons. onCreate inflates the layout, wires both buttons to this dialog's own onClick, then
 * sizes the window. Confirming dismisses the dialog and passes the checkbox state to the
 * registered BtnClickListener, while cancelling only dismisses.
 */
package com.bellalia.doctorunion.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bellalia.doctorunion.R;

public class AddNewMemberInGroupDialog extends Dialog implements View.OnClickListener {

    private Context context;

    protected CheckBox invitationCh;

    protected TextView sureTxt;

    protected TextView cancelTxt;

    public AddNewMemberInGroupDialog(Context context) {
        super(context, R.style.union_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.union_add_new_member_dialog);
        initView(getWindow().getDecorView());
        initWindow();
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the callback, so the listener runs while the dialog is already closing;
        // with no listener set, confirm just closes it.
        if (v.getId() == R.id.sure_txt) {
            dismiss();
            if (clickListener != null) {
                clickListener.onClick(invitationCh.isChecked());
            }

        } else if (v.getId() == R.id.cancel_txt) {
            dismiss();
        }
    }

    /**
     * Must run after setContentView, since the views are looked up in the decor view.
     */
    private void initView(View view) {
        invitationCh = (CheckBox) view.findViewById(R.id.invitation_ch);

        cancelTxt = (TextView) view.findViewById(R.id.cancel_txt);
        cancelTxt.setOnClickListener(this);

        sureTxt = (TextView) view.findViewById(R.id.sure_txt);
        sureTxt.setOnClickListener(this);
    }

    private void initWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Assignment replaces any existing window flags, leaving dim-behind as the only flag, and
        // the half dim darkens the screen behind.
        lp.flags = lp.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);

        WindowManager manager = window.getWindowManager();
        Display display = manager.getDefaultDisplay();
        // Width is 85% of the display width, truncated, so a 1080-pixel-wide display gives 918;
        // the height wraps the content.
        window.setLayout((int) (display.getWidth() * 0.85), WindowManager.LayoutParams.WRAP_CONTENT);
    }


    private BtnClickListener clickListener;

    public void SetBtnClickListener(BtnClickListener btnClickListener) {
        this.clickListener = btnClickListener;
    }

    public interface BtnClickListener {
        void onClick(boolean isInvitation);
    }
}
