/*
 * Lists the pending items of a single category, fixed by the orderType given at construction, and
 * opens the matching chat or profile screen when a row is tapped. The same orderType decides how
 * onBindViewHolder fills each row (description, wait time, drug line and button text) and what the
 * click listener does. Rows enter only through addData, which appends, and leave through
 * removeItem, which notifies RecyclerView itself. Each handled tap sends a tracking event built
 * from the order id and patient id, plus the doctor id for the two chat cases.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.UIUtils;
import com.bellalia.doctorunion.model.bean.BacklogInfo;
import com.bellalia.doctorunion.model.bean.PatientInfo;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.patientProfile.proxy.PatientProfilePaths;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.List;

public class ToDoItemsItemAdapter extends RecyclerView.Adapter<ToDoItemsItemAdapter.MyViewHolder>{
	private Context context;
	private List<BacklogInfo> list;
	/**
	 * Compared against stayCount, recordCount and renewalDrugCount in both switches. It must be
	 * non-null, since a switch on a null String throws NullPointerException, and any other value
	 * makes a tap do nothing.
	 */
	private String orderType;

	public ToDoItemsItemAdapter(Context context, String orderType){
		this.context = context;
		this.orderType = orderType;
	}

	public List<BacklogInfo> getList(){
		return list;
	}

	@Override
	public int getItemCount(){
		return null == list ? 0 : list.size();
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
		return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.union_to_do_items_item, parent, false));
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position){
		BacklogInfo item = list.get(position);
		// A null entry returns before any view is touched, so the recycled holder keeps its
		// previous contents.
		if(null == item){
			return;
		}
		// The chats below need info.userId, so without patient info their rows do nothing on a
		// tap; the profile row still opens.
		final PatientInfo info = item.getPatientInfo();
		if(null != info){
			GlideUtils.loadCircle(context, info.getHeadPicFileName(), holder.patientImg, R.drawable.patient_default);
			holder.nameTxt.setText(TextUtils.isEmpty(info.getName()) ? "" : info.getName());
			UIUtils.setSexInfo(holder.ageTxt, info.sex, String.valueOf(info.age));
		}else{
			// A recycled holder would otherwise keep another patient's picture, name and age.
			GlideUtils.loadCircle(context, null, holder.patientImg, R.drawable.patient_default);
			holder.nameTxt.setText("");
			holder.ageTxt.setText("");
		}
		// Both views are hidden first so that only the renewal branch shows them. A holder
		// recycled from a renewal row would otherwise keep its wait time and drug line.
		holder.drugDescTxt.setVisibility(View.GONE);
		holder.timeTv.setVisibility(View.GONE);
		switch (orderType){
			case "stayCount": //问诊待回复
				holder.descriptionTxt.setVisibility(View.VISIBLE);
				// An empty or null illness description fills the format with "" rather than with
				// null.
				holder.descriptionTxt.setText(String.format(context.getString(R.string.union_ill_des_tip_str), TextUtils.isEmpty(item.getIllDesc()) ? "" : item.getIllDesc()));
				holder.passBtn.setText(context.getString(R.string.union_answer_tip_str));
				break;
			case "recordCount": //待接收档案
				holder.descriptionTxt.setVisibility(View.GONE);
				holder.passBtn.setText(context.getString(R.string.union_dispose_tip_str));
				break;
			case "renewalDrugCount": //待接收续药
				holder.descriptionTxt.setVisibility(View.VISIBLE);
				holder.timeTv.setVisibility(View.VISIBLE);
				// createTime is subtracted from the current epoch milliseconds, so it is read as
				// milliseconds: an item created 3,900,000 ms ago shows 1 hour 5 minutes.
				holder.timeTv.setText("已等待：" + getWaitTime(System.currentTimeMillis() - item.getCreateTime()));
				holder.descriptionTxt.setText("症状描述：" + item.getIllDesc());
				// The drug line appears only when addDrugContent exists and its drugInfo is
				// non-empty.
				if (item.addDrugContent != null && !TextUtils.isEmpty(item.addDrugContent.drugInfo)) {
					holder.drugDescTxt.setVisibility(View.VISIBLE);
					holder.drugDescTxt.setText("所需药品：" + item.addDrugContent.drugInfo);
				} else {
					holder.drugDescTxt.setVisibility(View.GONE);
				}
				holder.passBtn.setText("接收");
				break;
		}
		// Only the last row hides its divider. This depends on position, which is why removeItem
		// rebinds the rows after a removal.
		holder.lineView.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
		holder.sourceTxt.setText(String.format(context.getString(R.string.union_order_source_tip_str), TextUtils.isEmpty(item.getRevert()) ? "" : item.getRevert()));
		holder.itemLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				// Switches on the adapter's orderType at tap time, while item and info are the
				// values captured when this row was bound.
				switch (orderType){
					case "stayCount": //问诊待回复》图文接诊：首页医生主动逻辑》去回复
						// The chat needs info.userId, so with no patient info neither the chat nor
						// the tracking event happens.
						if(null == info){
							break;
						}
						MedicalPaths.ActivityDoctor2PatientGraphicConsultChat.create()
								.setIntent_extra_group_id(item.getGroupId())
								.setIntent_extra_order_id(item.getOrderId())
								.setIntent_extra_user_id(info.userId)
								.start(context);

						// Tracked after the chat starts, with doctorId taken from the item's
						// userId and patientId from the patient info.
						ArrayMap<String, String> map = new ArrayMap<>();
						map.put("doctorId", item.getUserId());
						map.put("patientId", info.id);
						map.put("orderId", item.getOrderId());
						TrackProcessKt.trackInfo(view, "待接收图文接诊列表页", "回复", map);
						break;
					case "recordCount": //待接收档案》档案管理-档案认证详情
						// Opens the profile by the item's targetId. This branch also runs without
						// patient info and then tracks an empty patientId.
						PatientProfilePaths.ActivityProfileInformation.create()
								.setType(0)
								.setTargetId(item.getTargetId())
								.setAppType(2)
								.setKeyFrom("MedicalWorkFragment")
								.start(context);

						ArrayMap<String, String> m = new ArrayMap<>();
						m.put("patientId", null == info ? "" : info.id);
						m.put("orderId", item.getOrderId());
						TrackProcessKt.trackInfo(view, "待接收档案列表页", "处理", m);
						break;
					case "renewalDrugCount": //待接收续药。
						if(null == info){
							break;
						}
						// Here the event is tracked before the chat opens. The chat gets the same
						// group, order and user ids as stayCount, plus order type 9.
						ArrayMap<String, String> mMap = new ArrayMap<>();
						mMap.put("doctorId", item.getUserId());
						mMap.put("patientId", info.id);
						mMap.put("orderId", item.getOrderId());
						TrackProcessKt.trackInfo(view, "待接收续药服务列表页", "接收", mMap);

						MedicalPaths.ActivityDoctor2PatientGraphicConsultChat.create()
								.setIntent_extra_group_id(item.getGroupId())
								.setIntent_extra_order_id(item.getOrderId())
								.setIntent_extra_user_id(info.userId)
								.setIntent_extra_order_type(9)
								.start(context);
						break;
				}
			}
		});
	}

	/**
	 * Turns elapsed milliseconds into whole hours and the minutes left over, dropping seconds.
	 * 3,900,000 ms is 3900 s, giving hour 1 and minute 65 % 60 = 5, so "1小时5分". 1,500,000 ms gives
	 * hour 0 and returns only "25分".
	 */
	public String getWaitTime(long time) {
		time = time / 1000;
		long hour = time / 3600;
		long minute = (time / 60) % 60;
		return hour == 0 ? minute + "分" : hour + "小时" + minute + "分";
	}

	/**
	 * Puts the drug titles after the list prefix, separated by a full-width semicolon, so titles A
	 * and B give the prefix then "A；B". A list that MiscUitl.isEmpty reports as empty gives the
	 * prefix then "无".
	 */
	private String getDrugsTitle(List<BacklogInfo.Drug> title) {
		StringBuilder drugStr = new StringBuilder("药品清单：");
		if (!MiscUitl.isEmpty(title)) {
			for(int i=0; i<title.size(); i++) {
				if(i > 0) {
					drugStr.append("；").append(title.get(i).title);
				}else {
					drugStr.append(title.get(i).title);
				}
			}
		} else {
			drugStr.append("无");
		}
		return drugStr.toString();
	}

	/**
	 * A null or empty batch leaves the list as it is, and a non-empty one is appended.
	 * Nothing is notified here, so the caller refreshes the view.
	 */
	public void addData(List<BacklogInfo> l){
		if(null == list){
			list = new ArrayList<>();
		}
		if(null != l && !l.isEmpty()){
			list.addAll(l);
		}
	}

	public void removeItem(final int position){
		// An empty or never-filled list returns without change. Otherwise position must be within
		// the list, or List.remove throws IndexOutOfBoundsException.
		if(null == list || list.size() == 0){
			return;
		}
		list.remove(position);
		notifyItemRemoved(position);
		// Rebinds the rows from position onward so that the views that depend on position, such as
		// the last row's hidden divider, are worked out again.
		notifyItemRangeChanged(position, list.size());
	}

	/**
	 * Looks up the row's child views once at inflation, so binding needs no lookups.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder{
		protected LinearLayout infoLayout, itemLayout;
		protected ImageView patientImg;
		protected TextView nameTxt, ageTxt, descriptionTxt, drugDescTxt, sourceTxt, timeTv;
		protected TextView passBtn;
		protected RelativeLayout firstLineLayout;
		protected View lineView;


		public MyViewHolder(View view){
			super(view);
			patientImg = view.findViewById(R.id.patient_img);
			nameTxt = view.findViewById(R.id.name_txt);
			ageTxt = view.findViewById(R.id.age_txt);
			infoLayout = view.findViewById(R.id.info_layout);
			firstLineLayout = view.findViewById(R.id.first_line_layout);
			descriptionTxt = view.findViewById(R.id.description_txt);
			drugDescTxt = view.findViewById(R.id.drug_desc_txt);
			sourceTxt = view.findViewById(R.id.source_txt);
			passBtn = view.findViewById(R.id.pass_btn);
			lineView = view.findViewById(R.id.line_view);
			itemLayout = view.findViewById(R.id.item_layout);
			timeTv = view.findViewById(R.id.tv_time);
		}
	}
}
