/*
 * Shows one patient's to-do records in a RecyclerView, with a patient summary header above them
 * and a placeholder when there are no records. Adapter position 0 is always the header, which is
 * filled from patientInfo. Each later position maps to list index position minus one; when the
 * list is empty, position 1 becomes the empty view. In selection mode each row shows a checkbox
 * instead of the right arrow, and its checked state comes from map, keyed by record id. In normal
 * mode a tap opens a screen chosen by record type, then tells the registered listener.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.consts.ExtrasConstants;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.UIUtils;
import com.bellalia.doctorunion.model.bean.AcceptedPatientInfo;
import com.bellalia.doctorunion.model.bean.PatientToDoCountInfo;
import com.bellalia.doctorunion.model.bean.PatientToDoRecordInfo;
import com.bellalia.router.healthPlanLib.proxy.HealthPlanPaths;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.proxy.CommonPaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AcceptedPatientDetailListAdapter extends RecyclerView.Adapter {
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; the header type is used only at position 0.
     */
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 2;
    protected Context context;
    /**
     * Records shown below the header; record i sits at adapter position i + 1.
     */
    private List<AcceptedPatientInfo> list = new ArrayList<>();
    private boolean isSelect;
    /**
     * Checked state per record id, read when binding rows in selection mode; the adapter never
     * writes to it, so callers keep it in sync through getMap or setMap.
     */
    private Map<String, Boolean> map = new HashMap<>();
    private OnItemListener listener;
    /**
     * Feeds the header and supplies the group, order and patient ids used when navigating; while
     * it is null the header stays unbound and row clicks do nothing.
     */
    private PatientToDoRecordInfo patientInfo;

    public AcceptedPatientDetailListAdapter(Context context) {
        this.context = context;
    }

    public Map<String, Boolean> getMap() {
        return map;
    }

    public List<AcceptedPatientInfo> getList() {
        return list;
    }

    public PatientToDoRecordInfo getPatientInfo() {
        return patientInfo;
    }

    /**
     * Rebinds every row, because both the header and the click handling depend on this value.
     */
    public void setPatientInfo(PatientToDoRecordInfo patientInfo) {
        this.patientInfo = patientInfo;
        notifyDataSetChanged();
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Only stores the flag; rows keep their current look until the caller triggers a rebind.
     */
    public void setSelect(boolean select) {
        this.isSelect = select;
    }

    /**
     * Appends the given records, but a null or empty argument replaces the list with a new empty
     * one and drops the existing records. Nothing is notified here, so the caller must refresh the
     * view. For example, three stored records followed by addData(empty) leave zero records, and
     * getItemCount then returns 2.
     */
    public void addData(List<AcceptedPatientInfo> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        if (list != null && !list.isEmpty()) {
            this.list.addAll(list);
        } else {
            this.list = new ArrayList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header uses the list-item layout, while records use the detail-item layout.
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.union_comm_listview_empty, parent, false);
            return new EmptyViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.union_accepted_patient_detail_item, parent, false);
            return new ItemHolder(view);
        } else if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.union_accepted_patient_list_item, parent, false);
            return new HeaderViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Returns early on a null holder, which onCreateViewHolder produces only for an unknown
        // view type.
        if (holder == null) {
            return;
        }
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_EMPTY:
                EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
                emptyHolder.tvEmpty.setText(context.getString(R.string.union_no_record_date_str));
                emptyHolder.tvEmpty.setCompoundDrawablesWithIntrinsicBounds(
                        null, context.getResources().getDrawable(R.drawable.common_dp_default_img), null, null);
                break;
            case TYPE_ITEM:
                ItemHolder itemHolder = (ItemHolder) holder;
                // Removes the header offset: position 3 reads list index 2. The bounds check below
                // skips positions past the end of the list.
                int realPosition = position - 1;
                if (realPosition >= list.size()) {
                    return;
                }
                AcceptedPatientInfo info = list.get(realPosition);
                if (info == null) {
                    return;
                }
                itemHolder.bindData(info, realPosition);
                break;
            case TYPE_HEADER:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.bindData();
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Always at least two rows: the header plus either the empty view or the records. Four
        // records give 5 rows, and none gives 2.
        if (list == null || list.size() == 0) {
            return 2;
        }
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 1 is the empty view only when there are no records; every other position after
        // the header is a record row.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == 1 && (list == null || list.size() == 0)) {
            return TYPE_EMPTY;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Replaces the selection map the rows read from, without rebinding them.
     */
    public void setMap(Map<String, Boolean> map) {
        this.map = map;
    }

    /**
     * Holds one record row: type icon, title, description, time, the timeline connector, and the
     * right arrow or the selection checkbox.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        protected ImageView typeImg;
        protected TextView typeNameTxt;
        protected TextView descriptionTxt;
        protected TextView timeTxt;
        protected RelativeLayout rightLayout;
        protected LinearLayout leftLayout;
        protected ImageView rightImage;
        protected LinearLayout centerLayout;
        protected CheckBox itemCh;
        protected RelativeLayout contentLayout;
        protected View timeLine;
        protected View firstLineView;

        public ItemHolder(View itemView) {
            super(itemView);
            typeImg = (ImageView) itemView.findViewById(R.id.type_img);
            timeLine = itemView.findViewById(R.id.time_line);
            leftLayout = itemView.findViewById(R.id.left_layout);
            typeNameTxt = itemView.findViewById(R.id.type_name_txt);
            descriptionTxt = itemView.findViewById(R.id.description_txt);
            timeTxt = itemView.findViewById(R.id.time_txt);
            centerLayout = itemView.findViewById(R.id.center_layout);
            rightImage = itemView.findViewById(R.id.right_image);
            itemCh = itemView.findViewById(R.id.item_ch);
            rightLayout = itemView.findViewById(R.id.right_layout);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.content_layout);
            firstLineView = itemView.findViewById(R.id.first_line_view);
        }

        /**
         * position is the index in list, not the adapter position; it controls the top line and
         * the trailing timeline connector.
         */
        void bindData(final AcceptedPatientInfo info, int position) {
            if (info == null) {
                return;
            }
            // The top connector appears only on the first record.
            firstLineView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            String typeName = "";
            Drawable typeDr = null;
            // The record type picks both icon and title. Types 1 and 4 also refine the title by
            // rate (1, 2 or 3), with a generic title for any other rate. Any type not listed here,
            // including 6, 8 and 9, falls back to the tracking icon and title.
            switch (info.type) {
                case 1:
                    typeDr = context.getResources().getDrawable(R.drawable.union_todo_tracking);
                    switch (info.rate) {
                        case 1:
                            typeName = context.getString(R.string.union_track_normal_str);
                            break;
                        case 2:
                            typeName = context.getString(R.string.union_track_exception_str);
                            break;
                        case 3:
                            typeName = context.getString(R.string.union_track_dangerous_str);
                            break;
                        default:
                            typeName = context.getString(R.string.union_track_str);
                            break;
                    }
                    break;
                case 2:
                    typeName = context.getString(R.string.union_scale_str);
                    typeDr = context.getResources().getDrawable(R.drawable.union_todo_answer);
                    break;
                case 3:
                    typeName = context.getString(R.string.union_check_str);
                    typeDr = context.getResources().getDrawable(R.drawable.union_todo_check);
                    break;
                case 4:
                    typeDr = context.getResources().getDrawable(R.drawable.union_todo_title_group);
                    switch (info.rate) {
                        case 1:
                            typeName = context.getString(R.string.union_life_scale_normal_str);
                            break;
                        case 2:
                            typeName = context.getString(R.string.union_group_life_scale_exception_str);
                            break;
                        case 3:
                            typeName = context.getString(R.string.union_group_life_scale_dangerous_str);
                            break;
                        default:
                            typeName = context.getString(R.string.union_group_life_scale_str);
                            break;
                    }
                    break;
                case 5:
                    typeName = context.getString(R.string.union_material_str);
                    typeDr = context.getResources().getDrawable(R.drawable.union_todo_upload);
                    break;
                case 7:
                    typeName = context.getString(R.string.union_doctor_to_do_str);
                    typeDr = context.getResources().getDrawable(R.drawable.union_todo_backlog);
                    break;
                case 10:
                    typeName = context.getString(R.string.union_health_care_message_str);
                    typeDr = context.getResources().getDrawable(R.drawable.union_todo_message);
                    break;
                case 11:
                    typeName = context.getString(R.string.union_consulting_message_str);
                    typeDr = context.getResources().getDrawable(R.drawable.union_todo_message);
                    break;
                default:
                    typeName = context.getString(R.string.union_track_str);
                    typeDr = context.getResources().getDrawable(R.drawable.union_todo_tracking);
                    break;
            }
            typeImg.setImageDrawable(typeDr);
            typeNameTxt.setText(typeName);
            descriptionTxt.setText(TextUtils.isEmpty(info.content) ? "" : info.content);
            timeTxt.setText(TimeUtils.f_long_3_str(info.createTime));

            // In selection mode, types 7, 10 and 11 count as read whatever their flag says, so
            // they can never be ticked. Outside selection mode, hasRead is reset to the record's
            // own flag further down.
            boolean hasRead = info.type == 7 || info.type == 10 || info.type == 11 || info.hasRead;
            // 进行是否选中的处理
            if (isSelect) {
                itemCh.setVisibility(View.VISIBLE);
                rightImage.setVisibility(View.GONE);
                // Read records get a disabled checkbox with a grey icon. Their checked state is
                // not touched here, and being disabled also blocks the row click below.
                if (hasRead) {
                    itemCh.setEnabled(false);
                    itemCh.setButtonDrawable(context.getResources().getDrawable(R.drawable.union_disable_selected_icon));
                } else {
                    itemCh.setEnabled(true);
                    itemCh.setButtonDrawable(context.getResources().getDrawable(R.drawable.union_radio_green));
                    // The box is ticked only when the map holds true for this record id; a missing
                    // id or a null map leaves it unticked.
                    itemCh.setChecked(map != null && map.containsKey(info.id) && map.get(info.id));
                }
            } else {
                itemCh.setVisibility(View.GONE);
                // Re-enables the checkbox because a recycled holder may have been disabled in
                // selection mode, and the click handler ignores rows whose checkbox is disabled.
                itemCh.setEnabled(true);
                rightImage.setVisibility(View.VISIBLE);
                hasRead = info.hasRead;
            }
            // Read records get grey text and unread ones dark text. In selection mode, types 7, 10
            // and 11 are always grey.
            int textColor = hasRead ? context.getResources().getColor(R.color.color_999999) : context.getResources().getColor(R.color.color_333333);
            typeNameTxt.setTextColor(textColor);
            descriptionTxt.setTextColor(textColor);

            // Hides the connector after the last record; with 3 records, only index 2 hides it.
            timeLine.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In normal mode the checkbox is always enabled, so taps work. In selection
                    // mode, taps on read records are ignored. Without patientInfo, every tap is
                    // ignored.
                    if (patientInfo != null&&itemCh.isEnabled()) {
                        // Navigation happens only outside selection mode. The listener below is
                        // called in both modes, so in selection mode it is the only effect of a
                        // tap.
                        if (!isSelect) {
                            switch (info.type) {
                                case 1:
                                    // Tracking records open the feedback screen with type "10";
                                    // scale records (case 2) use the same screen with type "30".
                                    HealthPlanPaths.ActivityPlanFeedback.create()
                                            .setCareItemId(info.careItemId)
                                            .setType("10")
                                            .setGroupId(patientInfo.groupId)
                                            .setOrderId(patientInfo.orderId)
                                            .setPatientId(patientInfo.patientId)
                                            .setTitle(context.getString(R.string.union_track_str))
                                            .start(context);
                                    break;
                                case 2:
                                    // If lifeScaleItemVO is null, empty strings are passed for the
                                    // life scale id and version.
                                    String lifeScaleId = (info.lifeScaleItemVO != null) ? info.lifeScaleItemVO.lifeScaleId : "";
                                    String version = (info.lifeScaleItemVO != null) ? info.lifeScaleItemVO.version : "";
                                    HealthPlanPaths.ActivityPlanFeedback.create()
                                            .setCareItemId(info.careItemId)
                                            .setType("30")
                                            .setGroupId(patientInfo.groupId)
                                            .setOrderId(patientInfo.orderId)
                                            .setPatientId(patientInfo.patientId)
                                            .setTitle(context.getString(R.string.union_scale_str))
                                            .setLifeScaleId(lifeScaleId)
                                            .setVersion(version)
                                            .start(context);
                                    break;
                                case 3:
                                    // Check records use targetId as the checkup id rather than
                                    // careItemId.
                                    HealthPlanPaths.ActivityBloodNormal.create()
                                            .setCheckUpId(info.targetId)
                                            .setPatientId(patientInfo.patientId)
                                            .start(context);
                                    break;
                                case 4:
                                    // Type 4 and unknown types open the health plan chat with only
                                    // the group id, while type 10 also passes the order id.
                                    MedicalPaths.ActivityDoctor2PatientHealthPlanChat.create()
                                            .setIntent_extra_group_id(patientInfo.groupId)
                                            .start(context);
                                    break;
                                case 5:
                                    // Uploaded material is opened with deletion turned off.
                                    HealthPlanPaths.ActivityUploadDataDetail.create()
                                            .setCareItemId(info.careItemId)
                                            .setCanDel(false)
                                            .start(context);
                                    break;
                                case 7:
                                    HealthPlanPaths.ActivityHealthHouseKeeper.create()
                                            .setKey_gid(patientInfo.groupId)
                                            .setKey_order_id(patientInfo.orderId)
                                            .setKey_patient_id(patientInfo.patientId)
                                            .start(context);
                                    break;
                                case 10:
                                    MedicalPaths.ActivityDoctor2PatientHealthPlanChat.create()
                                            .setIntent_extra_group_id(patientInfo.groupId)
                                            .setIntent_extra_order_id(patientInfo.orderId)
                                            .start(context);
                                    break;
                                case 11:
                                    MedicalPaths.ActivityDoctor2PatientGraphicConsultChat.create()
                                            .setIntent_extra_group_id(patientInfo.groupId)
                                            .setIntent_extra_order_id(patientInfo.orderId)
                                            .start(context);
                                    break;
                                default:
                                    MedicalPaths.ActivityDoctor2PatientHealthPlanChat.create()
                                            .setIntent_extra_group_id(patientInfo.groupId)
                                            .start(context);
                                    break;
                            }
                        }
                        // Runs after any navigation, so the caller sees every accepted tap,
                        // including taps in selection mode.
                        if (listener != null) {
                            listener.onItemClick(info);
                        }
                    }
                }
            });
        }
    }

    /**
     * Binds the patient summary at position 0: avatar, name, sex and age, status icon, to-do
     * counts, and the medical record button.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        protected ImageView patientImg;
        protected ImageView statusImg;
        protected TextView nameTxt;
        protected TextView ageTxt;
        protected LinearLayout infoLayout;
        protected RelativeLayout firstLineLayout;
        protected TextView descriptionTxt;
        protected TextView passBtn;
        protected View lineView;
        protected View otherLineView;
        protected LinearLayout itemLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            patientImg = (ImageView) itemView.findViewById(R.id.patient_img);
            statusImg = (ImageView) itemView.findViewById(R.id.status_img);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            ageTxt = (TextView) itemView.findViewById(R.id.age_txt);
            infoLayout = (LinearLayout) itemView.findViewById(R.id.info_layout);
            firstLineLayout = (RelativeLayout) itemView.findViewById(R.id.first_line_layout);
            descriptionTxt = (TextView) itemView.findViewById(R.id.description_txt);
            passBtn = (TextView) itemView.findViewById(R.id.pass_btn);
            lineView = itemView.findViewById(R.id.line_view);
            otherLineView = itemView.findViewById(R.id.other_line_view);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        }

        /**
         * Returns without touching the views while patientInfo is null, so they keep whatever they
         * showed before.
         */
        void bindData() {
            if (patientInfo == null) {
                return;
            }
            // 加载头像
            GlideUtils.loadCircle(context, patientInfo.patientPicUrl, patientImg, R.drawable.patient_default);

            nameTxt.setText(TextUtils.isEmpty(patientInfo.patientName) ? "" : patientInfo.patientName);

            // 性别信息
            UIUtils.setSexInfo(ageTxt, patientInfo.sex, String.valueOf(patientInfo.age));

            Drawable statusDrawable;
            // The status icon follows rate 1, 2 or 3; any other rate shows the same icon as rate
            // 1.
            switch (patientInfo.rate) {
                case 1:
                    statusDrawable = context.getResources().getDrawable(R.drawable.union_icon_normal);
                    break;
                case 2:
                    statusDrawable = context.getResources().getDrawable(R.drawable.union_icon_exception);
                    break;
                case 3:
                    statusDrawable = context.getResources().getDrawable(R.drawable.union_icon_dangerous);
                    break;
                default:
                    statusDrawable = context.getResources().getDrawable(R.drawable.union_icon_normal);
                    break;
            }
            statusImg.setImageDrawable(statusDrawable);


            // 设置待办统计
            List<PatientToDoCountInfo> todoCountInfos = patientInfo.todoCountList;
            // With a null or empty count list the text is cleared.
            if (todoCountInfos != null && todoCountInfos.size() > 0) {
                // Builds one line of the form "name count" plus four spaces per entry. The counts
                // are collected separately as args and passed with the green colour to
                // getColorSpannBuilder. For example, entries A with 2 and B with 5 give "A 2    B
                // 5    " and args ["2", "5"].
                StringBuffer sb = new StringBuffer();
                String[] args = new String[todoCountInfos.size()];
                for (int i = 0; i < todoCountInfos.size(); i++) {
                    PatientToDoCountInfo countInfo = todoCountInfos.get(i);
                    sb.append(countInfo.name).append(" ").append(countInfo.count).append("    ");
                    args[i] = String.valueOf(countInfo.count);
                }
                descriptionTxt.setText(CommonUtils.getColorSpannBuilder(context.getResources().getColor(R.color.color_24BC92), sb.toString(), args));
            } else {
                descriptionTxt.setText("");
            }

            // 设置线条
            lineView.setVisibility(View.GONE);
            // The header always shows the other line and hides line_view, whatever the data.
            otherLineView.setVisibility(View.VISIBLE);
            passBtn.setText(context.getString(R.string.union_check_ill_book_tip_str));
            // The click reads patientInfo when it happens, so it uses the current patient id. The
            // URL is the patient-detail web base followed directly by that id.
            passBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 查看病历
                    CommonPaths.ActivityLightApp.create().setUrl(ExtrasConstants.PatientIllDetail.getWebPatientInfoDetails() + patientInfo.patientId).start(context);
                }
            });
        }
    }

    /**
     * Holds the placeholder row; onBindViewHolder sets its text and top icon on every bind.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvEmpty;
        protected LinearLayout llEmpty;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            tvEmpty = (TextView) itemView.findViewById(R.id.tv_empty);
            llEmpty = (LinearLayout) itemView.findViewById(R.id.ll_empty);
        }
    }

    /**
     * The listener is called on each accepted row tap, after any navigation.
     */
    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped record; in selection mode this is the only reaction to a tap.
     */
    public interface OnItemListener {
        void onItemClick(AcceptedPatientInfo patientInfo);
    }
}
