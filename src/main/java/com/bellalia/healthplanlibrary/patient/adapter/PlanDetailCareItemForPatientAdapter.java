package com.bellalia.healthplanlibrary.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.activity.CheckItemTodoActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanCheckItemActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanItemListActivity;
import com.bellalia.healthplanlibrary.doctor.activity.QuestionLifeScaleFeedbackActivity;
import com.bellalia.healthplanlibrary.doctor.activity.UploadDataDetailActivity;
import com.bellalia.healthplanlibrary.doctor.activity.UploadDataTodoActivity;
import com.bellalia.healthplanlibrary.doctor.adapter.HpCareItemReplyImgAdapter;
import com.bellalia.healthplanlibrary.doctor.entity.MaterialItemVO;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailDataNewCareItems;
import com.bellalia.healthplanlibrary.doctor.http.bean.ChecksItem;
import com.bellalia.healthplanlibrary.doctor.http.bean.GroupLifeScaleItem;
import com.bellalia.healthplanlibrary.doctor.http.bean.TriggerInfoItem;
import com.bellalia.healthplanlibrary.patient.Constants;
import com.bellalia.healthplanlibrary.patient.activity.BloodNormalActivity;
import com.bellalia.healthplanlibrary.patient.activity.HealthHouseKeeperActivity;
import com.bellalia.healthplanlibrary.patient.activity.PlanFeedbackActivity;
import com.bellalia.healthplanlibrary.patient.http.bean.PatientUnfinishedData;
import com.bellalia.healthplanlibrary.patient.questionnaire.AnswerQuestionActivity;
import com.bellalia.healthplanlibrary.patient.questionnaire.AnswerQuestionOnQuestionGroupActivity;
import com.bellalia.router.patientCommunity.proxy.PatientCommunityPaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Rows come from the base adapter's list, and each element must carry TYPE_DAY or TYPE_CARE_ITEM
 * in itemViewType, because getItemViewType and onCreateViewHolder rely on it.
 */
public class PlanDetailCareItemForPatientAdapter extends QuickRecyclerAdapter<CareTemplateDetailDataNewCareItems> {

    private String orderid;
    private String groupId;
    /**
     * Sent to the answer and feedback screens. Blood-pressure chart navigation does not use it;
     * that path takes the patient id from the server response instead.
     */
    private String patientId;

    /**
     * Compared against each element's itemViewType. Any value other than these two makes
     * onCreateViewHolder return null.
     */
    public static final int TYPE_DAY = 1;
    public static final int TYPE_CARE_ITEM = 2;

    public PlanDetailCareItemForPatientAdapter(Context context) {
        // The layout given to the base class is the care-item one, but onCreateViewHolder is
        // overridden and inflates per view type, so day rows still get their own layout.
        super(context, R.layout.hp_item_plan_detail_care_item);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, final CareTemplateDetailDataNewCareItems data, int position) {
        // Reads the view type from the list element again so that the branch chosen here matches
        // the layout inflated in onCreateViewHolder for this holder.
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_DAY) {
            holder.setText(R.id.tv_day, data.getFullDateStr());
            TextView tvChangeDay = (TextView) holder.getView(R.id.tv_change_day);
            // The first header hides the timeline connector above it. INVISIBLE keeps its space so
            // all headers stay aligned, and the else branch is needed because a recycled holder
            // may arrive with the line hidden.
            if ((position == 0)) {
                holder.setVisibility(R.id.time_line, View.INVISIBLE);
            } else {
                holder.setVisibility(R.id.time_line, View.VISIBLE);
            }
        } else if (itemViewType == TYPE_CARE_ITEM) {
            // A fresh listener is attached on every bind and captures this row's data, so a
            // recycled holder always routes the tap for the item it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = getTitle(data);
                    // Types 10, 30 and 40 share the questionnaire flow. The status checks below
                    // are separate ifs, but one status value matches at most one of them, so at
                    // most one screen opens.
                    if ((data.getType() == 10) || data.getType() == 30 || data.getType() == 40) {
                        if ((data.getStatus() == 1)) {
                            if (isReminder(data.todoRoles)) {//是提醒人
                                //跳到问卷
                                PatientUnfinishedData.LifeScaleItem lifeScaleItem = null;
                                // Only type 30 forwards a questionnaire id and version. For types
                                // 10 and 40, lifeScaleItem stays null and goToAnswerQuestion
                                // leaves out the question extras.
                                if (data.getType() == 30 && data.getLifeScaleItem() != null) {
                                    lifeScaleItem = new PatientUnfinishedData.LifeScaleItem();
                                    lifeScaleItem.setLifeScaleId(data.getLifeScaleItem().getLifeScaleId());//问卷 id
                                    lifeScaleItem.setVersion(data.getLifeScaleItem().getVersion());//问卷 version
                                }
                                goToAnswerQuestion(data, data.getId(), patientId, orderid, data.getType(), lifeScaleItem);
                            } else {
                                Intent intent = new Intent(context, PlanItemListActivity.class);
                                intent.putExtra("title", getQuestionNaireTitle(data));
                                intent.putExtra("careItemId", data.getId());//关怀项的id
                                context.startActivity(intent);

                            }
                        }
                        // Answered items (status 2 or 3) open the feedback screen. The type goes
                        // as a string extra, so the receiver must read it with getStringExtra.
                        if ((data.getStatus() == 2) || (data.getStatus() == 3)) {
                            Intent intent = new Intent(context, PlanFeedbackActivity.class);
                            intent.putExtra("title", getTitle(data));
                            intent.putExtra("careItemId", data.getId());
                            intent.putExtra("type", String.valueOf(data.getType()));
                            intent.putExtra("patientId", patientId);
                            // The questionnaire id and version are attached whenever a
                            // lifeScaleItem exists, whatever the type is among 10, 30 and 40.
                            if (data.getLifeScaleItem() != null) {
                                intent.putExtra("lifeScaleId", data.getLifeScaleItem().getLifeScaleId());
                                intent.putExtra("version", data.getLifeScaleItem().getVersion());
                            }
                            context.startActivity(intent);
                        }

                        if ((data.getStatus() == 4)) {
                            Intent intent = new Intent(context, PlanItemListActivity.class);
                            intent.putExtra("title", getQuestionNaireTitle(data));
                            intent.putExtra("careItemId", data.getId());//关怀项的id
                            context.startActivity(intent);
                        }
                    }

                    if (data.getType() == 50) {
                        // A type-50 row without a check item ignores the tap entirely.
                        if (data.getCheckItem() == null) {
                            return;
                        }
                        // Only the first check's id is used. It stays an empty string when the
                        // checks list is null or empty.
                        String checkItemId = "";
                        if (!MiscUitl.isEmpty(data.getCheckItem().getChecks())) {
                            checkItemId = data.getCheckItem().getChecks().get(0).getCheckItemId();
                        }
                        if ((data.getStatus() == 1) && isReminder(data.todoRoles)) {
                            Intent intent = new Intent(context, CheckItemTodoActivity.class);
                            intent.putExtra("gid", groupId);
                            intent.putExtra("orderId", orderid);
                            intent.putExtra("checkItemId", checkItemId);//关怀项的id
                            context.startActivity(intent);
                        } else if (!MiscUitl.isEmpty(data.getCheckItem().getChecks())) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("checkItemId", checkItemId);
                            // Asynchronous GET with checkItemId as the single parameter.
                            // Navigation happens inside the callback, after the tap handler has
                            // already returned.
                            QuiclyHttpUtils.createMap(map).get()
                                    .request(Constants.IS_CHECK_BILL_FINISH, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                                        @Override
                                        public void call(boolean success, BaseResponse data1, String msg) {
                                            // On failure, msg is appended to the toast and no
                                            // screen opens.
                                            if (!success) {// 请求失败
                                                ToastUtil.showToast(context, "网络请求失败，请稍后再试" + msg);
                                                return;
                                            }
                                            boolean isCheckItemFinish = false;
                                            JSONObject jsonObject = null;
                                            try {
                                                // The flag is parsed from the raw msg text rather
                                                // than from data1. Any exception while parsing is
                                                // printed and leaves isCheckItemFinish false, so the
                                                // upload screen opens instead of the chart.
                                                jsonObject = JSON.parseObject(msg).getJSONObject("data");
                                                isCheckItemFinish = jsonObject.getBoolean("isCheckItemFinish");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            // When the check is finished, checkUpId and patientId
                                            // come from the same response "data" object that
                                            // carried the flag.
                                            if (isCheckItemFinish) {
                                                //跳转血压曲线
                                                Intent intent = new Intent(context, BloodNormalActivity.class);
                                                // The chart title is the first check's name, while
                                                // the upload branch below uses the check item's
                                                // overall checkName.
                                                intent.putExtra("title", data.getCheckItem().getChecks().get(0).getName());// 显示血压曲线的标题
                                                intent.putExtra("checkUpId", jsonObject.getString("checkUpId"));// 上传血压的id
                                                intent.putExtra("patientId", jsonObject.getString("patientId"));// 上传血压的患者id
                                                context.startActivity(intent);
                                            } else {
                                                //跳转上传血压页面
                                                Intent intent = new Intent(context, PlanCheckItemActivity.class);
                                                intent.putExtra("title", data.getCheckItem().getCheckName());
                                                // The upload screen receives the care item id, not
                                                // the checkItemId sent to the server.
                                                intent.putExtra("careItemId", data.getId());//关怀项的id
                                                context.startActivity(intent);
                                            }
                                        }
                                    });


                        }
                    }
                    //根据点击的关怀内容，进行不同的文章跳转
                    if (data.getType() == 80) {
                        // Articles are opened through the community router using the document
                        // item's documentId. Type 70 has a title in getTitle but no tap handling
                        // here.
                        PatientCommunityPaths.ArticleActivity.create().setId(data.getDocumentItem().getDocumentId()).start(context);
                    }

                    {//90
                        if (data.getType() == 90) {
                            if (data.getStatus() == 1 && isReminder(data.todoRoles) && data.materialInfo != null) {
                                UploadDataTodoActivity.start(context, data.getId(), "", data.materialInfo.materialId);
                            } else {
                                UploadDataDetailActivity.start(context, data.getId(), false);
                            }

                        }
                    }
                    //触发设置
                    if (data.getType() == 100) {
                        // The trigger screen opens only for a pending reminder. Any other type-100
                        // tap does nothing, and the row also shows no arrow in that case.
                        if (data.getStatus() == 1 && isReminder(data.todoRoles)) {
                            new HealthHouseKeeperActivity.ParamBuilder()
                                    .setGid(getGroupId())
                                    .setOrderId(getOrderid())
                                    .start(context);
                        }
                    }
                    //题组提问
                    if (data.getType() == 110) {

                        // At status 1, only a reminder can answer the question group. Other users
                        // get a toast instead of a screen.
                        if (data.getStatus() == 1) {
                            if (isReminder(data.todoRoles)) {//是提醒人
                                AnswerQuestionOnQuestionGroupActivity.start(context, data.getId());
                            } else {
                                ToastUtil.show(getContext(), "暂不支持查看详情");
                            }
                        }
                        // Answered question groups (status 2 or 3) open the feedback screen by
                        // care item id.
                        if (data.getStatus() == 2 || data.getStatus() == 3) {
                            QuestionLifeScaleFeedbackActivity.start(context, data.getId());
                        }

                    }
                }
            });

            TextView tvRole = (TextView) holder.getView(R.id.tv_role);
            TextView tvUploadTime = (TextView) holder.getView(R.id.tv_upload_time);
            LinearLayout llReply = (LinearLayout) holder.getView(R.id.ll_reply);
            ImageView ivCareImg = (ImageView) holder.getView(R.id.iv_care_img);

            // A null or empty send time is shown as blank text.
            holder.setText(R.id.tv_care_time, TextUtils.isEmpty(data.getSendTime()) ? "" : data.getSendTime());
            holder.setText(R.id.tv_care_name, getTitle(data));
            if ((!MiscUitl.isEmpty(data.todoRoles) && (data.getStatus() != 0))) {
                tvRole.setVisibility(View.VISIBLE);
                tvRole.setText(Html.fromHtml(getRole(data.todoRoles)));
            } else {
                tvRole.setVisibility(View.GONE);
            }
            TextView tvCareTimeState = (TextView) holder.getView(R.id.tv_care_time_state);//左侧
            ImageView arrowView = (ImageView) holder.getView(R.id.arrow);
            // Because holders are recycled, every optional view is first reset to its default. The
            // type and status passes below then show only what applies to this item.
            tvCareTimeState.setVisibility(View.GONE);
            llReply.setVisibility(View.GONE);//右侧
            tvUploadTime.setVisibility(View.GONE);
            arrowView.setVisibility(View.VISIBLE);

            // imgUrl carries the text put in tv_reply: the first check's results for type 50 and
            // the remark for type 90. tvNum_ is the count text, statusKey chooses the badge, and
            // imgUrls feeds the image grid.
            String imgUrl = "";
            String tvNum_ = "";
            String statusKey = "";
            List<String> imgUrls = null;
            // Type 10 reads its message count and level from illnessTrack. An empty count becomes
            // "0", and the level becomes the badge key in showItemInfo.
            if (data.getType() == 10) {//病情跟踪

                ivCareImg.setImageResource(R.drawable.hp_icon_care_item_ill);
                if (data.getIllnessTrack() != null) {
                    tvNum_ = data.getIllnessTrack().getMessageCount();
                    statusKey = data.getIllnessTrack().getLevel();
                    if ((data.getStatus() == 2) || (data.getStatus() == 3)) {
                        tvUploadTime.setText("上传于 " + data.getIllnessTrack().getAnswerCreateTimeStr());
                        tvUploadTime.setVisibility(View.VISIBLE);
                    }
                    data.getIllnessTrack().getPatientMessage();
                    if (TextUtils.isEmpty(tvNum_)) {
                        tvNum_ = "0";
                    }
                    // An empty imgUrl and null image list hide both the reply text and the image
                    // grid for this row.
                    showItemInfo(holder, "", tvNum_, statusKey, null);
                }
            }

            if (data.getType() == 20) {//用药关怀
                ivCareImg.setImageResource(R.drawable.ic_health_pills);
            }
            // Type 30 repeats the type-10 steps, using lifeScaleItem as its source.
            if (data.getType() == 30) {//问诊表
                ivCareImg.setImageResource(R.drawable.hp_icon_care_item_artical);
                if (data.getLifeScaleItem() != null) {
                    tvNum_ = data.getLifeScaleItem().getMessageCount();
                    statusKey = data.getLifeScaleItem().getLevel();
                    if ((data.getStatus() == 2) || (data.getStatus() == 3)) {
                        tvUploadTime.setText("上传于 " + data.getLifeScaleItem().getAnswerCreateTimeStr());
                        tvUploadTime.setVisibility(View.VISIBLE);
                    }
                    data.getLifeScaleItem().getPatientMessage();
                    if (TextUtils.isEmpty(tvNum_)) {
                        tvNum_ = "0";
                    }
                    showItemInfo(holder, "", tvNum_, statusKey, null);
                }
            }

            // Type 40 repeats the same steps, using surveyItem as its source.
            if (data.getType() == 40) {//问诊表
                ivCareImg.setImageResource(R.drawable.hp_icon_care_item_artical);
                if (data.getSurveyItem() != null) {
                    tvNum_ = data.getSurveyItem().getMessageCount();
                    statusKey = data.getSurveyItem().getLevel();
                    if ((data.getStatus() == 2) || (data.getStatus() == 3)) {
                        tvUploadTime.setText("上传于 " + data.getSurveyItem().getAnswerCreateTimeStr());
                        tvUploadTime.setVisibility(View.VISIBLE);
                    }
                    data.getSurveyItem().getPatientMessage();
                    if (TextUtils.isEmpty(tvNum_)) {
                        tvNum_ = "0";
                    }
                    showItemInfo(holder, "", tvNum_, statusKey, null);
                }
            }

            // Image URLs are gathered from every check in order. Adding stops once the list
            // already holds five, because the add runs while the size is at most four.
            // showItemInfo then shows at most three of them.
            if (data.getType() == 50) {//血压
                ivCareImg.setImageResource(R.drawable.hp_icon_care_item_boold);
                if (data.getCheckItem() != null) {
                    imgUrls = new ArrayList<>();//图片信息
                    List<ChecksItem> checks = data.getCheckItem().getChecks();
                    if (checks != null && checks.size() > 0) {
                        for (ChecksItem item : checks) {
                            if (item.getImages() != null && item.getImages().size() > 0) {
                                for (String url : item.getImages()) {
                                    if (imgUrls.size() <= 4) {
                                        imgUrls.add(url);
                                    }
                                }
                            }
                        }
                    }
                    // The check time is shown only at status 2. It comes from the first check's
                    // visitingTime, and an unparsable value becomes 0 before formatting.
                    if ((data.getStatus() == 2) && !MiscUitl.isEmpty(data.getCheckItem().getChecks())) {
                        tvUploadTime.setText("检查时间 " + TimeUtils.s_long_2_str(MiscUitl.parseLong(data.getCheckItem().getChecks().get(0).getVisitingTime(), 0)));
                        tvUploadTime.setVisibility(View.VISIBLE);
                    }
                    if (!MiscUitl.isEmpty(data.getCheckItem().getChecks())) {
                        // Here the check count only guards reading the first check's results.
                        // showItemInfo receives an empty count and key "-1", so both the number
                        // and the badge stay hidden for type 50.
                        tvNum_ = String.valueOf(data.getCheckItem().getChecks().size());
                        if (Integer.parseInt(tvNum_) > 0) {
                            imgUrl = data.getCheckItem().getChecks().get(0).getResults();
                        }
                    }
                    showItemInfo(holder, imgUrl, "", "-1", imgUrls);
                }
            }

            if (data.getType() == 60) {//其他提醒
                ivCareImg.setImageResource(R.drawable.hp_icon_care_item_remind);
                // Type 60 has no tap handling in the listener, so its arrow is hidden.
                arrowView.setVisibility(View.GONE);
            }

            if (data.getType() == 80) {//根据类型来判断对应的关怀图标
                ivCareImg.setImageResource(R.drawable.hp_icon_care_item_lifescale);
            }

            if (data.getType() == 90) {
                ivCareImg.setImageResource(R.drawable.hp_icon_care_item_upload);
                // showItemInfo runs whenever materialInfo exists. If processResult is null, imgUrl
                // and imgUrls keep their empty defaults and the reply area hides.
                if (data.materialInfo != null) {
                    MaterialItemVO.MaterialProcessResult processResult = data.materialInfo.processResult;
                    if (processResult != null) {
                        imgUrls = processResult.imageList;
                        imgUrl = processResult.remark;
                        if (data.getStatus() == 2) {
                            tvUploadTime.setText("资料时间 " + TimeUtils.s_long_2_str(data.materialInfo.processResult.recordTime));
                            tvUploadTime.setVisibility(View.VISIBLE);
                        }
                    }
                    showItemInfo(holder, imgUrl, "", "-1", imgUrls);
                }
            }
            if (data.getType() == 100) {
                // The operation time appears only at status 2 when a process event exists.
                // executionTime is cast to long and formatted with the md_long_2_str formatter.
                if (data.getStatus() == 2 && data.triggerInfo.processEvent != null) {
                    tvUploadTime.setText("操作时间 " + TimeUtils.md_long_2_str((long) data.triggerInfo.processEvent.executionTime));
                    tvUploadTime.setVisibility(View.VISIBLE);
                }
                ivCareImg.setImageResource(R.drawable.hp_icon_care_item_trigger);
            }

            if (data.getType() == 110) {
                // Only answered question groups (status 2 or 3) get a count, upload time and badge
                // key. At other statuses the keys stay empty, and showItemInfo then shows the
                // green normal badge.
                if (data.getStatus() == 2 || data.getStatus() == 3) {
                    tvNum_ = data.groupLifeScaleInfo.messageCount;
                    GroupLifeScaleItem.AnswerSheetVOBean answerSheetVO = data.groupLifeScaleInfo.answerSheetVO;
                    tvUploadTime.setText("上传于 " + TimeUtils.md_long_2_str(answerSheetVO.createTime));
                    tvUploadTime.setVisibility(View.VISIBLE);
                    // The rate maps to a badge key, with 3 and 4 swapped: rate 4 gives "3" (the
                    // danger text) and rate 3 gives "4" (the urgent text). Rate 0 gives "-1",
                    // which hides the badge, and any unlisted rate keeps "", which shows as
                    // normal.
                    int rate = answerSheetVO.rate;
                    if (rate == 0) {
                        statusKey = "-1";
                    } else if (rate == 1) {
                        statusKey = "1";
                    } else if (rate == 2) {
                        statusKey = "2";
                    } else if (rate == 4) {
                        statusKey = "3";
                    } else if (rate == 3) {
                        statusKey = "4";
                    }
                }
                showItemInfo(holder, imgUrl, tvNum_, statusKey, imgUrls);
                ivCareImg.setImageResource(R.drawable.hp_icon_care_item_ill);
            }

            //状态为未填写可填写
            if (data.getStatus() == 0) {
                // Not-yet-open items of these types get a grey badge in place of the arrow. Types
                // 50, 60, 80 and 90 keep the arrow at status 0.
                if (data.getType() == 10 || data.getType() == 30 || data.getType() == 40
                        || data.getType() == 100 || data.getType() == 110) {
                    arrowView.setVisibility(View.GONE);
                    tvCareTimeState.setVisibility(View.VISIBLE);
                    tvCareTimeState.setText("暂不可回答");
                    tvCareTimeState.setTextColor(Color.parseColor("#BBBBBB"));
                    tvCareTimeState.setBackgroundResource(R.drawable.hp_bg_corner_care_item_invalid);
                }

            } else if (data.getStatus() == 1) {
                // At status 1, a reminder sees the blue "fill now" badge instead of the arrow.
                // Other users see just the arrow.
                if (data.getType() == 10 || data.getType() == 30 || data.getType() == 40
                        || data.getType() == 50 || data.getType() == 90
                        || data.getType() == 100 || data.getType() == 110) {
                    if (isReminder(data.todoRoles))
                    {
                        tvCareTimeState.setVisibility(View.VISIBLE);
                        arrowView.setVisibility(View.GONE);
                        tvCareTimeState.setText("马上填写");
                        tvCareTimeState.setTextColor(Color.WHITE);
                        tvCareTimeState.setBackgroundResource(R.drawable.hp_bg_corner_care_item_blue);
                    } else {
                        tvCareTimeState.setVisibility(View.GONE);
                        arrowView.setVisibility(View.VISIBLE);
                    }
                }

            } else if (data.getStatus() == 2) {
                // Every completed item loses its arrow and shows the reply area. The label there
                // reads "uploaded" for types 50 and 90 and "answered" for all others.
                arrowView.setVisibility(View.GONE);
                if (data.getType() == 50 || data.getType() == 90) {
                    llReply.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_dual, "已上传");
                } else {
                    llReply.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_dual, "已回答");
                }

                // Type 100 replaces the reply area with a grey badge holding the trigger logic
                // name. When that name is missing, the badge text is cleared.
                if (data.getType() == 100) {
                    llReply.setVisibility(View.GONE);
                    arrowView.setVisibility(View.GONE);
                    tvCareTimeState.setVisibility(View.VISIBLE);
                    TriggerInfoItem.TriggerProcessEvent triggerProcessEvent = data.triggerInfo.processEvent;
                    if (triggerProcessEvent != null && triggerProcessEvent.triggerLogic != null) {
                        tvCareTimeState.setText(triggerProcessEvent.triggerLogic.name);
                    } else {
                        tvCareTimeState.setText("");
                    }
                    tvCareTimeState.setTextColor(Color.parseColor("#BBBBBB"));
                    tvCareTimeState.setBackgroundResource(R.drawable.hp_bg_corner_care_item_invalid);
                }

                String handleRole = getHandleRole(data);
                if (!TextUtils.isEmpty(handleRole)) {
                    tvRole.setText(Html.fromHtml(handleRole));
                }
            } else if (data.getStatus() == 3) {
                // At status 3 only type 50 changes here. Other types keep what the type pass set,
                // including any reply text or images.
                if (data.getType() == 50) {
                    arrowView.setVisibility(View.GONE);
                    llReply.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_dual, "已上传");
                    String handleRole = getHandleRole(data);
                    if (!TextUtils.isEmpty(handleRole)) {
                        tvRole.setText(Html.fromHtml(handleRole));
                    }
                }
            } else if (data.getStatus() == 4) {//10状态4，为未回答，已失效
                // Only type 10 shows the grey expired badge; other types at status 4 keep the
                // arrow.
                if (data.getType() == 10) {
                    arrowView.setVisibility(View.GONE);
                    tvCareTimeState.setVisibility(View.VISIBLE);
                    tvCareTimeState.setText("未回答,已失效");
                    tvCareTimeState.setTextColor(Color.parseColor("#BBBBBB"));
                    tvCareTimeState.setBackgroundResource(R.drawable.hp_bg_corner_care_item_invalid);
                }
            }

        }
    }

    /**
     * 经过逻辑判定，是否是提醒人
     */
    private boolean isReminder(List<String> todoRoles) {
        String myid = DcUserDB.getCommonUser().userType;
        boolean isReminder = false;
        if (!MiscUitl.isEmpty(todoRoles)) {
            for (int i = 0; i < todoRoles.size(); i++) {
                if (todoRoles.get(i).equals(myid)) {
                    isReminder = true;
                    break;
                }
            }
        }
        return isReminder;
    }

    /**
     * 获取待办人角色
     */
    private String getRole(List<String> roles) {

        // Builds HTML for Html.fromHtml with one colored span per known code: "1" patient, "2"
        // assistant, "3" doctor. A separator space is added before every element after the first,
        // even an unknown one, so ["9","2"] yields a leading space then the assistant span.
        StringBuilder sbRole = new StringBuilder();
        if (!MiscUitl.isEmpty(roles)) {
            for (int i = 0; i < roles.size(); i++) {
                String role = roles.get(i);
                if (i > 0) {
                    sbRole.append(" ");
                }
                if ("1".equals(role)) {
                    sbRole.append("<font color=\"#3462FF\">");
                    sbRole.append("患者");
                    sbRole.append("</font>");
                } else if ("2".equals(role)) {
                    sbRole.append("<font color=\"#FF8802\">");
                    sbRole.append("助手");
                    sbRole.append("</font>");
                } else if ("3".equals(role)) {
                    sbRole.append("<font color=\"#24BC92\">");
                    sbRole.append("医生");
                    sbRole.append("</font>");
                }

            }

        }
        return sbRole.toString();
    }

    /**
     * Takes the handler's userType from the sub-object that matches the item type. Types 20, 60,
     * 70, 80 and 110 fall to the else branch and always render as patient.
     */
    private String getHandleRole(CareTemplateDetailDataNewCareItems data) {

        String roles = "";
        if (data.getType() == 10) {
            if (data.getIllnessTrack() != null) {
                roles = String.valueOf(data.getIllnessTrack().userType);
            }
        } else if (data.getType() == 30) {
            roles = String.valueOf(data.getLifeScaleItem().userType);
        } else if (data.getType() == 40) {
            roles = String.valueOf(data.getSurveyItem().userType);
        } else if (data.getType() == 50) {
            roles = String.valueOf(data.getCheckItem().userType);
        } else if (data.getType() == 90) {
            if (data.materialInfo != null && data.materialInfo.processResult != null) {
                roles = String.valueOf(data.materialInfo.processResult.userType);
            }
        } else if (data.getType() == 100) {
            if (data.triggerInfo.processEvent != null) {
                // processEvent.userType is a boxed number, so intValue turns it into a plain int
                // before it becomes the "1"/"2"/"3" string compared below.
                roles = String.valueOf(data.triggerInfo.processEvent.userType.intValue());
            }
        } else {
            roles = "1";
        }
        StringBuilder sbRole = new StringBuilder();

        // The same color and label scheme as getRole, applied to a single code. An unmatched code
        // returns an empty string, and the caller then keeps its previous role text.
        if ("1".equals(roles)) {
            sbRole.append("<font color=\"#3462FF\">");
            sbRole.append("患者");
            sbRole.append("</font>");
        } else if ("2".equals(roles)) {
            sbRole.append("<font color=\"#FF8802\">");
            sbRole.append("助手");
            sbRole.append("</font>");
        } else if ("3".equals(roles)) {
            sbRole.append("<font color=\"#24BC92\">");
            sbRole.append("医生");
            sbRole.append("</font>");
        }

        return sbRole.toString();
    }

    private void showItemInfo(QuickRecyclerHolder holder, String imgUrl, String tvNum_, String statusKey, List<String> imgUrls) {

        // Shared renderer for the reply area. Every view it touches is set on each call so that
        // recycled holders do not keep a previous item's state.
        TextView tvReplay = holder.getView(R.id.tv_reply);
        TextView tvError = holder.getView(R.id.tv_error);
        // The badge starts hidden and is shown only by one of the recognised keys below.
        tvError.setVisibility(View.INVISIBLE);

        TextView tvNum = holder.getView(R.id.tv_num);

        RecyclerView rvReplyImg = holder.getView(R.id.rv_reply_img);
        // A new four-column grid manager is installed on every bind, before the grid's visibility
        // is decided further down.
        rvReplyImg.setLayoutManager(new GridLayoutManager(getContext(), 4));

        if (TextUtils.isEmpty(imgUrl)) {

            tvReplay.setVisibility(View.GONE);
        } else {
            tvReplay.setVisibility(View.VISIBLE);
            tvReplay.setText(imgUrl);
        }

        // Keys "1" or empty show green normal, "2" orange, and "3" and "4" red with different
        // labels. Any other key leaves the badge invisible.
        if ("1".equals(statusKey) || TextUtils.isEmpty(statusKey)) {
            tvError.setText("正常");
            tvError.setTextColor(Color.parseColor("#24BC92"));
            tvError.setVisibility(View.VISIBLE);
        } else {

            if ("2".equals(statusKey)) {
                tvError.setText("异常");
                tvError.setTextColor(Color.parseColor("#FF8802"));
                tvError.setVisibility(View.VISIBLE);
            } else if ("3".equals(statusKey)) {
                tvError.setText("危险");
                tvError.setTextColor(Color.parseColor("#FF4141"));
                tvError.setVisibility(View.VISIBLE);
            } else if ("4".equals(statusKey)) {
                tvError.setText("紧急");
                tvError.setTextColor(Color.parseColor("#FF4141"));
                tvError.setVisibility(View.VISIBLE);
            }
        }

        // "-1" is the explicit way for callers to hide the badge. It needs no branch of its own
        // because no earlier case makes it visible.
        if ("-1".equals(statusKey)) {
            tvError.setVisibility(View.INVISIBLE);
        }

        // An empty count hides the number but keeps its space (INVISIBLE), so the row layout does
        // not shift.
        if (TextUtils.isEmpty(tvNum_)) {

            tvNum.setVisibility(View.INVISIBLE);
        } else {
            tvNum.setVisibility(View.VISIBLE);
            tvNum.setText(tvNum_);
        }
        if (!MiscUitl.isEmpty(imgUrls)) {

            CopyOnWriteArrayList<String> showImageUrls = new CopyOnWriteArrayList<>();
            // More than three URLs are cut to the first three. For example, five collected URLs
            // show indices 0 to 2, while two URLs are shown as they are.
            if (imgUrls.size() > 3) {

                for (int i = 0; i < 3; i++) {
                    if (i <= imgUrls.size()) {
                        showImageUrls.add(imgUrls.get(i));
                    }
                }

            } else {
                showImageUrls.addAll(imgUrls);
            }

            rvReplyImg.setVisibility(View.VISIBLE);
            // A new image adapter is created per bind and given the trimmed copy, so the caller's
            // imgUrls list is never handed to it.
            HpCareItemReplyImgAdapter hpCareItemReplyImgAdapter = new HpCareItemReplyImgAdapter(getContext());
            rvReplyImg.setAdapter(hpCareItemReplyImgAdapter);
            hpCareItemReplyImgAdapter.setList(showImageUrls);
        } else {
            rvReplyImg.setVisibility(View.GONE);
        }


    }

    private String getTitle(CareTemplateDetailDataNewCareItems data) {
        // Each type falls back to a fixed default when its sub-object is missing or its title is
        // empty. Type 50 has no fallback and can return an empty or null checkName, and unknown
        // types return "".
        String title = "";
        if (data.getType() == 10) {
            if (data.getIllnessTrack() != null) {
                title = data.getIllnessTrack().title;
            }
            if (TextUtils.isEmpty(title)) {
                title = "病情跟踪";
            }
        }
        if (data.getType() == 20) {
            title = "用药关怀";
        }

        if (data.getType() == 30) {
            if (data.getLifeScaleItem() != null) {
                title = data.getLifeScaleItem().getLifeScaleName();
            }
            if (TextUtils.isEmpty(title)) {
                title = "问诊表";
            }

        }

        if (data.getType() == 40) {
            if (data.getSurveyItem() != null) {
                title = data.getSurveyItem().getSurveyName();
            }
            if (TextUtils.isEmpty(title)) {
                title = "问诊表";
            }
        }
        if (data.getType() == 50) {
            if (data.getCheckItem() != null) {
                title = data.getCheckItem().getCheckName();
            }

        }
        if (data.getType() == 60) {
            if (data.getOtherRemind() != null) {
                title = data.getOtherRemind().getContent();
            }
            if (TextUtils.isEmpty(title)) {
                title = "其他提醒";
            }
        }
        if (data.getType() == 70) {//随访的文章
            if (data.getArticleItem() != null) {
                title = data.getArticleItem().getArticleName();
            }
            if (TextUtils.isEmpty(title)) {
                title = "患教文章";
            }
        }
        if (data.getType() == 80) {
            if (data.getDocumentItem() != null) {
                title = data.getDocumentItem().getTitle();
            }
            if (TextUtils.isEmpty(title)) {
                title = "患教文章";
            }
        }
        if (data.getType() == 90) {//上传资料
            if (data.materialInfo != null) {
                title = data.materialInfo.title;
            }
            if (TextUtils.isEmpty(title)) {
                title = "上传资料";
            }
        }
        if (data.getType() == 100) {//触发设置
            if (data.triggerInfo != null) {
                title = data.triggerInfo.title;
            }
            if (TextUtils.isEmpty(title)) {
                title = "触发设置";
            }
        }
        if (data.getType() == 110) {//题组提问
            if (data.groupLifeScaleInfo != null) {
                title = data.groupLifeScaleInfo.title;
            }
            if (TextUtils.isEmpty(title)) {
                title = "题组提问";
            }
        }
        return title;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the element's stored itemViewType instead of deriving one, so the list builder
        // alone decides whether a row is a header or a care item.
        return getList().get(position).itemViewType;
    }

    @Override
    public QuickRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the RecyclerView can attach the view itself. An
        // unknown view type falls through to null.
        if (viewType == TYPE_DAY) {
            View view = inflater.inflate(R.layout.hp_item_plan_detail_day, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(context, view);
        } else if (viewType == TYPE_CARE_ITEM) {
            View view = inflater.inflate(R.layout.hp_item_plan_detail_care_item, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(context, view);
        }
        return null;
    }

    /**
     * Plain accessors. The values are only read inside click handlers, so setting them after
     * binding still takes effect on later taps.
     */
    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    /**
     * 跳转到问卷填写页面
     */
    private void goToAnswerQuestion(CareTemplateDetailDataNewCareItems data, String careitemId, String patientid,
                                    String orderid, int type, PatientUnfinishedData.LifeScaleItem lifeScaleItem) {
        // Builds a single pending entry with the care item id, the type and an optional
        // questionnaire. The care item id is also sent as its own extra next to the JSON payload.
        PatientUnfinishedData datas = new PatientUnfinishedData();
        //增加条件, 设置参数
        if (lifeScaleItem != null) {
            datas.setLifeScaleItem(lifeScaleItem);//填充的lifeScaleItem
        }
        datas.setId(careitemId);
        datas.setType(type);
        Intent intent = new Intent(context, AnswerQuestionActivity.class);
        intent.putExtra("popUnfinishedData", getUnfinishedList(datas));
        intent.putExtra("patientId", patientid);
        intent.putExtra("careItemId", careitemId);
        intent.putExtra("orderId", orderid);
        intent.putExtra("title", getQuestionNaireTitle(data));

        if (lifeScaleItem != null) {
            intent.putExtra("questionId", lifeScaleItem.getLifeScaleId());//问卷id
            intent.putExtra("questionVersion", lifeScaleItem.getVersion());//问卷版本
        }
        // The type is sent as a string, like in the feedback intent, rather than as an int extra.
        intent.putExtra("type", type + "");
        context.startActivity(intent);
    }

    private String getQuestionNaireTitle(CareTemplateDetailDataNewCareItems data) {
        // Ignores the item's own title fields and returns a fixed label for types 10, 30 and 40.
        // Every other type returns "".
        String title = "";
        if (data.getType() == 10) {
            title = "病情跟踪";
        }

        if (data.getType() == 30) {
            title = "问诊表";
        }

        if (data.getType() == 40) {
            title = "问诊表";
        }
        return title;
    }


    /**
     * 将待填写的内容包装成列表并转为 JSON
     */
    private String getUnfinishedList(PatientUnfinishedData patientUnfinishedData) {

        // Always a one-element list here, so the answer screen receives the same JSON array shape
        // it would get for several unfinished entries.
        List<PatientUnfinishedData> unfinishedDatas = new ArrayList<>();
        unfinishedDatas.add(patientUnfinishedData);
        return JsonMananger.beanToJson(unfinishedDatas);
    }

}
