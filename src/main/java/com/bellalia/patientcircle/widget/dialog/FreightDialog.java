/*
 * Shows a centered dialog listing freight fees in a RecyclerView, with a remark giving the order
 * amount below which freight is charged. Unlike the other dialogs, the view setup runs in the
 * constructor. The list and the limit can therefore be set before show() through
 * setFreightBeansAndLimitFee. The OK button only dismisses.
 */
package com.bellalia.patientcircle.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.MiscUitl;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.FreightAdapter;

import java.util.List;

public class FreightDialog extends Dialog implements View.OnClickListener {
    private TextView remark;
    private Context context;
    RecyclerView freightRv;
    private FreightAdapter freightAdapter;
    private List<FreightBean> freightBeans;
    private int limitFee;

    public FreightDialog(@NonNull Context context) {
        super(context);
        // Both constructors run the same setup, so the views exist as soon as the object is built.
        initDialog(context);
    }

    public FreightDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initDialog(context);
    }

    /**
     * Replaces the adapter's list and rewrites the remark. The limitFee int is formatted by
     * MiscUitl.getScalePrice before "元" is appended.
     */
    public void setFreightBeansAndLimitFee(List<FreightBean> freightBeans, int limitFee) {
        this.freightBeans = freightBeans;
        this.limitFee = limitFee;
        freightAdapter.setList(freightBeans);
        remark.setText("备注：订单不满" + MiscUitl.getScalePrice(limitFee) + "元，需要扣除运费");
    }

    private void initDialog(Context context) {
        this.context = context;
        View v = View.inflate(context, R.layout.dialog_freight, null);
        setCancelable(true);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // shows around the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(v);
        WindowManager.LayoutParams lp;
        getWindow().setGravity(Gravity.CENTER);
        // Casts the context to Activity, so these constructors need an Activity context and throw
        // ClassCastException otherwise.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        lp = getWindow().getAttributes();
        Point size = new Point();
        display.getSize(size);
        // Width is 82% of the display width, truncated: a 1080 px display gives (int) 885.6 = 885.
        lp.width = (int) (size.x * 0.82f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        initView();
    }

    private void initView() {
        // findViewById works here because setContentView has already run in initDialog.
        findViewById(R.id.ok).setOnClickListener(this);
        freightRv = (RecyclerView) findViewById(R.id.rv_freight);
        freightRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        freightAdapter = new FreightAdapter(context);
        freightRv.setAdapter(freightAdapter);
        remark = (TextView) findViewById(R.id.remark);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ok) {//点击“确定”
            dismiss();
        }
    }

    /**
     * One freight row for the adapter: a fee amount and its name.
     */
    public static class FreightBean {
        public int fee;
        public String name;
    }
}
