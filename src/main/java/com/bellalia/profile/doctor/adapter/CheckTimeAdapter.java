package com.bellalia.profile.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.profile.R;

import java.util.HashMap;

/**
 * Grid of day numbers 1 to 60. The map's keys are the zero-based positions of the selected days;
 * position 0 shows "1".
 */
public class CheckTimeAdapter extends RecyclerView.Adapter<CheckTimeAdapter.MyViewHolder> {

	private Context context;
	/**
	 * 显示几天的检测时间，此处默认60天
	 */
	private int showTimeCount = 60;
	/**
	 * A key's presence marks its day as selected; the stored value is always true.
	 */
	private HashMap<Integer,Boolean> map;
	class MyViewHolder extends RecyclerView.ViewHolder {
		protected TextView timeCt;

		public MyViewHolder(View view) {
			super(view);
			timeCt = (TextView) view.findViewById(R.id.time_ct);
		}
	}

	public interface OnItemSelectedListener{
		void onItemSelected(int size);
	}

	private OnItemSelectedListener itemClickListener;

	public CheckTimeAdapter(Context context,HashMap<Integer,Boolean> map){
		this.context = context;
		if (map == null){
			this.map = new HashMap<>();
		}else {
			this.map = map;
		}
	}

	public HashMap<Integer,Boolean> getMap(){
		return map;
	}

	public void setMap(HashMap<Integer,Boolean> map) {
		// A different old map is emptied before it is replaced, and nothing is refreshed here, so
		// the caller must notify.
		if (this.map.size() > 0 && this.map != map) this.map.clear();
		this.map = map;
	}

	@Override
	public int getItemCount() {
		return showTimeCount;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.pp_checked_time_item, parent, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {

		holder.timeCt.setText(String.valueOf(position + 1));
		// Selection is re-derived from the map on every bind, so a recycled view does not keep
		// another day's state.
		holder.timeCt.setSelected(map.containsKey(position));
		holder.timeCt.setTextColor(holder.timeCt.isSelected() ?
				context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.color_171717));

		holder.timeCt.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The view's selected flag and the map are updated together so that they stay in
				// step.
				if (holder.timeCt.isSelected()){
					map.remove(position);
					holder.timeCt.setTextColor(context.getResources().getColor(R.color.color_171717));
					holder.timeCt.setSelected(false);
				}else {
					map.put(position,true);
					holder.timeCt.setTextColor(context.getResources().getColor(R.color.white));
					holder.timeCt.setSelected(true);
				}
				if (itemClickListener != null){
					// The listener receives the number of selected days, not the tapped position.
					itemClickListener.onItemSelected(map.size());
				}
			}
		});

	}

	public void setOnItemSelectedListener(OnItemSelectedListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
}
