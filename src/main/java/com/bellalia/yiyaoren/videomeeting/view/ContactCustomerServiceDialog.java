/*
 * Shows a dialog 325dp wide with two actions: leaving a message, which opens LeaveMessageActivity
 * carrying the meeting number in the "meetingNum" extra, or calling support, which opens the phone
 * dialer prefilled with a fixed number. Either action closes the dialog afterwards.
 */
package com.bellalia.yiyaoren.videomeeting.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.bellalia.agoravideo.R;
import com.bellalia.yiyaoren.videomeeting.ui.LeaveMessageActivity;
import com.bellalia.yiyaoren.videomeeting.utils.Utils;

public class ContactCustomerServiceDialog extends Dialog {

    private Context mContext;

    public ContactCustomerServiceDialog(@NonNull Context context, String meetingNum) {
        super(context);
        mContext = context;

        setContentView(R.layout.dialog_contact_customer_service);
        Window window = getWindow();
        if (window != null) {
            // Clearing the window background lets the layout's own background show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(null);
            window.setLayout(Utils.dipToPx(325), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.tv_msg).setOnClickListener((View v) -> {
            Intent intent = new Intent(context, LeaveMessageActivity.class);
            intent.putExtra("meetingNum", meetingNum);
            context.startActivity(intent);
            dismiss();
        });
        findViewById(R.id.tv_call).setOnClickListener((View v) -> {
            // ACTION_DIAL only opens the dialer with the number filled in; it places no call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + "400-000-0000");
            intent.setData(data);
            mContext.startActivity(intent);
            dismiss();
        });
    }
}
