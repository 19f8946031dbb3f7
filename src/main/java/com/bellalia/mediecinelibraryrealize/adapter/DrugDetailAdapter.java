/*
 * Binds drug entries to rows of the item_mediec_detial layout for a list view. Entries arrive
 * either through addData, which copies them into the adapter's own list, or through resetData,
 * which adopts the given list and asks the view to redraw. getView then reads the entry at each
 * position and caches each row's child views in a ViewHolder stored as the row's tag, so recycled
 * rows skip the lookups. Several labels are hidden on every bind, so a recycled row never keeps
 * another entry's state.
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
import com.bellalia.mediecinelibraryrealize.entity.DrugDetailInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class DrugDetailAdapter extends BaseAdapter {

	private Context mContext; 
	/**
	 * Never null: it starts as an empty list, addData only changes its contents, and resetData
	 * puts a fresh empty list here for a null or empty argument.
	 */
	private List<DrugDetailInfo> mLists = new ArrayList<DrugDetailInfo>();
	
	public  DrugDetailAdapter(Context context) {
		
		this.mContext = context;
	}
	
	/**
	 * Clears the current list and then copies the entries in, without calling
	 * notifyDataSetChanged, so the rows redraw only on a later notify. After resetData the current
	 * list is the caller's own list, so clearing it here empties the caller's list too.
	 */
	public void addData(List<DrugDetailInfo> drugDetailInfos){
		mLists.clear();
		mLists.addAll(drugDetailInfos);
	}
	
	public List<DrugDetailInfo> getData(){
		return mLists;
		}
	/**
	 * Adopts the caller's list by reference instead of copying it, so later edits to that list
	 * change what getView reads.
	 */
	public void resetData(List<DrugDetailInfo> data) {
		if(data == null || data.isEmpty()){
			mLists = new ArrayList<DrugDetailInfo>();
		}else{
			mLists = data;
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
	public View getView(int position, View conventView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to recycle, so one is inflated and its child
		// views are cached. Otherwise the holder saved in the tag is reused.
		if(conventView == null){
			holder = new ViewHolder();
			conventView = LayoutInflater.from(mContext).inflate(R.layout.item_mediec_detial, null);
			holder.iv_medie = (ImageView) conventView.findViewById(R.id.iv_medie);
			holder.tvName = (TextView) conventView.findViewById(R.id.tvName);
			holder.tvNum = (TextView) conventView.findViewById(R.id.tvNum);
			holder.tvCompany = (TextView) conventView.findViewById(R.id.tvCompany);
			holder.tvHaveBuy = (TextView) conventView.findViewById(R.id.tvHaveBuy);
			holder.tvNeedBy = (TextView) conventView.findViewById(R.id.tvNeedBy);
			holder.tvMediceTimes = (TextView) conventView.findViewById(R.id.tvMediceTimes);

			holder.ivNoDrug = (ImageView) conventView.findViewById(R.id.ivNoDrug);
			holder.tvPoints = (TextView) conventView.findViewById(R.id.tvPoints);
			holder.name_layout = (LinearLayout) conventView.findViewById(R.id.name_layout);
			holder.tvRemind = (TextView) conventView.findViewById(R.id.tvRemind);
			holder.vBottom = (RelativeLayout) conventView.findViewById(R.id.vBottom);
			conventView.setTag(holder);
		}else{
			holder = (ViewHolder) conventView.getTag();
		}
		DrugDetailInfo drugListGoods = mLists.get(position);
		if(drugListGoods!=null){
			String goodsImageUrl = drugListGoods.getImageUrl();
			String goodsTitle = drugListGoods.getTitle();
			String goodsPackSpecification = drugListGoods.getPackSpecification();
			String goodsManufacturer = drugListGoods.getManufacturer();
			String goodsSpecification = drugListGoods.getSpecification();
			int goodsNumber = drugListGoods.getGoodsNumber();
			String packUnitText = drugListGoods.getPackUnitText();
			if (TextUtils.isEmpty(packUnitText)) {
				packUnitText = "";
			}
			
			CustomImagerLoader.getInstance().loadImage(holder.iv_medie, goodsImageUrl, R.drawable.image_download_fail_icon, R.drawable.image_download_fail_icon);
			holder.tvName.setText(goodsTitle);
			// Cleared first so that if the specification text cannot be built below, for example
			// when a null specification makes getBytes throw, the row shows nothing instead of a
			// previous entry's text.
			holder.tvNum.setText("");
			 try {
				// 规格超过12个GBK字节时截断显示
				if (goodsSpecification.getBytes("GBK").length <= 12) {
					holder.tvNum.setText(goodsSpecification + "  " + goodsPackSpecification);
				} else {
					// Over the limit, the text is cut by CommonUtils.getSubString with 11 and GBK,
					// and an ellipsis is added. A Chinese character is two GBK bytes, so six fit
					// whole, while seven (14 bytes) take this branch.
					goodsSpecification = CommonUtils.getSubString(goodsSpecification, 11, "GBK");
					goodsSpecification = goodsSpecification + "...";
					holder.tvNum.setText(goodsSpecification + "  " + goodsPackSpecification);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			holder.tvCompany.setText(goodsManufacturer);
			holder.tvNeedBy.setText(goodsNumber + packUnitText);
			
			// Hidden on every bind. Only a positive buy count reaches setBuyNumber with its text,
			// for example buyNumber 3 with unit 盒 gives 实购3盒.
			holder.tvHaveBuy.setVisibility(View.GONE);
			if (drugListGoods.getBuyNumber()!=null&&drugListGoods.getBuyNumber()> 0) {
				String text = "实购" + drugListGoods.getBuyNumber() + packUnitText;
				setBuyNumber(text, holder.tvHaveBuy);
			}
			// tvNeedBy was already filled with the count and unit above; a zero or negative count
			// hides it.
			if(goodsNumber > 0){
				holder.tvNeedBy.setVisibility(View.VISIBLE);
			}else{
				holder.tvNeedBy.setVisibility(View.GONE);
			}
			// 处方笺显示
			holder.ivNoDrug.setVisibility(View.GONE);
			holder.vBottom.setVisibility(View.GONE);
			holder.tvPoints.setVisibility(View.GONE);
		}
		return conventView;
	}


	public void setBuyNumber(String number, TextView tvHaveBuy) {
		
	}

	class ViewHolder {

		public ImageView ivNoDrug;
		public TextView tvPoints;
		public ImageView iv_medie;
		public TextView tvName;
		public TextView tvNum;
		public TextView tvCompany;
		public TextView tvHaveBuy;
		public TextView tvNeedBy;
		public TextView tvMediceTimes;
		public LinearLayout name_layout;
		public TextView tvRemind;
		public RelativeLayout vBottom;
	}
	
}
