/*
 * Shows a mixed search-result list in a RecyclerView. The list holds union entries, doctor
 * entries, and ItemViewType rows that serve as section titles, "more" links and an end marker.
 * getItemViewType picks each row's kind from the element's runtime class, or from an
 * ItemViewType's own type. onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder dispatches on the holder class to setUnionData, setDoctorData or plain text
 * binding. The list passed to the constructor is kept by reference, and setHighKey stores the
 * search term that both bind methods pass to SpannableStringUtils.getHighString to highlight
 * names.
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
import com.bellalia.common.bean.ItemViewType;
import com.bellalia.common.media.entity.User;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.SpannableStringUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.DoctorInfoItem;
import com.bellalia.patientcircle.http.bean.UnionListItem;
import com.bellalia.patientcircle.ui.group.ServiceSearchActivity;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.ArrayList;
import java.util.List;

public class ServiceSearchAdapter extends BaseRecyclerAdapter {
    private static final String TAG = "ServiceSearchAdapter";

    /**
     * View-type codes. TYPE_UNION and TYPE_DOCTOR come from the element's class, while TYPE_TITLE,
     * TYPE_MORE and TYPE_FINISH must be carried in an ItemViewType's type field. TYPE_ALL is
     * returned for an element of any other class.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_UNION = 1;
    public static final int TYPE_DOCTOR = 2;
    public static final int TYPE_TITLE = 3;
    public static final int TYPE_MORE = 4;
    public static final int TYPE_FINISH = 5;

    private Context mContext;
    /**
     * The initial list is replaced by the constructor argument, so the adapter reads and counts
     * the caller's own list, and changes the caller makes show up once the adapter is notified.
     */
    private ArrayList mResultSearchList=new ArrayList();
    private String mHighKey;

    public ServiceSearchAdapter(Context context, ArrayList searchList) {
        mContext=context;
        mResultSearchList=searchList;
    }

    @Override
    public int getItemCount() {
        return mResultSearchList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in this order, so the element's class decides first. For example, a
        // DoctorInfoItem gives 2, and an ItemViewType whose type is 4 gives TYPE_MORE.
        Object object=mResultSearchList.get(position);
        if (object instanceof DoctorInfoItem){
            return TYPE_DOCTOR;
        } else if (object instanceof UnionListItem){
            return TYPE_UNION;
        } else if (object instanceof ItemViewType){
            ItemViewType i=(ItemViewType)object;
            return i.type;
        }
        return TYPE_ALL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Title, more and finish rows share TextHolder, so those three differ only in the layout
        // inflated. Each layout must contain a TextView with id textView.
        if (viewType==TYPE_UNION){
            View view= LayoutInflater.from(mContext).inflate(R.layout.activity_doctor_group_search_union,parent,false);
            UnionHolder holder=new UnionHolder(view);
            return holder;
        } else if (viewType==TYPE_DOCTOR){
            View view= LayoutInflater.from(mContext).inflate(R.layout.activity_doctor_group_search_doctor,parent,false);
            DoctorHolder holder=new DoctorHolder(view);
            return holder;
        } else if (viewType==TYPE_TITLE){
            View view= LayoutInflater.from(mContext).inflate(R.layout.activity_doctor_group_search_title,parent,false);
            TextHolder holder=new TextHolder(view);
            return holder;
        } else if (viewType==TYPE_MORE){
            View view= LayoutInflater.from(mContext).inflate(R.layout.activity_doctor_group_search_more,parent,false);
            TextHolder holder=new TextHolder(view);
            return holder;
        } else if (viewType==TYPE_FINISH){
            View view= LayoutInflater.from(mContext).inflate(R.layout.activity_doctor_group_search_finish,parent,false);
            TextHolder holder=new TextHolder(view);
            return holder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder==null){
            return;
        }
        // Each holder kind is bound from the element at the same position that getItemViewType
        // used to choose it.
        Object object=mResultSearchList.get(position);
        if (holder instanceof  UnionHolder){
            UnionHolder unionHolder=(UnionHolder)holder;
            setUnionData(unionHolder,object);
        } else if (holder instanceof DoctorHolder){
            DoctorHolder doctorHolder=(DoctorHolder)holder;
            setDoctorData(doctorHolder,object);
        } else if (holder instanceof TextHolder){
            // This cast holds because TextHolder is only created for codes that getItemViewType
            // takes from an ItemViewType element.
            final ItemViewType viewType= (ItemViewType) object;
            TextHolder textHolder=(TextHolder)holder;
            // Empty or null content leaves the text that the layout or a reused view already
            // shows.
            if (!TextUtils.isEmpty(viewType.content)){
                textHolder.textView.setText(viewType.content);
            }
            // Only "more" rows get a click listener, and it acts only when the context is a
            // ServiceSearchActivity. Content containing "医患之家" switches to tab 1. Otherwise,
            // content containing "医生" switches to tab 2, and any other content does nothing.
            // Because of this order, text containing both picks tab 1.
            if (getItemViewType(position)==TYPE_MORE){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mContext instanceof ServiceSearchActivity){
                            ServiceSearchActivity activity=(ServiceSearchActivity)mContext;
                            if (viewType.content.contains("医患之家")){
                                activity.setTabItem(1);
                            } else if (viewType.content.contains("医生")){
                                activity.setTabItem(2);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * The term is only read during binding, so rows already on screen keep their old highlighting
     * until they are bound again.
     */
    public void setHighKey(String highKey){
        this.mHighKey=highKey;
    }

    /**
     * Ignores any element that is not a UnionListItem. Otherwise it loads the logo as a circle
     * with a default drawable, highlights the name, and fills lib_union_member_str with the member
     * count and a manager text.
     */
    private void setUnionData(UnionHolder holder, Object object){
        if (!(object instanceof UnionListItem)){
            return;
        }
        final UnionListItem item=(UnionListItem) object;
        GlideUtils.loadCircleHead(mContext, item.logoUrl, holder.head_img,R.drawable.union_icon_default_image);
        holder.group_text.setText(SpannableStringUtils.getHighString(item.name,mHighKey));
        // Default manager text, kept when managerList is null or empty.
        String manager="管理员 暂无";
        List<User> users = item.managerList;
        // With more than one manager, the "more" template gets the first manager's name and the
        // count. For example, three managers give the first name and 3. Exactly one manager uses
        // the single-name template. Inside this branch the size is at least 1, so the else-if
        // covers exactly the one-manager case.
        if (users != null && item.managerList.size() > 0) {
            if (item.managerList.size()>1){
                 manager = String.format(mContext.getResources().getString(R.string.community_admin_name_more_tip_str),
                        item.managerList.get(0).getName(), item.managerList.size());
            } else if (item.managerList.size()==1){
                 manager = String.format(mContext.getResources().getString(R.string.community_admin_name_tip_str),
                        item.managerList.get(0).getName());
            }
            String subtitle=String.format(mContext.getResources().getString(R.string.lib_union_member_str), String.valueOf(item.memberCount), manager);
            holder.subtitle_text.setText(subtitle);
        } else {
            // Same subtitle format as above, here filled with the default manager text.
            String subtitle=String.format(mContext.getResources().getString(R.string.lib_union_member_str), String.valueOf(item.memberCount),manager);
            holder.subtitle_text.setText(subtitle);
        }

        // Tapping the row opens the union home screen through the router, passing this item's id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnionPaths.ActivityUnionPatientHome.create().setUnionId(item.id).start(mContext);
            }
        });
    }

    /**
     * Ignores any element that is not a DoctorInfoItem. Otherwise it shows the head image, the
     * highlighted name, the departments text and a combined title/hospital line.
     */
    private void setDoctorData(DoctorHolder holder, Object object){
        if (!(object instanceof DoctorInfoItem)){
            return;
        }
        final DoctorInfoItem item=(DoctorInfoItem) object;
        GlideUtils.loadCircleHead(mContext, item.headPicFileName, holder.head_img);
        holder.name_text.setText(SpannableStringUtils.getHighString(item.name,mHighKey));
        holder.job_text.setText(item.departments);
        // For example, title "Chief" and hospital "City" give "Chief / City". A null part is
        // shown as empty text.
        String hospitalTxt=(item.title==null?"":item.title)+" / "+(item.hospital==null?"":item.hospital);
        holder.hospital_text.setText(hospitalTxt);
        // Tapping opens the doctor info screen through the router, with the doctor's userId as the
        // friend id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MedicalPaths.ActivityNewDoctorInfoActivity.create()
                        .setFriendId(item.userId).start(mContext);
            }
        });
    }

    /**
     * Looks up the union row's avatar, name and subtitle views once per inflated row, so each bind
     * can reuse them.
     */
    private static class UnionHolder extends RecyclerView.ViewHolder {
        CircleImageView head_img;
        TextView group_text;
        TextView subtitle_text;
        public UnionHolder(View itemView) {
            super(itemView);
            head_img= (CircleImageView) itemView.findViewById(R.id.head_img);
            group_text= (TextView) itemView.findViewById(R.id.group_text);
            subtitle_text= (TextView) itemView.findViewById(R.id.subtitle_text);
        }
    }

    /**
     * Looks up the doctor row's avatar, name, department and title/hospital views once per
     * inflated row.
     */
    private static class DoctorHolder extends RecyclerView.ViewHolder {
        ImageView head_img;
        TextView name_text;
        TextView job_text;
        TextView hospital_text;
        public DoctorHolder(View itemView) {
            super(itemView);
            head_img= (ImageView) itemView.findViewById(R.id.head_img);
            name_text= (TextView) itemView.findViewById(R.id.name_text);
            job_text= (TextView) itemView.findViewById(R.id.job_text);
            hospital_text= (TextView) itemView.findViewById(R.id.hospital_text);
        }
    }
}
