/*
 * Binds a PersonModel onto an already inflated profile header layout. The constructor looks up the
 * child views once, and setPersonalData then fills them. It can be called again with a new model,
 * because each call resets the header background and the title and group visibility for the two
 * handled user types. Only user types 1 and 3 fill the name and avatar. For any other type only
 * the background changes, and the rest keeps whatever an earlier call left.
 */
package com.bellalia.community.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.community.R;
import com.bellalia.community.model.PersonModel;
import com.bellalia.community.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PersonDataView {
	private Context context;
	private LinearLayout view;
	private TextView name_txt;
	private TextView title_txt;
	private TextView hospital_txt;
	private TextView hospital_title_txt;
	private TextView group_txt;
	private CircleImageView head_img;
	private LinearLayout hospital_layout;
	private ImageView head_bg;

	/**
	 * The passed layout must already contain every id looked up here; the context is kept for
	 * loading drawables and for starting the group page on click.
	 */
	public PersonDataView(Context context, LinearLayout view) {
		this.context = context;
		this.view = view;
		name_txt = (TextView) view.findViewById(R.id.name_txt);
		title_txt = (TextView) view.findViewById(R.id.title_txt);
		hospital_txt = (TextView) view.findViewById(R.id.hospital_txt);
		hospital_title_txt = (TextView) view.findViewById(R.id.hospital_title_txt);
		group_txt = (TextView) view.findViewById(R.id.group_txt);
		head_img = (CircleImageView) view.findViewById(R.id.head_img);
		hospital_layout = (LinearLayout) view.findViewById(R.id.hospital_layout);
		head_bg = (ImageView) view.findViewById(R.id.head_bg);
	}

	public void setPersonalData(final PersonModel item) {
		if (item == null) {
			return;
		}
		// The background depends only on the app type, so it is chosen before the user type is
		// examined.
		if(item.getAppType() == JumpHelper.AppType.PATEIN){
			head_bg.setBackgroundResource(R.drawable.icon_doctor_bg);
		}else{
			head_bg.setBackgroundResource(R.drawable.icon_doctor_bg_d);
		}
		if (item != null) {
			if (item.getUserInfo().getUserType() == 1) {
				title_txt.setVisibility(View.GONE);
				group_txt.setVisibility(View.GONE);
				name_txt.setText(item.getUserInfo().getName());
				// An empty or null head picture URL falls back to the default avatar instead of
				// calling the image loader.
				if (!TextUtils.isEmpty(item.getUserInfo().getHeadPic())) {
					ImageLoader.getInstance().displayImage(item.getUserInfo().getHeadPic(), head_img, CommonUtils.getCircleOptions());
				} else {
					head_img.setImageResource(R.drawable.ic_default_head);
				}
			} else if (item.getUserInfo().getUserType() == 3) {
				title_txt.setVisibility(View.VISIBLE);
				name_txt.setText(item.getUserInfo().getName());
				title_txt.setText(item.getUserInfo().getDoctorTitle());
				if (!TextUtils.isEmpty(item.getUserInfo().getHeadPic())) {
					ImageLoader.getInstance().displayImage(item.getUserInfo().getHeadPic(), head_img, CommonUtils.getCircleOptions());
				} else {
					head_img.setImageResource(R.drawable.ic_default_head);
				}
				group_txt.setVisibility(View.GONE);
				// The group line is hidden first and shown again only for the PATEIN app type with
				// a non-empty group name, so rebinding never leaves an earlier person's group
				// visible.
				if (item.getAppType() == JumpHelper.AppType.PATEIN&&!TextUtils.isEmpty(item.getUserInfo().getGroupName())) {
					String group = item.getUserInfo().getGroupName();
					// Long names are cut: a 25-character group name shows its first 20 characters
					// followed by "...".
					if(group.length()>20)group = group.substring(0,20)+"...";
					group_txt.setText(group);
					group_txt.setVisibility(View.VISIBLE);
					
					// setCompoundDrawables draws each drawable only within its bounds, so both
					// icons get bounds from their minimum size first. A cert status of "P" adds
					// the verify icon on the left; any other value leaves only the triangle on the
					// right.
					if(item.getUserInfo().getCertStatus()!=null&&"P".equals(item.getUserInfo().getCertStatus())){
						Drawable left = context.getResources().getDrawable(R.drawable.icon_doctor_verify);
						left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
						Drawable right = context.getResources().getDrawable(R.drawable.icon_triangle);
						right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
						group_txt.setCompoundDrawables(left,null,right, null);
					}else{
						Drawable right = context.getResources().getDrawable(R.drawable.icon_triangle);
						right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
						group_txt.setCompoundDrawables(null,null,right, null);
					}
					
					group_txt.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							// The extras carry the full group name from the model, not the
							// truncated text shown on screen.
							intent.putExtra("groupName", item.getUserInfo().getGroupName());
							intent.putExtra("groupId", item.getUserInfo().getGroupId());
							JumpHelper.jump(context, intent, "DoctorGroupDetailActivity", 0);
						}
					});
					
				}
			}
		}

	}

}
