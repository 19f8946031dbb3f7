/*
 * Shows a list of recommended medicine goods, one row each, and opens a detail dialog when a row
 * is tapped. addDrugData replaces the backing list. getView then fills a recycled row: image,
 * name, trimmed specification, maker, state labels and prices. A row tap passes the goods id to
 * getViewGoods. That method posts the id with the user's session token. On a result code of 1 it
 * copies the returned fields into a MedicineInfo and shows it through GetMedieDetaiInfo.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.CustomImagerLoader;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.medicine.common.utils.StringUtils;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.ReminderInfoEntity;
import com.bellalia.mediecinelibraryrealize.entity.ViewGoodsEntity;
import com.bellalia.mediecinelibraryrealizedoctor.activity.GetMedieDetaiInfo;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Constants;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RemiderDrugAdapter extends android.widget.BaseAdapter {

	/**
	 * Used to inflate rows, read the session, send the request and show toasts. It is cast to
	 * Activity when the detail dialog opens, so that path needs an Activity here.
	 */
	private Context mContext;

	/**
	 * The adapter owns this list; addDrugData copies the caller's elements into it rather than
	 * keeping the caller's list.
	 */
	private List<ReminderInfoEntity.Data.RelevantGoods> mRecomendsGoodsLists = new ArrayList<ReminderInfoEntity.Data.RelevantGoods>();

	public RemiderDrugAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Replaces every row rather than appending. An empty list clears the view, and a null list
	 * throws from addAll before any row changes.
	 */
	public void addDrugData(List<ReminderInfoEntity.Data.RelevantGoods> recomendsGoods) {
		mRecomendsGoodsLists.clear();
		mRecomendsGoodsLists.addAll(recomendsGoods);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mRecomendsGoodsLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mRecomendsGoodsLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not the goods id; the goods id is read from the item at tap
		// time.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row gets its child views looked up once and cached in a ViewHolder stored as the
		// tag; a recycled row reads them back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_meidicine_info, null);
			viewHolder.ivMedicine = (ImageView) convertView
					.findViewById(R.id.ivMedicine);
			viewHolder.tvCert = (TextView) convertView.findViewById(R.id.tvCert);
			viewHolder.tvCompany = (TextView) convertView
					.findViewById(R.id.tvCompany);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			viewHolder.tvNoDrug = (TextView) convertView.findViewById(R.id.tvNoDrug);
			viewHolder.tvPoints = (TextView) convertView
					.findViewById(R.id.tvPoints);
			viewHolder.tvSpecification = (TextView) convertView
					.findViewById(R.id.tvSpecification);
			viewHolder.vAll = (LinearLayout) convertView
					.findViewById(R.id.vAll);
			viewHolder.tvEmptyRep = (TextView) convertView.findViewById(R.id.empty_rep_tv);
			viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.price_tv);
			viewHolder.tvOriginPrice = (TextView) convertView.findViewById(R.id.original_price_tv);
			viewHolder.layoutLabel = (LinearLayout) convertView.findViewById(R.id.label_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener below can capture this row's goods.
		final ReminderInfoEntity.Data.RelevantGoods data = mRecomendsGoodsLists.get(position);
		String imgUrl = data.imageUrl;
		String title = data.title;
		String specification = data.specification;
		String packSpecification = data.packSpecification;
		String manufacturer = data.manufacturer;
		String hasPoints = data.hasPoints;
		Integer isOwn = data.isOwn;
		CustomImagerLoader.getInstance().loadImage(
				viewHolder.ivMedicine, imgUrl,
				R.drawable.image_download_fail_icon,
				R.drawable.image_download_fail_icon);
		viewHolder.tvName.setText(title);
		
		// The empty label shows when isOwn is 0 or valid is 1; a null in either field counts as no
		// match. For example, isOwn 1 with valid null hides it.
		if ((isOwn != null && isOwn == 0) ||
				(data.valid != null && 1 == data.valid)) {
			viewHolder.tvEmptyRep.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tvEmptyRep.setVisibility(View.GONE);
		}

		// 赠送积分
		if ("1".equals(hasPoints)) {
			viewHolder.tvPoints.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tvPoints.setVisibility(View.GONE);
		}

		// The certificate label shows only when certState equals 9.
		viewHolder.tvCert.setVisibility(9 == data.certState ? View.VISIBLE : View.GONE);
		// Must run after both labels above are set, since it reads their visibility: the label row
		// hides only when cert and points are both hidden.
		viewHolder.layoutLabel.setVisibility(viewHolder.tvCert.getVisibility() == View.GONE && viewHolder.tvPoints.getVisibility() == View.GONE?View.GONE:View.VISIBLE);
		// The specification is cut to 12 by CommonUtils and then joined to the pack specification
		// with two spaces. Any exception is printed and the rest of the row still binds.
		try {
			specification = CommonUtils.getLengthString(specification, 12);
			specification += "  " +  packSpecification;
			viewHolder.tvSpecification.setText(specification);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		viewHolder.tvCompany.setText(manufacturer);		
		// A new listener is set on every bind, so a recycled row always opens the goods now at
		// this position.
		viewHolder.vAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getViewGoods(data.id);
			}
		});
		
		// setFlags replaces every paint flag with strike-through plus anti-alias, and it is set on
		// each bind because rows are reused.
		viewHolder.tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG); 
		viewHolder.tvPrice.setText("￥" + StringUtils.getDecimalFormatMoney(data.price));
		viewHolder.tvOriginPrice.setText("￥" + StringUtils.getDecimalFormatMoney(data.originalPrice));
		// Both prices hide only when both formatted texts read exactly "￥0.00". If one is zero and
		// the other is not, both show. The else branch also restores visibility on a recycled row
		// that hid them before.
		if("￥0.00".equals(viewHolder.tvPrice.getText()) && "￥0.00".equals(viewHolder.tvOriginPrice.getText())) {
			viewHolder.tvPrice.setVisibility(View.GONE);
			viewHolder.tvOriginPrice.setVisibility(View.GONE);
		} else {
			viewHolder.tvPrice.setVisibility(View.VISIBLE);
			viewHolder.tvOriginPrice.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	/**
	 * 调用接口 获取药品详情
	 */
	private void getViewGoods (String id) {
		// Request parameters are the session token and the tapped goods id.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("access_token", UserInfo.getInstance(mContext).getSesstion());
		map.put("id", id);
		new HttpManager<>().post(mContext, Constants.GET_VIEW_GOODS, ViewGoodsEntity.class, map, new HttpManager.OnHttpListener<Result>() {
			
			@Override
			public void onSuccess(Result data) {
				// Only a non-null ViewGoodsEntity with result code 1 goes on; any other success
				// result does nothing on screen.
				if(data != null && data.getResultCode() == 1 && data instanceof ViewGoodsEntity){
					ViewGoodsEntity.Data obj = ((ViewGoodsEntity)data).data;
					if(obj != null){
						 // Fields are copied one by one from the response into the detail model.
						 // The dosage form is wrapped in an inner GoodForm created through the new
						 // MedicineInfo instance.
						 MedicineInfo MedicineInfo = new MedicineInfo();
		                  MedicineInfo.goods$image = obj.imageUrl;
		                  MedicineInfo.title = obj.title;
		                  MedicineInfo.goods$specification = obj.specification;
		                  MedicineInfo.goods$pack_specification = obj.packSpecification;
		                  MedicineInfo.indicationsDes = obj.indicationsText;
		                  MedicineInfo.goods$form = MedicineInfo.new GoodForm();
		                  MedicineInfo.goods$form.name = obj.formText;
		                  MedicineInfo.generalUsageDes = obj.generalUsageDes;
		                  MedicineInfo.goods$number = obj.number;
		                  MedicineInfo.manual = obj.manual;
		                  MedicineInfo.goods$manufacturer = obj.manufacturer;
		                  // The cast throws ClassCastException if the adapter was built with a
		                  // non-Activity context.
		                  new GetMedieDetaiInfo((Activity) mContext,
		                          MedicineInfo).ShowDialog();
					}
				}
			}
			
			@Override
			public void onSuccess(ArrayList<Result> datas) {
				
			}
			
			@Override
			public void onFailure(Exception e, String msg, int errorNo) {
				// Shows the message that HttpManager passed with the failure.
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		}, false, 1);
	}

	/**
	 * Caches a row's child views so getView skips findViewById on recycled rows.
	 */
	class ViewHolder {
		LinearLayout vAll;
		ImageView ivMedicine;
		TextView tvName;
		TextView tvSpecification;
		TextView tvCompany;
		TextView tvNoDrug;
		TextView tvCert;
		TextView tvPoints;
		TextView tvEmptyRep;
		TextView tvPrice;		//价格
		TextView tvOriginPrice;	//原价
		LinearLayout layoutLabel;
	}
}
