package com.bellalia.profile.doctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.profile.R;
import com.bellalia.profile.model.CheckItemInfo;

import java.util.ArrayList;

/**
 * Editable list of check items. Deleting a row removes it from the list passed in, which getList
 * also returns.
 */
public class CheckProjectEditAdapter extends BaseRecyclerAdapter {

	private BellaLiaBaseActivity activity;
	private ArrayList<CheckItemInfo> list;
	private int leftMargin = 0;

	public CheckProjectEditAdapter(BellaLiaBaseActivity activity,
								   ArrayList<CheckItemInfo> list){
		this.activity = activity;
		this.list = list;
		// 15dp in pixels, used to indent the row dividers.
		leftMargin = DisplayUtil.dip2px(activity,15);
	}

	@Override
	public int getItemCount() {
		return list==null ? 0 : list.size();
	}

	@Override
	@NonNull
	public RecyclerView.ViewHolder onCreateViewHolder(
			@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(activity).inflate(R.layout.pp_check_project_edit_item, parent, false);
		return new ItemHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
								 int position) {
		if (holder instanceof ItemHolder){
			ItemHolder itemHolder = (ItemHolder) holder;
			CheckItemInfo info = list.get(position);
			itemHolder.nameText.setText(info.checkItemName);
			itemHolder.timeText.setText(String.format(activity.getString(R.string.pp_check_item_time_count_tip_str),info.checkTime));
			// The last row's divider spans the full width; every other divider is indented by
			// leftMargin.
			int left = 0;
			if (position != list.size() -1){
				left = leftMargin;
			}
			itemHolder.dividerView.setPadding(left,0,0,0);
			itemHolder.deleteText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read at click time. The full refresh below rebinds every
					// row, so the remaining rows get their new positions.
					int pos = itemHolder.getAdapterPosition();
					if (pos == RecyclerView.NO_POSITION || pos >= list.size()) return;
					list.remove(pos);
					notifyDataSetChanged();
				}
			});
		}
	}

	private static class ItemHolder extends RecyclerView.ViewHolder {

		private TextView nameText;
		private TextView timeText;
		private TextView deleteText;
		private View dividerView;

		public ItemHolder(@NonNull View itemView) {
			super(itemView);
			nameText = itemView.findViewById(R.id.nameText);
			timeText = itemView.findViewById(R.id.timeText);
			deleteText = itemView.findViewById(R.id.deleteText);
			dividerView = itemView.findViewById(R.id.dividerView);
		}
	}

	public ArrayList<CheckItemInfo> getList() {
		return list;
	}

	public void setList(ArrayList<CheckItemInfo> list) {
		// The old list is emptied before it is replaced, so anyone still holding it from getList
		// sees it empty.
		if (this.list != null && this.list.size() > 0) this.list.clear();
		this.list = list;
		notifyDataSetChanged();
	}
}
