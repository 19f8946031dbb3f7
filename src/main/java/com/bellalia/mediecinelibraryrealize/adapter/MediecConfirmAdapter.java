/*
 * Binds recommended-goods entries into list rows. Each row shows an image, the title, a
 * byte-limited specification beside the pack specification, the manufacturer, and needed and
 * bought counts with their unit. A marker view is shown for entries flagged by isOwn or valid. The
 * data is loaded in one of two ways: addData copies entries without refreshing the list, while
 * resetData stores the given list itself and refreshes. Several row views are hidden on every
 * bind.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.media.net.CustomImagerLoader;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.RecomendsGoodsList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class MediecConfirmAdapter extends BaseAdapter {

	private List<RecomendsGoodsList> mLists = new ArrayList<RecomendsGoodsList>();
	private Context mContext;
	private int type;

	public MediecConfirmAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Clears and copies but does not call notifyDataSetChanged, so the caller must trigger the
	 * refresh. A null list throws from addAll.
	 */
	public void addData(List<RecomendsGoodsList> mList) {
		mLists.clear();
		mLists.addAll(mList);
	}
	
	/**
	 * Returns the live backing list, so changing it changes what the adapter shows.
	 */
	public List<RecomendsGoodsList> getData(){
		return mLists;
	}
	
	/**
	 * Keeps the caller's list by reference, so later edits to it show up here. A null or empty
	 * input becomes a fresh empty list, so getCount never sees null.
	 */
	public void resetData(List<RecomendsGoodsList> mList){
		if(mList == null || mList.isEmpty()) {
			mLists = new ArrayList<RecomendsGoodsList>();
		} else {
			mLists = mList;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mLists.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_mediec_detial, null);
			holder.iv_medie = (ImageView) convertView
					.findViewById(R.id.iv_medie);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
			holder.tvCompany = (TextView) convertView
					.findViewById(R.id.tvCompany);
			holder.tvHaveBuy = (TextView) convertView
					.findViewById(R.id.tvHaveBuy);
			holder.tvNeedBy = (TextView) convertView
					.findViewById(R.id.tvNeedBy);
			holder.tvMediceTimes = (TextView) convertView
					.findViewById(R.id.tvMediceTimes);
			holder.ivNoDrug = (ImageView) convertView
					.findViewById(R.id.ivNoDrug);
			holder.tvPoints = (TextView) convertView
					.findViewById(R.id.tvPoints);
			
			holder.name_layout = (LinearLayout) convertView.findViewById(R.id.name_layout);
			holder.tvRemind = (TextView) convertView.findViewById(R.id.tvRemind);
			holder.vBottom = (RelativeLayout) convertView.findViewById(R.id.vBottom);
			holder.empty_rep_tv = (TextView) convertView.findViewById(R.id.empty_rep_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RecomendsGoodsList goodsList = mLists.get(position);

		if (goodsList != null) {
			String imageUrl = goodsList.imageUrl;
			String title = goodsList.title;
			String packSpecification = goodsList.packSpecification;
			String manufacturer = goodsList.manufacturer;
			String specification = goodsList.specification;
			int goodsNumber = goodsList.goodsNumber;
			int buyNumber = goodsList.buyNumber;
			String packUnitText = goodsList.packUnitText;
			// TextUtils.isEmpty is true for null, so a missing unit becomes "" rather than the
			// text "null" in the counts.
			if (TextUtils.isEmpty(packUnitText)) {
				packUnitText = "";
			}
			CustomImagerLoader.getInstance().loadImage(holder.iv_medie,
					imageUrl, R.drawable.image_download_fail_icon,
					R.drawable.image_download_fail_icon);
			// isOwn and valid are compared only after null checks, because unboxing a null would
			// throw. For example, isOwn 0 shows the marker, valid 1 shows it, and both null hides
			// it.
			if ((goodsList.isOwn != null && goodsList.isOwn == 0)
					|| (goodsList.valid != null && goodsList.valid == 1)) {
				holder.empty_rep_tv.setVisibility(View.VISIBLE);
			} else {
				holder.empty_rep_tv.setVisibility(View.GONE);
			}

			holder.tvName.setText(title);


			try {
				if (specification == null) {
					specification = "";
				}
				// The limit is 12 GBK bytes. A specification such as "0.25g*24" is 8 bytes and is
				// shown whole. Longer text goes to getSubString with 11 and gets "..." appended.
				int length = specification.getBytes("GBK").length;
				if (length <= 12) {
					holder.tvNum.setText(specification + "  "
                            + packSpecification);
				} else {
					String subString = CommonUtils.getSubString(specification, 11, "GBK") + "...";
					holder.tvNum.setText(subString + "  "
                            + packSpecification);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			holder.tvCompany.setText(manufacturer);
			// For example, goodsNumber 3 with unit "box" gives "3box". This view is hidden further
			// down when the number is not positive.
			holder.tvNeedBy.setText(goodsNumber + packUnitText);
			// A zero or negative bought count hides the field entirely instead of showing a zero.
			if (buyNumber <= 0) {
				holder.tvHaveBuy.setVisibility(View.GONE);
			} else {
				holder.tvHaveBuy.setText("实购" + buyNumber + packUnitText);
				if (4 == type) {
					holder.tvHaveBuy.setVisibility(View.GONE);
				} else {
					holder.tvHaveBuy.setVisibility(View.VISIBLE);
				}
			}

			if (goodsNumber > 0) {
				holder.tvNeedBy.setVisibility(View.VISIBLE);
			} else {
				holder.tvNeedBy.setVisibility(View.GONE);
			}
			// These views are forced hidden on every bind, so recycled rows never show them.
			holder.ivNoDrug.setVisibility(View.GONE);
			holder.vBottom.setVisibility(View.GONE);
			holder.tvPoints.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView iv_medie, ivNoDrug;
		TextView tvName, tvNum, tvRemind, tvMediceTimes, tvNeedBy, tvCompany,
				tvHaveBuy, tvPoints,empty_rep_tv;
		RelativeLayout vBottom;
		LinearLayout name_layout;

	}
}
