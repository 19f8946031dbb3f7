/*
 * Lists the patient's doctors in a RecyclerView, loading each avatar with Glide and opening the
 * patient-side doctor page on tap after sending a tracking event. Data enters through addData,
 * which appends to or clears the shared list. getItemViewType picks a separate layout when the
 * list holds exactly one doctor, while both holder types bind through the same
 * ItemHolder.bindData. addData does not notify the RecyclerView, so the caller triggers the
 * refresh afterwards.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellalia.common.glide.GlideCircleHoopTransform;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.UnionMemberInfo;
import com.bellalia.router.union.proxy.UnionPaths;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.List;

public class PUnionMyDoctorAdapter extends RecyclerView.Adapter {
    private static final int TYPE_ONE=0;
    private static final int TYPE_ITEM=1;
    /**
     * Backing list used by getList, addData, getItemCount and binding; getList returns this same
     * instance, so edits made through it change what the next refresh shows.
     */
    private List<UnionMemberInfo> list = new ArrayList<>();
    protected Context context;

    public PUnionMyDoctorAdapter(Context context) {
        super();
        this.context = context;
    }

    public List<UnionMemberInfo> getList() {
        return list;
    }

    /**
     * Appends when data has items; a null or empty argument replaces the list with a new empty
     * one, so passing nothing clears it. Example: holding 2 doctors and adding 3 gives 5, then
     * calling with null gives 0.
     */
    public void addData(List<UnionMemberInfo> data) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (null != data && !data.isEmpty()) {
            list.addAll(data);
        } else {
            list = new ArrayList<>();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==TYPE_ONE){
            View  itemView = LayoutInflater.from(context).inflate(R.layout.union_p_my_doctor_one_item, parent, false);
            return new OneViewHolder(itemView);
        }

        if(viewType==TYPE_ITEM){
            View  itemView = LayoutInflater.from(context).inflate(R.layout.union_p_my_doctor_item, parent, false);
            return new ItemHolder(itemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder == null)
            return;

        // Each branch below casts to the holder class that onCreateViewHolder built for the same
        // type.
        int viewType=getItemViewType(position);

        if(viewType==TYPE_ONE){
            OneViewHolder holder = (OneViewHolder) viewHolder;
            final UnionMemberInfo itemInfo = list.get(position);
            if (itemInfo == null)
                return;
            holder.bindData(itemInfo,position);
        }

        if(viewType==TYPE_ITEM){
            ItemHolder holder = (ItemHolder) viewHolder;
            final UnionMemberInfo itemInfo = list.get(position);
            if (itemInfo == null)
                return;
            holder.bindData(itemInfo,position);
        }




    }

    @Override
    public int getItemCount() {
        return  list==null?0:list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // TYPE_ONE only for position 0 of a one-element list: with 1 doctor that row uses
        // union_p_my_doctor_one_item, with 3 doctors all three rows use union_p_my_doctor_item.
        return (position==0&&list!=null&&list.size()==1)?TYPE_ONE : TYPE_ITEM;
    }

    /**
     * Holds one doctor row's views; it is an inner class so bindData can use the adapter's context
     * for Glide, resources and navigation.
     */
    class ItemHolder extends RecyclerView.ViewHolder{
        protected CircleImageView doctorImg;
        protected ImageView masterLabelImg;
        protected RelativeLayout imgLayout;
        protected TextView nameTxt;
        protected TextView titleTxt;
        protected TextView hospitalTxt;
        protected TextView isGoodTxt;
        protected LinearLayout doctorNameLayout;
        protected RelativeLayout unionInfoLayout;


            public ItemHolder(View itemView) {
                super(itemView);
                doctorImg = itemView.findViewById(R.id.doctor_img);
                masterLabelImg = itemView.findViewById(R.id.master_label_img);
                imgLayout = itemView.findViewById(R.id.img_layout);
                nameTxt = itemView.findViewById(R.id.name_txt);
                titleTxt = itemView.findViewById(R.id.title_txt);
                hospitalTxt = itemView.findViewById(R.id.hospital_txt);
                isGoodTxt = itemView.findViewById(R.id.is_good_txt);
                doctorNameLayout = itemView.findViewById(R.id.doctor_name_layout);
                unionInfoLayout = itemView.findViewById(R.id.union_info_layout);

            }

        void bindData(UnionMemberInfo model, int position) {
            // Role 2 gets CenterCrop followed by GlideCircleHoopTransform, which is passed 2dp
            // converted to pixels by dip2px; other roles get Glide's plain circleCrop. Both use
            // doctor_default as placeholder and error image.
            if (2 == model.getRole()) {
                Glide.with(context).load(model.getHeadPicFileName())
                        .placeholder(R.drawable.doctor_default)
                        .error(R.drawable.doctor_default)
                        .transform(new CenterCrop(), new GlideCircleHoopTransform(context, true, CommonUtils.dip2px(context, 2.0F), -6259))
                        .into(doctorImg);
            } else {
                Glide.with(context).load(model.getHeadPicFileName())
                        .placeholder(R.drawable.doctor_default)
                        .error(R.drawable.doctor_default)
                        .circleCrop()
                        .into(doctorImg);

            }
            masterLabelImg.setVisibility(2 == model.getRole() ? View.VISIBLE : View.GONE);


            // Null or empty names and titles become an empty string, so a recycled row never keeps
            // the previous doctor's text.
            nameTxt.setText(TextUtils.isEmpty(model.getName()) ? "" : model.getName());
            titleTxt.setText(TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle());
            String departAndHos = "";
            // The joined text is built when at least one of departments and hospital is non-empty,
            // by passing the union_doctor_middle_style resource string and both values to
            // jointSomeString; when both are empty the row shows an empty string.
            if (!(TextUtils.isEmpty(model.getDepartments()) && TextUtils.isEmpty(model.getHospital()))) {
                String departStr = model.getDepartments();
                String hosStr = model.getHospital();
                departAndHos = CommonUtils.jointSomeString(context.getResources().getString(R.string.union_doctor_middle_style), departStr, hosStr);
            }
            hospitalTxt.setText(departAndHos);
            isGoodTxt.setVisibility(1 == model.getHospitalIs3A() ? View.VISIBLE : View.GONE);
            unionInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tracking label uses the same role-2 check as the avatar ring; the event,
                    // carrying the member's unionId, is sent before the doctor page starts.
                    String trackName = 2 == model.getRole() ? "家主": "我的医生";
                    ArrayMap<String, String> map = new ArrayMap<>();
                    map.put("unionId", model.getUnionId());
                    TrackProcessKt.trackInfo(v,"家园页",trackName,map);
                    // Unlike the home member adapter, the union id here comes from each member
                    // rather than from the adapter.
                    UnionPaths.ActivityPatientUnionDoctor.create()
                            .setDoctorId(model.getDoctorId())
                            .setUnionId(model.getUnionId())
                            .start(context);

                }
            });

        }

    }

    /**
     * Inflated from the single-item layout but binds exactly like ItemHolder; the override only
     * delegates to super.
     */
    class  OneViewHolder extends ItemHolder{
        public OneViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bindData(UnionMemberInfo model,int position){
            super.bindData(model, position);

        }
    }
}
