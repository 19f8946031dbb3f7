/*
 * Binds one flat list of care-plan entries as a timeline with four row kinds: day headers, care
 * items, an add-project button and an add-schedule button. Each entry carries its own row kind in
 * itemViewType. getItemViewType reads that kind, onCreateViewHolder turns it into a layout, and
 * convert fills the row. For care items, the numeric type code picks the icon, the title built by
 * getTitle, and the screen, dialog or toast that a tap opens. Taps on day, add-project and
 * add-schedule rows go to an optional CareItemListener, so the host screen makes any change to the
 * list.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.activity.IllnessTrackSettingActivity;
import com.bellalia.healthplanlibrary.doctor.activity.LifeScaleSettingActivity;
import com.bellalia.healthplanlibrary.doctor.activity.OtherRemindActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanCheckItemActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanMedicineManagerActivity;
import com.bellalia.healthplanlibrary.doctor.activity.UploadDataDetailActivity;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailDataNewCareItems;
import com.bellalia.healthplanlibrary.doctor.http.bean.GroupLifeScaleInfo;
import com.bellalia.router.mutual.proxy.MutualPaths;

import java.util.List;

public class CareItemAdapter extends QuickRecyclerAdapter<CareTemplateDetailDataNewCareItems> {
    /**
     * 时间布局
     */
    public static final int TYPE_DAY = 1;
    /**
     * 关怀项
     */
    public static final int TYPE_CARE_ITEM = 2;
    /**
     * Row kind for the button that adds a project to the day it follows. Its tap reports that
     * entry's schedule plan, care plan and day number.
     */
    public static final int TYPE_ADD_PROJECT = 3;
    /**
     * Row kind for the button that adds a new schedule. Its tap carries no data.
     */
    public static final int TYPE_ADD_SCHEDLE = 4;
    /**
     * Optional receiver for taps on day, add-project and add-schedule rows. Each handler checks it
     * for null, so while it is unset those taps do nothing.
     */
    private CareItemListener careItemListener;

    /**
     * The layout passed to super is not used for the four row kinds, because onCreateViewHolder
     * below inflates a layout of its own for each kind.
     */
    public CareItemAdapter(Context context) {
        super(context, R.layout.hp_item_drug_record);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, CareTemplateDetailDataNewCareItems item, int pos) {
        // The row kind is read again from the entry itself, so it matches the layout that
        // onCreateViewHolder inflated for this position.
        int itemType = getItemViewType(pos);
        if (itemType == TYPE_DAY) {
            holder.setText(R.id.tv_day, item.getDateSeqStr());
            TextView tvChange = (TextView) holder.getView(R.id.tv_change_day);
            // Only the first row hides its time line, so the timeline does not reach above the
            // first day. Every later row sets the line visible again, which undoes any hidden
            // state left on a recycled holder.
            if (pos == 0) {
                holder.setVisibility(R.id.time_line, View.INVISIBLE);
            } else {
                holder.setVisibility(R.id.time_line, View.VISIBLE);
            }
            tvChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (careItemListener != null) {
                        careItemListener.onChangeDay(item);
                    }
                }
            });
        } else if (itemType == TYPE_CARE_ITEM) {
            // A new listener is set on every bind and captures this entry, so a recycled row never
            // opens the entry it showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each type code opens its own screen. Types 30 and 40 share one screen, each
                    // with the id of its own questionnaire, 100 shows an information dialog, and
                    // 110 shows a toast. Type 70 and any unlisted code do nothing on click.
                    if (item.getType() == 10) {
                        new IllnessTrackSettingActivity.ParamBuilder()
                                .setCareItemId(item.getId())
                                .setCarePlanId(item.getCarePlanId())
                                .setDataSep(MiscUitl.parseInt(item.getDateSeq()))
                                .setSendTime(item.getSendTime())
                                .setTodoRoles(item.todoRoles)
                                .setSchedulePlanId(item.getSchedulePlanId())
                                .start(context);
                    }
                    if (item.getType() == 30
                            || item.getType() == 40) {
                        new LifeScaleSettingActivity.ParamBuilder()
                                .setCareItemId(item.getId())
                                .setCarePlanId(item.getCarePlanId())
                                .setDataSep(MiscUitl.parseInt(item.getDateSeq()))
                                .setLifeScaleId(item.getType() == 40 ? item.getSurveyItem().getSurveyId() : item.getLifeScaleItem().getLifeScaleId())
                                .setSendTime(item.getSendTime())
                                .setRepeatFrequencyBean(item.repeatFrequency)
                                .setSchedulePlanId(item.getSchedulePlanId())
                                .start(context);
                    }
                    if (item.getType() == 20) {
                        // This screen gets only the two ids, under the extra keys "careItemId" and
                        // "CarePlanId". The receiving screen must read these exact, case-sensitive
                        // keys.
                        Intent intent = new Intent(context, PlanMedicineManagerActivity.class);
                        intent.putExtra("careItemId", item.getId());
                        intent.putExtra("CarePlanId", item.getCarePlanId());
                        context.startActivity(intent);
                    }
                    if (item.getType() == 50) {
                        Intent intent = new Intent(context, PlanCheckItemActivity.class);
                        // The check screen gets the same title that the row shows, plus the
                        // medical record id. It is always opened as editable.
                        intent.putExtra("title", getTitle(item));
                        intent.putExtra("careItemId", item.getId());
                        intent.putExtra("medicalRecordId", item.medicalRecordId);
                        intent.putExtra("canEdit", true);
                        context.startActivity(intent);
                    }
                    if (item.getType() == 60) {
                        new OtherRemindActivity.ParamBuilder()
                                .setCareItemId(item.getId())
                                .setCarePlanId(item.getCarePlanId())
                                .setDataSep(MiscUitl.parseInt(item.getDateSeq()))
                                .setContent(item.getOtherRemind().getContent())
                                .setSendTime(item.getSendTime())
                                .setSchedulePlanId(item.getSchedulePlanId())
                                .start(context);
                    }
                    if (item.getType() == 80) {
                        // The article screen is opened through a router path and is keyed by the
                        // document id of the entry.
                        MutualPaths.UNION_ARTICLE_ACTIVITY.create().setId(item.getDocumentItem().getDocumentId()).start(getContext());
                    }
                    if (item.getType() == 90) {
                        UploadDataDetailActivity.start(getContext(), item.getId(), true);
                    }
                    if (item.getType() == 100) {
                        showTriggerDialog();
                    }
                    if (item.getType() == 110) {
                        ToastUtil.show(getContext(), "暂不支持查看详情");
                    }
                }
            });
            // Types 30 and 40 share an icon, and 110 reuses the type 10 icon. Type 70 and unlisted
            // codes show no image.
            ImageView ivImg = (ImageView) holder.getView(R.id.iv_care_img);
            // Holders are recycled, so the old image is cleared first. Without this, a type 70
            // entry or an unlisted type would keep the previous row's icon.
            ivImg.setImageDrawable(null);
            if (item.getType() == 10) {
                ivImg.setImageResource(R.drawable.hp_icon_care_item_ill);
            }
            if (item.getType() == 20) {
                ivImg.setImageResource(R.drawable.ic_health_pills);
            }
            if (item.getType() == 30) {
                ivImg.setImageResource(R.drawable.hp_icon_care_item_artical);
            }
            if (item.getType() == 40) {
                ivImg.setImageResource(R.drawable.hp_icon_care_item_artical);
            }
            if (item.getType() == 50) {
                ivImg.setImageResource(R.drawable.hp_icon_care_item_boold);
            }
            if (item.getType() == 60) {
                ivImg.setImageResource(R.drawable.hp_icon_care_item_remind);
            }
            if (item.getType() == 80) {
                ivImg.setImageResource(R.drawable.hp_icon_care_item_lifescale);
            }
            if (item.getType() == 90) {
                ivImg.setImageResource(R.drawable.hp_icon_care_item_upload);
            }
            if (item.getType() == 100) {
                ivImg.setImageResource(R.drawable.hp_icon_care_item_trigger);
            }
            if (item.getType() == 110) {
                ivImg.setImageResource(R.drawable.hp_icon_care_item_ill);
            }

            // A null send time becomes an empty string, so the time field always gets a string
            // value.
            String time = TextUtils.isEmpty(item.getSendTime()) ? "" : item.getSendTime();
            holder.setText(R.id.tv_care_time, time);
            holder.setText(R.id.tv_care_name, getTitle(item));

            List<String> todoRoles = item.todoRoles;
            TextView tvRole = (TextView) holder.getView(R.id.tv_role);
            // The role label is hidden when the entry has no roles. Otherwise it shows each role
            // as coloured HTML built by getRole.
            if (MiscUitl.isEmpty(todoRoles)) {
                tvRole.setVisibility(View.GONE);
            } else {
                tvRole.setVisibility(View.VISIBLE);
                tvRole.setText(Html.fromHtml(getRole(todoRoles)));
            }
        } else if (itemType == TYPE_ADD_PROJECT) {
            TextView tv = (TextView) holder.getView(R.id.tv_add_project);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (careItemListener != null) {
                        // The day number is parsed from this entry's date sequence string before
                        // it goes to the listener.
                        careItemListener.onAddProject(item.getSchedulePlanId(), item.getCarePlanId(), MiscUitl.parseInt(item.getDateSeq()));
                    }
                }
            });
        } else if (itemType == TYPE_ADD_SCHEDLE) {
            TextView tv = (TextView) holder.getView(R.id.tv_add_schedle);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (careItemListener != null) {
                        careItemListener.onAddSchedle();
                    }
                }
            });
        }
    }

    /**
     * Joins role codes into HTML with one space before every entry after the first. Code "1" gives
     * the patient label, "2" the assistant label and "3" the doctor label, each in its own colour.
     * For example, ["1","3"] gives the blue patient label, a space, then the green doctor label.
     * Other codes add no text, but a code after the first still adds its space, so ["9","2"] gives
     * a leading space and then the assistant label.
     */
    private String getRole(List<String> todoRoles) {
        StringBuilder builder = new StringBuilder();
        if (!MiscUitl.isEmpty(todoRoles)) {
            for (int i = 0; i < todoRoles.size(); i++) {
                String role = todoRoles.get(i);
                if (i > 0) {
                    builder.append(" ");
                }
                if ("1".equals(role)) {
                    builder.append("<font color=\"#3462FF\">");
                    builder.append("患者");
                    builder.append("</font>");
                } else if ("2".equals(role)) {
                    builder.append("<font color=\"#FF8802\">");
                    builder.append("助手");
                    builder.append("</font>");
                } else if ("3".equals(role)) {
                    builder.append("<font color=\"#24BC92\">");
                    builder.append("医生");
                    builder.append("</font>");
                }
            }
        }
        return builder.toString();
    }

    /**
     * 触发设置dialog
     */
    private void showTriggerDialog() {
        // Both the dismiss callback and the single positive button close the dialog. The dialog
        // only explains trigger-type entries and changes nothing.
        CustomDialog dialog = new CustomDialog.Builder(getContext(), new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
            }
        }).setMessage("该类型为触发设置，由计划日程设置的关键节点，需要对应角色操作触发项目")
                .setPositive("知道了").create();
        dialog.show();
    }

    /**
     * Builds the row title from the sub-object that matches the type code. Most types fall back to
     * a fixed label when the sub-object is missing or its title is empty; for example, a type 60
     * entry with empty content gets the other-reminder label. Types 30 and 40 share one fallback,
     * and so do 70 and 80. Type 50 has no fallback and returns whatever the check item gives.
     * Unlisted types return the empty string set at the start.
     */
    private String getTitle(CareTemplateDetailDataNewCareItems item) {
        String title = "";
        if (item.getType() == 10) {
            if (item.getIllnessTrack() != null) {
                title = item.getIllnessTrack().title;
            }
            if (TextUtils.isEmpty(title)) {
                title =  "病情跟踪";
            }
        }
        if (item.getType() == 20) {
            title = "用药关怀";
        }
        if (item.getType() == 30) {
            if (item.getLifeScaleItem() != null) {
                title = item.getLifeScaleItem().getLifeScaleName();
            }
            if (TextUtils.isEmpty(title)) {
                title = "问诊表";
            }
        }
        if (item.getType() == 40) {
            if (item.getSurveyItem() != null) {
                title = item.getSurveyItem().getSurveyName();
            }
            if (TextUtils.isEmpty(title)) {
                title =  "问诊表";
            }
        }
        if (item.getType() == 50) {
            if (item.getCheckItem() != null) {
                title = item.getCheckItem().getCheckName();
            }
        }
        if (item.getType() == 60) {
            if (item.getOtherRemind() != null) {
                title = item.getOtherRemind().getContent();
            }
            if (TextUtils.isEmpty(title)) {
                title =  "其他提醒";
            }
        }
        if (item.getType() == 70) {
            if (item.getArticleItem() != null) {
                title = item.getArticleItem().getArticleName();
            }
            if (TextUtils.isEmpty(title)) {
                title =  "患教文章";
            }
        }
        if (item.getType() == 80) {
            if (item.getDocumentItem() != null) {
                title = item.getDocumentItem().getTitle();
            }
            if (TextUtils.isEmpty(title)) {
                title =  "患教文章";
            }
        }
        if (item.getType() == 90) {
            if (item.materialInfo != null) {
                title = item.materialInfo.title;
            }
            if (TextUtils.isEmpty(title)) {
                title =  "上传资料";
            }
        }
        if (item.getType() == 100) {
            if (item.triggerInfo != null) {
                title = item.triggerInfo.title;
            }
            if (TextUtils.isEmpty(title)) {
                title =  "触发设置";
            }
        }
        // A type 110 entry uses the title of the first group in its list, whether or not that
        // title is empty. The fixed label is used only when the list is empty.
        if (item.getType() == 110) {
            List<GroupLifeScaleInfo> groupLifeScaleInfoList = item.groupLifeScaleInfoList;
            if (!MiscUitl.isEmpty(groupLifeScaleInfoList)) {
                title = groupLifeScaleInfoList.get(0).title;
            } else {
                title = "题组提问";
            }
        }
        return title;
    }

    @Override
    public int getItemViewType(int position) {
        // The kind comes from the entry's itemViewType field, which the code that builds the list
        // must set to one of the four TYPE_ constants.
        CareTemplateDetailDataNewCareItems item = getList().get(position);
        return item.itemViewType;
    }

    @Override
    public QuickRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DAY) {
            // Each row kind inflates its own layout against the parent, without attaching it.
            View timeView = inflater.inflate(R.layout.hp_item_plan_day, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(context, timeView);
        } else if (viewType == TYPE_CARE_ITEM) {
            View careItemView = inflater.inflate(R.layout.hp_item_plan_care_item, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(context, careItemView);
        } else if (viewType == TYPE_ADD_PROJECT) {
            View careItemView = inflater.inflate(R.layout.hp_item_plan_add_project, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(context, careItemView);
        } else if (viewType == TYPE_ADD_SCHEDLE) {
            View careItemView = inflater.inflate(R.layout.hp_item_plan_add_schedle, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(context, careItemView);
        }
        return null;
    }

    /**
     * Can be called at any time. The click handlers read the field when a tap happens, not when
     * the row is bound.
     */
    public void setCareItemListener(CareItemListener careItemListener) {
        this.careItemListener = careItemListener;
    }

    /**
     * onChangeDay gets the day-row entry. onAddProject gets the ids and the parsed day number from
     * the add-project entry. onAddSchedle takes no arguments.
     */
    public interface CareItemListener {
        void onChangeDay(CareTemplateDetailDataNewCareItems item);

        void onAddProject(String schedulePlanId, String carePlanId, int dateSeq);

        void onAddSchedle();
    }
}
