/*
 * Renders a care plan's scheduled items as list rows grouped under date headers, and opens the
 * matching screen when a row is tapped. getView binds each row through a reused ViewHolder: it
 * picks title and icon from the item's type code, fills the answer block through showItemInfo,
 * then sets status text from the status code. getView and showItemInfo share the holder field and
 * the reply, count, level and imglist scratch fields, so showItemInfo only works right after
 * getView has bound the current row. Row taps go to handlerItemData and header taps go to
 * planOrderActivity.updateScheduleDate. The activity, session status and ids come in through the
 * setters before rows are bound or tapped.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.AppConfig;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.Constants;
import com.bellalia.healthplanlibrary.doctor.activity.BloodNormalActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanCheckItemActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanCheckItemsActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanFeedbackActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanItemListActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanMedicineManagerActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanOrderActivity;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailDataNewCareItems;
import com.bellalia.healthplanlibrary.doctor.http.bean.ChecksItem;
import com.bellalia.router.mutual.proxy.MutualPaths;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlanOrderAdapter extends BaseAdapter<CareTemplateDetailDataNewCareItems> implements SectionIndexer {
    /**
     * Scratch values for the row being bound. getView clears them for every row, then fills them
     * from that row's item before calling showItemInfo.
     */
    private String reply = "";
    private List<String> imglist = null;
    private GridImgAdapter imgAdapter;
    private String count = "";
    private String level = "";
    /**
     * Holder of the row most recently bound by getView. showItemInfo writes into this holder, not
     * into a holder passed to it.
     */
    private ViewHolder holder;
    /**
     * Item of the row last tapped, read from the tapped view's tag.
     */
    private CareTemplateDetailDataNewCareItems dataitem;
    public static final String INTENT_NO_CACHE = "noCache";

    public PlanOrderAdapter(Context context) {
        super(context);
    }

    /**
     * Forwarded only to PlanFeedbackActivity when an answered or viewed item is opened.
     */
    private String groupId, orderid, patientId;

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row view is inflated and its child views are looked up only once. A recycled view
        // brings its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.health_plan_order_item_layout, null);
            holder.tv_item_title = convertView.findViewById(R.id.tv_item_title);
            holder.item_img = convertView.findViewById(R.id.item_img);
            holder.img_right = convertView.findViewById(R.id.img_right);
            holder.img_day_arrow = convertView.findViewById(R.id.img_day_arrow);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            holder.tv_statu = convertView.findViewById(R.id.tv_statu);
            holder.tv_reply = convertView.findViewById(R.id.tv_reply);
            holder.tv_num = convertView.findViewById(R.id.tv_num);
            holder.tv_error = convertView.findViewById(R.id.tv_error);
            holder.tv_endtime = convertView.findViewById(R.id.tv_endtime);
            holder.catalog = convertView.findViewById(R.id.catalog);
            holder.layout_item_top = convertView.findViewById(R.id.layout_item_top);
            holder.layout_item_head = convertView.findViewById(R.id.layout_item_head);
            holder.layout_item_info = convertView.findViewById(R.id.layout_item_info);
            holder.itemGridView = convertView.findViewById(R.id.itemGridView);
            // The image grid is kept from taking focus, clicks or the pressed state, so the row's
            // own click listeners get the taps.
            holder.itemGridView.setFocusable(false);
            holder.itemGridView.setEnabled(false);
            holder.itemGridView.setClickable(false);
            holder.itemGridView.setPressed(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CareTemplateDetailDataNewCareItems item = dataSet.get(position);
        // Rows are recycled, so everything that only some item types or statuses set is reset
        // here. Otherwise a row would keep the previous item's status colour, end time, reply or
        // images.
        holder.tv_statu.setBackgroundColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
        reply = "";
        imglist = null;
        count = "";
        level = "";
        holder.tv_endtime.setText("");
        holder.tv_time.setText(item.getSendTime());
        // Type codes: 10 illness tracking, 20 medication care, 30 life scale, 40 survey, 50 check,
        // 60 other reminder, 70 article, 80 document. Types 10 and 20 get fixed titles. The others
        // take their title from their nested object.
        if (item.getType() == 10) {
            holder.tv_item_title.setText("病情跟踪");
        }
        if (item.getType() == 20) {
            holder.tv_item_title.setText("用药关怀");
        }
        if (item.getType() == 30) {
            holder.tv_item_title.setText(item.getLifeScaleItem().getLifeScaleName());
        }

        if (item.getType() == 40) {
            holder.tv_item_title.setText(item.getSurveyItem().getSurveyName());
        }
        if (item.getType() == 50) {
            holder.tv_item_title.setText(item.getCheckItem().getCheckName());
        }
        if (item.getType() == 60) {
            holder.tv_item_title.setText(item.getOtherRemind().getContent());
        }
        if (item.getType() == 70) {
            holder.tv_item_title.setText(item.getArticleItem().getArticleName());
        }
        if (item.getType() == 80) {
            holder.tv_item_title.setText(item.getDocumentItem().getTitle());
        }

        // Per-row defaults: multi-line title, right arrow shown, info block hidden. Type 50, the
        // status branches and type 60 change these further down.
        holder.tv_item_title.setSingleLine(false);
        holder.img_right.setVisibility(View.VISIBLE);

        holder.layout_item_info.setVisibility(View.GONE);
        holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.yellow));
        holder.catalog.setTextColor(mContext.getResources().getColor(R.color.gray_333333));
        // The item goes in the view's tag, and the listener reads it back at tap time. A recycled
        // view therefore opens the item it shows now, not the one it was first bound to.
        holder.layout_item_top.setTag(item);
        holder.layout_item_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataitem = (CareTemplateDetailDataNewCareItems) view.getTag();
                handlerItemData(dataitem);
            }
        });

        // A date header appears on the first row and on any row whose dateSeq differs from the
        // previous row's. For example, dateSeqs "1","1","2" show headers on rows 0 and 2 only. The
        // label is fullDateStr, falling back to dateSeqStr, then to the raw dateSeq.
        if (position == 0) {
            holder.layout_item_head.setVisibility(View.VISIBLE);
            holder.catalog.setText(item.getFullDateStr());
            if (TextUtils.isEmpty(item.getFullDateStr())) {
                holder.catalog.setText(item.getDateSeqStr());
            }
            if (TextUtils.isEmpty(item.getFullDateStr()) && TextUtils.isEmpty(item.getDateSeqStr())) {
                holder.catalog.setText(item.getDateSeq());
            }
        } else {
            if (dataSet.get(position - 1) != null) {
                String previewCode = dataSet.get(position - 1).getDateSeq();
                if (item.getDateSeq().equals(previewCode)) {
                    holder.layout_item_head.setVisibility(View.GONE);
                } else {
                    holder.layout_item_head.setVisibility(View.VISIBLE);
                    holder.catalog.setText(item.getFullDateStr());
                    if (TextUtils.isEmpty(item.getFullDateStr())) {
                        holder.catalog.setText(item.getDateSeqStr());
                    }
                    if (TextUtils.isEmpty(item.getFullDateStr()) && TextUtils.isEmpty(item.getDateSeqStr())) {
                        holder.catalog.setText(item.getDateSeq());
                    }
                }
            }
        }

        // A header tap sends the schedule plan id and the same fallback label to the activity.
        // setEnabled(true) undoes a disable left on a recycled view; the session status check
        // below can disable it again.
        holder.layout_item_head.setTag(item);
        holder.layout_item_head.setEnabled(true);
        holder.layout_item_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CareTemplateDetailDataNewCareItems tag = (CareTemplateDetailDataNewCareItems) v.getTag();
                if (planOrderActivity != null) {
                    String s = tag.getFullDateStr();
                    if (TextUtils.isEmpty(tag.getFullDateStr())) {
                        s = tag.getDateSeqStr();
                    }
                    if (TextUtils.isEmpty(s)) {
                        s = tag.getDateSeq();
                    }
                    planOrderActivity.updateScheduleDate(tag.getSchedulePlanId(), s);
                }
            }
        });

        // Illness tracking, life scale and survey rows are filled the same way. The nested object
        // gives count and level, and an upload time only for status 2 or 3. The patient message,
        // when present, gives reply text and images. The info block is then filled.
        if (item.getType() == 10) {
            holder.item_img.setBackgroundResource(R.drawable.ic_health_illness_following);
            if (item.getIllnessTrack() != null) {
                count = item.getIllnessTrack().getMessageCount();
                level = item.getIllnessTrack().getLevel();
                if (item.getStatus() == 2 || item.getStatus() == 3) {
                    holder.tv_endtime.setText("上传于 " + item.getIllnessTrack().getAnswerCreateTimeStr());
                }
                if (item.getIllnessTrack().getPatientMessage() != null) {
                    imglist = item.getIllnessTrack().getPatientMessage().getImages();
                    reply = item.getIllnessTrack().getPatientMessage().getMessage();
                }
                showItemInfo(reply, count, level, imglist);
            }

        }

        // Medication care rows only set their icon. They never call showItemInfo, so their info
        // block stays hidden.
        if (item.getType() == 20) {

            holder.item_img.setBackgroundResource(R.drawable.ic_health_pills);

        }

        if (item.getType() == 30) {

            holder.item_img.setBackgroundResource(R.drawable.wenzhenbiao_small);

            if (item.getLifeScaleItem() != null) {
                count = item.getLifeScaleItem().getMessageCount();
                level = item.getLifeScaleItem().getLevel();
                if (item.getStatus() == 2 || item.getStatus() == 3) {
                    holder.tv_endtime.setText("上传于 " + item.getLifeScaleItem().getAnswerCreateTimeStr());
                }

                if (item.getLifeScaleItem() != null) {
                    if (item.getLifeScaleItem().getPatientMessage() != null) {
                        imglist = item.getLifeScaleItem().getPatientMessage().getImages();
                        reply = item.getLifeScaleItem().getPatientMessage().getMessage();
                    }
                }
                showItemInfo(reply, count, level, imglist);
            }

        }
        if (item.getType() == 40) {
            holder.item_img.setBackgroundResource(R.drawable.ic_health_investigation);
            if (item.getSurveyItem() != null) {
                count = item.getSurveyItem().getMessageCount();
                level = item.getSurveyItem().getLevel();
                if (item.getStatus() == 2 || item.getStatus() == 3) {
                    holder.tv_endtime.setText("上传于 " + item.getSurveyItem().getAnswerCreateTimeStr());
                }

                if (item.getSurveyItem() != null) {
                    if (item.getSurveyItem().getPatientMessage() != null) {
                        imglist = item.getSurveyItem().getPatientMessage().getImages();
                        reply = item.getSurveyItem().getPatientMessage().getMessage();
                    }
                }
                showItemInfo(reply, count, level, imglist);
            }
        }

        // Check rows keep the title on one line, ending with an ellipsis.
        if (item.getType() == 50) {
            holder.item_img.setBackgroundResource(R.drawable.ic_health_check);
            holder.tv_item_title.setSingleLine(true);
            holder.tv_item_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

            if (item.getCheckItem() != null) {
                // Image URLs are gathered from all checks. The size test lets a URL in while 0 to
                // 4 are held, so at most 5 are collected. The break only ends the current check's
                // loop, so later checks add nothing once 5 are held. showItemInfo then shows at
                // most 3.
                imglist = new ArrayList<String>();
                List<ChecksItem> list = item.getCheckItem().getChecks();

                if (list != null && list.size() > 0) {
                    for (ChecksItem checksItem : list) {
                        if (checksItem.getImages() != null && checksItem.getImages().size() > 0) {
                            for (String url : checksItem.getImages()) {
                                if (imglist.size() <= 4) {
                                    imglist.add(url);
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                }

                // For checks, count is the number of checks and the reply is the first check's
                // results. Level stays "", so no abnormal or danger badge is shown.
                count = String.valueOf(list == null ? 0 : list.size());

                if (Integer.parseInt(count) > 0) {
                    reply = item.getCheckItem().getChecks().get(0).getResults();
                }
                showItemInfo(reply, count, level, imglist);

                //检查项不显示数量
                holder.tv_num.setVisibility(View.GONE);

                // The check time is the first check's visiting time when it has one. Otherwise it
                // is the item's full send time, if that value is above 0. Both go through
                // TimeUtils.s_long_2_str.
                if (item.getStatus() == 2 || item.getStatus() == 3) {
                    if (item.getCheckItem() != null && item.getCheckItem().getChecks() != null
                            && item.getCheckItem().getChecks().size() > 0
                            && item.getCheckItem().getChecks().get(0).getVisitingTime() != null) {
                        holder.tv_endtime.setText("检查时间 " + TimeUtils.s_long_2_str(Long.valueOf(item.getCheckItem().getChecks().get(0).getVisitingTime())));
                    } else if (Long.valueOf(item.getFullSendTime()) > 0) {
                        holder.tv_endtime.setText("检查时间 " + TimeUtils.s_long_2_str(Long.valueOf(item.getFullSendTime())));
                    }
                }
            }

        }

        // Status 2 or 3 opens the info block. Check rows read "uploaded" on the upload colour.
        // Other types read "answered" (2) or "viewed" (3) on the grey set above.
        if (item.getStatus() == 2) {
            if (item.getType() == 50) {
                holder.layout_item_info.setVisibility(View.VISIBLE);
                holder.tv_statu.setText("已上传");
                holder.tv_statu.setBackgroundColor(mContext.getResources().getColor(R.color.hp_color_has_upload));
            } else {
                holder.layout_item_info.setVisibility(View.VISIBLE);
                holder.tv_statu.setText("已回答");
            }
        }

        if (item.getStatus() == 3) {
            if (item.getType() == 50) {
                holder.layout_item_info.setVisibility(View.VISIBLE);
                holder.tv_statu.setText("已上传");
                holder.tv_statu.setBackgroundColor(mContext.getResources().getColor(R.color.hp_color_has_upload));
            } else {
                holder.layout_item_info.setVisibility(View.VISIBLE);
                holder.tv_statu.setText("已查看");
            }
        }

        // Status 4 changes the row only for illness tracking. It shows "expired" and hides the
        // count and badge that showItemInfo had shown.
        if (item.getStatus() == 4) {
            if (item.getType() == 10) {
                holder.layout_item_info.setVisibility(View.VISIBLE);
                holder.tv_statu.setText("已过期");
                holder.tv_num.setVisibility(View.GONE);
                holder.tv_error.setVisibility(View.GONE);
            }
        }

        // A check still at status 1 counts as uploaded once any of its checks carries images. Here
        // imglist holds the URLs gathered above.
        if (item.getStatus() == 1) {
            if (item.getType() == 50) {
                if (imglist != null && imglist.size() > 0) {
                    holder.layout_item_info.setVisibility(View.VISIBLE);
                    holder.tv_statu.setText("已上传");
                    holder.tv_statu.setBackgroundColor(mContext.getResources().getColor(R.color.hp_color_has_upload));
                }
            }

        }

        // Rows with a visible info block lose the right arrow. Only rows without an answer or
        // upload show it.
        if (holder.layout_item_info.getVisibility() == View.VISIBLE) {
            holder.img_right.setVisibility(View.GONE);
        }

        // sessionStatus 1 shows the header arrow and colours the date label. Statuses 0 and 2 hide
        // the arrow and disable header taps, so the schedule date cannot be changed from the
        // header.
        if (sessionStatus == 1) {
            holder.img_day_arrow.setVisibility(View.VISIBLE);
            holder.catalog.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg_color));
        }

        if (sessionStatus == 0 || sessionStatus == 2) {
            holder.layout_item_head.setEnabled(false);
            holder.img_day_arrow.setVisibility(View.GONE);
        }

        // Reminder rows get no right arrow. Article and document rows share one icon.
        if (item.getType() == 60) {
            holder.item_img.setBackgroundResource(R.drawable.ic_health_notice);
            holder.img_right.setVisibility(View.GONE);
        }
        if (item.getType() == 70) {
            holder.item_img.setBackgroundResource(R.drawable.article_icon);
        }
        if (item.getType() == 80) {
            holder.item_img.setBackgroundResource(R.drawable.article_icon);
        }

        return convertView;
    }

    /**
     * Fills the info block of the row held in holder. An empty or null count is shown as "0".
     * Level "2" shows the abnormal badge in yellow and "3" the danger badge in red; any other
     * level leaves the badge empty.
     */
    private void showItemInfo(String reply, String count, String level, List<String> imglist) {
        // Count null or "" shows as "0". For example, messageCount "5" shows "5".
        holder.tv_reply.setText(reply);
        holder.tv_num.setText(count == null || count.equals("") ? "0" : count);
        holder.tv_num.setVisibility(View.VISIBLE);
        // The badge text is cleared first, so a level other than "2" or "3" leaves it blank even
        // on a recycled view.
        holder.tv_error.setText("");
        holder.tv_error.setVisibility(View.VISIBLE);
        if ("2".equals(level)) {
            holder.tv_error.setText("异常");
            holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.yellow));
        }
        if ("3".equals(level)) {
            holder.tv_error.setText("危险");
            holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        // Only the first three images go to the grid. With 5 URLs the loop copies indices 0, 1 and
        // 2. With 3 or fewer, all are copied. Each call builds a fresh GridImgAdapter for the
        // row's grid.
        if (imglist != null && imglist.size() > 0) {
            List<String> stringlist = new CopyOnWriteArrayList<String>();
            if (imglist.size() > 3) {
                for (int i = 0; i < 3; i++) {
                    if (i <= imglist.size()) {
                        stringlist.add(imglist.get(i));
                    }
                }
            } else {
                stringlist.addAll(imglist);
            }
            holder.itemGridView.setVisibility(View.VISIBLE);
            imgAdapter = new GridImgAdapter(mContext);
            imgAdapter.setDataSet(stringlist);
            holder.itemGridView.setAdapter(imgAdapter);
            imgAdapter.notifyDataSetChanged();

        } else {
            holder.itemGridView.setVisibility(View.GONE);
        }
        // The reply line is hidden when the text is null or empty.
        if (!TextUtils.isEmpty(reply)) {
            holder.tv_reply.setVisibility(View.VISIBLE);
        } else {
            holder.tv_reply.setVisibility(View.GONE);
        }
    }

    /**
     * Caches one row's child views; it is stored as the row view's tag.
     */
    class ViewHolder {
        TextView catalog;
        TextView tv_item_title;
        ImageView item_img;
        ImageView img_right;
        ImageView img_day_arrow;
        TextView tv_time;
        TextView tv_statu;
        TextView tv_reply;
        TextView tv_num;
        /**
         * Shows the abnormal or danger badge that showItemInfo picks from the level.
         */
        TextView tv_error;//异常还是危险
        TextView tv_endtime;
        LinearLayout layout_item_top;
        LinearLayout layout_item_head;
        LinearLayout layout_item_info;
        NoScrollerGridView itemGridView;
    }


    /**
     * Maps a section character to a position. '!' maps to 0. Otherwise the first item whose
     * dateSeq starts with that character (upper-cased) wins, and the result is its index plus one.
     * For example, with dateSeqs "b1","a2" and section 'A', index 1 matches and 2 is returned. No
     * match returns -1.
     */
    @Override
    public int getPositionForSection(int section) {
        if (section == '!') {
            return 0;
        }

        for (int i = 0; i < getCount(); i++) {
            String sortStr = dataSet.get(i).getDateSeq();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i + 1;
            }
        }

        return -1;
    }

    /**
     * Every position reports section 0, and getSections returns null, so no section list is
     * offered through these two methods.
     */
    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 处理item的点击事件
     */
    private void handlerItemData(CareTemplateDetailDataNewCareItems dataitem) {
        // The title is picked with the same type rules getView uses for the row title. Types
        // without a match keep "".
        String itemTitle = "";
        if (dataitem.getType() == 10) {
            itemTitle = "病情跟踪";
        }
        if (dataitem.getType() == 20) {
            itemTitle = "用药关怀";
        }
        if (dataitem.getType() == 30) {
            itemTitle = dataitem.getLifeScaleItem().getLifeScaleName();
        }

        if (dataitem.getType() == 40) {
            itemTitle = dataitem.getSurveyItem().getSurveyName();
        }
        if (dataitem.getType() == 50) {
            itemTitle = dataitem.getCheckItem().getCheckName();
        }
        if (dataitem.getType() == 60) {
            itemTitle = dataitem.getOtherRemind().getContent();
        }
        if (dataitem.getType() == 70) {
            itemTitle = dataitem.getArticleItem().getArticleName();
        }
        if (dataitem.getType() == 80) {
            itemTitle = dataitem.getDocumentItem().getTitle();
        }

        // Illness tracking, life scale and survey items open the item list screen while pending,
        // at status 0, 1 or 4. Once answered or viewed (status 2 or 3), they open the feedback
        // screen with the type and the adapter's group, order and patient ids. The life scale id
        // and version are added only when a life scale item is present.
        if (dataitem.getType() == 10 || dataitem.getType() == 30 || dataitem.getType() == 40) {
            if (dataitem.getStatus() == 0 || dataitem.getStatus() == 1 || dataitem.getStatus() == 4) {
                Intent intent = new Intent(planOrderActivity, PlanItemListActivity.class);
                intent.putExtra("title", itemTitle);
                intent.putExtra("careItemId", dataitem.getId());
                planOrderActivity.startActivity(intent);
            }
            if (dataitem.getStatus() == 2 || dataitem.getStatus() == 3) {
                //已回答 已查阅
                Intent intent = new Intent(planOrderActivity, PlanFeedbackActivity.class);
                intent.putExtra("title", itemTitle);
                intent.putExtra("careItemId", dataitem.getId());
                intent.putExtra("type", String.valueOf(dataitem.getType()));
                intent.putExtra("groupId", groupId);
                intent.putExtra("orderId", orderid);
                intent.putExtra("patientId", patientId);
                if (dataitem.getLifeScaleItem() != null) {
                    intent.putExtra("lifeScaleId", dataitem.getLifeScaleItem().getLifeScaleId());
                    intent.putExtra("version", dataitem.getLifeScaleItem().getVersion());
                }
                intent.putExtra("type", String.valueOf(dataitem.getType()));
                planOrderActivity.startActivity(intent);
            }
        }

        // Medication care logs an analytics event only in the production environment, then opens
        // the medicine manager for the care item and care plan.
        if (dataitem.getType() == 20) {
            if (AppConfig.isProEnv(getContext())) {
                MobclickAgent.onEvent(getContext(), "ys_hz_jkgh_yygh_click,");
            }
            Intent intent = new Intent(planOrderActivity, PlanMedicineManagerActivity.class);
            intent.putExtra("careItemId", dataitem.getId());
            intent.putExtra("CarePlanId", dataitem.getCarePlanId());
            planOrderActivity.startActivity(intent);
        }
        // A check item has a bill id when that id is neither null nor "". This decides whether a
        // single check is answered directly or first looked up on the server.
        if (dataitem.getType() == 50) {
            boolean isHaveCheckBillId = false;
            if (dataitem.getCheckItem().getCheckBillId() != null && !dataitem.getCheckItem().getCheckBillId().equals("")) {
                isHaveCheckBillId = true;
            }

            // Check items with no checks open nothing. The map holds the first check's item id and
            // is sent only in the server lookup below.
            if (dataitem.getCheckItem() != null && dataitem.getCheckItem().getChecks() != null && dataitem.getCheckItem().getChecks().size() > 0) {
                final boolean finalIsHaveCheckBillId1 = isHaveCheckBillId;
                Map<String, String> mapCheck = new HashMap<>();
                mapCheck.put("checkItemId", dataitem.getCheckItem().getChecks().get(0).getCheckItemId());
                // With more than one check, the whole checks list opens in the multi-check screen,
                // along with the bill id flag.
                if (dataitem.getCheckItem().getChecks().size() > 1) {
                    Intent intent = new Intent(mContext, PlanCheckItemsActivity.class);
                    intent.putExtra("isHaveCheckBillId", finalIsHaveCheckBillId1);
                    intent.putExtra("listChecks", (Serializable) dataitem.getCheckItem().getChecks());
                    mContext.startActivity(intent);
                } else {
                    // 只有一个，直接回答
                    if (!finalIsHaveCheckBillId1) {
                        Intent intent = new Intent(planOrderActivity, PlanCheckItemActivity.class);
                        intent.putExtra("title", itemTitle);
                        intent.putExtra("careItemId", dataitem.getId());
                        planOrderActivity.startActivity(intent);
                    } else {
                        // 先查询检查单是否已完成，再决定跳转页面
                        QuiclyHttpUtils.createMap(mapCheck).get().request(Constants.IS_CHECK_BILL_FINISH, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                            @Override
                            public void call(boolean success, BaseResponse response, String responseJson) {
                                if (!success) {
                                    ToastUtil.showToast(mContext, "网络请求失败，请稍后再试" + responseJson);
                                    return;
                                }
                                // If the response cannot be parsed, isCheckItemFinish stays false
                                // and the unfinished path is taken. data is read only on the
                                // finished path, where parsing has succeeded.
                                boolean isCheckItemFinish = false;
                                JSONObject data = null;
                                try {
                                    data = JSON.parseObject(responseJson).getJSONObject("data");
                                    isCheckItemFinish = data.getBoolean("isCheckItemFinish");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Finished checks open BloodNormalActivity with the checkUpId and
                                // patientId from the response. Unfinished ones open the
                                // single-check answer screen titled with the check name.
                                if (isCheckItemFinish) {
                                    //已完成
                                    Intent intent = new Intent(mContext, BloodNormalActivity.class);
                                    intent.putExtra("checkUpId", data.getString("checkUpId"));
                                    intent.putExtra("patientId", data.getString("patientId"));
                                    mContext.startActivity(intent);
                                } else {
                                    //未完成
                                    Intent intent = new Intent(planOrderActivity, PlanCheckItemActivity.class);
                                    intent.putExtra("title", dataitem.getCheckItem().getCheckName());
                                    intent.putExtra("careItemId", dataitem.getId());
                                    planOrderActivity.startActivity(intent);
                                }

                            }
                        });

                    }
                }
            }
        }
        // Document items open the article route by document id. Reminder and article items open
        // nothing here.
        if (dataitem.getType() == 80) {
            MutualPaths.UNION_ARTICLE_ACTIVITY.create()
                    .setId(dataitem.getDocumentItem().getDocumentId()).start(getContext());
        }
    }

    public PlanOrderActivity getPlanOrderActivity() {
        return planOrderActivity;
    }

    /**
     * This activity is the Context for most of the screens started from taps, and it receives
     * header date changes. Header taps do nothing while it is null.
     */
    public void setPlanOrderActivity(PlanOrderActivity planOrderActivity) {
        this.planOrderActivity = planOrderActivity;
    }


    private PlanOrderActivity planOrderActivity;
    private int sessionStatus;

    public int getSessionStatus() {
        return sessionStatus;
    }

    /**
     * getView reads this while binding, so a new value shows on rows when they are next bound.
     */
    public void setSessionStatus(int sessionStatus) {
        this.sessionStatus = sessionStatus;
    }

    public String getOrderid() {
        return orderid;
    }

    /**
     * Sent as "orderId" to the feedback screen.
     */
    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Sent as "groupId" to the feedback screen.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getPatientId() {
        return patientId;
    }

    /**
     * Sent as "patientId" to the feedback screen; the finished-check screen gets its patient id
     * from the server response instead.
     */
    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }
}
