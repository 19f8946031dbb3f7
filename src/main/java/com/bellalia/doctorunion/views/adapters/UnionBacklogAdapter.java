/*
 * Renders a doctor's pending-work items as RecyclerView rows, and when a row is tapped, opens a
 * screen chosen by the item's type. Items arrive through addData, which either appends to the
 * backing list or replaces it. getItemCount reports zero until a list exists, so binding never
 * reads a null list. onBindViewHolder turns the numeric type and source codes into label strings
 * and fills the patient views from the optional PatientInfo. It also attaches a click listener
 * that captures the bound item and its patient info, and each click is wrapped in an AspectJ join
 * point that is handed to ViewTrack after navigation.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.BacklogInfo;
import com.bellalia.doctorunion.model.bean.PatientInfo;
import com.bellalia.router.healthPlanLib.proxy.HealthPlanPaths;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.patientProfile.proxy.PatientProfilePaths;
import com.bellalia.router.union.proxy.UnionPaths;
import com.nostra13.universalimageloader.core.ImageLoader;

import bellalia.aspectjx.track.ViewTrack;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class UnionBacklogAdapter extends RecyclerView.Adapter<UnionBacklogAdapter.MyViewHolder> {
    private Context context;
    private List<BacklogInfo> list;
    /**
     * When true, the divider of the final row is hidden; when false, every row keeps its divider.
     * It is read only during binding, so changing it needs a rebind before it shows.
     */
    private boolean showLastLine;

    public void setShowLastLine(boolean showLastLine) {
        this.showLastLine = showLastLine;
    }

    /**
     * The context is kept for inflating rows, resolving strings and starting routed screens. The
     * list stays null until addData runs.
     */
    public UnionBacklogAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live backing list, not a copy, so outside edits change what the adapter shows.
     * It is null before addData is first called.
     */
    public List<BacklogInfo> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so RecyclerView can add the row itself, while passing
        // the parent still lets the row's layout params be resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.union_backlog_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The position stays inside the list because getItemCount bounds it. A null element
        // returns early, leaving the recycled holder showing whatever it last showed.
        final BacklogInfo item = list.get(position);
        if (null == item) {
            return;
        }
        // Unknown type codes leave an empty label, so the view is cleared rather than keeping text
        // from a recycled row.
        String typeStr = "";
        switch (item.getType()) {
            case 1:
                typeStr = context.getString(R.string.union_patient_report_str);
                break;
            case 2:
                typeStr = context.getString(R.string.union_follow_up_setting_str);
                break;
            case 3:
                typeStr = context.getString(R.string.union_pace_diagnose_str);
                break;
            case 4:
                typeStr = context.getString(R.string.union_reception_str);
                break;
            case 5:
                typeStr = context.getString(R.string.union_accept_profile_tip_str);
                break;
            default:
                break;
        }
        holder.typeTxt.setText(typeStr);

        // Source codes 1 and 6 share one label, as do 7 and 8, and any other code gives an empty
        // label. For example, sources 7 and 8 both show the group report text.
        String sourceStr = "";
        switch (item.getSource()) {
            case 1:
                sourceStr = context.getString(R.string.union_health_care_tip_str);
                break;
            case 2:
                sourceStr = context.getString(R.string.union_service_package_tip);
                break;
            case 3:
                sourceStr = context.getString(R.string.union_membership_post_str);
                break;
            case 4:
                sourceStr = context.getString(R.string.union_qr_report_str);
                break;
            case 5:
                sourceStr = context.getString(R.string.union_by_consulting_tip_str);
                break;
            case 6:
                sourceStr = context.getString(R.string.union_health_care_tip_str);
                break;
            case 7:
                sourceStr = context.getString(R.string.union_group_report_tip_str);
                break;
            case 8:
                sourceStr = context.getString(R.string.union_group_report_tip_str);
                break;
            default:
                break;
        }

        holder.sourceTxt.setText(sourceStr);
        // A null or empty revert value is shown as empty text.
        holder.unionNameTxt.setText(TextUtils.isEmpty(item.getRevert()) ? "" : item.getRevert());
        holder.timeTxt.setText(TimeUtils.china_s_long_2_str(item.getCreateTime()));
        final PatientInfo info = item.getPatientInfo();
        // Without patient info, the avatar, name, sex and age views are reset to their empty state.
        if (null != info) {
            // Loads the avatar asynchronously into headImg, with display options built around the
            // patient_default drawable.
            ImageLoader.getInstance().displayImage(info.getHeadPicFileName(), holder.headImg, CommonUtils.getOptions(R.drawable.patient_default));
            holder.nameTxt.setText(TextUtils.isEmpty(info.getName()) ? "" : info.getName());
            // Sex is made visible first so that a row recycled from a hidden state shows it again.
            // Codes other than 1 and 2 hide it again and clear its text.
            holder.sexTxt.setVisibility(View.VISIBLE);
            switch (info.getSex()) {
                case 1:
                    holder.sexTxt.setText(context.getString(R.string.union_sex_male_str));
                    break;
                case 2:
                    holder.sexTxt.setText(context.getString(R.string.union_sex_female_str));
                    break;
                default:
                    holder.sexTxt.setVisibility(View.GONE);
                    holder.sexTxt.setText("");
                    break;
            }

            // The age template is filled even when age is empty, but visibility is then set from
            // the raw value. Example: age "35" fills the template and shows it, while an empty or
            // null age hides the view, so the bare template is never seen.
            holder.ageTxt.setText(String.format(context.getString(R.string.union_age_tip_str), info.getAge()));
            holder.ageTxt.setVisibility(TextUtils.isEmpty(info.getAge()) ? View.GONE : View.VISIBLE);
        } else {
            // Cancelling any pending load stops an image requested for a previous item from
            // landing in this recycled row after the placeholder is set.
            ImageLoader.getInstance().cancelDisplayTask(holder.headImg);
            holder.headImg.setImageResource(R.drawable.patient_default);
            holder.nameTxt.setText("");
            holder.sexTxt.setVisibility(View.GONE);
            holder.sexTxt.setText("");
            holder.ageTxt.setVisibility(View.GONE);
            holder.ageTxt.setText("");
        }

        // An empty or null content hides the referrer line; otherwise the text is set and the line
        // is shown.
        if (TextUtils.isEmpty(item.getContent())) {
            holder.referrerText.setVisibility(View.GONE);
        } else {
            holder.referrerText.setText(item.getContent());
            holder.referrerText.setVisibility(View.VISIBLE);
        }

        // Worked case: with showLastLine true and 5 items, position 4 hides its divider and
        // positions 0 to 3 show it. With showLastLine false, all five rows show it.
        holder.lineView.setVisibility(showLastLine && position == getList().size() - 1 ? View.GONE : View.VISIBLE);

        // A new listener is created on every bind and captures this item and its info as final
        // locals. A tap therefore always acts on the item last bound to the row.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            // Static join point descriptor for this listener's onClick, filled once when the
            // anonymous class is initialized.
            private static JoinPoint.StaticPart ajc$tjp_0 = null;

            static {
                ajc$preClinit();
            }

            // Join point used for click tracking
            private static void ajc$preClinit() {
                Factory factory;
                // Builds a method-execution join point describing onClick(View) on this anonymous
                // class, so ViewTrack can tell which handler fired.
                ajc$tjp_0 = (factory = new Factory("UnionBacklogAdapter.java", UnionBacklogAdapter.class))
                        .makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick",
                        "com.bellalia.doctorunion.views.adapters.UnionBacklogAdapter$1", "android.view.View", "view", "",
                        "void"), 156);
            }

            @Override
            public void onClick(View v) {
                // The join point is made before navigation, so it exists for the finally block
                // even when a start call throws.
                JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
                try {
                    switch (item.getType()) {
                        case 1:
                            // Type 1 opens the auth detail screen. Sources 3, 4, 6, 7 and 8, or a
                            // missing order id, open it by target id; any other case opens it by
                            // order id. Example: source 2 with an order id goes by order id, while
                            // source 2 with an empty order id goes by target id.
                            if (4 == item.getSource() || 3 == item.getSource() || 6 == item.getSource() || 7 == item.getSource() || 8 == item.getSource() || TextUtils.isEmpty(item.getOrderId())) {
                                UnionPaths.ActivityAuthDetail.create()
                                        .setKey_auth_id(item.getTargetId())
                                        .setKey_from("MedicalWorkFragment")
                                        .start(context);
                            } else {
                                UnionPaths.ActivityAuthDetail.create()
                                        .setKey_order_id(item.getOrderId())
                                        .setKey_from("MedicalWorkFragment")
                                        .start(context);
                            }
                            break;
                        // 随访设置
                        case 2:
                            // Type 2 passes the item's order id together with its target id as the
                            // record id.
                            HealthPlanPaths.ActivityPlanMatchAnim.create()
                                    .setKey_order_id(item.getOrderId())
                                    .setKey_recordId(item.getTargetId())
                                    .setKey_from("MedicalWorkFragment")
                                    .start(context);
                            break;
                        // 复诊设置
                        case 3:
                            // Type 3 passes the item's source code through as the source type. It
                            // reads the name field directly and falls back to an empty name when
                            // no patient info is attached.
                            HealthPlanPaths.ActivityAppointmentSetting.create()
                                    .setKey_bill_id(item.getTargetId())
                                    .setKey_source_type(item.getSource())
                                    .setKey_from("key_from_todo_work_home")
                                    .setKey_patient_name(null == info ? "" : info.name)
                                    .start(context);
                            break;
                        // 图文咨询
                        case 4:
                            // Type 4 needs the patient's user id, so without patient info a tap
                            // does nothing beyond tracking.
                            if (null == info) {
                                break;
                            }
                            MedicalPaths.ActivityDoctor2PatientGraphicConsultChat.create()
                                    .setIntent_extra_group_id(item.getGroupId())
                                    .setIntent_extra_order_id(item.getOrderId())
                                    .setIntent_extra_user_id(info.userId)
                                    .start(context);
                            break;
                        // 待接起档案
                        case 5:
                            // Type 5 opens the profile screen for the target id, with fixed type 0
                            // and app type 2.
                            PatientProfilePaths.ActivityProfileInformation.create().setType(0).setTargetId(item.getTargetId()).setAppType(2)
                                    .setKeyFrom("MedicalWorkFragment").start(context);
                            break;
                        default:
                            break;
                    }
                } finally {
                    // Runs whether or not navigation threw, so each onClick reaches ViewTrack
                    // once.
                    ViewTrack.aspectOf().onClick(point);
                }
            }
        });
    }

    /**
     * A non-empty batch is appended, while a null or empty batch replaces the list with a new
     * empty one and so clears all rows. Example: 10 items, then addData of 5, gives 15; a
     * following addData(null) gives 0. No notify call is made here, so the caller must refresh the
     * RecyclerView.
     */
    public void addData(List<BacklogInfo> list) {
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
     * Holds the row's views, looked up once per inflated row so that binding repeats no
     * findViewById calls. The casts assume the layout's view types match these fields.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        protected LinearLayout contentLayout;
        protected RelativeLayout firstLineLayout;
        protected ImageView iconImg;
        protected ImageView headImg;
        protected TextView typeTxt;
        protected TextView sourceTxt;
        protected LinearLayout rightLayout;
        protected TextView nameTxt;
        protected TextView sexTxt;
        protected TextView ageTxt;
        protected TextView unionNameTxt;
        protected TextView timeTxt;
        protected TextView referrerText;
        protected View lineView;

        public MyViewHolder(View rootView) {
            super(rootView);
            this.iconImg = (ImageView) rootView.findViewById(R.id.icon_img);
            this.headImg = (ImageView) rootView.findViewById(R.id.head_img);
            this.typeTxt = (TextView) rootView.findViewById(R.id.type_txt);
            this.sourceTxt = (TextView) rootView.findViewById(R.id.source_txt);
            this.nameTxt = (TextView) rootView.findViewById(R.id.name_txt);
            this.sexTxt = (TextView) rootView.findViewById(R.id.sex_txt);
            this.ageTxt = (TextView) rootView.findViewById(R.id.age_txt);
            this.rightLayout = rootView.findViewById(R.id.right_layout);
            this.firstLineLayout = rootView.findViewById(R.id.first_line_layout);
            this.unionNameTxt = (TextView) rootView.findViewById(R.id.union_name_txt);
            this.timeTxt = (TextView) rootView.findViewById(R.id.time_txt);
            referrerText = (TextView) rootView.findViewById(R.id.referrerText);
            this.lineView = rootView.findViewById(R.id.line_view);
            this.contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        }
    }
}
