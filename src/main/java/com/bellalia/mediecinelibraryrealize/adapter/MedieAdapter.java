/*
 * Binds prescription detail items into list rows, each showing a product image and a name cut to a
 * short byte length. Every row opens the medicine detail screen when tapped, passing the recipe
 * id, patient id and name that were given to the constructor. Those values are the same for all
 * rows. The constructor copies the caller's items into the adapter's own list, so later additions
 * to or removals from the caller's list are not seen here.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.media.net.CustomImagerLoader;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.activity.MediecDetialActivity;
import com.bellalia.mediecinelibraryrealize.entity.PatientMedieBoxs;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class MedieAdapter extends BaseAdapter {

	private Context mContext;
	private String id_2, Patientid, name;
	private List<PatientMedieBoxs.Info.RecipeDetailList> mRecipeDetailLists = new ArrayList<PatientMedieBoxs.Info.RecipeDetailList>();

	public MedieAdapter(Context context,
			List<PatientMedieBoxs.Info.RecipeDetailList> mRecipeDetailLists, String id_2,
			String Patientid, String name) {
		mContext = context;
		this.mRecipeDetailLists.clear();
		// A null list is rejected: ArrayList.addAll throws NullPointerException on it.
		this.mRecipeDetailLists.addAll(mRecipeDetailLists);
		this.id_2 = id_2;
		this.Patientid = Patientid;
		this.name = name;
	}

	@Override
	public int getCount() {
		return mRecipeDetailLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mRecipeDetailLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled: the child views are looked up only when a view is first inflated,
		// then cached in its tag for later binds.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_meidie, null);
			holder.ivMedie = (ImageView) convertView.findViewById(R.id.ivMedie);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.vAll = (LinearLayout) convertView.findViewById(R.id.vAll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PatientMedieBoxs.Info.RecipeDetailList list = mRecipeDetailLists.get(position);
		// A null item skips all binding, including attaching the click listener.
		if (list != null) {
			String goodsImageUrl = list.goodsImageUrl;
			String goodsTitle = list.goodsTitle;
			CustomImagerLoader.getInstance().loadImage(holder.ivMedie,
					goodsImageUrl, R.drawable.image_download_fail_icon,
					R.drawable.image_download_fail_icon);

			// trade name takes precedence over the general name
			String goodsTradeName = list.goodsTradeName;
			String goodsGeneralName = list.goodsGeneralName;
			// A non-empty trade name replaces the general name. The general name is shown only
			// when the trade name is null or empty.
			if (!TextUtils.isEmpty(goodsTradeName)) {
				goodsGeneralName = goodsTradeName;
			}
			if (TextUtils.isEmpty(goodsGeneralName))
				holder.tvName.setText("无");
			else {
				try {
					// In GBK, ASCII characters take 1 byte and Chinese characters take 2, so 8
					// bytes is about four Chinese characters. For example, a six-character Chinese
					// name is 12 bytes, which is over 8, so it goes to getSubString with 7 and
					// gets "..." appended.
					int len = goodsGeneralName.getBytes("GBK").length;
					if (len <= 8) {
						holder.tvName.setText(goodsGeneralName);
					} else {
						String subString = CommonUtils.getSubString(
								goodsGeneralName, 7, "GBK") + "...";
						holder.tvName.setText(subString);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// A new listener is attached on every bind, so a recycled row never keeps an older
			// one. The extras do not depend on position.
			holder.vAll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							MediecDetialActivity.class);
					intent.putExtra("recipe_id", id_2);
					intent.putExtra("Patientid", Patientid);
					intent.putExtra("name", name);
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		LinearLayout vAll;
		ImageView ivMedie;
		TextView tvName;
	}
}
