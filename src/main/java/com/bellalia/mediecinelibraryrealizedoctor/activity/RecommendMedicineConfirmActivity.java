/*
 * Lists the medicines in the shared cart and lets the doctor edit each item's usage and dosage in
 * EditMedieActivity. It then submits the cart as one recipe. Tapping a row sends that item's first
 * usage entry to the editor. The returned result is turned into a new first entry, and a display
 * string is rebuilt for the row. Confirm shows a dialog and calls request(ADD_RECIPE), so
 * doInBackground builds an AddRecipeRequest from stored preference ids and the cart. onSuccess
 * then hands the response to onSaveMeidice and clears those preference keys. onSaveMeidice either
 * restarts the list flow or notifies the pending DataChanges.info listener.
 */
package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bellalia.common.bean.DrugResult;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.media.utils.ImageUtil;
import com.bellalia.common.media.utils.MActivityManager;
import com.bellalia.medicine.common.utils.MedicineApplication;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.adapter.ChoicedItemadapter;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DataChanges;
import com.bellalia.mediecinelibraryrealizedoctor.entity.GoodsUsagesGoods;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicieItem;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineList;
import com.bellalia.mediecinelibraryrealizedoctor.model.request.AddRecipeRequest;
import com.bellalia.mediecinelibraryrealizedoctor.model.results.AddRecipeResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 确认推荐药品
 */
public class RecommendMedicineConfirmActivity extends BaseActivity implements View.OnClickListener
{
    private ListView refreshlistview;
    private ChoicedItemadapter adapter;// 适配器
    
    /**
     * Request code for submitting the recipe; onClick passes it to request(), and doInBackground
     * and onSuccess match on it.
     */
    private final static int ADD_RECIPE = 101;
    
    /**
     * Request code for the usage editor; onActivityResult only accepts results carrying this code.
     */
    private static final int ADD_DRUG_USAGE = 108;

    /**
     * Cart snapshot loaded by initData; the adapter shows it, and onActivityResult edits its
     * entries by list position.
     */
    private List<MedicineInfo> info;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_medicine_confirm);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        adapter = new ChoicedItemadapter(RecommendMedicineConfirmActivity.this);// 适配器
        refreshlistview = (ListView)getViewById(R.id.refreshlistview);
        // The clicked position is sent to the editor and comes back in the result, so
        // onActivityResult can find the same entry in info.
        refreshlistview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
            {
                MedicineInfo list = (MedicineInfo)adapter.getItem(position);
                Intent intent = new Intent(RecommendMedicineConfirmActivity.this, EditMedieActivity.class);
                intent.putExtra("title", "编辑用法用量");
                intent.putExtra("position", position);
                intent.putExtra("ImageUrl", list.goods$image_url);
                intent.putExtra("Name", list.title);
                intent.putExtra("Manufacturer", list.goods$manufacturer);
                intent.putExtra("Pack_specification", list.getDrugSpec());
                
                // Only index 0 is treated as the current usage, and onActivityResult inserts each
                // new edit at index 0, so the latest edit is the one prefilled here.
                if (list.goods_usages_goods != null && list.goods_usages_goods.size() > 0)
                {
                    String patients = list.goods_usages_goods.get(0).patients;
                    final GoodsUsagesGoods.Period usagePeriod = list.goods_usages_goods.get(0).period;
                    final String quantity = list.goods_usages_goods.get(0).quantity;// 每次数量
                    final String times = list.goods_usages_goods.get(0).times;// 次数
                    final String mehtod = list.goods_usages_goods.get(0).method;
                    final String days = list.goods_usages_goods.get(0).days;
                    intent.putExtra("method", mehtod);
                    intent.putExtra("days", days);
                    intent.putExtra("patients", patients);
                    intent.putExtra("quantity", quantity);
                    // The period extras are sent only when a period exists; otherwise the editor
                    // gets no periodNum, periodTime or unitText.
                    if (usagePeriod != null)
                    {
                        final int number = usagePeriod.number;
                        final String period = usagePeriod.unit;// 周期单位
                        final String meUnit = usagePeriod.medieUnit;// 药品单位
                        intent.putExtra("periodNum", number);
                        intent.putExtra("periodTime", period);
                        intent.putExtra("unitText", meUnit);
                    }
                    intent.putExtra("times", times);
                    
                }
                // The general usage text is sent even when the item has no usage entries.
                intent.putExtra("usagedes", list.generalUsageDes);
                startActivityForResult(intent, ADD_DRUG_USAGE);

            }
        });
        
        // The adapter is bound before initData, so the refreshData call there fills the list that
        // is already attached.
        refreshlistview.setAdapter(adapter);// 绑定适配器
        initData();
    }
    
    // 获取已选药品
    private void initData()
    {
        info = MedicineList.getMedicineList().getShopingcard(RecommendMedicineConfirmActivity.this);
        adapter.refreshData(info);
    }
    
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // Opens PreparedMedieActivity as a plain start, with no result expected back.
        if (id == R.id.tv_right)
        {
            SharedPreferenceUtil.getString(this,"from_mode","");
            Intent intent=new Intent(RecommendMedicineConfirmActivity.this,PreparedMedieActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.tv_confirm)
        {
            // The dialog shown here is closed in onSuccess or onFailure, whichever the request
            // ends with.
            showLoadingDialog();
            request(ADD_RECIPE);
        }
        else if (id == R.id.btn_back)
        {
            finish();
        }
    }
    
    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        // Only ADD_RECIPE is handled here; any other request code falls through to the superclass.
        if(requestCode == ADD_RECIPE){
            AddRecipeRequest addRecipeRequest = new AddRecipeRequest();
            SharedPreferenceUtil.getString(this, "from_mode", "");
            // Missing preference keys come back as empty strings. onSuccess blanks these same keys
            // once the recipe is accepted.
            String doctorId = SharedPreferenceUtil.getString(this, "doctorId","");
            String orderId = SharedPreferenceUtil.getString(this, "orderId","");
            String patientId = SharedPreferenceUtil.getString(this, "patientId","");
            SharedPreferenceUtil.getString(this, "patientName","");
            String groupId = SharedPreferenceUtil.getString(this, "groupId","");
            addRecipeRequest.orderId = orderId;
            // The request type is always sent as "2".
            addRecipeRequest.type = "2";
            addRecipeRequest.doctorId = doctorId;
            addRecipeRequest.patientId = patientId;
            addRecipeRequest.userId = UserInfo.getInstance(this).getId();
            addRecipeRequest.groupId = groupId;
            // The cart is read again here rather than reusing info.
            List<MedicineInfo> shopingcard = MedicineList.getMedicineList().getShopingcard(this);
            List<MedicieItem> list = new ArrayList<>();
            // Each cart entry becomes one MedicieItem. Its count is turned into text, so num 3 is
            // sent as goodsNumber "3".
            for (int i = 0;i < shopingcard.size(); i++){
                MedicineInfo medicineInfo = shopingcard.get(i);
                MedicieItem medicieItem = new MedicieItem();
                medicieItem.goodsId = medicineInfo.goods.id;
                medicieItem.goodsNumber = medicineInfo.num + "";
                List<GoodsUsagesGoods> goods_usages_goodsList = medicineInfo.goods_usages_goods;
                // Items without usage entries carry only goodsId and goodsNumber. For the others,
                // only the first entry is sent.
                if (goods_usages_goodsList != null && goods_usages_goodsList.size() > 0){
                    GoodsUsagesGoods goodsUsagesGoods = goods_usages_goodsList.get(0);
                    medicieItem.patients = goodsUsagesGoods.patients;
                    // Period number, unit, dose unit, quantity and days are filled only when a
                    // period exists. Times and method are filled either way.
                    if (goodsUsagesGoods.period != null){
                        // The int period number becomes text, so 2 is sent as "2".
                        medicieItem.periodNum = goodsUsagesGoods.period.number + "";
                        medicieItem.periodUnit = goodsUsagesGoods.period.unit;
                        medicieItem.doseUnit = goodsUsagesGoods.period.medieUnit + "";
                        medicieItem.doseQuantity = goodsUsagesGoods.quantity;
                        if (!TextUtils.isEmpty(goodsUsagesGoods.days))
                            medicieItem.doseDays = goodsUsagesGoods.days;
                    }
                    medicieItem.periodTimes = goodsUsagesGoods.times;

                    // A null or empty method is sent as an empty string. Gson leaves null fields
                    // out by default, so this keeps the key in the JSON.
                    if (TextUtils.isEmpty(goodsUsagesGoods.method))
                        medicieItem.doseMothod = "";
                    else
                        medicieItem.doseMothod = goodsUsagesGoods.method + "";
                }
                list.add(medicieItem);
            }
            Gson gson = new Gson();
            // The item list is serialized as a JSON array string and sent as one detailJson field.
            String str = gson.toJson(list);
            addRecipeRequest.detailJson = str;
            // The returned object is what onSuccess later checks for type AddRecipeResponse.
            return mAction.addRecipe(addRecipeRequest);
        }
        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // The dialog is closed before the request code is checked, so it closes for every request.
        closeLoadingDialog();
        if(requestCode == ADD_RECIPE){
            // A null result or a result of another type is dropped with no message.
            if (result != null && result instanceof AddRecipeResponse){
                AddRecipeResponse addRecipeResponse = (AddRecipeResponse)result;
                if (addRecipeResponse.isSuccess()){
                    AddRecipeResponse.Data data = addRecipeResponse.data;
                    // The stored ids are cleared only after onSaveMeidice has run, so the next
                    // recipe starts from empty keys.
                    onSaveMeidice(data);//完成用药单
                    SharedPreferenceUtil.putString(this,"from_mode","");
                    SharedPreferenceUtil.putString(this,"orderId","");
                    SharedPreferenceUtil.putString(this,"doctorId","");
                    SharedPreferenceUtil.putString(this,"patientId","");
                    SharedPreferenceUtil.putString(this,"patientName","");
                    SharedPreferenceUtil.putString(this,"groupId","");
                }else {
                    // On a rejected recipe the keys stay set, so confirming again resends the same
                    // order, doctor, patient and group.
                    ToastUtils.showToast(this,addRecipeResponse.getResultMsg());
                }
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Closes the dialog opened in onClick once the base failure handling has run.
        super.onFailure(requestCode, state, result);
        closeLoadingDialog();
    }

    //保存当前用药单  准备开药-->完成用药单
    public void onSaveMeidice(AddRecipeResponse.Data data) {
        // The cart is read again so the listener gets the current items, with image URLs rewritten
        // and patient fields stamped in.
        List<MedicineInfo> shopingcard = MedicineList.getMedicineList().getShopingcard(this);
        try {
            // With no listener waiting, the medicine activities are closed and
            // CreationMedieListActivity is opened fresh. The return skips the notify path.
            if (DataChanges.info == null) {
                MActivityManager.getInstance().finishAllActivityMedie();
               Intent intent= new Intent(this, CreationMedieListActivity.class);
                startActivity(intent);
                return;
            }
            if (DataChanges.info != null) {
                 // The ip and session from the app config are passed to ImageUtil.getUrl to build
                 // the image address.
                 HashMap<String, String> mapConfig = MedicineApplication.getMapConfig();
                 String ip = mapConfig.get("ip");
                 String session = mapConfig.get("session");

                for (int i = 0; i < shopingcard.size(); i++) {
                    try {
                        // Each entry is deep-copied before its URL is rewritten, and the copy
                        // replaces it in shopingcard. image_url is used before image. An entry
                        // with neither, or one whose copy throws, keeps its original object.
                        MedicineInfo dest = (MedicineInfo) shopingcard.get(i).deepCopy();
                        if (dest.goods$image_url!=null){
                            String url = ImageUtil.getUrl(dest.goods$image_url, ip, session, 1);
                            dest.goods$image_url = url;
                            shopingcard.set(i, dest);
                        }else if (dest.goods$image!=null){
                            String url = ImageUtil.getUrl(dest.goods$image, ip, session, 1);
                            dest.goods$image_url = url;
                            shopingcard.set(i, dest);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                 // With no response data, the entries get no reminder or patient fields.
                 if (data != null) {
                     for (MedicineInfo information : shopingcard) {
                         information.reminderId = data.id;
                         information.patientId = data.patientId;
                         information.patientName = data.patientName;
                     }
                 }
                // Sends the list, closes the medicine activities, then clears the listener. A
                // later success with no new listener goes down the restart path instead.
                DataChanges.info.DateChangeNotify(shopingcard);
                MActivityManager.getInstance().finishAllActivityMedie();
                DataChanges.info = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored unless they come from the usage editor, are RESULT_OK and carry
        // data.
        if (requestCode == ADD_DRUG_USAGE && resultCode == Activity.RESULT_OK && data != null) {//药品用法用量
            // A missing position defaults to 0. The size check below drops any position past the
            // end of info.
            int intExtra = data.getIntExtra("position", 0);
            String stringExtra = data.getStringExtra("result");
            // The editor returns its choices as a JSON string, which is parsed into DrugResult
            // here.
            DrugResult ret = JsonMananger.jsonToBean(stringExtra, DrugResult.class);
            if (null != info && info.size() > intExtra){
                MedicineInfo medicineInfo = info.get(intExtra);
                GoodsUsagesGoods goodsUsagesGoods = new GoodsUsagesGoods();
                goodsUsagesGoods.patients = ret.getPatients();
                goodsUsagesGoods.quantity = ret.getQuantity();
                goodsUsagesGoods.times = ret.getTimes();
                // Period is an inner class, so it is created through the goodsUsagesGoods
                // instance.
                GoodsUsagesGoods.Period period = goodsUsagesGoods.new Period();
                if (!TextUtils.isEmpty(ret.getDays())){
                    goodsUsagesGoods.days = ret.getDays();
                }
                if (!TextUtils.isEmpty(ret.getMethod())){
                    goodsUsagesGoods.method = ret.getMethod();
                }
                // The number, unit and medieUnit are set in one try. If Integer.valueOf throws on
                // a non-numeric number, the exception is logged and unit and medieUnit stay unset.
                // The period is attached anyway.
                try {
                    period.number = Integer.valueOf(ret.getNumber());
                    period.unit = ret.getUnit();
                    period.medieUnit = ret.getMedieUnit();
                }catch (Exception e){
                    e.printStackTrace();
                }
                goodsUsagesGoods.period = period;
                goodsUsagesGoods.usageDes  = ret.getUsageTitle();
                goodsUsagesGoods.doasTitle = ret.getDoasTitle();
                // The new entry goes in front, and older entries stay behind it. Item clicks and
                // doInBackground only read index 0.
                if (medicineInfo.goods_usages_goods != null && medicineInfo.goods_usages_goods.size() > 0){
                    medicineInfo.goods_usages_goods.add(0,goodsUsagesGoods);
                }else {
                    medicineInfo.goods_usages_goods = new ArrayList<>();
                    medicineInfo.goods_usages_goods.add(goodsUsagesGoods);
                }
                // The method and days parts each start with two spaces and are left out when
                // empty.
                String methodDes = TextUtils.isEmpty(goodsUsagesGoods.method) ? "" : "  " + goodsUsagesGoods.method;// 附加条件
                String days = TextUtils.isEmpty(goodsUsagesGoods.days) ? "" : "  " + goodsUsagesGoods.days;// 天数
                 // For example: patients "成人", number 1, unit "日", times "3", quantity "2",
                 // medieUnit "片", method "饭后" gives "成人  1日3次  每次2片  饭后". A quantity of "0" gives
                 // "每次适量" instead.
                 if ("0".equals(goodsUsagesGoods.quantity)) {// 每次数量为0就表示为“适量”
                     medicineInfo.usageDes = goodsUsagesGoods.patients + "  " + goodsUsagesGoods.period.number
                             + goodsUsagesGoods.period.unit + goodsUsagesGoods.times + "次" + "  每次适量" + methodDes + days;
                 } else {
                     medicineInfo.usageDes = goodsUsagesGoods.patients + "  " + goodsUsagesGoods.period.number
                             + goodsUsagesGoods.period.unit + goodsUsagesGoods.times + "次" + "  每次" + goodsUsagesGoods.quantity
                             + goodsUsagesGoods.period.medieUnit + methodDes + days;
                 }
                // Redraws the list so the edited row shows its new usage text.
                adapter.refreshData(info);
            }
        }
    }
}
