/*
 * Shows family-member contacts in a RecyclerView. Each row has a circular avatar, a display name
 * and a phone number passed through CommonUitls.encryptPhone, plus a divider between rows. Taps
 * are forwarded to the base class's item-click listener with the bound FamilyNumber and its
 * position. The list given to the constructor is held by reference, so the caller's list is what
 * gets drawn.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.FamilyNumber;
import com.bellalia.patientcircle.utils.CommonUitls;

import java.util.ArrayList;

public class FamilyNumberListAdapter extends BaseRecyclerAdapter {

	private Context mContext;
	private ArrayList<FamilyNumber> mResultSearchList = new ArrayList<>();

	public FamilyNumberListAdapter(Context mContext, ArrayList<FamilyNumber> familyNumbers) {
		this.mContext = mContext;

		// The field initialiser's empty list is replaced by the caller's list, so changes the
		// caller makes to that list show up after the adapter is notified.
		this.mResultSearchList = familyNumbers;
	}

	public FamilyNumber getItem(int position) {
		return mResultSearchList.get(position);
	}

	@Override
	public int getItemCount() {
		return mResultSearchList.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.family_number_list_item, parent, false);
		return new MyFamilyHolder(view);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		if (holder == null) {
			return;
		}

		final FamilyNumber data = mResultSearchList.get(position);
		MyFamilyHolder familyHolder = (MyFamilyHolder) holder;
		//显示用户头像
		GlideUtils.loadCircleHead(mContext, data.headPicFileName, familyHolder.headImage);

		// Falls back to nickName when name is null or empty.
		String nameStr = TextUtils.isEmpty(data.name) ? data.nickName : data.name;
		familyHolder.nameText.setText(nameStr);
		familyHolder.mobileText.setText(CommonUitls.encryptPhone(data.telephone));

		// The divider is hidden on the last row only; with 4 members, positions 0 to 2 show it and
		// position 3 does not.
		boolean isShowDivide = (position < mResultSearchList.size() - 1);
		showDividerLine(familyHolder.mDividerLine, isShowDivide);

		// The click handler captures this row's data and position at bind time; the listener is
		// checked when the tap happens, so it may be set after binding.
		familyHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(data, view, position);
				}
			}
		});
	}

	private static class MyFamilyHolder extends RecyclerView.ViewHolder {

		ImageView headImage;
		TextView nameText;
		TextView passText;
		TextView mobileText;
		View mDividerLine;

		public MyFamilyHolder(View itemView) {
			super(itemView);
			headImage = (ImageView) itemView.findViewById(R.id.head_img);
			nameText = (TextView) itemView.findViewById(R.id.name_text);
			mobileText = (TextView) itemView.findViewById(R.id.mobileText);
			passText = (TextView) itemView.findViewById(R.id.passText);
			mDividerLine = itemView.findViewById(R.id.divider_line);
		}
	}
}
