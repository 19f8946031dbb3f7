/*
 * Binds a list of RecomendData pharmacy records to list rows and reuses each inflated row through
 * a ViewHolder stored in its tag. Every constructor goes through setInitData, which caches the
 * button backgrounds and the three order-button labels. Those labels later decide which action the
 * order button's click runs. getView sets the visibility of badges, recommendation, promotion,
 * chat and order controls for each record, then works out the service title and service row
 * visibility from them. A chat click writes the record, its order status and receiptId into
 * DrugListSingleTon before opening the chat screen, so setReceipt should be called before rows are
 * clicked.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.media.net.CustomImagerLoader;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.DrugListSingleTon;
import com.bellalia.mediecinelibraryrealize.entity.RecomendData;
import com.bellalia.mediecinelibraryrealize.utils.ImActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class DrugShopAdapter extends android.widget.BaseAdapter {

	/**
	 * Backing rows: setList replaces this reference, while clear and addData change whichever list
	 * is current.
	 */
	private ArrayList<RecomendData> mList = new ArrayList<RecomendData>();

	private Activity mContext;
	/**
	 * Loaded once in setInitData so getView does not fetch resources for each row.
	 */
	private Drawable orders, cancel, refuse;
	/**
	 * Localized button labels; the order click compares the button's current text against these to
	 * choose between addOrder and cancelOrder.
	 */
	private String nowOrder, cancelOrder, resetOrder;
	/**
	 * When true, the order button is hidden on every row.
	 */
	private boolean isNearByShop = false;
	/**
	 * A value of 1 hides the recommended-goods line on every row.
	 */
	private int isDetail = 0;
	/**
	 * A value of -1 makes the chat click pass the extra "nearByDrugStore" argument to
	 * ImActivityUtils.
	 */
	private int from = 0;
	/**
	 * Set by setReceipt and copied into DrugListSingleTon on a chat click; it stays null until
	 * setReceipt runs.
	 */
	private String receiptId;

	public DrugShopAdapter(Activity mContext) {
		this.setInitData(mContext);
	}

	public DrugShopAdapter(Activity context, int isDetail) {
		this.setInitData(context);
		this.isDetail = isDetail;
	}

	public DrugShopAdapter(Activity context, boolean isNearByShop, int from) {
		this.setInitData(context);
		this.isNearByShop = isNearByShop;
		this.from = from;
	}

	/**
	 * 获取list
	 * 
	 * @return
	 */
	public ArrayList<RecomendData> getList() {
		return mList;
	}

	/**
	 * 设置list
	 * 
	 * @param mList
	 */
	public void setList(ArrayList<RecomendData> mList) {
		// Stores the given list itself and does not call notifyDataSetChanged, so the caller must
		// refresh the view.
		this.mList = mList;
	}

	public void setReceipt(String receid) {
		this.receiptId = receid;
	}

	/**
	 * 初始化数据
	 * 
	 * @param mContext
	 */
	private void setInitData(Activity mContext) {
		// Must run before getView uses the cached drawables and labels; resources are read from
		// the activity right away, so it cannot be null.
		this.mContext = mContext;
		orders = this.mContext.getResources().getDrawable(R.drawable.shape_blue_rectangle);
		cancel = this.mContext.getResources().getDrawable(R.drawable.mediec_cancel_btn);
		refuse = this.mContext.getResources().getDrawable(R.drawable.mediec_refuse_btn);
		nowOrder = this.mContext.getResources().getString(R.string.now_order);
		cancelOrder = this.mContext.getResources().getString(R.string.cancel_order);
		resetOrder = this.mContext.getResources().getString(R.string.reset_order);
	}

	/**
	 * 清空数据
	 */
	public void clear() {
		// Does not notify, so the list view keeps its old rows until notifyDataSetChanged or
		// addData runs.
		mList.clear();
	}

	/**
	 * 添加数据
	 */
	public void addData(List<RecomendData> mListData) {
		// Appends in order and keeps duplicates, then notifies so the list redraws.
		mList.addAll(mListData);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids do not stay the same across clear or reordering.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		Drawable bg = null;
		String ordered = "";
		// Only a fresh row inflates the layout and looks up its views; recycled rows reuse the
		// holder from their tag.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_drug_shop, null);
			mHolder.ivPicture = (ImageView) convertView.findViewById(R.id.ivPicture);
			mHolder.tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
			mHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			mHolder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
			mHolder.tvState = (TextView) convertView.findViewById(R.id.tvState);
			mHolder.tvDrugNum = (TextView) convertView.findViewById(R.id.tvDrugNum);
			mHolder.tvMedicalInsurance = (TextView) convertView.findViewById(R.id.tvMedicalInsurance);
			mHolder.tvDoorService = (TextView) convertView.findViewById(R.id.tvDoorService);
			mHolder.tvRest = (TextView) convertView.findViewById(R.id.rest_tv);
			mHolder.tvRecommend = (TextView) convertView.findViewById(R.id.recommend_tv);
			mHolder.tvFavorable = (TextView) convertView.findViewById(R.id.favorable_tv);
			mHolder.tvIm = (TextView) convertView.findViewById(R.id.im_tv);
			mHolder.layoutRecommend = (LinearLayout) convertView.findViewById(R.id.recommend_layout);
			mHolder.layoutFavorable = (LinearLayout) convertView.findViewById(R.id.favorable_layout);
			mHolder.tvServiceTitle = (TextView) convertView.findViewById(R.id.service_title);
			mHolder.layoutService = (LinearLayout) convertView.findViewById(R.id.service_layout);
			mHolder.order_txt = (TextView) convertView.findViewById(R.id.order_txt);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// A null entry skips all binding, so the row keeps whatever the view last showed.
		final RecomendData rd = mList.get(position);
		if (rd != null) {
			String imgUrl = rd.logoUrl;
			String door_service = rd.doorService;
			String medical_insurance = rd.medicalInsurance;
			String shopName = rd.companyName;
			String km = rd.distance;
			String address = rd.address;
			// An empty business text is treated as resting, so the rest label shows for any text
			// other than exactly "营业中".
			String businessText = TextUtils.isEmpty(rd.businessText) ? "休息中" : rd.businessText;

			CustomImagerLoader.getInstance().loadImage(mHolder.ivPicture, imgUrl, R.drawable.icon_shop,
					R.drawable.icon_shop);

			mHolder.tvName.setText(shopName);
			// Each badge shows only for the exact string "1"; null or any other value hides it.
			if ("1".equals(door_service)) {
				mHolder.tvDoorService.setVisibility(View.VISIBLE);
			} else {
				mHolder.tvDoorService.setVisibility(View.GONE);
			}
			if ("1".equals(medical_insurance)) {
				mHolder.tvMedicalInsurance.setVisibility(View.VISIBLE);
			} else {
				mHolder.tvMedicalInsurance.setVisibility(View.GONE);
			}
			mHolder.tvDistance.setText("（" + km + ")");
			mHolder.tvAddress.setText(address);
			mHolder.tvDrugNum.setText("匹配" + rd.ownGoodsNum + "种药品");
			String ownGoodsNum = rd.ownGoodsNum;
			// Hidden for a count of "0", null or empty; for example "3" shows 匹配3种药品.
			mHolder.tvDrugNum.setVisibility(("0".equals(ownGoodsNum) || TextUtils.isEmpty(ownGoodsNum)) ? View.GONE
					: View.VISIBLE);
			if ("营业中".equals(businessText)) {
				mHolder.tvRest.setVisibility(View.GONE);
			} else {
				mHolder.tvRest.setVisibility(View.VISIBLE);
			}
			// Detail mode (isDetail 1) hides the recommendation even when a title exists.
			if (TextUtils.isEmpty(rd.recomGoodsTitle) || isDetail == 1) { // 判空均不可显示
				mHolder.layoutRecommend.setVisibility(View.GONE);
			} else {
				mHolder.layoutRecommend.setVisibility(View.VISIBLE);
				mHolder.tvRecommend.setText(rd.recomGoodsTitle);
			}
			if (rd.activityList == null || rd.activityList.isEmpty()) {
				mHolder.layoutFavorable.setVisibility(View.GONE);
			} else {
				// Only the first activity's name is shown, however many the list holds.
				mHolder.tvFavorable.setText(rd.activityList.get(0).getActivityName());
				mHolder.layoutFavorable.setVisibility(View.VISIBLE);

			}

			mHolder.tvIm.setVisibility(rd.existsPubAcct == 1 ? View.VISIBLE : View.GONE);
			// Listeners are set again on every bind so that a recycled row acts on its current rd,
			// which the anonymous class captures.
			mHolder.tvIm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The singleton is filled before the jump so the chat screen can read the
					// chosen store, its order status and receiptId.
					DrugListSingleTon.setOrdered(rd.orderStatus);
					DrugListSingleTon.setRd(rd);
					DrugListSingleTon.setReceiptId(receiptId);
					DrugListSingleTon.setmDrugStore(rd.id);
					if (from == -1) {
						ImActivityUtils.jumpImActivity(mContext, rd.id, "nearByDrugStore");
					} else {
						ImActivityUtils.jumpImActivity(mContext, rd.id);
					}
				}
			});
			// The order button needs a chat-enabled store (existsPubAcct 1) and nearby mode
			// switched off.
			if (isNearByShop || rd.existsPubAcct != 1) {
				mHolder.order_txt.setVisibility(View.GONE);
			} else {
				// Status 0 shows the blue now-order button; 1, 2 and 5 show the cancel button; 3,
				// 4 and any other value hide it and leave the label empty.
				switch (rd.orderStatus) {
				case 0:
					bg = orders;
					ordered = nowOrder;
					mHolder.order_txt.setVisibility(View.VISIBLE);
					break;
				case 1:
				case 2:
				case 5:
					bg = cancel;
					ordered = cancelOrder;
					mHolder.order_txt.setVisibility(View.VISIBLE);
					break;
				case 3:
					mHolder.order_txt.setVisibility(View.GONE);
					break;
				case 4:
					mHolder.order_txt.setVisibility(View.GONE);
					break;
				default:
					mHolder.order_txt.setVisibility(View.GONE);
					break;
				}
			}
			// The hidden branches leave bg null, so the background changes only when a button is
			// shown.
			if (bg != null) {
				mHolder.order_txt.setBackgroundDrawable(bg);
			}
			mHolder.order_txt.setText(ordered);
			// These read the visibilities set above, so they must come last. For example, door
			// service "0" with insurance null hides the title, and if existsPubAcct is 0 the chat
			// and order buttons are hidden too, so the whole service row goes.
			mHolder.tvServiceTitle
					.setVisibility((mHolder.tvDoorService.getVisibility() == View.GONE) && (mHolder.tvMedicalInsurance
							.getVisibility() == View.GONE) ? View.GONE : View.VISIBLE);
			mHolder.layoutService
					.setVisibility((mHolder.tvServiceTitle.getVisibility() == View.GONE)
							&& (mHolder.tvIm.getVisibility() == View.GONE) && (mHolder.order_txt.getVisibility() == View.GONE) ? View.GONE
							: View.VISIBLE);

			mHolder.order_txt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The label, not rd.orderStatus, picks the action, so the click follows
					// whatever text the button shows.
					String orderName = ((TextView) view).getText().toString();

					if (nowOrder.equals(orderName) || resetOrder.equals(orderName)) { // 点击立即下单
						addOrder(rd);
					} else if (cancelOrder.equals(orderName)) { // 点击取消订单
						cancelOrder(rd);
					}

				}
			});
		}

		return convertView;
	}

	/**
	 * 取消订单
	 * 
	 * @param rd
	 *            药店信息
	 */
	public void cancelOrder(RecomendData rd) {
	}

	/**
	 * 立即下单/重新下单
	 * 
	 * @param rd
	 *            药店信息
	 */
	public void addOrder(RecomendData rd) {
	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	private class ViewHolder {
		ImageView ivPicture;
		TextView tvDistance;
		TextView tvName;
		TextView tvAddress;
		TextView tvState;
		TextView tvDrugNum;
		TextView tvMedicalInsurance;
		TextView tvDoorService;
		TextView tvRest;
		TextView order_txt;
		TextView tvRecommend;
		TextView tvFavorable;
		TextView tvIm;
		LinearLayout layoutRecommend;
		LinearLayout layoutFavorable;
		TextView tvServiceTitle;
		LinearLayout layoutService;
	}

}
