/*
 * Shows one row per category of pending work, with a label, a count badge and an optional source
 * line, and opens the screen for that category when a row is tapped. Rows come only from addData,
 * which appends a batch or empties the list when given none, and it does not notify RecyclerView.
 * The item's orderType drives both the source label in onBindViewHolder and the route in the click
 * listener. Every tap is logged through TrackProcessKt.trackInfo before it is routed.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.ToBeAcceptedCountInfo;
import com.bellalia.router.groupQuestion.proxy.GroupQuestionPaths;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.union.proxy.UnionPaths;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.List;

public class ToBeAcceptedAdapter extends RecyclerView.Adapter<ToBeAcceptedAdapter.MyViewHolder>{
	private Context context;
	/**
	 * Null until the first addData call; getItemCount reports zero rows for null, so binding only
	 * runs once the list holds items.
	 */
	private List<ToBeAcceptedCountInfo> list;

	public ToBeAcceptedAdapter(Context context){
		this.context = context;
	}

	/**
	 * Returns the adapter's own field rather than a copy, so changes made through it alter the
	 * rows, and it is null before any addData call.
	 */
	public List<ToBeAcceptedCountInfo> getList(){
		return list;
	}

	@Override
	public int getItemCount(){
		return null == list ? 0 : list.size();
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
		return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.union_to_be_accepted_item, parent, false));
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position){
		final ToBeAcceptedCountInfo item = list.get(position);
		// A null entry returns before any view is touched, so the recycled holder keeps whatever
		// it last showed.
		if(null == item){
			return;
		}
		holder.typeTxt.setText(TextUtils.isEmpty(item.orderValue) ? "" : item.orderValue);
		// Reset to visible on every bind because two branches below hide it and holders are reused
		// across categories.
		holder.sourceTxt.setVisibility(View.VISIBLE);
		String source = "";
		// orderType must be non-null, because a switch on a null String throws
		// NullPointerException. Unlisted types, groupQuestionCount among them, fall to the default
		// branch and hide the source line.
		switch (item.orderType){
			case "stayCount": //咨询
				source = context.getString(R.string.union_by_consulting_tip_str);
				break;
			case "needAuditCount": //审核
				holder.sourceTxt.setVisibility(View.GONE);
				break;
			case "grabCount": //咨询
				source = context.getString(R.string.union_by_consulting_tip_str);
				break;
			case "recordCount": //档案
				source = context.getString(R.string.union_health_care_tip_str);
				break;
			case "renewalDrugCount": //续药
				source = context.getString(R.string.common_continue_medicine);
				break;
			default:
				holder.sourceTxt.setVisibility(View.GONE);
				break;
		}
		holder.sourceTxt.setText(source);
		// One count fills both the pending sentence and the badge, and the badge shows only when
		// the count is positive: 3 shows "3", while 0 hides it.
		holder.pendingCountTxt.setText(String.format(context.getString(R.string.union_pending_count_tip_str), item.count));
		holder.countTxt.setText(String.valueOf(item.count));
		holder.countTxt.setVisibility(item.count > 0 ? View.VISIBLE : View.GONE);
		// Only the last row drops its divider: with three items, position 2 hides it and positions
		// 0 and 1 show it.
		holder.lineView.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
		holder.contentLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				TrackProcessKt.trackInfo(view, "待接收群提问列表页", "去回答");
				// Routes on the same orderType as the label. stayCount, recordCount and
				// renewalDrugCount all open the to-do list and pass the type along.
				// groupQuestionCount opens group questions with the signed-in user's id, and any
				// other type does nothing after the tracking call.
				switch (item.orderType){
					case "stayCount": //问诊待回复》ActivityToDoItemList
						UnionPaths.ActivityToDoItemList.create().setOrderType(item.orderType).start(context);
						break;
					case "needAuditCount": //审核》ActivityAuthApplyList
						MedicalPaths.ActivityAuthApplyList.create().start(context);
						break;
					case "grabCount": //待接收图文接诊》ActivityGrabOrderList
						MedicalPaths.ActivityGrabOrderList.create().start(context);
						break;
					case "recordCount": //待接收档案》ActivityToDoItemList
						UnionPaths.ActivityToDoItemList.create().setOrderType(item.orderType).start(context);
						break;
					case "renewalDrugCount": //待接收续药》ActivityToDoItemList
						UnionPaths.ActivityToDoItemList.create().setOrderType(item.orderType).start(context);
						break;
					case "groupQuestionCount": //待接收群提问》群提问
						String doctor_id = DcUserDB.getUserId();
						GroupQuestionPaths.ActivityGroupQuestion.create().setDoctor_id(doctor_id).start(context);
						break;
				}
			}
		});
	}

	/**
	 * Appends a non-empty batch, while a null or empty batch replaces the list with a new empty
	 * one and so clears every row. The caller must refresh the view afterwards.
	 */
	public void addData(List<ToBeAcceptedCountInfo> l){
		if(null == list){
			list = new ArrayList<>();
		}
		if(null == l || l.isEmpty()){
			list = new ArrayList<>();
		}else{
			list.addAll(l);
		}
	}

	/**
	 * Looks up the row's child views once, when the row is inflated, so binding needs no lookups.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder{
		protected ImageView iconImg, rightImg;
		protected TextView typeTxt, sourceTxt, pendingCountTxt, countTxt;
		protected RelativeLayout firstLineLayout;
		protected View lineView;
		protected LinearLayout contentLayout;


		public MyViewHolder(View view){
			super(view);
			iconImg = view.findViewById(R.id.icon_img);
			typeTxt = view.findViewById(R.id.type_txt);
			sourceTxt = view.findViewById(R.id.source_txt);
			firstLineLayout = view.findViewById(R.id.first_line_layout);
			pendingCountTxt = view.findViewById(R.id.pending_count_txt);
			countTxt = view.findViewById(R.id.count_txt);
			rightImg = view.findViewById(R.id.right_img);
			lineView = view.findViewById(R.id.line_view);
			contentLayout = view.findViewById(R.id.content_layout);
		}
	}
}
