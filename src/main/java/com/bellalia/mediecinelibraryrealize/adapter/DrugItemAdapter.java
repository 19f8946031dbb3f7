/*
 * Shows recommended goods as list rows built from the item_meidicine_info layout. addDrugData
 * copies a new batch into the adapter's own list and triggers a redraw. getView fills one row per
 * entry and reuses child-view lookups cached in a ViewHolder held in the row's tag. Each bind sets
 * the stock, certificate, points and price views both ways, so a recycled row carries nothing over
 * from its previous entry.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.media.net.CustomImagerLoader;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.medicine.common.utils.StringUtils;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.RecomendsGoodsList;

import java.util.ArrayList;
import java.util.List;

public class DrugItemAdapter extends BaseAdapter {

	private Context mContext; 
	/**
	 * Owned by the adapter: addDrugData copies entries into it, so later changes to the caller's
	 * list are not seen here.
	 */
	private List<RecomendsGoodsList> mRecomendsGoodsLists = new ArrayList<RecomendsGoodsList>();
	
	public DrugItemAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Clears the list before adding, so each call replaces the whole batch. A null argument makes
	 * addAll throw after the list has already been emptied.
	 */
	public void addDrugData(List<RecomendsGoodsList> recomendsGoodsLists){
		mRecomendsGoodsLists.clear();
		mRecomendsGoodsLists.addAll(recomendsGoodsLists);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
		    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_meidicine_info, null);
			holder.ivMedicine = (ImageView) convertView.findViewById(R.id.ivMedicine);
			holder.tvCert = (TextView) convertView.findViewById(R.id.tvCert);
			holder.tvCompany = (TextView) convertView.findViewById(R.id.tvCompany);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvNoDrug = (TextView) convertView.findViewById(R.id.tvNoDrug);
			holder.tvPoints = (TextView) convertView.findViewById(R.id.tvPoints);
			holder.tvSpecification = (TextView) convertView.findViewById(R.id.tvSpecification);
			holder.tvEmptyRep = (TextView) convertView.findViewById(R.id.empty_rep_tv);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.price_tv);
			holder.tvOriginPrice = (TextView) convertView.findViewById(R.id.original_price_tv);
			holder.layoutLabel = (LinearLayout) convertView.findViewById(R.id.label_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RecomendsGoodsList recomendsGoodsList = mRecomendsGoodsLists.get(position);
		String imageUrl = recomendsGoodsList.imageUrl;
		String goodsTitle = recomendsGoodsList.title;
		Integer goodsIsOwn = recomendsGoodsList.isOwn;
		String goodsIsCert = recomendsGoodsList.isCert;
		String goodsSpecification = recomendsGoodsList.specification;
		String packSpecification = recomendsGoodsList.packSpecification;
		String manufacturer = recomendsGoodsList.manufacturer;
		
		CustomImagerLoader.getInstance().loadImage(holder.ivMedicine, imageUrl, R.drawable.image_download_fail_icon, R.drawable.image_download_fail_icon);
		holder.tvName.setText(goodsTitle);
		// "无库存"显示
		if ((goodsIsOwn != null && goodsIsOwn == 0) || (recomendsGoodsList.valid != null && 1 == recomendsGoodsList.valid)) {
			// The no-stock label shows when isOwn is 0 or valid is 1. A null in either field
			// counts as no match, so both null hide the label.
			holder.tvEmptyRep.setVisibility(View.VISIBLE);
		} else {
			holder.tvEmptyRep.setVisibility(View.GONE);
		}
		// The certificate label shows only for the exact string 9; null or any other value hides
		// it.
		if ("9".equals(goodsIsCert)) {
			holder.tvCert.setVisibility(View.VISIBLE);
		} else {
			holder.tvCert.setVisibility(View.GONE);
		}
		
		if (1 == recomendsGoodsList.hasPoints) {
			holder.tvPoints.setVisibility(View.VISIBLE);
		} else {
			holder.tvPoints.setVisibility(View.GONE);
		}
		
		// Visibilities are read back after the branches above, so the label bar hides only when
		// both the certificate and points labels are gone. For example, isCert 9 with no points
		// keeps the bar visible.
		int certflag = holder.tvCert.getVisibility();
		int pointflag = holder.tvPoints.getVisibility();
		holder.layoutLabel.setVisibility((certflag == View.GONE && pointflag == View.GONE) ? View.GONE : View.VISIBLE);
		
		try {
			// getLengthString with a limit of 12 shapes the specification before the pack text is
			// appended. An exception here is logged and leaves the row's earlier text in place.
			String specification = CommonUtils.getLengthString(goodsSpecification, 12);
			holder.tvSpecification.setText(specification + "  " + packSpecification);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		holder.tvCompany.setText(manufacturer);
		
		// setFlags replaces the paint's flags with strike-through plus anti-aliasing, so the
		// original price is drawn crossed out. It runs on each bind on the recycled view's paint.
		holder.tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
		
		holder.tvPrice.setText("￥" + StringUtils.getDecimalFormatMoney(recomendsGoodsList.price));
		holder.tvOriginPrice.setText("￥" + StringUtils.getDecimalFormatMoney(recomendsGoodsList.originalPrice));
		
		// 如果价格等于0.00 设置看不见
		if(("￥0.00".equals(holder.tvPrice.getText())&&("￥0.00".equals(holder.tvOriginPrice.getText())))) {
            // Both prices are hidden together only when both formatted texts read ￥0.00; if either
            // one differs, both show.
            holder.tvPrice.setVisibility(View.GONE);
            holder.tvOriginPrice.setVisibility(View.GONE);
        } else {
            holder.tvPrice.setVisibility(View.VISIBLE);
            holder.tvOriginPrice.setVisibility(View.VISIBLE);
        }
		return convertView;
	}
	
	class ViewHolder {
		public TextView tvNoDrug;
		public ImageView ivMedicine;
		public TextView tvCert;
		public TextView tvName;
		public TextView tvEmptyRep;
		public TextView tvSpecification;
		public TextView tvCompany;
		public TextView tvPoints;
		public TextView tvPrice;
		public TextView tvOriginPrice;
		public LinearLayout layoutLabel;
	}

}
