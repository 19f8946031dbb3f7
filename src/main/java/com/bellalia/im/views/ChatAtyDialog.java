/*
 * Shows a centered dialog that lists the recommended drug items held in DrugListSingleTon and
 * offers three actions: send a question through a callback, close the dialog, or go to order
 * confirmation. The constructor inflates the layout, builds the dialog, reads the shared singleton
 * state, fills the adapter and sizes the list to show at most three rows. showDialog shows the
 * dialog only while the stored ordered flag is zero. The order button starts ConfirmOrderActivity
 * for a result with code RETURN_ORDER, and onActivityResult closes this activity when that request
 * comes back with RESULT_OK.
 */
package com.bellalia.im.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.mediecinelibraryrealize.activity.ConfirmOrderActivity;
import com.bellalia.mediecinelibraryrealize.adapter.MediecDetialCardAdapter;
import com.bellalia.mediecinelibraryrealize.entity.DrugListSingleTon;
import com.bellalia.mediecinelibraryrealize.entity.MediceDetialResponse;
import com.bellalia.yhzj.R;

public class ChatAtyDialog extends BaseActivity {
    private LayoutInflater mInflater;
    private Activity mContext;
    private Dialog mDialog;
    private View mView;
    private String mGroupId;
    private int mWidth;//屏幕宽度
    private OnSendAskListener mListener;
    private ImageView mCancel;
    private Button mOrderBtn;
    private Button mSendBtn;
    private ListView mListView;
    public static final int RETURN_ORDER = 104;
    /**
     * Copied from DrugListSingleTon once in init; any nonzero value makes showDialog return
     * without showing anything.
     */
    private int ordered;
    private MediceDetialResponse.Data data;
    private float mDensity;
    private long startTime = 0;


    /**
     * Called on each tap of the send button, and only when a non-null listener was passed in.
     */
    public interface OnSendAskListener {
        void send();
    }


    public ChatAtyDialog(Activity context, String groupId, OnSendAskListener listener) {

        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mGroupId = groupId;
        this.mListener = listener;
        init();
    }


    public MediecDetialCardAdapter mMediecDetialAdapter;


    /**
     * The order matters: initLayout must run first, because initDialog sets mView as the content
     * and the adapter needs mListView.
     */
    private void init() {
        initLayout();
        initDialog();
        ordered = DrugListSingleTon.getOrdered();
        data = DrugListSingleTon.getRecomendData().data;
        mMediecDetialAdapter = new MediecDetialCardAdapter(mContext) {
            @Override
            public void onClickRemind(MediceDetialResponse.Data.RecipeDetailList mItem) {

            }
        };
        mMediecDetialAdapter.addData(data.recipeDetailList, 0);
        mListView.setAdapter(mMediecDetialAdapter);
        // Must run after setAdapter, because the method reads the adapter back from the list and
        // returns early when there is none.
        setListViewHeightBasedOnChildren();
        mOrderBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the order screen starts, so it is not left
                // showing underneath it.
                dimissDialog();

                // 去下订单
                Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                intent.putExtra("recipe_id", DrugListSingleTon.getReceiptId());
                intent.putExtra("shop_id", DrugListSingleTon.getmDrugStore());
                intent.putExtra("patientId", DrugListSingleTon.getPatientId());
                intent.putExtra("patientName", DrugListSingleTon.getPatientName());
                // The result comes back to mContext's onActivityResult with request code
                // RETURN_ORDER.
                mContext.startActivityForResult(intent, RETURN_ORDER);
            }
        });
    }

    /**
     * Sums the heights of the first three rows at most. Each row comes from the adapter with no
     * recycled view and is measured with unspecified size specs (0, 0), so it reports its natural
     * height.
     */
    private void setListViewHeightBasedOnChildren() {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = mListView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // A null or empty list adds no row height, so only the gap term below sets the height.
        if (data.recipeDetailList != null && data.recipeDetailList.size() > 0) {
            for (int i = 0; i < data.recipeDetailList.size(); i++) {
                View listItem = listAdapter.getView(i, null, mListView);
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
                // 计算显示三个的高度
                if (i == 2) {
                    break;
                }
            }
        }
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // Adds a 10 px gap for every gap between the measured items (at most three). For
        // example, three measured rows of 100 px with 5 items give 300 + 2 * 10 = 320 px.
        int dimens = 10;
        int step = Math.max(Math.min(listAdapter.getCount(), 3) - 1, 0);
        params.height = totalHeight + (dimens * (step));

        mListView.setLayoutParams(params);
    }

    private void initLayout() {
        mView = mInflater.inflate(R.layout.layout_chat_aty_dialog, null);
        mSendBtn = (Button) mView.findViewById(R.id.layout_chat_aty_dialog_btn_send_drug_question);
        mOrderBtn = (Button) mView.findViewById(R.id.layout_chat_aty_dialog_btn_order);
        mCancel = (ImageView) mView.findViewById(R.id.layout_chat_aty_dialog_iv_cancel);
        mListView = (ListView) mView.findViewById(R.id.layout_chat_aty_dialog_list_view);
        // Screen width in pixels and density are kept for sizing the dialog window in initDialog.
        mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        mDensity = mContext.getResources().getDisplayMetrics().density;
    }

    private void initDialog() {
        mDialog = new Dialog(mContext, com.bellalia.live.R.style.dialog_style);
        // Touching outside does not close the dialog, but the back key still does.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
        mDialog.getWindow().setBackgroundDrawableResource(
                com.bellalia.live.R.drawable.translate);
        mDialog.setContentView(mView);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // The window is the screen width minus 20 dp. For example, 1080 px at density 3 gives 1080
        // - 60 = 1020 px.
        lp.width = (int) (mWidth - 20 * mDensity);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public final void showDialog() {
        if (ordered != 0) {
            return;
        }
        // The handlers are set again on every call, and each call replaces the previous ones.
        mSendBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.send();
                }
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        // Skips showing when the host activity is finishing, so no window is attached to an
        // activity that is closing.
        if (!mContext.isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * Can be called at any time: it does nothing when the dialog is missing or hidden, and it
     * prints any error from dismiss instead of throwing it.
     */
    public final void dimissDialog() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the order screen closes this activity, and it passes
        // RESULT_OK on to its own caller.
        if (resultCode == RESULT_OK && requestCode == RETURN_ORDER) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
