/*
 * Lists recommended specialists for one union as RecyclerView rows and opens a doctor's detail
 * screen when a row is tapped. The union id given at construction is shared by every row and sent
 * along with the tapped doctor's id, so one adapter instance serves a single union. Items arrive
 * through addData, and binding fills the avatar, name, departments and a title-and-hospital line
 * from each User.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.entity.User;
import com.bellalia.common.media.view.CircleImageView;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.nostra13.universalimageloader.core.ImageLoader;

import bellalia.aspectjx.track.ViewTrack;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class UnionCommendSpecialistAdapter extends RecyclerView.Adapter<UnionCommendSpecialistAdapter.MyViewHolder> {
    private Context context;
    /**
     * Fixed for the adapter's lifetime, and every tap forwards it unchanged.
     */
    private String unionId;
    private List<User> list;

    public UnionCommendSpecialistAdapter(Context context, String unionId) {
        this.context = context;
        this.unionId = unionId;
    }

    /**
     * Returns the live list, not a copy; it is null before addData runs.
     */
    public List<User> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.union_commend_specialist_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A null entry returns early, leaving the recycled row with its previous content and
        // listener.
        final User item = list.get(position);
        if (null == item) {
            return;
        }

        // Loads the avatar asynchronously, with options built around the doctor_default drawable.
        ImageLoader.getInstance().displayImage(item.getHeadPicFileName(), holder.doctorImg, CommonUtils.getOptions(R.drawable.doctor_default));
        holder.nameTxt.setText(TextUtils.isEmpty(item.getName()) ? "" : item.getName());
        holder.infoTxt.setText(!TextUtils.isEmpty(item.getDepartments()) ? item.getDepartments() : "");
        // Title and hospital are combined by jointSomeString, using the union_doctor_middle_style
        // resource as the pattern.
        holder.memberTxt.setText(com.bellalia.common.utils.CommonUtils.jointSomeString(context.getResources().getString(R.string.union_doctor_middle_style), item.getTitle(), item.getHospital()));
        // The listener captures this row's User, so a tap opens the doctor last bound to the row.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            private static JoinPoint.StaticPart ajc$tjp_0 = null;

            static {
                ajc$preClinit();
            }

            // Join point used for click tracking
            private static void ajc$preClinit() {
                Factory factory;
                ajc$tjp_0 = (factory = new Factory("UnionCommendSpecialistAdapter.java",
                        UnionCommendSpecialistAdapter.class))
                        .makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick",
                        "com.bellalia.doctorunion.views.adapters.UnionCommendSpecialistAdapter$1", "android.view.View",
                        "view", "", "void"), 70);
            }

            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
                try {
                    // Passes the doctor id as the friend id, together with this adapter's union
                    // id.
                    MedicalPaths.ActivityNewDoctorInfoActivity.create().setFriendId(item.getDoctorId()).setUnionId(unionId).start(context);
                } finally {
                    // Reached even if starting the screen throws, so the tap is still tracked.
                    ViewTrack.aspectOf().onClick(point);
                }
            }
        });
    }

    /**
     * A non-empty batch is appended, while a null or empty batch clears the list to a new empty
     * one. Example: 8 doctors, then an empty page, leaves 0. No notify call is made, so the caller
     * must refresh the view.
     */
    public void addData(List<User> list) {
        if (null == this.list) {
            this.list = new ArrayList<>();
        }

        if (null != list && !list.isEmpty()) {
            this.list.addAll(list);
        } else {
            this.list = new ArrayList<>();
        }
    }

    /**
     * Views are looked up once per inflated row. The casts assume the layout's view types match
     * these fields, so changing a view's type in the layout makes this constructor throw
     * ClassCastException.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        protected RelativeLayout contentLayout;
        protected CircleImageView doctorImg;
        protected TextView nameTxt;
        protected TextView infoTxt;
        protected TextView memberTxt;
        protected LinearLayout unionNameLayout;
        protected View lineView;

        public MyViewHolder(View rootView) {
            super(rootView);
            this.doctorImg = (CircleImageView) rootView.findViewById(R.id.doctor_img);
            this.nameTxt = (TextView) rootView.findViewById(R.id.name_txt);
            this.infoTxt = (TextView) rootView.findViewById(R.id.info_txt);
            this.memberTxt = (TextView) rootView.findViewById(R.id.member_txt);
            this.unionNameLayout = (LinearLayout) rootView.findViewById(R.id.union_name_layout);
            this.lineView = rootView.findViewById(R.id.line_view);
            this.contentLayout = (RelativeLayout) rootView.findViewById(R.id.content_layout);
        }
    }
}
