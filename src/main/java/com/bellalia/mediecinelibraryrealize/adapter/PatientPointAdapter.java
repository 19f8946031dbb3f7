/*
 * Binds a list of patient point entries held in one PatientPointsItem, showing for each entry its
 * title, manufacturer and remaining points. Tapping the point row opens PatientPointDetailActivity
 * for that entry. When an entry has diagnoseInfos, a nested HorizontalListView backed by
 * PointDoctorAdapter shows the doctors, and tapping one starts a consult screen by explicit
 * package and class name. The first community column name is shown when present. setData only
 * swaps the holder, so the list redraws only after BaseAdapter's notifyDataSetChanged is called.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.media.view.HorizontalListView;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.activity.PatientPointDetailActivity;
import com.bellalia.mediecinelibraryrealize.entity.DoctorInfo;
import com.bellalia.mediecinelibraryrealize.entity.PatientPointsItem;

import java.util.List;

public class PatientPointAdapter extends android.widget.BaseAdapter {

    /**
     * Used both to inflate rows and to start every activity launched from this list.
     */
    private final Context mContext;

    public PatientPointsItem getData() {
        return mData;
    }

    public void setData(PatientPointsItem mData) {
        this.mData = mData;
    }

    /**
     * Either this holder or its userGoodsPointsList may be null; getCount, getItem and getView all
     * treat that as an empty list.
     */
    private PatientPointsItem mData;

    public PatientPointAdapter(Context context) {
        this.mContext = context;
    }

    public PatientPointAdapter(Context context, PatientPointsItem datas) {
        this.mContext = context;
        this.mData = datas;
    }


    @Override
    public int getCount() {
        if (mData != null && mData.userGoodsPointsList != null) {
            return mData.userGoodsPointsList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mData != null && mData.userGoodsPointsList != null) {
            // The position must be in range of the list; get throws otherwise.
            return mData.userGoodsPointsList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as id, so ids do not follow an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is built only when a new row is inflated and is kept in the view's tag, so
        // recycled rows skip every findViewById lookup.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_patient_points, null);
            convertView.setTag(holder);
            holder.pointLayout = (RelativeLayout) convertView.findViewById(R.id.point_layout);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.companyTv = (TextView) convertView.findViewById(R.id.company_tv);
            holder.pointTv = (TextView) convertView.findViewById(R.id.point_tv);
            holder.doctorLayout = (LinearLayout) convertView.findViewById(R.id.doctor_layout);
            holder.doctorListView = (HorizontalListView) convertView.findViewById(R.id.doctor_list_view);
            holder.communityLayout = (RelativeLayout) convertView.findViewById(R.id.community_layout);
            holder.communityNameTv = (TextView) convertView.findViewById(R.id.community_name_tv);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mData != null && mData.userGoodsPointsList != null) {
            // Final so the anonymous click listeners below can capture this entry.
            final PatientPointsItem.Data data = mData.userGoodsPointsList.get(position);
            if (data != null) {
                holder.nameTv.setText(data.title);
                holder.companyTv.setText(data.manufacturer);
                // The count goes through String.valueOf because TextView.setText(int) would read
                // the number as a string resource id.
                holder.pointTv.setText(String.valueOf(data.leftPointsNum));
                // The listener is set again on every bind so that a recycled row opens the entry
                // it now shows, not the one it showed before.
                holder.pointLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PatientPointDetailActivity.class);
                        intent.putExtra("id", data.userPointsId);
                        intent.putExtra("title", data.title);
                        mContext.startActivity(intent);
                    }
                });
                // Visibility is set in both branches because a recycled row may still carry the
                // state of an entry bound earlier.
                if (data.diagnoseInfos != null && data.diagnoseInfos.size() > 0) {
                    holder.doctorLayout.setVisibility(View.VISIBLE);
                    PointDoctorAdapter adapter = new PointDoctorAdapter(mContext, data.diagnoseInfos);
                    holder.doctorListView.setAdapter(adapter);
                    // Captured so the click handler indexes the same doctor list that the nested
                    // adapter was built from; the inner position is the doctor's index, not the
                    // outer row's.
                    final List<DoctorInfo> infos = data.diagnoseInfos;
                    //进入积分医生的医生详情页
                    holder.doctorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            DoctorInfo doctorInfo = infos.get(position);
                            Intent i = new Intent();
                            // The target activity is named by package and class, so it is resolved
                            // wherever that package is installed rather than inside this module.
                            i.setClassName("com.bellalia.dgrouppatient",
                                    "com.bellalia.dgrouppatient.ui.doctor.ConsultServiceActivity");
                            i.putExtra("avatarUrl", doctorInfo.getHeadPicFileName());
                            i.putExtra("name", doctorInfo.getDoctorName());
                            i.putExtra("position", doctorInfo.getDepartments());
                            // Appending an empty string sends the doctor id as a String extra.
                            i.putExtra("doctorId", doctorInfo.getDoctorId() + "");
                            i.putExtra("method", "integral");
                            i.putExtra("from", "PatientPointsNewActivity");
                            // goodsGroupId comes from the outer point entry, not from the tapped
                            // doctor.
                            i.putExtra("goodsGroupId", data.goodsGroupId);
                            mContext.startActivity(i);
                        }
                    });
                } else {
                    holder.doctorLayout.setVisibility(View.GONE);
                }

                if (data.communityColumn != null && data.communityColumn.size() > 0) {
                    holder.communityLayout.setVisibility(View.VISIBLE);
                    // Only the first community element is shown; any others are ignored.
                    PatientPointsItem.Data.CommunityData communityInfos = data.communityColumn.get(0);
                    holder.communityNameTv.setText(communityInfos.name);
                } else {
                    holder.communityLayout.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    class ViewHolder {
        RelativeLayout pointLayout;
        TextView nameTv;
        TextView companyTv;
        TextView pointTv;
        LinearLayout doctorLayout;
        HorizontalListView doctorListView;
        RelativeLayout communityLayout;
        TextView communityNameTv;
    }
}
