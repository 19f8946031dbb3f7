/*
 * A bottom bar for drug selection with two panels: a collapsed one with a cart icon and a count
 * badge (rl_ivnum), and an expanded one with the list of selected drugs (rl_list). Every refresh
 * rereads the current selection from one of three singleton boxes (DrugBox, DrugBoxForPatient or
 * UnionDrugLibBox), chosen by mode and isSupplierDimension. It then recomputes the badge and tip
 * texts and hands a copy of the list to the adapter for that mode. The cart and tip clicks switch
 * panels and restyle the status bar, the clean button resets the box, and confirm passes the list
 * to the listener. The listener reaches an adapter only inside setMode, so it must be set before
 * setMode is called for adapter events to arrive. The context is cast to Activity in several
 * places, so the view must be inflated with an Activity context.
 */
package com.bellalia.mediecinelibraryrealizedoctor.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.bellalia.medicine.config.UserInfo;
import com.bellalia.common.utils.StatusBarCompat;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.activity.DrugDetailActivity;
import com.bellalia.mediecinelibraryrealizedoctor.activity.EditMedieActivity;
import com.bellalia.mediecinelibraryrealizedoctor.adapter.DrugSelectBottomViewAdapter;
import com.bellalia.mediecinelibraryrealizedoctor.adapter.DrugSelectBottomViewForUniondapter;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.utils.DrugBox;
import com.bellalia.mediecinelibraryrealizedoctor.utils.DrugBoxForPatient;
import com.bellalia.mediecinelibraryrealizedoctor.utils.UnionDrugLibBox;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.List;

public class DrugSelectBottomView extends LinearLayout implements View.OnClickListener {
    /**
     * Request code for the usage editor started with startActivityForResult; the host Activity
     * gets the edited usage back in onActivityResult under this code.
     */
    public final static int REQUEST_CODE_ADD_USAGE = 100;
    /**
     * The mode values are compared by value against the mode field; any value other than
     * MODE_DRUG_SELECT takes the union branches in setMode and fillDrugBottomViewData.
     */
    public static int MODE_DRUG_SELECT = 1;
    public static int MODE_UNION_DRUG_SELECT = 2;

    private Context context;
    private int mode = MODE_DRUG_SELECT;
    private DrugSelectBottomViewAdapter drugSelectBottomViewAdapter;
    private DrugSelectBottomViewForUniondapter drugSelectBottomViewForUniondapter;
    private DrugSelectBottomViewListener drugSelectBottomViewListener;
    /**
     * Chooses DrugBoxForPatient over DrugBox, only in MODE_DRUG_SELECT; it takes effect on the
     * next fillDrugBottomViewData, so set it before setMode or call a refresh afterwards.
     */
    private boolean isSupplierDimension;
    /**
     * Replaced on every fillDrugBottomViewData by the list the active box returns, so it holds the
     * last rendered selection that onConfirm and the badge logic read.
     */
    private ArrayList<MedicineInfo> medicineInfoList = new ArrayList<>();
    RelativeLayout rl_list;
    ListView horizontal_list;
    Button iv_num;
    ImageView ivbuycar;
    TextView btn_clean;
    Button iv_num_listtitle;
    TextView tv_alertnullnum;
    TextView tv_num_tip;
    ImageView ivbuycar_listtitle;
    TextView btn_confirm;
    RelativeLayout rl_ivnum;
    private String mPointPageName;
    /**
     * Created once in the constructor and reached only through the ListView listener that setMode
     * installs.
     */
    private android.widget.AdapterView.OnItemClickListener usageItemClickListener;

    public interface DrugSelectBottomViewListener {
        /**
         * 确认
         */
        void onConfirm(ArrayList<MedicineInfo> mMedicineInfoList);

        /**
         * 药品变化
         */
        void onDrugChange(MedicineInfo mMedicineInfo);
    }

    public DrugSelectBottomView(Context context) {
        this(context, null);
        this.context = context;
    }

    public DrugSelectBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    /**
     * Views must all be looked up before setMode runs at the end, because setMode fills the
     * adapter and updates the badge and buttons immediately.
     */
    public DrugSelectBottomView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_choicelist, this, true);
        rl_list = findViewById(R.id.rl_list);
        horizontal_list = findViewById(R.id.horizontal_list);
        iv_num = findViewById(R.id.iv_num);
        ivbuycar = findViewById(R.id.ivbuycar);
        ivbuycar.setOnClickListener(this);
        btn_clean = findViewById(R.id.btn_clean);
        btn_clean.setOnClickListener(this);
        iv_num_listtitle = findViewById(R.id.iv_num_listtitle);
        tv_alertnullnum = findViewById(R.id.tv_alertnullnum);
        tv_alertnullnum.setOnClickListener(this);
        tv_num_tip = findViewById(R.id.tv_num_tip);
        tv_num_tip.setOnClickListener(this);
        ivbuycar_listtitle = findViewById(R.id.ivbuycar_listtitle);
        ivbuycar_listtitle.setOnClickListener(this);
        btn_confirm = findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        rl_ivnum = findViewById(R.id.rl_ivnum);

        // Returning true consumes every touch event on this overlay, so the collapse runs for each
        // event of a gesture (down, move, up), not once per tap.
        findViewById(R.id.btn_tra).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Collapsing uses a light status bar, matching the collapse branch of
                // changeViewState.
                setStatusBarModeLight((Activity) context, true);
                rl_list.setVisibility(GONE);
                rl_ivnum.setVisibility(VISIBLE);
                return true;
            }
        });

        usageItemClickListener = new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View v, int position, long id) {
                // getUserType must return non-null, or equals throws; other user types and union
                // mode ignore the tap here.
                if (UserInfo.getInstance(context).getUserType().equals("3")
                        && (mode != MODE_UNION_DRUG_SELECT)) {
                    // 编辑用法用量
                    MedicineInfo mMedicineInfo = (MedicineInfo) parent.getAdapter().getItem(position);
                    Intent intent = new Intent( context , EditMedieActivity.class);
                    intent.putExtra("title", "编辑用法用量");
                    intent.putExtra("position",position);
                    intent.putExtra("ImageUrl",mMedicineInfo.goods$image_url);
                    intent.putExtra("Name",mMedicineInfo.title);
                    intent.putExtra("Manufacturer",mMedicineInfo.goods$manufacturer);
                    intent.putExtra("Pack_specification",mMedicineInfo.getDrugSpec());
                    // Only the first usage entry is forwarded; with no entries the editor receives
                    // just the drug identity extras and usagedes.
                    if (mMedicineInfo.goods_usages_goods!=null&&mMedicineInfo.goods_usages_goods.size()>0){
                        String patients = mMedicineInfo.goods_usages_goods.get(0).patients ;
                        // An existing usage entry must carry a non-null period, since number, unit
                        // and medieUnit are read from it without a check.
                        int periodNum = mMedicineInfo.goods_usages_goods.get(0).period.number;
                        String periodTime = mMedicineInfo.goods_usages_goods.get(0).period.unit;
                        String quantity = mMedicineInfo.goods_usages_goods.get(0).quantity;
                        String times = mMedicineInfo.goods_usages_goods.get(0).times;
                        String unitText = mMedicineInfo.goods_usages_goods.get(0).period.medieUnit;
                        String method = mMedicineInfo.goods_usages_goods.get(0).method;
                        String days = mMedicineInfo.goods_usages_goods.get(0).days;
                        intent.putExtra("method",method);
                        intent.putExtra("days",days);
                        intent.putExtra("patients",patients);
                        intent.putExtra("quantity",quantity);
                        intent.putExtra("periodNum",periodNum);
                        intent.putExtra("periodTime",periodTime);
                        intent.putExtra("unitText",unitText);
                        intent.putExtra("times",times);
                    }
                    intent.putExtra("usagedes",mMedicineInfo.generalUsageDes);
                    ((Activity)context).startActivityForResult(intent ,REQUEST_CODE_ADD_USAGE);
                }

            }
        };
        // At this point drugSelectBottomViewListener is still null, so the first adapter is
        // created without a listener.
        setMode(MODE_DRUG_SELECT);
    }

    public void setDrugSelectBottomViewListener(DrugSelectBottomViewListener drugSelectBottomViewListener) {
        this.drugSelectBottomViewListener = drugSelectBottomViewListener;
    }

    public void setSupplierDimension(boolean supplierDimension) {
        isSupplierDimension = supplierDimension;
    }

    /**
     * Each call builds a fresh adapter and reinstalls the item listener, so it can be called again
     * after setDrugSelectBottomViewListener to pass the listener to the adapter.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (mode == MODE_DRUG_SELECT) {
            drugSelectBottomViewAdapter = new DrugSelectBottomViewAdapter(context);
            drugSelectBottomViewAdapter.setDrugSelectBottomViewListener(drugSelectBottomViewListener);
            horizontal_list.setAdapter(drugSelectBottomViewAdapter);
        } else {
            drugSelectBottomViewForUniondapter = new DrugSelectBottomViewForUniondapter(context);
            drugSelectBottomViewForUniondapter.setDrugSelectBottomViewListener(drugSelectBottomViewListener);
            horizontal_list.setAdapter(drugSelectBottomViewForUniondapter);
        }
        // A ListView keeps one item click listener, so this one replaces any set before. Outside
        // union mode it hands the click to the usage editor listener.
        horizontal_list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // This mode is the captured method parameter, not the field, so the listener keeps
                // the mode it was created with until setMode runs again.
                if (mode == MODE_UNION_DRUG_SELECT) {
                    // 查看药品详情
                    MedicineInfo mMedicineInfo = drugSelectBottomViewForUniondapter.getList().get(position);
                    // The item is marked checked before it is handed to the detail screen.
                    mMedicineInfo.check = true;
                    DrugDetailActivity.start((Activity) context, mMedicineInfo, 1, 100);
                } else if (usageItemClickListener != null) {
                    usageItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        fillDrugBottomViewData();
    }

    /**
     * A null argument becomes an empty list, but the refresh that follows reloads medicineInfoList
     * from the active box anyway.
     */
    public void setMedicineInfoList(ArrayList<MedicineInfo> medicineInfoList) {
        if (medicineInfoList == null) {
            medicineInfoList = new ArrayList<>();
        }
        this.medicineInfoList = medicineInfoList;
        fillDrugBottomViewData();
    }

    /**
     * Example: the box holds two drugs with num 2 and 3, so totalNum is 5, the badge reads 5, and
     * the tip reads 已选择了2种药品.
     */
    public void fillDrugBottomViewData() {
        if (mode == MODE_DRUG_SELECT) {
            if (isSupplierDimension) {
                medicineInfoList = DrugBoxForPatient.getInstance().getDrugList();
            } else {
                medicineInfoList = DrugBox.getInstance().getDrugList();
            }
        } else {
            medicineInfoList = UnionDrugLibBox.getInstance().getUnionDrugList();
        }
        // The adapter gets its own list object, so later changes to the box's list do not reorder
        // rows until the next fill; the MedicineInfo items themselves are shared.
        List<MedicineInfo> tempList = new ArrayList<>();
        int totalNum = 0;
        for (int i = 0; i < medicineInfoList.size(); i++) {
            totalNum += medicineInfoList.get(i).num;
            tempList.add(medicineInfoList.get(i));
        }
        // Badge and button state are updated before the adapter receives the new rows.
        showtotalNum(totalNum);
        if (mode == MODE_DRUG_SELECT) {
            drugSelectBottomViewAdapter.setList(tempList);
        } else {
            drugSelectBottomViewForUniondapter.setList(tempList);
        }
    }

    /**
     * Toggles the panels and pairs each with a status bar style: dark while the list is open,
     * light while collapsed. It refills afterwards, and an empty selection forces the collapsed
     * panel again in showNum.
     */
    public void changeViewState() {
        if (rl_list.getVisibility() == View.VISIBLE) {
            setStatusBarModeLight((Activity) context, true);
            rl_list.setVisibility(View.GONE);
            rl_ivnum.setVisibility(View.VISIBLE);
        } else {
            setStatusBarModeLight((Activity) context, false);
            rl_list.setVisibility(View.VISIBLE);
            rl_ivnum.setVisibility(View.GONE);
        }
        fillDrugBottomViewData();
    }

    /**
     * A zero total hides the badge, except in union mode where, if entries exist, the entry count
     * is shown instead; for example, three union entries whose num sum to 0 show 3.
     */
    private void showtotalNum(int num) {
        if (num == 0) {
            iv_num.setText(num + "");
            iv_num_listtitle.setText(num + "");
            iv_num.setVisibility(View.INVISIBLE);
            iv_num_listtitle.setVisibility(View.INVISIBLE);
            if (mode == MODE_UNION_DRUG_SELECT && medicineInfoList.size() > 0) {
                iv_num.setText(medicineInfoList.size() + "");
                iv_num_listtitle.setText(medicineInfoList.size() + "");
                iv_num.setVisibility(View.VISIBLE);
                iv_num_listtitle.setVisibility(View.VISIBLE);
            }
        } else {
            iv_num.setText(num + "");
            iv_num_listtitle.setText(num + "");
            iv_num.setVisibility(View.VISIBLE);
            iv_num_listtitle.setVisibility(View.VISIBLE);
        }
        // Runs after the badge so the empty-selection branch can override panel visibility last.
        showNum();
    }

    /**
     * Counts entries, not units: two drugs with num 5 each give 已选择了2种药品 while the badge shows 10.
     */
    private void showNum() {
        int selectDrugCount = medicineInfoList.size();
        if (selectDrugCount == 0) {
            tv_alertnullnum.setText("尚未选择药品");
            ivbuycar_listtitle.setBackgroundResource(R.drawable.icon_goods_car_n);
            ivbuycar.setBackgroundResource(R.drawable.icon_goods_car_n);
            // With nothing selected the list panel is closed even if the user had it open, so the
            // clean button always leaves the bar collapsed.
            rl_list.setVisibility(View.GONE);
            rl_ivnum.setVisibility(View.VISIBLE);
            btn_confirm.setBackgroundColor(Color.parseColor("#CCCCCC"));
            // The confirm button is greyed and made non-clickable, so onConfirm is never called
            // from the UI with an empty list.
            btn_confirm.setClickable(false);
        } else {
            tv_alertnullnum.setText("已选择了" + selectDrugCount + "种药品");
            tv_num_tip.setText("已选择了" + selectDrugCount + "种药品");
            ivbuycar_listtitle.setBackgroundResource(R.drawable.icon_goods_car_s);
            ivbuycar.setBackgroundResource(R.drawable.icon_goods_car_s);
            btn_confirm.setClickable(true);
            btn_confirm.setBackgroundColor(Color.parseColor("#24BC92"));
        }
    }

    @Override
    public void onClick(View v) {
        // All four views do the same thing, toggling between the collapsed and expanded panels.
        if (v.getId() == R.id.ivbuycar || v.getId() == R.id.ivbuycar_listtitle
                || v.getId() == R.id.tv_num_tip || v.getId() == R.id.tv_alertnullnum) {
            changeViewState();
            if (!TextUtils.isEmpty(mPointPageName)) {
                // Tracking is sent only after setmPointPageName has given a non-empty page name.
                TrackProcessKt.trackInfo(mPointPageName, "购物车按钮", this.getClass().getName(),"");
            }
        }else if (v.getId() == R.id.btn_clean) {
            // 清空
            if (mode == MODE_DRUG_SELECT) {
                if (isSupplierDimension) {
                    DrugBoxForPatient.getInstance().resetDrugNumberToZero();
                } else {
                    DrugBox.getInstance().resetDrugNumberToZero();
                }
            } else {
                // Union selection is cleared by unchecking entries rather than zeroing counts.
                UnionDrugLibBox.getInstance().resetDrugCheckToFalse();
            }
            // Refill first so the badge and buttons reflect the reset box, then collapse
            // explicitly.
            fillDrugBottomViewData();
            rl_list.setVisibility(View.GONE);
            rl_ivnum.setVisibility(View.VISIBLE);
            if (drugSelectBottomViewListener != null) {
                // A null drug tells the listener that the whole selection changed at once rather
                // than one drug.
                drugSelectBottomViewListener.onDrugChange(null);
            }
        } else if (v.getId() == R.id.btn_confirm) {
            if (drugSelectBottomViewListener != null) {
                // Passes the list read by the last fill, which is the box's list object itself
                // rather than the adapter's copy.
                drugSelectBottomViewListener.onConfirm(medicineInfoList);
            }
        }
    }

    /**
     * 设置状态栏背景色
     *
     * @param activity
     * @param statusColor
     */
    public static void setStatusBgColor(Activity activity, int statusColor) {
        //仅6.0以上版本修改状态栏背景。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //透明状态栏，使内容到达顶部
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN lets content draw under the status bar, which the top margin set
            // below offsets.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //以下两句需要配合使用
            //有了这句表示绘制系统状态栏背景，如果不需要状态栏就去掉这句
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //将传入的颜色设置成状态栏的颜色
            activity.getWindow().setStatusBarColor(statusColor);

            // Assumes the content FrameLayout sits in a LinearLayout parent; other layout params
            // would throw ClassCastException.
            LinearLayout.LayoutParams contentParent = (LinearLayout.LayoutParams) ((
                    FrameLayout) activity.findViewById(android.R.id.content)).getLayoutParams();
            // Shifts the content down by the status bar height so it is not hidden behind the
            // coloured bar.
            contentParent.setMargins(0, StatusBarCompat.getStatusBarHeight(activity), 0, 0);
        }
    }

    /**
     * 状态栏图文变色
     *
     * @param activity
     * @param isLight
     */
    public static void setStatusBarModeLight(Activity activity, boolean isLight) {
        // Light status bar icons need API 23, so older devices keep their current bar.
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Light mode pairs a white bar with dark icons; dark mode uses semi-transparent black with
        // the default light icons.
        window.setStatusBarColor(isLight ?
                Color.WHITE :
                Color.parseColor("#99000000"));
        // setSystemUiVisibility replaces every flag, so this also drops the LAYOUT_STABLE and
        // LAYOUT_FULLSCREEN flags that setStatusBgColor set.
        window.getDecorView().setSystemUiVisibility( isLight ?
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);

        ViewGroup mContentView = window.findViewById(Window.ID_ANDROID_CONTENT);
        // Only the first child of the content view is adjusted; if it is absent, the bar colour
        // still changes but insets are left alone.
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            // 注意不是设置 ContentView 的 FitsSystemWindows, 而是 ContentView 的第一个子 View . 使其不为系统 View 预留空间.
            ViewCompat.setFitsSystemWindows(mChildView, false);
            // Requesting insets again makes the fitsSystemWindows change apply without waiting for
            // a new layout pass.
            ViewCompat.requestApplyInsets(mChildView);
        }
    }
    /**
     * Page name used for cart click tracking; while it is null or empty, no tracking event is
     * sent.
     */
    public void setmPointPageName(String mPointPageName){
        this.mPointPageName = mPointPageName;
    }
}
