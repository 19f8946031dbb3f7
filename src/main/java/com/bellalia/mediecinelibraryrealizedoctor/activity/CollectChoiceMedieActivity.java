/*
 * Shows the doctor's recently chosen drugs and lets each be collected into or removed from the
 * drug library, or given a new usage. onCreate inflates the layout through the overridden
 * setContentView, which wires the views and picks one of two adapters from the "mode" extra, then
 * getData requests the recent list. onSuccess(Result) turns every returned entry into a
 * MedicineInfo in list2, the list both adapters show. Collect and uncollect go through addDrug and
 * deleteDrug, which store the target in goodId and position before calling request; doInBackground
 * and onSuccess(int, Object) read those fields back. onActivityResult merges results from the
 * usage editor and the detail screen into list2.
 */
package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.bean.DrugResult;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.adapter.CategoryDrugAdapter;
import com.bellalia.mediecinelibraryrealizedoctor.adapter.ChoiceMedicineSetStangDrugAdapter;
import com.bellalia.mediecinelibraryrealizedoctor.adapter.SetStandingDrugInterface;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Constants;
import com.bellalia.mediecinelibraryrealizedoctor.entity.GoodsUsagesGoods;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineEntity;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineList;
import com.bellalia.mediecinelibraryrealizedoctor.entity.RecentDrugResult;
import com.bellalia.mediecinelibraryrealizedoctor.model.results.AddDrugResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Passes itself to ChoiceMedicineSetStangDrugAdapter as the SetStandingDrugInterface, so that
 * adapter's collect buttons call addDrug and deleteDrug here, and returns itself from getInterface
 * so refreshClear is reachable as the CleanAllRefreshinferface.
 */
public class CollectChoiceMedieActivity extends BaseSearchActivity implements View.OnClickListener,BaseSearchActivity.CleanAllRefreshinferface, SetStandingDrugInterface {

    ListView listview;
    CategoryDrugAdapter adapter;
    LinearLayout no_content_info;
    TextView tv_title;
    /**
     * Model behind whichever adapter is active; it is rebuilt on each non-empty recents response
     * and then changed in place by collect, usage and detail results.
     */
    ArrayList<MedicineInfo> list2;
    /**
     * Request code that onActivityResult matches to recognise a return from the usage editor.
     */
    private static final int ADD_USAGE = 101;
    private View mGrayLayout;
	/**
	 * Request codes passed to request() and switched on in doInBackground and onSuccess(int,
	 * Object); addDrug and deleteDrug pass the literals 1001 and 1002, which equal these values.
	 */
	private static final int ADD_DRUG=1001;
	private static final int DELETE_DRUG=1002;
	/**
	 * Target of the latest collect or uncollect request, read back when the response arrives; a
	 * second call before the first response replaces both values.
	 */
	String goodId;
	int position=0;

	/**
	 * Runs all view setup straight after inflation, which happens when onCreate calls this method.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
        initdata();
        getBuyCarData(true, false);
        getInterface();
		findViewById(R.id.rl_back).setOnClickListener(this);
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText("最近的选药");
		listview=(ListView)findViewById(R.id.listview);
		findViewById(R.id.rl_back).setOnClickListener(this);

		list2=new ArrayList<>();
		// Mode defaults to 2; only mode 1 uses the standing-drug adapter, and every other value
		// uses CategoryDrugAdapter.
		mMode = getIntent().getIntExtra("mode", 2);
        if (1 == mMode) {
            mChoiceMedicineSetStangDrugAdapter = new ChoiceMedicineSetStangDrugAdapter(
                    this, this);
            // In mode 1 the bottom bar is hidden and the list's bottom margin is set to 0 so the
            // list fills that space; the cast requires the list's parent to be a RelativeLayout.
            findViewById(R.id.vBottom).setVisibility(View.GONE);
            listview.setAdapter(mChoiceMedicineSetStangDrugAdapter);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listview.getLayoutParams();
            layoutParams.bottomMargin = 0;
            listview.setLayoutParams(layoutParams);

        } else {
            adapter=new CategoryDrugAdapter(this,choice);
            listview.setAdapter(adapter);
        }
		no_content_info=(LinearLayout)findViewById(R.id.no_content_info);

        // Tapping the gray overlay only dismisses the suggestion popup if it exists and is
        // showing.
        mGrayLayout = findViewById(R.id.gray_layout);
        mGrayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mMedSuggPopWindow && mMedSuggPopWindow.isShowing()) {
                    mMedSuggPopWindow.dismiss();
                }
            }
        });
	}

	/**
	 * Posts the session token and user id to GET_DRUG_RECENTS; the reply is parsed as
	 * RecentDrugResult and delivered to onSuccess(Result) or onFailure, both of which close the
	 * loading dialog opened here.
	 */
	private void getData(){
		HashMap<String, String> map = new HashMap<>();
		map.put("access_token", UserInfo.getInstance(this).getSesstion());
		map.put("userId",UserInfo.getInstance(this).getId() );
		showLoadingDialog();
		HttpManager httpManager = new HttpManager();
		httpManager.post(this, Constants.GET_DRUG_RECENTS, RecentDrugResult.class,
				map, this, false, 1);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearchoice);
		// Called after setContentView so list2 and the adapter exist before any response can
		// arrive.
		getData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId()==R.id.rl_back){
			// Returns result code 5 with an empty intent so the caller can tell the screen was
			// left by the back button.
			setResult(5,new Intent());
			finish();
		}
	}

    /**
     * With type true every row's num is reset to 0; with false each row takes num from the
     * shopping-cart entry with the same goodId. For example, a row with goodId A and num 0 plus a
     * cart entry A with num 3 gives the row num 3, while rows with no cart entry keep their num.
     * Nothing happens when list2 is empty.
     */
    @Override
    public void refreshClear(boolean type) {
        if (type) {
            if (null != list2 && list2.size() > 0) {
                for (int i = 0; i < list2.size(); i++) {
                    list2.get(i).num = 0;
                }
                adapter.setList(list2);
            }
        } else {
            List<MedicineInfo> shopingcard = MedicineList.getMedicineList().getShopingcard(this);
            if (null != list2 && list2.size() > 0) {
                if (shopingcard != null && shopingcard.size() > 0) {
                    for (int i = 0; i < list2.size(); i++) {
                        MedicineInfo tmpMedInfo = list2.get(i);
                        String goodId = tmpMedInfo.goodId;
                        for (int j = 0; j < shopingcard.size(); j++) {
                            MedicineInfo cardMedInfo = shopingcard.get(j);
                            if (goodId.equals(cardMedInfo.goodId)) {
                                tmpMedInfo.num = cardMedInfo.num;
                            }
                        }
                    }
                }
                adapter.setList(list2);
            }
        }

    }

    /**
     * Result code 1 marks success; any other code only shows a toast, and results that are not
     * RecentDrugResult go to the base class.
     */
    @Override
    public void onSuccess(Result result) {
        closeLoadingDialog();
        if (result != null) {
            if (result.getResultCode() == 1) {
                if (result instanceof RecentDrugResult) {
                    RecentDrugResult drugResult = (RecentDrugResult) result;
                    if (drugResult.data != null && drugResult.data.size() > 0) {
                        // list2 is cleared only when the response has entries, so an empty
                        // response leaves the previous rows in place.
                        list2.clear();
                        for (int i = 0; i < drugResult.data.size(); i++) {
                            RecentDrugResult.Data drug = drugResult.data.get(i);
                            MedicineInfo medine = new MedicineInfo();
                            // Copies the flat fields of each returned drug into the nested and
                            // goods$-prefixed fields of MedicineInfo that the adapters read.
                            medine.is_doctor_cb = drug.goods.collected;
                            medine.valid = drug.goods.valid;
                            medine.manual = drug.goods.manual;
                            medine.generalUsageDes=drug.goods.generalUsageDes;
                            medine.indicationsDes=drug.goods.indicationsDes;
                            medine.goodId=drug.goodsId;

                            MedicineEntity temp = new MedicineEntity();
                            // Goods is an inner class of MedicineEntity, so a throwaway
                            // MedicineEntity is needed to create it.
                            medine.goods = temp.new Goods();
                            medine.goods.id=drug.goodsId;
                            medine.goods.title=drug.goods.title;

                            medine.goods$biz_type=medine.new GoodBizType();
                            medine.goods$biz_type.name=drug.goods.productTypeText;
                            medine.goods$biz_type.title=drug.goods.productTypeText;
                            medine.goods$form=medine.new GoodForm();
                            medine.goods$form.name=drug.goods.formText;
                            medine.goods$general_name=drug.goods.generalName;
                            medine.goods$image=drug.goods.imageUrl;
                            medine.goods$image_url=drug.goods.imageUrl;
                            medine.goods$manufacturer=drug.goods.manufacturer;
                            medine.goods$number=drug.goods.number;
                            medine.goods$pack_specification=drug.goods.packSpecification;
                            medine.goods$specification=drug.goods.specification;
                            medine.goods$trade_name=drug.goods.tradeName;
                            medine.goods$type=medine.new GoodType();
                            medine.goods$type.title=drug.goods.manageTypeText;

                            // The usage list is always created, so it is empty rather than null
                            // when the drug has no usages.
                            medine.goods_usages_goods = new ArrayList<GoodsUsagesGoods>();
                            if(drug.goods.drugUsegeList!=null&&drug.goods.drugUsegeList.size()>0){
                                for (int j = 0; j < drug.goods.drugUsegeList.size(); j++) {
                                    RecentDrugResult.Data.Goods.DrugUsegeList drugUsegeList = drug.goods.drugUsegeList.get
                                            (j);

                                    GoodsUsagesGoods goodsUsagesGoods = new GoodsUsagesGoods();
                                    goodsUsagesGoods.method=drugUsegeList.method;

                                    goodsUsagesGoods.patients=drugUsegeList.patients;
                                    goodsUsagesGoods.period =  goodsUsagesGoods.new Period();
                                    goodsUsagesGoods.period.number=drugUsegeList.periodNum;
                                    goodsUsagesGoods.period.text = drugUsegeList.periodNum+"";
                                    goodsUsagesGoods.period.unit = drugUsegeList.periodTime;
                                    goodsUsagesGoods.quantity = drugUsegeList.quantity;
                                    goodsUsagesGoods.times = drugUsegeList.times;
                                    goodsUsagesGoods.period.medieUnit = drugUsegeList.unitText;

                                    medine.goods_usages_goods.add(goodsUsagesGoods);
                                    // usageDes is overwritten on each pass, so the description of
                                    // the last usage in the list is the one kept. For example,
                                    // patients "成人", periodNum 1, periodTime "日", times 3,
                                    // quantity 2 and unitText "片" give "成人  1日3次  每次2片".
                                    String usageTitle = goodsUsagesGoods.patients;
                                    usageTitle += "  " + goodsUsagesGoods.period.number + goodsUsagesGoods.period.unit
                                            + goodsUsagesGoods.times
                                            + "次  每次" + goodsUsagesGoods.quantity + goodsUsagesGoods.period.medieUnit;

                                    medine.usageDes=usageTitle;

                                }
                            }

                            medine.id=drug.id;
                            medine.packUnitText=drug.goods.packUnitText;
                            medine.title=drug.goods.title;
                            medine.trade_name=drug.goods.tradeName;
                            list2.add(medine);
                        }
                    }

                    // Mode 1 feeds the standing-drug adapter through addData; other modes replace
                    // the category adapter's list.
                    if (mMode == 1) {
                        mChoiceMedicineSetStangDrugAdapter.addData(list2);
                    } else {
                        adapter.setList(list2);
                    }
                    // The empty view is set after the data is applied, so no_content_info shows
                    // when list2 has no rows.
                    listview.setEmptyView(no_content_info);
                }else{
                    super.onSuccess(result);
                }
            } else {
                ToastUtils.showResultToast(this, result);
            }
        }
    }

    @Override
    public void onFailure(Exception error, String msg, int responseCode) {
        super.onFailure(error, msg, responseCode);
        closeLoadingDialog();
    }

	/**
	 * Called by the adapter when a drug is collected; 1001 is ADD_DRUG, and goodId and position
	 * must be set before request because the response handler reads them.
	 */
	@Override
	public void addDrug(String id, int pos) {
		showLoadingDialog();
		goodId=id;
		position = pos;
		request(1001);
	}

	@Override
	public void deleteDrug(String id, int pos) {
		showLoadingDialog();
		goodId=id;
		position = pos;
		request(1002);
	}

	/**
	 * Picks the network action for the request code from the stored goodId; any other code falls
	 * through to the base class.
	 */
	@Override
	public Object doInBackground(int what) throws HttpException {
		switch (what){
			case ADD_DRUG:
				return mAction.addDrugCollection(goodId, UserInfo.getInstance(this).getUserType());
			case DELETE_DRUG:
				return mAction.deleteDrug(goodId);
		}
		return super.doInBackground(what);
	}


	/**
	 * On success, finds the first entry in list2 whose goodId matches the stored one, updates its
	 * collected flag, and redraws only the row at the stored position rather than the whole list.
	 */
	@Override
	public void onSuccess(int what, Object result) {
		super.onSuccess(what, result);
		closeLoadingDialog();
		switch (what){
			case ADD_DRUG:{
				if (result != null && (result instanceof AddDrugResponse)) {
					AddDrugResponse response = (AddDrugResponse) result;

					if(response.isSuccess()){
						ToastUtils.showToast(this,"已收藏到药品库");
						for (int i = 0; i < list2.size(); i++) {
							MedicineInfo tmpMedInfo = list2.get(i);
							String tmpId = tmpMedInfo.goodId;
							if (goodId.equals(tmpId)) {
								tmpMedInfo.is_doctor_cb = true;
								// Keeps the collection id returned by the server on the entry.
								tmpMedInfo.drugCollectionId = response.data.drugCollectionId;
								mChoiceMedicineSetStangDrugAdapter.updateSingleRow(listview, position);
								break;
							}
						}
					}
				}
			}
			// Ends ADD_DRUG so DELETE_DRUG handling does not run for an add response.
			break;
			case DELETE_DRUG:
			{
				if (result != null && (result instanceof BaseResponse)) {
					if (((BaseResponse) result).isSuccess()) {
						ToastUtils.showToast(this, "已取消收藏");
						for (int i = 0; i < list2.size(); i++) {
							MedicineInfo tmpMedInfo = list2.get(i);
							String tmpId = tmpMedInfo.goodId;
							if (goodId.equals(tmpId)) {
								tmpMedInfo.is_doctor_cb = false;
								mChoiceMedicineSetStangDrugAdapter.updateSingleRow(listview, position);
								break;
							}
						}
					}
				}
			}
		}
	}


	@Override
	public void onFailure(int what, int statusCode, Object result) {
		super.onFailure(what, statusCode, result);
		closeLoadingDialog();
	}

	/**
	 * The two request codes are checked independently, so one call can handle at most one of them.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		
		//医生端用法
		if (requestCode == ADD_USAGE && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				if (null != mMedSuggPopWindow && mMedSuggPopWindow.isShowing()) {
					mMedSuggPopWindow.dismiss();
				}

				// position defaults to 0, and nothing changes unless list2 holds at least position
				// + 1 rows.
				int position = data.getIntExtra("position", 0);
				String resultStr = data.getStringExtra("result");
				DrugResult drugResult = JsonMananger.jsonToBean(resultStr, DrugResult.class);

				if (null != list2) {
					if (list2.size() > position) {
                        MedicineInfo item = list2.get(position);// 将被修改的已选的药品结果

						// Builds the new usage from the editor's JSON; days and method are set
						// only when not empty.
						GoodsUsagesGoods goodsUsagesGoods = new GoodsUsagesGoods();// 新的用法
						goodsUsagesGoods.patients = drugResult.getPatients();// 新的用法

						goodsUsagesGoods.quantity = drugResult.getQuantity();// 新的用法
						goodsUsagesGoods.times = drugResult.getTimes();// 新的用法
						if (!TextUtils.isEmpty(drugResult.getDays())) {
                            goodsUsagesGoods.days = drugResult.getDays();// 新的用法
						}
						if (!TextUtils.isEmpty(drugResult.getMethod())) {
                            goodsUsagesGoods.method = drugResult.getMethod();// 新的用法
						}

                        GoodsUsagesGoods.Period period = goodsUsagesGoods.new Period();// 新的用法的新的周期
						// If the number is not an integer, the exception is logged and unit and
						// medieUnit stay unset, because they are assigned after the parse.
						try {
                            period.number = Integer.valueOf(drugResult.getNumber());
                            period.unit = drugResult.getUnit();
                            period.medieUnit = drugResult.getMedieUnit();
						} catch (Exception e) {
							e.printStackTrace();
						}

                        goodsUsagesGoods.period = period;// 新的用法的新的周期
                        goodsUsagesGoods.usageDes = drugResult.getUsageTitle();// 新的用法
                        goodsUsagesGoods.doasTitle = drugResult.getDoasTitle();// 新的用法
						// The new usage is inserted first, ahead of the drug's existing usages.
						if (item.goods_usages_goods != null && item.goods_usages_goods.size() > 0) {
							item.goods_usages_goods.add(0, goodsUsagesGoods);// 将新的用法加到已选的药品结果
						} else {
							item.goods_usages_goods = new ArrayList<GoodsUsagesGoods>();
							item.goods_usages_goods.add(goodsUsagesGoods);
						}

						String usageTitle;
						String method = "";
						String days = "";

                        usageTitle = goodsUsagesGoods.patients;
                        usageTitle += "  " + goodsUsagesGoods.period.number + goodsUsagesGoods.period.unit
                                + goodsUsagesGoods.times + "次";
						if (!TextUtils.isEmpty(goodsUsagesGoods.method)) {
                            method = "  " + goodsUsagesGoods.method;
						}
						if (!TextUtils.isEmpty(goodsUsagesGoods.days)) {
                            days = "  " + goodsUsagesGoods.days;
						}

                        // A quantity of "0" is shown as "适量" instead of a number. For example,
                        // quantity "0" and method "口服" end the text with "  每次适量  口服", while
                        // quantity 2 with medieUnit "片" ends it with "  每次2片  口服".
                        if ("0".equals(goodsUsagesGoods.quantity)) {
							usageTitle += ("  每次适量" + method + days);

						} else {
                            usageTitle += ("  每次" + goodsUsagesGoods.quantity + goodsUsagesGoods.period.medieUnit
									+ method + days);
						}

                        item.usageDes = usageTitle;// 将新的用法加到药品已选
						adapter.setList(list2);
					}
				}
			}
		}
		// Request code 200 is the detail page. The item from the intent is replaced by the
		// adapter's item at the returned position, which defaults to 0. Adding to the prescription
		// raises num by one, and the collected flag is copied from the result.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == 200) {
			// 这里是打开详情页面后返回
			MedicineInfo item = (MedicineInfo) data.getSerializableExtra("key_medicine_info");
			int position = data.getIntExtra("key_medicine_info_position", 0);
			boolean isAddToPrescription = data.getBooleanExtra("key_is_add_to_prescription", false);
			boolean collect = data.getBooleanExtra("key_is_collect", false);
			if (position >= 0) {
				item = (MedicineInfo) adapter.getItem(position);
				if (isAddToPrescription) {
					int num = item.num;
					num++;
					item.num = num;
				}
				item.is_doctor_cb = collect;
				adapter.refresh(position, item);
			}
		}
	}

	/**
	 * Returns this activity so the base class can call refreshClear when the cart is cleared or
	 * changed.
	 */
	@Override
	public CleanAllRefreshinferface getInterface() {
		return this;
	}

}
