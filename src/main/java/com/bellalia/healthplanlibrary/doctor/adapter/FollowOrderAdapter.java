/*
 * Binds a day-grouped list of care items to rows. Each row shows a date header only where its day
 * title changes, and its icon, reply, count, level label and image grid depend on the item's
 * numeric type. The session status the host sets switches rows between right-arrow and
 * status-badge styling. A tap on a row body opens a screen chosen by type and status; a tap on a
 * header asks the owning FollowOrderActivity to update the schedule date. Set groupId, orderid and
 * sessionStatus before rows are drawn, since feedback extras and styling read them.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.activity.FollowOrderActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanCheckItemActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanFeedbackActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanItemListActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanMedicineManagerActivity;
import com.bellalia.healthplanlibrary.doctor.http.bean.ChecksItem;
import com.bellalia.healthplanlibrary.doctor.http.bean.Ghnr;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class FollowOrderAdapter extends BaseAdapter<Ghnr> implements SectionIndexer{

	/**
	 * Sent as the "groupId" extra when a row opens the feedback screen; it stays null until
	 * setGroupId is called.
	 */
	private String groupId;
	private String orderid;
	/**
	 * Compared with 15, 4 and 5 in getView to switch every row to the status-badge layout; the
	 * default 0 takes the other branch.
	 */
	private int sessionStatus;
	/**
	 * Holds the row currently being bound; getView overwrites it, and showItemInfo writes into it,
	 * so showItemInfo is only meaningful during a getView call.
	 */
	private ViewHolder holder;
	private GridImgAdapter imgAdapter;
	private FollowOrderActivity mActivity;
	/**
	 * reply, imglist, count and level are scratch values for one row, handed to showItemInfo.
	 */
	private String reply = "";
	private List<String> imglist = null;
	private String count = "";
	private String level = "";
	
	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	class ViewHolder {
		TextView tv_item_title;
		ImageView item_img;
		ImageView img_right;
		ImageView img_day_arrow;
		
		LinearLayout layout_item_top;
		LinearLayout layout_item_head;
		LinearLayout layout_item_info;
		TextView catalog;
		TextView tv_time;
		TextView tv_statu;
		TextView tv_reply;
		TextView tv_num;
		TextView tv_error;
		NoScrollerGridView itemGridView;
	}

	public FollowOrderAdapter(Context context, FollowOrderActivity mActivity) {
		super(context);
		this.mActivity = mActivity;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.health_plan_order_item_layout, null);
			
			holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
			holder.img_right = (ImageView) convertView.findViewById(R.id.img_right);
			holder.img_day_arrow = (ImageView) convertView.findViewById(R.id.img_day_arrow);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_statu = (TextView) convertView.findViewById(R.id.tv_statu);
			holder.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_error = (TextView) convertView.findViewById(R.id.tv_error);
			
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			
			holder.layout_item_top = (LinearLayout) convertView.findViewById(R.id.layout_item_top);
			holder.layout_item_head = (LinearLayout) convertView.findViewById(R.id.layout_item_head);
			holder.layout_item_info = (LinearLayout) convertView.findViewById(R.id.layout_item_info);
			
			holder.itemGridView = (NoScrollerGridView) convertView.findViewById(R.id.itemGridView);
			// The nested image grid gives up focus and clicks so taps on the row reach the row's
			// own listener instead.
			holder.itemGridView.setFocusable(false);
			holder.itemGridView.setEnabled(false);
			holder.itemGridView.setClickable(false);
			holder.itemGridView.setPressed(false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Ghnr ghnr = dataSet.get(position);
		
		// Scratch values are cleared per row so nothing leaks from the previous row; for example,
		// a type 50 row never assigns level, so it passes "" here rather than the last type 10
		// row's level.
		reply = "";
		imglist = null;
		count = "";
		level = "";
		// Row 0 always shows its date header; a later row shows it only when its day title differs
		// from the row above, so several items on one day share a single header on the first of
		// them.
		if (position == 0) {
			holder.layout_item_head.setVisibility(View.VISIBLE);
			holder.catalog.setText(ghnr.getFullDateStr());
		}else {
			if (dataSet.get(position - 1) != null) {
				String preGroupTitle = dataSet.get(position -1).getDaytitle();
				// getDaytitle of the current item must be non-null, since equals is called on it.
				if (ghnr.getDaytitle().equals(preGroupTitle)) {
					holder.layout_item_head.setVisibility(View.GONE);
				}else {
					holder.layout_item_head.setVisibility(View.VISIBLE);
					holder.catalog.setText(ghnr.getFullDateStr());
				}
			}
		}
		
		// Storing the item as the tag lets the click handler read whichever item this recycled
		// view now shows.
		holder.layout_item_top.setTag(ghnr);
		holder.layout_item_top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Ghnr ghnr = (Ghnr) v.getTag();
				handlerItemData(ghnr);
			}
		});
		
		holder.layout_item_head.setTag(ghnr);
		holder.layout_item_head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Ghnr ghnr = (Ghnr) v.getTag();
				// Sends the item's schedule plan id and full date string; the tap does nothing
				// when the adapter has no activity.
				if (mActivity != null) {
//					动态更改后台数据
					mActivity.updateScheduleDate(ghnr.getSchedulePlanId(), ghnr.getFullDateStr());
				}
			}
		});
		
		// Defaults are restored on every bind because a recycled view may still carry a type 50
		// single-line title or a type 60/70 hidden arrow.
		holder.tv_item_title.setSingleLine(false);
		holder.img_right.setVisibility(View.VISIBLE);
		// Types 10, 30 and 40 follow the same pattern on different records: count and level come
		// from the record, and reply and images come from its patient message when present. The
		// info fields are filled only when the record exists.
		if (ghnr.getType() == 10) {
			holder.item_img.setBackgroundResource(R.drawable.ic_health_illness_following);
			if (ghnr.getIllnessTrack() != null) {
				count = ghnr.getIllnessTrack().getMessageCount();
				level = ghnr.getIllnessTrack().getLevel();
				if (ghnr.getIllnessTrack().getPatientMessage() != null ) {
					imglist = ghnr.getIllnessTrack().getPatientMessage().getImages();
					reply = ghnr.getIllnessTrack().getPatientMessage().getMessage();
				}
				showItemInfo(reply, count, level, imglist);
			}
		}
		if (ghnr.getType() == 20) {
			holder.item_img.setBackgroundResource(R.drawable.ic_health_pills);
		}
		if (ghnr.getType() == 30) {
			holder.item_img.setBackgroundResource(R.drawable.wenzhenbiao_small);
			if (ghnr.getLifeScaleItem() != null) {
				count = ghnr.getLifeScaleItem().getMessageCount();
				level = ghnr.getLifeScaleItem().getLevel();
				if (ghnr.getLifeScaleItem().getPatientMessage() != null) {
					imglist = ghnr.getLifeScaleItem().getPatientMessage().getImages();
					reply = ghnr.getLifeScaleItem().getPatientMessage().getMessage();
				}
				showItemInfo(reply, count, level, imglist);
			}
		}
		if (ghnr.getType() == 40) {
			holder.item_img.setBackgroundResource(R.drawable.ic_health_investigation);
			if (ghnr.getSurveyItem() != null) {
				count = ghnr.getSurveyItem().getMessageCount();
				level = ghnr.getSurveyItem().getLevel();
				if (ghnr.getSurveyItem().getPatientMessage() != null) {
					imglist = ghnr.getSurveyItem().getPatientMessage().getImages();
					reply = ghnr.getSurveyItem().getPatientMessage().getMessage();
				}
				showItemInfo(reply, count, level, imglist);
			}
		}
		if (ghnr.getType() == 50) {
			holder.item_img.setBackgroundResource(R.drawable.ic_health_check);
			holder.tv_item_title.setSingleLine(true);
			holder.tv_item_title.setEllipsize(TextUtils.TruncateAt.valueOf("END")); 
			
			// Type 50 joins every check's images into one list, uses the number of checks as the
			// count and the reminders as the reply; two checks with 1 and 3 images give count "2"
			// and a grid of 4 images.
			if (ghnr.getCheckItem() != null) {
				imglist = new ArrayList<String>();
				
				List<ChecksItem> cs = ghnr.getCheckItem().getChecks();
				if (cs != null && cs.size() > 0 ) {
					for (ChecksItem item : cs) {
						if (item.getImages() != null && item.getImages().size() > 0) {
							imglist.addAll(item.getImages());
						}
					}
				}
				
				count = String.valueOf(cs != null ? cs.size() : 0);
				reply = ghnr.getCheckItem().getReminders();
				showItemInfo(reply, count, level, imglist);
			}
		}
		// Types 60 and 70 only set an icon and hide the arrow; they never fill the info fields.
		if (ghnr.getType() == 60) {
			holder.item_img.setBackgroundResource(R.drawable.ic_health_notice);
			holder.img_right.setVisibility(View.GONE);
		}
		if (ghnr.getType() == 70) {
			holder.item_img.setBackgroundResource(R.drawable.ic_health_hjzl);
			holder.img_right.setVisibility(View.GONE);
		}
		holder.tv_time.setText(ghnr.getSendTime());
		holder.tv_item_title.setText(ghnr.getTitle());
		
		// Colour and info area are reset on every bind so a recycled row does not keep the styling
		// it was drawn with before.
		holder.catalog.setTextColor(mContext.getResources().getColor(R.color.gray_333333));
		holder.layout_item_info.setVisibility(View.GONE);
		// For session status 15, 4 or 5 the day arrow replaces the right arrow, and item status 2
		// ("submitted") or 3 ("doctor has viewed") reveals the info area. Outside this branch the
		// info filled by showItemInfo stays hidden.
		if (sessionStatus == 15 || sessionStatus == 4 || sessionStatus == 5) {
			holder.catalog.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg_color));
			holder.img_right.setVisibility(View.GONE);
			holder.img_day_arrow.setVisibility(View.VISIBLE);
			if (ghnr.getStatus() == 2) {
				holder.layout_item_info.setVisibility(View.VISIBLE);
				holder.tv_statu.setText("已提交");
			}
			if (ghnr.getStatus() == 3) {
				holder.layout_item_info.setVisibility(View.VISIBLE);
				holder.tv_statu.setText("医生已查看");
			}
			
		}
		else {
			holder.img_right.setVisibility(View.VISIBLE);
			holder.img_day_arrow.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 界面显示数据
	 * @param reply
	 * @param count
	 * @param num
	 * @param imgList
	 */
	private void showItemInfo(String reply, String count, String num, List<String> imgList) {
		// num is the level string: "2" shows a warning label, "3" an abnormal label, and any other
		// value leaves it empty.
		holder.tv_reply.setText(reply);
		holder.tv_num.setText(count);
		holder.tv_error.setText("");
		if ("2".equals(num)) {
			holder.tv_error.setText("警告");
		}
		if ("3".equals(num)) {
			holder.tv_error.setText("异常");
		}
		// A new image adapter is built for each bound row so each grid shows only its own list; a
		// null or empty list hides the grid.
		if (imgList != null && imgList.size() > 0) {
			holder.itemGridView.setVisibility(View.VISIBLE);
			imgAdapter = new GridImgAdapter(mContext);
			imgAdapter.setDataSet(imgList);
			holder.itemGridView.setAdapter(imgAdapter);
			imgAdapter.notifyDataSetChanged();
		}else {
			holder.itemGridView.setVisibility(View.GONE);
		}
		
		// The reply view is hidden for a null or empty reply so it takes no space.
		if (TextUtils.isEmpty(reply)) {
			holder.tv_reply.setVisibility(View.GONE);
		}else {
			holder.tv_reply.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * item 点击  判断类型执行事件
	 * @param ghnr
	 */
	private void handlerItemData(Ghnr ghnr) {
		// Types 10, 30 and 40 open the item list while status is 0 or 1. At status 2 or 3 they
		// open the feedback screen, adding the group id, order id and type as a string. Any other
		// status opens nothing.
		if (ghnr.getType() == 10||ghnr.getType() == 30||ghnr.getType() == 40) {
			if (ghnr.getStatus() == 0 ||ghnr.getStatus() == 1) {
				Intent itemList = new Intent(mActivity, PlanItemListActivity.class);
				itemList.putExtra("title", ghnr.getTitle());
				itemList.putExtra("careItemId", ghnr.getId());
				mActivity.startActivity(itemList);
			}
			if (ghnr.getStatus() == 2||ghnr.getStatus() == 3) {
				Intent itemfeed = new Intent(mActivity, PlanFeedbackActivity.class);
				itemfeed.putExtra("title", ghnr.getTitle());
				itemfeed.putExtra("careItemId", ghnr.getId());
				itemfeed.putExtra("groupId", groupId);
				itemfeed.putExtra("orderId", orderid);
				itemfeed.putExtra("type", String.valueOf(ghnr.getType()));
				mActivity.startActivity(itemfeed);
			}
		}
		// Type 20 opens the medicine screen whatever the status; the same holds for type 50's
		// check screen.
		if (ghnr.getType() == 20) {
			Intent materialFeed = new Intent(mActivity, PlanMedicineManagerActivity.class);
			materialFeed.putExtra("careItemId", ghnr.getId());
			mActivity.startActivity(materialFeed);
		}
		if (ghnr.getType() == 50) {
			Intent checkitem = new Intent(mActivity, PlanCheckItemActivity.class);
			checkitem.putExtra("title", ghnr.getTitle());
			checkitem.putExtra("careItemId", ghnr.getId());
			mActivity.startActivity(checkitem);
		}
		// Type 70 starts an article screen by implicit action, so startActivity throws if no
		// activity handles that action; type 60 and unknown types do nothing on click.
		if (ghnr.getType() == 70) {
			Intent intent = new Intent();
			intent.setAction("com.bellalia.doctor.ui.education.InformationActivity");
			intent.putExtra("title", ghnr.getTitle());
			intent.putExtra("articleId", ghnr.getArticleId());
			mActivity.startActivity(intent);
		}
	}
	
	public int getSessionStatus() {
		return sessionStatus;
	}

	public void setSessionStatus(int sessionStatus) {
		this.sessionStatus = sessionStatus;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	/**
	 * 根据section的位置获取第一个下标
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		// sectionIndex is compared as a character: '!' maps to position 0. Otherwise rows are
		// scanned for the first whose upper-cased day title starts with that character, and -1
		// means none matched.
		if(sectionIndex == '!'){
			return 0;
		}else{
			for(int i = 0; i < this.getCount(); i++){
				String sortStr = dataSet.get(i).getDaytitle();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if(firstChar == sectionIndex){
					return i+1;
				}
			}
			return -1;
		}
	}
	/**
	 * 根据下标获取section的位置
	 */
	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}
	/**
	 * 获取section的数据
	 */
	@Override
	public Object[] getSections() {
		return null;
	}

}
