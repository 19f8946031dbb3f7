/*
 * Shows account entries as rows of remark, time and an income-or-expense amount, with a month
 * heading before the first row of each month. A heading is chosen by comparing each row's month
 * with the month of the row before it, so the list has to arrive grouped by month. Data comes
 * through addData, and a tap is passed out as a position through an optional
 * OnItemSelectedListener.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.AccountsInfo;

import java.util.ArrayList;
import java.util.List;

public class UnionAccountsAdapter extends RecyclerView.Adapter<UnionAccountsAdapter.MyViewHolder>{
	private Context context;
	private List<AccountsInfo> list;
	/**
	 * Optional, and while it is null, taps on a row are ignored.
	 */
	private OnItemSelectedListener itemClickListener;

	public UnionAccountsAdapter(Context context){
		this.context = context;
	}

	public List<AccountsInfo> getList(){
		return list;
	}

	@Override
	public int getItemCount(){
		return null == list ? 0 : list.size();
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
		return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.union_accounts_item, parent, false));
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position){
		AccountsInfo item = list.get(position);
		// A null entry returns before the holder is updated, so it keeps its previous contents.
		if(null == item){
			return;
		}
		// Example: months 5, 5, 4 show a heading at positions 0 and 2 and hide it at position 1. A
		// month that comes back later in the list gets a second heading.
		if(position == 0){
			holder.monthTxt.setVisibility(View.VISIBLE);
			holder.monthTxt.setText(String.format(context.getResources().getString(R.string.union_month_str), list.get(position).getMonth()));
		}else{
			if(position > 0 && list.get(position).getMonth() != list.get(position - 1).getMonth()){
				holder.monthTxt.setVisibility(View.VISIBLE);
				holder.monthTxt.setText(String.format(context.getResources().getString(R.string.union_month_str), list.get(position).getMonth()));
			}else{
				holder.monthTxt.setVisibility(View.GONE);
			}
		}
		holder.typeTxt.setText(TextUtils.isEmpty(item.getRemark()) ? "" : item.getRemark());
		holder.timeTxt.setText(TimeUtils.getDateTimeToMIN(item.getCreateTime()));
		// The amount goes through CommonUtils.getNormalMoney and then
		// StringUtils.formatDataForThree before it is wrapped in the income or the other-type
		// format string.
		String values = StringUtils.formatDataForThree(CommonUtils.getNormalMoney(item.getAmount()));
		// type 1 is income
		if(item.getType() == 1){
			values = String.format(context.getResources().getString(R.string.union_up_values_str), values);
			// The colour is set in both branches so that a recycled row never keeps the other
			// type's colour.
			holder.amountTxt.setTextColor(context.getResources().getColor(R.color.color_FFBD35));
		}else{
			values = String.format(context.getResources().getString(R.string.union_down_values_str), values);
			holder.amountTxt.setTextColor(context.getResources().getColor(R.color.color_333333));
		}
		holder.amountTxt.setText(values);
		// Passes the position captured at this bind. The listener field is read at tap time, so a
		// listener set after binding still receives taps.
		holder.incomeDetailLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				if(null != itemClickListener){
					itemClickListener.onItemSelected(position);
				}
			}
		});
	}

	/**
	 * Appends a non-empty batch, while a null or empty batch replaces the list with a new empty
	 * one. No notify call is made, so the caller refreshes the view.
	 */
	public void addData(List<AccountsInfo> l){
		if(null == list){
			list = new ArrayList<>();
		}
		if(null == l || l.isEmpty()){
			list = new ArrayList<>();
		}else{
			list.addAll(l);
		}
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener){
		itemClickListener = listener;
	}

	public interface OnItemSelectedListener{
		void onItemSelected(int position);
	}

	/**
	 * Looks up the row's child views once at inflation, so binding needs no lookups.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder{
		protected TextView monthTxt, typeTxt, timeTxt, amountTxt;
		protected RelativeLayout incomeDetailLayout;


		public MyViewHolder(View view){
			super(view);
			monthTxt = view.findViewById(R.id.month_txt);
			typeTxt = view.findViewById(R.id.type_txt);
			timeTxt = view.findViewById(R.id.time_txt);
			amountTxt = view.findViewById(R.id.amount_txt);
			incomeDetailLayout = view.findViewById(R.id.income_detail_layout);
		}
	}
}
