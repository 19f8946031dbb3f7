/*
 * Shows recommended service packages as RecyclerView rows and reports a tapped row's position to a
 * registered listener. addData fills the backing list, and getItemCount treats a missing list as
 * empty. onBindViewHolder maps each item's package type to a service name and an optional label,
 * then fills the doctor, membership and price views. The click listener only forwards the bound
 * position, leaving the choice of what to open to OnItemSelectedListener. Each tap is also passed
 * to ViewTrack through an AspectJ join point.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.doctorunion.model.bean.CommendServiceInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import bellalia.aspectjx.track.ViewTrack;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class UnionCommendServiceAdapter extends RecyclerView.Adapter<UnionCommendServiceAdapter.MyViewHolder> {
    private Context context;
    /**
     * Optional; while it is null, taps do nothing beyond tracking. It is read at click time, so a
     * listener set after binding still receives taps.
     */
    private OnItemSelectedListener itemClickListener;
    private List<CommendServiceInfo> list;

    public UnionCommendServiceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live list, so a listener can look up the item at the position it receives. It is
     * null before addData runs.
     */
    public List<CommendServiceInfo> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.union_commend_service_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // A null entry returns early and leaves the recycled row as it was last bound.
        CommendServiceInfo item = list.get(position);
        if (null == item) {
            return;
        }

        ImageLoader.getInstance().displayImage(item.getHeadPic(), holder.doctorImg, CommonUtils.getOptions(R.drawable.ic_default_head));
        // The label is hidden first and only pack type 1 shows it again, so a row recycled from a
        // type 1 item does not carry its label over. Types 2, 4 and 6 get a name without a label,
        // and any other type leaves the name empty.
        holder.labelTxt.setVisibility(View.GONE);
        String serviceName = "";
        switch (item.getPackType()) {
            case 1:
                serviceName = context.getResources().getString(R.string.union_by_consulting_tip_str);
                holder.labelTxt.setVisibility(View.VISIBLE);
                holder.labelTxt.setText(context.getResources().getString(R.string.union_seven_times_tip));
                break;
            case 2:
                serviceName = context.getResources().getString(R.string.union_health_care_tip_str);
                break;
            case 4:
                serviceName = context.getResources().getString(R.string.union_video_tip);
                break;
            case 6:
                serviceName = context.getResources().getString(R.string.union_service_package_tip);
                break;
            default:
                break;
        }
        holder.serviceNameTxt.setText(serviceName);

        holder.doctorNameTxt.setText(!TextUtils.isEmpty(item.getName()) ? item.getName() : "");
        holder.doctorTitleTxt.setText(!TextUtils.isEmpty(item.getTitle()) ? item.getTitle() : "");

        // Only the value 1 shows the membership badge; any other value hides it.
        holder.membershipLabelTxt.setVisibility(1 == item.getIsUnionMember() ? View.VISIBLE : View.GONE);
        // The price goes through getNormalMoney and then into the currency format string.
        // getNormalMoney is named in full because this file imports a different CommonUtils for
        // image options.
        holder.priceTxt.setText(String.format(context.getResources().getString(R.string.union_money_unit_str),
                com.bellalia.common.utils.CommonUtils.getNormalMoney(item.getPrice())));
        // The position is captured as a final value at bind time. If items shift without a rebind,
        // the listener reports the position the row had when it was bound.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            private static JoinPoint.StaticPart ajc$tjp_0 = null;

            static {
                ajc$preClinit();
            }

            // Join point used for click tracking
            private static void ajc$preClinit() {
                Factory factory;
                ajc$tjp_0 = (factory = new Factory("UnionCommendServiceAdapter.java",
                        UnionCommendServiceAdapter.class))
                        .makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick",
                        "com.bellalia.doctorunion.views.adapters.UnionCommendServiceAdapter$1", "android.view.View",
                        "view", "", "void"), 91);
            }

            @Override
            public void onClick(View v) {
                // The join point is created before the try block, so the finally block can always
                // pass it to ViewTrack.
                JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
                try {
                    if (null != itemClickListener) {
                        itemClickListener.onItemSelected(position);
                    }
                } finally {
                    ViewTrack.aspectOf().onClick(point);
                }
            }
        });
    }

    /**
     * A non-empty batch is appended to the list, while a null or empty batch replaces it with an
     * empty list. No notify call is made, so the caller must refresh the view.
     */
    public void addData(List<CommendServiceInfo> list) {
        if (null == this.list) {
            this.list = new ArrayList<>();
        }

        if (null != list && !list.isEmpty()) {
            this.list.addAll(list);
        } else {
            this.list = new ArrayList<>();
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        protected LinearLayout contentLayout;
        protected TextView labelTxt;
        protected TextView serviceNameTxt;
        protected ImageView doctorImg;
        protected TextView doctorNameTxt;
        protected TextView doctorTitleTxt;
        protected TextView membershipLabelTxt;
        protected TextView priceTxt;

        public MyViewHolder(View rootView) {
            super(rootView);
            this.serviceNameTxt = (TextView) rootView.findViewById(R.id.service_name_txt);
            this.doctorImg = (ImageView) rootView.findViewById(R.id.doctor_img);
            this.doctorNameTxt = (TextView) rootView.findViewById(R.id.doctor_name_txt);
            this.doctorTitleTxt = (TextView) rootView.findViewById(R.id.doctor_title_txt);
            this.priceTxt = (TextView) rootView.findViewById(R.id.price_txt);
            this.membershipLabelTxt = (TextView) rootView.findViewById(R.id.membership_label_txt);
            this.contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
            labelTxt = (TextView) rootView.findViewById(R.id.label_txt);
        }
    }

    /**
     * Receives the adapter position of the tapped row; callers map it to an item through getList.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
