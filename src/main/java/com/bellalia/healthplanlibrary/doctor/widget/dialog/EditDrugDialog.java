/*
 * Shows a bottom-anchored dialog with one drug's details and a list of that drug's usages fetched
 * from the server. The constructor that takes a FindPackDrugViewData stores the drug. onCreate
 * then fills the header views from it and requests the usages by goods id, and the reply arrives
 * on mHandler under GETUSAGEBYID. getItemData makes one copy of the drug per returned usage, and
 * the adapter shows those copies. A row tap marks that row selected and passes the tap to the
 * caller's item listener; cancel and add-usage taps go to listeners the caller sets.
 */
package com.bellalia.healthplanlibrary.doctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.EditDrugAdapter;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindPackDrugViewData;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetUsageByDrugIdData;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetUsageByDrugIdResponsne;
import com.bellalia.healthplanlibrary.doctor.http.bean.Usages;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

import bellalia.aspectjx.track.ViewTrack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class EditDrugDialog extends Dialog implements android.view.View.OnClickListener {

    private Context mContext;
    private ImageView head_img, btn_cancel;
    private TextView tv_name, tv_company, tv_info;
    private NoScrollerListView listview;
    private FindPackDrugViewData data;// 药品信息
    private EditDrugAdapter adapter;
    private RelativeLayout layout_add_usage;
    private View.OnClickListener addListener;
    private View.OnClickListener cancelListener;
    /**
     * Also gates row selection: while null, tapping a row neither changes the adapter's selected
     * position nor forwards the tap.
     */
    private AdapterView.OnItemClickListener onItemClickListener;
    private int executeTime;

    /**
     * Leaves data null, so onCreate fills no drug details and sends no usage request.
     */
    public EditDrugDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public EditDrugDialog(Context context, FindPackDrugViewData data) {
        super(context, R.style.bottom_dialog);
        this.mContext = context;
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_drug);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Assigning flags replaces every flag already on the window attributes with dim-behind
        // alone; dimAmount 0.5 darkens the content behind to half.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        // Full screen width and content height; combined with bottom gravity this makes the dialog
        // a bottom sheet.
        dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        tv_name = (TextView) this.findViewById(R.id.tv_name);
        tv_company = (TextView) this.findViewById(R.id.tv_company);
        tv_info = (TextView) this.findViewById(R.id.tv_info);
        head_img = (ImageView) findViewById(R.id.head_img);

        btn_cancel = (ImageView) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        layout_add_usage = (RelativeLayout) findViewById(R.id.layout_add_usage);
        layout_add_usage.setOnClickListener(this);
        adapter = new EditDrugAdapter(mContext);
        listview = (NoScrollerListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Packs the four tap arguments, with the int and long boxed, into a join point for
                // the tracking aspect.
                JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this,
                        new Object[]{arg0, arg1, Conversions.intObject(arg2), Conversions.longObject(arg3)});
                try {
                    if (onItemClickListener != null) {
                        // Records the tapped position in the adapter and refreshes the list before
                        // the caller sees the tap.
                        adapter.setSelPosition(arg2);
                        adapter.notifyDataSetChanged();
                        onItemClickListener.onItemClick(arg0, arg1, arg2, arg3);
                    }

                } finally {
                    // In finally, so the tap is still reported to ViewTrack when the listener
                    // throws.
                    ViewTrack.aspectOf().onItemClick(joinPoint);
                }
            }
        });
        // The adapter starts empty; rows appear only after mHandler receives the usage reply.
        listview.setAdapter(adapter);
        if (data != null) {
            tv_name.setText(data.getTitle());
            tv_company.setText(data.getManufacturer());
            tv_info.setText(data.getPackSpecification());
            ImageLoader.getInstance().displayImage(data.getImageUrl(), head_img, CommonUitls.getOptions());
            // The goods id goes as a string, and the reply is posted to mHandler with what set to
            // GETUSAGEBYID.
            HttpCommClient.getInstance().getUsageByDrugId1(mContext, mHandler, GETUSAGEBYID, String.valueOf(data.getGoodsId()));
        }

    }

    /**
     * Must equal the code handed to getUsageByDrugId1, or mHandler ignores the reply.
     */
    private final int GETUSAGEBYID = 23333;

    /**
     * new Handler() binds to the looper of the thread that constructs the dialog, so handleMessage
     * runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETUSAGEBYID:
                    // arg1 == 1 marks a completed request whose obj is the parsed response; any
                    // other value treats obj as text to show in a toast.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            GetUsageByDrugIdResponsne pro = (GetUsageByDrugIdResponsne) msg.obj;
                            // A response that reports failure or carries no data leaves the list
                            // as it was, with no message.
                            if (pro.isSuccess() && pro.getData() != null) {
                                // data is non-null here because the request is only sent when data
                                // was set.
                                adapter.setDataSet(getItemData(data, pro.getData()));
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(mContext, String.valueOf(msg.obj));
                    }
                    break;
            }
        }
    };

    /**
     * 设置每天用药列表
     */
    private List<FindPackDrugViewData> getItemData(FindPackDrugViewData drugData, GetUsageByDrugIdData pro) {
        // Builds one row per usage: with two usages the list holds two copies of the drug that
        // differ only in usage; a null pro or an empty usage list yields an empty list, which
        // clears the adapter. Iterating a CopyOnWriteArrayList never throws
        // ConcurrentModificationException.
        List<FindPackDrugViewData> listData = new CopyOnWriteArrayList<FindPackDrugViewData>();
        if (pro != null) {
            List<Usages> usages = pro.getUsages();

            if (usages != null && usages.size() > 0) {
                for (Usages usage : usages) {
                    // Each row gets its own object, so setting its usage leaves drugData
                    // untouched.
                    FindPackDrugViewData tempData = new FindPackDrugViewData();
                    tempData.setManufacturer(drugData.getManufacturer());
                    tempData.setGeneralName(drugData.getGeneralName());
                    tempData.setImageUrl(drugData.getImageUrl());
                    tempData.setGoodsId(drugData.getGoodsId());
                    tempData.setPackSpecification(drugData.getPackSpecification());
                    tempData.setReminder(drugData.getReminder());
                    tempData.setDateSeq(drugData.getDateSeq());
                    tempData.setTitle(drugData.getTitle());
                    tempData.setTotalQuantity(drugData.getTotalQuantity());
                    tempData.setUsage(usage);
                    listData.add(tempData);
                }
            }
        }

        return listData;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the dialog itself, not one of its views, closes the dialog and is
        // consumed.
        dismiss();
        return true;
    }

    /**
     * Built once in the static block and reused by Factory.makeJP on every click or row tap.
     */
    private static final JoinPoint.StaticPart ajc$tjp_0;
    private static final JoinPoint.StaticPart ajc$tjp_1;

    static {
        Factory factory = new Factory("EditDrugDialog.java", EditDrugDialog.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.healthplanlibrary.doctor.widget.dialog.EditDrugDialog", "android.view.View", "v", "", "void"), 187);
        // Describes onItemClick of the anonymous row listener class EditDrugDialog$1, not of this
        // class.
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.bellalia.healthplanlibrary.doctor.widget.dialog.EditDrugDialog$1", "android.widget.AdapterView:android.view.View:int:long", "arg0:arg1:arg2:arg3", "", "void"), 112);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);

        try {
            int id = v.getId();
            // Cancel only forwards the tap; the dialog stays open unless cancelListener dismisses
            // it.
            if (id == R.id.btn_cancel) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            } else if (id == R.id.layout_add_usage) {
                // Adding a usage is left entirely to addListener; with none set the tap does
                // nothing.
                if (addListener != null) {
                    addListener.onClick(v);
                }
            }
        } finally {
            // Reports the click to ViewTrack even if a listener throws.
            ViewTrack.aspectOf().onClick(joinPoint);
        }
    }

    public View.OnClickListener getAddListener() {
        return addListener;
    }

    public void setAddListener(View.OnClickListener addListener) {
        this.addListener = addListener;
    }

    public View.OnClickListener getCancelListener() {
        return cancelListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Must be set for row taps to have any effect, including the selection highlight.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public int getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(int executeTime) {
        this.executeTime = executeTime;
    }

}
