package com.bellalia.healthplanlibrary.doctor.adapter;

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
import com.bellalia.healthplanlibrary.doctor.Constants;
import com.bellalia.healthplanlibrary.doctor.activity.BloodNormalActivity;
import com.bellalia.healthplanlibrary.doctor.activity.CheckItemTodoActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanCheckItemActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanFeedbackActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanItemListActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanMedicineManagerActivity;
import com.bellalia.healthplanlibrary.doctor.activity.QuestionLifeScaleFeedbackActivity;
import com.bellalia.healthplanlibrary.doctor.activity.UploadDataDetailActivity;
import com.bellalia.healthplanlibrary.doctor.activity.UploadDataTodoActivity;
import com.bellalia.healthplanlibrary.doctor.entity.MaterialItemVO;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailDataNewCareItems;
import com.bellalia.healthplanlibrary.doctor.http.bean.ChecksItem;
import com.bellalia.healthplanlibrary.doctor.http.bean.GroupLifeScaleItem;
import com.bellalia.healthplanlibrary.doctor.http.bean.TriggerInfoItem;
import com.bellalia.healthplanlibrary.doctor.questionnaire.AnswerQuestionForDoctorActivity;
import com.bellalia.healthplanlibrary.doctor.questionnaire.AnswerQuestionOnQuestionGroupForDoctorActivity;
import com.bellalia.healthplanlibrary.patient.activity.HealthHouseKeeperActivity;
import com.bellalia.healthplanlibrary.patient.http.bean.PatientUnfinishedData;
import com.bellalia.router.mutual.proxy.MutualPaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlanDetailCareItemAdapter extends QuickRecyclerAdapter<CareTemplateDetailDataNewCareItems> {

    /**
     * Value of an element's itemViewType that marks a day header row; getItemViewType,
     * onCreateViewHolder and convert all branch on it.
     */
    public static final int TYPE_DAY = 1;
    /**
     * Value of itemViewType for a care item row, which is bound by the long second branch of
     * convert.
     */
    public static final int TYPE_CARE_ITEM = 2;

    /**
     * Order id forwarded as orderId to the feedback, check-item, answer and trigger screens; it
     * stays null until setOrderid is called.
     */
    private String orderid;
    /**
     * Group id forwarded as groupId or gid to the feedback, check-item and trigger screens.
     */
    private String groupId;
    /**
     * Patient id forwarded to the feedback screen and, as patientId, to the answer screen.
     */
    private String patientId;

    /**
     * The layout given to the superclass is the care item layout, but onCreateViewHolder below
     * inflates the layout for each view type itself.
     */
    public PlanDetailCareItemAdapter(Context context) {
        super(context, R.layout.hp_item_plan_detail_care_item);
    }

    /**
     * Binds one row by its view type; day rows only get a date and a time line, while care rows
     * get a click router plus a view state rebuilt from type and status on every bind.
     */
    @Override
    public void convert(QuickRecyclerHolder holder, final CareTemplateDetailDataNewCareItems item, int position) {
        // The type comes from the element itself (see getItemViewType), so the list data alone
        // decides which layout each row uses.
        int viewType = getItemViewType(position);
        if(viewType==TYPE_DAY){
            holder.setText(R.id.tv_day, item.getFullDateStr());
            TextView tv_change_day=(TextView)holder.getView(R.id.tv_change_day);
            // The first header hides its time line so the line does not start above the top row;
            // both branches set visibility because a recycled holder keeps the last value.
            if (position==0){
                holder.setVisibility(R.id.time_line, View.INVISIBLE);
            }else{
                holder.setVisibility(R.id.time_line, View.VISIBLE);
            }
        }else if(viewType==TYPE_CARE_ITEM){
            // A new listener is set on every bind so that a click acts on this row's item and not
            // on the item a recycled holder showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CareTemplateDetailDataNewCareItems careItem=item;
                    // Computed once here and used only by the feedback screen branch below.
                    String title=getTitle(careItem);
                    // illness track (10), life scale (30) and survey (40) questionnaires
                    if(careItem.getType()==10
                            ||careItem.getType()==30
                            ||careItem.getType()==40){
                        // Status 4 opens the item list with the generic questionnaire title; for
                        // type 10 the row shows this status as expired.
                        if(careItem.getStatus()==4){
                            Intent intent = new Intent(context, PlanItemListActivity.class);
                            intent.putExtra("title", getQuestionNaireTitle(careItem));
                            intent.putExtra("careItemId", careItem.getId());
                            context.startActivity(intent);
                        }
                        if(careItem.getStatus()==1){
                            if(isReminder(item.todoRoles)){
                                PatientUnfinishedData.LifeScaleItem lifeScaleItem=null;
                                // Only life scale items (30) send a scale id and version to the
                                // answer screen; types 10 and 40 pass a null lifeScaleItem.
                                if(careItem.getType()==30){
                                    lifeScaleItem=new PatientUnfinishedData.LifeScaleItem();
                                    lifeScaleItem.setLifeScaleId(careItem.getLifeScaleItem().getLifeScaleId());
                                    lifeScaleItem.setVersion(careItem.getLifeScaleItem().getVersion());
                                }
                                goToAnswerQuestion(careItem, careItem.getId(), patientId, orderid, careItem.getType(), lifeScaleItem);
                            }else{
                                Intent intent = new Intent(context, PlanItemListActivity.class);
                                intent.putExtra("title", getQuestionNaireTitle(careItem));
                                intent.putExtra("careItemId", careItem.getId());
                                context.startActivity(intent);
                            }
                        }
                        // Answered statuses 2 and 3 open the feedback screen; the life scale id
                        // and version are added only when the item carries a life scale.
                        if(careItem.getStatus()==2||
                                careItem.getStatus()==3){
                            Intent intent = new Intent(context, PlanFeedbackActivity.class);
                            intent.putExtra("title", title);
                            intent.putExtra("careItemId", careItem.getId());
                            intent.putExtra("type", String.valueOf(careItem.getType()));
                            intent.putExtra("groupId",groupId);
                            intent.putExtra("orderId",orderid);
                            intent.putExtra("patientId",patientId);
                            if(careItem.getLifeScaleItem()!=null){
                                intent.putExtra("lifeScaleId",careItem.getLifeScaleItem().getLifeScaleId());
                                intent.putExtra("version",careItem.getLifeScaleItem().getVersion());
                            }
                            intent.putExtra("type", String.valueOf(careItem.getType()));
                            context.startActivity(intent);
                        }
                    }
                    // medicine care
                    if(careItem.getType()==20){
                        // Medicine care items always open the medicine manager, whatever their
                        // status, with the item id and its care plan id.
                        Intent intent = new Intent(context, PlanMedicineManagerActivity.class);
                        intent.putExtra("careItemId", careItem.getId());
                        intent.putExtra("CarePlanId", careItem.getCarePlanId());
                        context.startActivity(intent);
                    }
                    // check item
                    if(careItem.getType()==50){
                        // With no check item there is nothing to open, so the click handler
                        // returns; the later type branches cannot match anyway because the type is
                        // 50.
                        if(careItem.getCheckItem()==null){
                            return;
                        }
                        // Only the first check's id is used, and it stays empty when the check
                        // list is empty.
                        String checkItemId = "";
                        if (!MiscUitl.isEmpty(careItem.getCheckItem().getChecks())) {
                            checkItemId = careItem.getCheckItem().getChecks().get(0).getCheckItemId();
                        }
                        if(item.getStatus()==1&&isReminder(item.todoRoles)){
                            Intent intent=new Intent(context, CheckItemTodoActivity.class);
                            intent.putExtra("gid",groupId);
                            intent.putExtra("orderId",orderid);
                            intent.putExtra("checkItemId",checkItemId);
                            context.startActivity(intent);
                        }else{
                            // When there are no checks this path does nothing, since the finish
                            // query needs a check item id.
                            if(!MiscUitl.isEmpty(careItem.getCheckItem().getChecks())){
                                HashMap map=new HashMap<>();
                                map.put("checkItemId",careItem.getCheckItem().getChecks().get(0).getCheckItemId());
                                // The result arrives in the callback, which then opens either the
                                // result screen (finished) or the check item screen (not
                                // finished).
                                QuiclyHttpUtils.createMap(map).get().request(Constants.IS_CHECK_BILL_FINISH, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                                    @Override
                                    public void call(boolean success, BaseResponse httpResponse, String jsonData) {
                                        // On failure the raw response text is appended to the
                                        // toast and no screen opens.
                                        if(!success){
                                            ToastUtil.showToast(context,"网络请求失败，请稍后再试"+jsonData);
                                            return;
                                        }
                                        boolean isFinished=false;
                                        JSONObject dataJson=null;
                                        // A parse error, a missing data object or a missing flag
                                        // all end in the catch and leave isFinished false, so the
                                        // reply falls back to PlanCheckItemActivity; dataJson is
                                        // read below only when the flag was parsed, which needs it
                                        // non-null.
                                        try{
                                            dataJson=JSON.parseObject(jsonData).getJSONObject("data");
                                            isFinished=dataJson.getBoolean("isCheckItemFinish");
                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }
                                        if(isFinished){
                                            // checkUpId and patientId for the result screen come
                                            // from the server reply, not from the care item.
                                            Intent intent=new Intent(context, BloodNormalActivity.class);
                                            intent.putExtra("checkUpId",dataJson.getString("checkUpId"));
                                            intent.putExtra("patientId",dataJson.getString("patientId"));
                                            context.startActivity(intent);
                                        }else{
                                            Intent intent = new Intent(context, PlanCheckItemActivity.class);
                                            intent.putExtra("title", careItem.getCheckItem().getCheckName());
                                            intent.putExtra("careItemId", careItem.getId());
                                            context.startActivity(intent);
                                        }
                                    }
                                });

                            }
                        }
                    }
                    // document article
                    if(careItem.getType()==80){
                        // Articles are opened through the router path with the document id, using
                        // the adapter's context.
                        MutualPaths.UNION_ARTICLE_ACTIVITY.create()
                                .setId(careItem.getDocumentItem().getDocumentId())
                                .start(getContext());
                    }
                    // uploaded material
                    if(careItem.getType() == 90){
                        if(item.getStatus()==1&&isReminder(item.todoRoles)){
                            UploadDataTodoActivity.start(context,careItem.getId(),"", careItem.materialInfo.materialId);
                        }else{
                            UploadDataDetailActivity.start(context,careItem.getId(),false);
                        }
                    }
                    // trigger
                    if(careItem.getType() == 100){
                        // Trigger items open the housekeeper screen only when they are pending for
                        // the current user's role; in every other case the click does nothing.
                        if(item.getStatus()==1&&isReminder(item.todoRoles)){
                            new HealthHouseKeeperActivity.ParamBuilder()
                                    .setGid(getGroupId())
                                    .setOrderId(getOrderid())
                                    .start(context);
                        }
                    }
                    // question group
                    if(careItem.getType() == 110){
                        if(careItem.getStatus()==1){
                            if(isReminder(item.todoRoles)){
                                AnswerQuestionOnQuestionGroupForDoctorActivity.start(context,item.getId());
                            }else{
                                ToastUtil.show(context,"暂不支持查看详情");
                            }
                        }
                        if(careItem.getStatus()==2||
                                careItem.getStatus()==3){
                            QuestionLifeScaleFeedbackActivity.start(context,careItem.getId());
                        }
                    }
                }
            });

            TextView tv_role=(TextView) holder.getView(R.id.tv_role);
            TextView tv_upload_time=(TextView) holder.getView(R.id.tv_upload_time);
            LinearLayout llReply=(LinearLayout) holder.getView(R.id.ll_reply);
            ImageView ivCareImg=(ImageView) holder.getView(R.id.iv_care_img);
            // A null or empty send time is shown as empty text rather than the string "null".
            String time=item.getSendTime();
            if(TextUtils.isEmpty(time)){
                time="";
            }
            holder.setText(R.id.tv_care_time, time);
            holder.setText(R.id.tv_care_name, getTitle(item));

            if(!MiscUitl.isEmpty(item.todoRoles)&&item.getStatus()!=0){
                tv_role.setVisibility(View.VISIBLE);
                tv_role.setText(Html.fromHtml(getRole(item.todoRoles)));
            }else{
                tv_role.setVisibility(View.GONE);
            }

            TextView tvCareTimeState=(TextView)holder.getView(R.id.tv_care_time_state);
            ImageView ivArrow=(ImageView)holder.getView(R.id.arrow);
            // Every optional view is reset to its default before the type branches, because a
            // recycled holder keeps whatever the previous item set.
            tvCareTimeState.setVisibility(View.GONE);
            llReply.setVisibility(View.GONE);
            tv_upload_time.setVisibility(View.GONE);
            ivArrow.setVisibility(View.VISIBLE);
            // Clears the reply, count and images, and hides the level badge, since "-1" means no
            // level in showItemInfo.
            showItemInfo(holder,"","","-1",null);
            String replyInfo="";
            String num="";
            String errorLevel="";
            // imageList stays null except in the check item (50) and uploaded material (90)
            // branches.
            List<String> imageList=null;
            // illness track
            if(item.getType()==10){
            	ivCareImg.setImageResource(R.drawable.hp_icon_care_item_ill);
                // The message count and level come from the illness track; the count and level
                // badge are then drawn by showItemInfo.
                num=item.getIllnessTrack().getMessageCount();
                errorLevel=item.getIllnessTrack().getLevel();
                // The upload time is shown only for the answered statuses 2 and 3.
                if (item.getStatus()==2||item.getStatus()==3) {
                    tv_upload_time.setText("上传于 "+item.getIllnessTrack().getAnswerCreateTimeStr());
                    tv_upload_time.setVisibility(View.VISIBLE);
                }
                // An empty count becomes "0" so the count badge stays visible; showItemInfo hides
                // it only for an empty string.
                if(TextUtils.isEmpty(num)){
                    num="0";
                }
                showItemInfo(holder,"",num,errorLevel,imageList);
            }

            // medicine care
            if(item.getType()==20){
            	ivCareImg.setImageResource(R.drawable.ic_health_pills);
            }

            // life scale
            if(item.getType()==30){
                ivCareImg.setImageResource(R.drawable.hp_icon_care_item_artical);
                // Without a life scale the row keeps the reset state from above: no count, no
                // badge, no upload time.
                if(item.getLifeScaleItem()!=null){
                    num=item.getLifeScaleItem().getMessageCount();
                    errorLevel=item.getLifeScaleItem().getLevel();
                    if (item.getStatus()==2||item.getStatus()==3) {
                        tv_upload_time.setText("上传于 "+item.getLifeScaleItem().getAnswerCreateTimeStr());
                        tv_upload_time.setVisibility(View.VISIBLE);
                    }
                    if(TextUtils.isEmpty(num)){
                        num="0";
                    }
                    showItemInfo(holder,"",num,errorLevel,imageList);
                }
            }

            // survey
            if(item.getType()==40){
                ivCareImg.setImageResource(R.drawable.hp_icon_care_item_artical);
                // Without a survey the row keeps the reset state from above, as with life scales.
                if(item.getSurveyItem()!=null){
                    num=item.getSurveyItem().getMessageCount();
                    errorLevel=item.getSurveyItem().getLevel();
                    if (item.getStatus()==2||item.getStatus()==3) {
                        tv_upload_time.setText("上传于 "+item.getSurveyItem().getAnswerCreateTimeStr());
                        tv_upload_time.setVisibility(View.VISIBLE);
                    }
                    if(TextUtils.isEmpty(num)){
                        num="0";
                    }
                    showItemInfo(holder,"",num,errorLevel,imageList);
                }
            }

            // check item
            if(item.getType()==50){
                ivCareImg.setImageResource(R.drawable.hp_icon_care_item_boold);
                if(item.getCheckItem()!=null){
                    // Collects image urls across all checks; the size test still allows an add at
                    // size 4, so at most five urls are gathered, and showItemInfo shows at most
                    // three of them.
                    imageList=new ArrayList<>();
                    List<ChecksItem> checks = item.getCheckItem().getChecks();
                    if (checks != null && checks.size() > 0) {
                        for (ChecksItem checksItem : checks) {
                            if (checksItem.getImages() != null && checksItem.getImages().size() > 0) {
                                for (String url : checksItem.getImages()) {
                                    if (imageList.size() <= 4) {
                                        imageList.add(url);
                                    }
                                }
                            }
                        }
                    }
                    // The check time is shown only for status 2, from the first check's visiting
                    // time; an unparsable value falls back to 0 before formatting.
                    if (item.getStatus()==2&&!MiscUitl.isEmpty(item.getCheckItem().getChecks())) {
                        tv_upload_time.setText("检查时间 "+ TimeUtils.s_long_2_str(MiscUitl.parseLong(item.getCheckItem().getChecks().get(0).getVisitingTime(), 0L)));
                        tv_upload_time.setVisibility(View.VISIBLE);
                    }
                    // The count here only decides whether the first check's results are read; for
                    // example, two checks give "2", and replyInfo becomes the results of check 0.
                    if(!MiscUitl.isEmpty(item.getCheckItem().getChecks())){
                        num=String.valueOf(item.getCheckItem().getChecks().size());
                        if(Integer.parseInt(num)>0){
                            replyInfo=item.getCheckItem().getChecks().get(0).getResults();
                        }
                    }
                    // The count is passed empty and the level "-1", so check rows show the reply
                    // text and thumbnails but no count and no level badge.
                    showItemInfo(holder,replyInfo,"","-1",imageList);
                }
            }

            // other remind
            if(item.getType()==60){
            	// Other reminders have no click target, so the arrow is hidden.
            	ivCareImg.setImageResource(R.drawable.hp_icon_care_item_remind);
                ivArrow.setVisibility(View.GONE);
            }
            // document article
            if(item.getType()==80){
            	ivCareImg.setImageResource(R.drawable.hp_icon_care_item_lifescale);
            }
            // uploaded material
            if(item.getType()==90){
                ivCareImg.setImageResource(R.drawable.hp_icon_care_item_upload);
                // Thumbnails and remark come from the material's process result; without
                // materialInfo the reset state from above is kept.
                if(item.materialInfo!=null){
                    MaterialItemVO.MaterialProcessResult processResult=item.materialInfo.processResult;
                    if(processResult!=null){
                        imageList=processResult.imageList;
                        replyInfo=processResult.remark;
                        // The record time is shown only for status 2.
                        if(item.getStatus()==2){
                            tv_upload_time.setText("资料时间 "+TimeUtils.s_long_2_str(processResult.recordTime));
                            tv_upload_time.setVisibility(View.VISIBLE);
                        }
                    }
                    showItemInfo(holder,replyInfo,"","-1",imageList);
                }
            }

            // trigger
            if(item.getType()==100){
                if(item.getStatus()==2){
                    // The execution time is shown only for status 2 and is formatted with the
                    // month-day formatter.
                    tv_upload_time.setText("操作时间 "+ TimeUtils.md_long_2_str(item.triggerInfo.processEvent.executionTime.longValue()));
                    tv_upload_time.setVisibility(View.VISIBLE);
                }
                ivCareImg.setImageResource(R.drawable.hp_icon_care_item_trigger);
            }

            // question group
            if(item.getType()==110){
                // The count, upload time and rate come from the answer sheet only for statuses 2
                // and 3; for other statuses num and errorLevel stay empty, which showItemInfo
                // draws as a hidden count and a normal level badge.
                if(item.getStatus()==2||item.getStatus()==3){
                    num=item.groupLifeScaleInfo.messageCount;
                    GroupLifeScaleItem.AnswerSheetVOBean answerSheetVO = item.groupLifeScaleInfo.answerSheetVO;
                    tv_upload_time.setText("上传于 "+TimeUtils.md_long_2_str(answerSheetVO.createTime));
                    tv_upload_time.setVisibility(View.VISIBLE);

                    // The rate is mapped to the level codes that showItemInfo uses; rates 3 and 4
                    // swap places, so a rate of 4 becomes "3" (red danger label) and a rate of 3
                    // becomes "4" (red urgent label).
                    int rate = answerSheetVO.rate;

                    // map the answer sheet rate to the level codes used by showItemInfo
                    if (rate==0){
                        errorLevel="-1";
                    }else if (rate == 1){
                        errorLevel="1";
                    }else if (rate == 2){
                        errorLevel="2";
                    }else if (rate == 4){
                        errorLevel="3";
                    }else if (rate == 3){
                        // Any other rate leaves errorLevel empty, and showItemInfo shows an empty
                        // level as normal.
                        errorLevel="4";
                    }
                }
                showItemInfo(holder,replyInfo,num,errorLevel,imageList);
                ivCareImg.setImageResource(R.drawable.hp_icon_care_item_ill);
            }

            // The status badge is drawn after the type branches so that it can hide the arrow they
            // left visible; status 0 marks types 10, 30, 40, 100 and 110 as not yet answerable
            // with a grey badge.
            if(item.getStatus()==0){
                if(item.getType()==10||
                        item.getType()==30||
                        item.getType()==40||
                        item.getType()==100||
                        item.getType()==110){
                    ivArrow.setVisibility(View.GONE);
                    tvCareTimeState.setVisibility(View.VISIBLE);
                    tvCareTimeState.setText("暂不可回答");
                    tvCareTimeState.setTextColor(Color.parseColor("#BBBBBB"));
                    tvCareTimeState.setBackgroundResource(R.drawable.hp_bg_corner_care_item_invalid);
                }
            }else if(item.getStatus()==1){
                if(item.getType()==10||
                        item.getType()==30||
                        item.getType()==40||
                        item.getType()==50||
                        item.getType()==90 ||
                        item.getType()==100||
                        item.getType()==110){
                    if(isReminder(item.todoRoles)){
                        tvCareTimeState.setVisibility(View.VISIBLE);
                        ivArrow.setVisibility(View.GONE);
                        tvCareTimeState.setText("马上填写");
                        tvCareTimeState.setTextColor(Color.WHITE);
                        tvCareTimeState.setBackgroundResource(R.drawable.hp_bg_corner_care_item_green);
                    }else{
                        tvCareTimeState.setVisibility(View.GONE);
                        ivArrow.setVisibility(View.VISIBLE);
                    }
                }
            }else if(item.getStatus()==2){
                // Status 2 shows the reply area, labelled as uploaded for check items and
                // materials and as answered for every other type.
                ivArrow.setVisibility(View.GONE);
                if(item.getType()==50 ||
                        item.getType()==90){
                    llReply.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_dual, "已上传");
                }else{
                    llReply.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_dual, "已回答");
                }
                // Trigger rows hide the reply area and instead show the trigger logic's name in a
                // grey badge; without a logic name the badge keeps its old text.
                if(item.getType()==100){
                    llReply.setVisibility(View.GONE);
                    ivArrow.setVisibility(View.GONE);
                    tvCareTimeState.setVisibility(View.VISIBLE);
                    TriggerInfoItem.TriggerProcessEvent processEvent = item.triggerInfo.processEvent;
                    if (processEvent!=null && processEvent.triggerLogic!=null){
                        tvCareTimeState.setText(processEvent.triggerLogic.name);
                    }
                    tvCareTimeState.setTextColor(Color.parseColor("#BBBBBB"));
                    tvCareTimeState.setBackgroundResource(R.drawable.hp_bg_corner_care_item_invalid);
                }
                String handleRole=getHandleRole(item);
                if(!TextUtils.isEmpty(handleRole)){
                    tv_role.setText(Html.fromHtml(handleRole));
                }
            }else if(item.getStatus()==3){
                // Status 3 changes the row only for check items, which show the uploaded reply
                // area and the handling role.
                if(item.getType()==50){
                    ivArrow.setVisibility(View.GONE);
                    llReply.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_dual, "已上传");
                    String handleRole=getHandleRole(item);
                    if(!TextUtils.isEmpty(handleRole)){
                        tv_role.setText(Html.fromHtml(handleRole));
                    }
                }
            }else if(item.getStatus()==4){
                // Status 4 draws the expired badge only for illness tracks; other types keep the
                // state set by the type branches.
                if(item.getType()==10){
                    ivArrow.setVisibility(View.GONE);
                    tvCareTimeState.setVisibility(View.VISIBLE);
                    tvCareTimeState.setText("未回答,已失效");
                    tvCareTimeState.setTextColor(Color.parseColor("#BBBBBB"));
                    tvCareTimeState.setBackgroundResource(R.drawable.hp_bg_corner_care_item_invalid);
                }
            }
        }
    }

    private boolean isReminder(List<String> todoRoles){
        String clientRole= DcUserDB.getCommonUser().userType;
        boolean isReminder=false;
        if(!MiscUitl.isEmpty(todoRoles)){
            for(int i = 0; i< todoRoles.size(); i++){
                if(todoRoles.get(i).equals(clientRole)){
                    isReminder=true;
                    break;
                }
            }
        }
        return isReminder;
    }

    /**
     * Builds HTML that labels each role code with a coloured word: "1" patient, "2" assistant, "3"
     * doctor. Roles are joined by single spaces; for example, ["1","3"] gives a blue patient
     * label, a space and a green doctor label. Unknown codes add no label but still get the
     * separating space.
     */
    private String getRole(List<String> todoRoles){
        StringBuilder sb = new StringBuilder();
        if(!MiscUitl.isEmpty(todoRoles)){
            for(int i = 0; i< todoRoles.size(); i++){
                String role=todoRoles.get(i);
                if(i>0){
                    sb.append(" ");
                }
                if("1".equals(role)){
                    sb.append("<font color=\"#3462FF\">");
                    sb.append("患者");
                    sb.append("</font>");
                }else if("2".equals(role)){
                    sb.append("<font color=\"#FF8802\">");
                    sb.append("助手");
                    sb.append("</font>");
                }else if("3".equals(role)){
                    sb.append("<font color=\"#24BC92\">");
                    sb.append("医生");
                    sb.append("</font>");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Reads the code of the role that handled the item from the type's own record; types without a
     * record there (20, 60, 80, 110 and any other) default to "1", so they are shown as handled by
     * the patient. The code is then turned into one coloured label in the same way as getRole.
     */
    private String getHandleRole(CareTemplateDetailDataNewCareItems item){
        String role=null;
        if(item.getType() == 10){
            role=String.valueOf(item.getIllnessTrack().userType);
        }else if(item.getType() == 30){
            role=String.valueOf(item.getLifeScaleItem().userType);
        }else if(item.getType() == 40){
            role=String.valueOf(item.getSurveyItem().userType);
        }else if(item.getType() == 50){
            role=String.valueOf(item.getCheckItem().userType);
        }else if(item.getType() == 90){
            role=String.valueOf(item.materialInfo.processResult.userType);
        }else if(item.getType() == 100){
            // This userType is a boxed number and is unboxed here before being turned into text.
            role=String.valueOf(item.triggerInfo.processEvent.userType.intValue());
        }else{
            role="1";
        }
        StringBuilder sb = new StringBuilder();
        if("1".equals(role)){
            sb.append("<font color=\"#3462FF\">");
            sb.append("患者");
            sb.append("</font>");
        }else if("2".equals(role)){
            sb.append("<font color=\"#FF8802\">");
            sb.append("助手");
            sb.append("</font>");
        }else if("3".equals(role)){
            sb.append("<font color=\"#24BC92\">");
            sb.append("医生");
            sb.append("</font>");
        }
        return sb.toString();
    }

    /**
     * Draws the shared reply block: the reply text, the level badge, the count badge and at most
     * three thumbnails. A new four-column grid manager is set on every call, so the view never
     * keeps a manager from an earlier bind.
     */
    private void showItemInfo(QuickRecyclerHolder holder,String replyInfo,String num, String errorLevel,List<String> imageList){
        TextView tvReply=(TextView)holder.getView(R.id.tv_reply);
        TextView tvError=(TextView)holder.getView(R.id.tv_error);
        tvError.setVisibility(View.INVISIBLE);
        TextView tvNum=(TextView)holder.getView(R.id.tv_num);
        RecyclerView rvImg=(RecyclerView)holder.getView(R.id.rv_reply_img);
        rvImg.setLayoutManager(new GridLayoutManager(getContext(),4));
        if(!TextUtils.isEmpty(replyInfo)){
            tvReply.setVisibility(View.VISIBLE);
            tvReply.setText(replyInfo);
        }else{
            tvReply.setVisibility(View.GONE);
        }
        // An empty level counts as normal (green); "2" is shown as abnormal in orange, and "3" and
        // "4" as danger and urgent in red. A code outside these keeps the badge invisible from the
        // reset at the top.
        if("1".equals(errorLevel)||TextUtils.isEmpty(errorLevel)){
            tvError.setText("正常");
            tvError.setTextColor(Color.parseColor("#24BC92"));
            tvError.setVisibility(View.VISIBLE);
        }else if("2".equals(errorLevel)){
            tvError.setText("异常");
            tvError.setTextColor(Color.parseColor("#FF8802"));
            tvError.setVisibility(View.VISIBLE);
        }else if("3".equals(errorLevel)) {
            tvError.setText("危险");
            tvError.setTextColor(Color.parseColor("#FF4141"));
            tvError.setVisibility(View.VISIBLE);
        }else if("4".equals(errorLevel)) {
            tvError.setText("紧急");
            tvError.setTextColor(Color.parseColor("#FF4141"));
            tvError.setVisibility(View.VISIBLE);
        }
        // "-1" means no level is shown
        if("-1".equals(errorLevel)){
            tvError.setVisibility(View.INVISIBLE);
        }
        // An empty count hides the badge but keeps its space (INVISIBLE), so the row layout does
        // not shift.
        if(TextUtils.isEmpty(num)){
            tvNum.setVisibility(View.INVISIBLE);
        }else{
            tvNum.setVisibility(View.VISIBLE);
            tvNum.setText(num);
        }

        // Only the first three urls are copied; for example, five urls show urls 0 to 2. A new
        // image adapter is created on every bind, so no image list is shared between rows.
        if(!MiscUitl.isEmpty(imageList)){
            List<String> temp=new CopyOnWriteArrayList<>();
            if(imageList.size()>3){
                for(int i=0;i<3;i++){
                    if(i<=imageList.size()){
                        temp.add(imageList.get(i));
                    }
                }
            }else{
                temp.addAll(imageList);
            }
            rvImg.setVisibility(View.VISIBLE);
            HpCareItemReplyImgAdapter hpCareItemReplyImgAdapter=new HpCareItemReplyImgAdapter(getContext());
            rvImg.setAdapter(hpCareItemReplyImgAdapter);
            hpCareItemReplyImgAdapter.setList(temp);
        }else{
            rvImg.setVisibility(View.GONE);
        }
    }

    /**
     * Each type takes its title from its own record and falls back to a fixed default when that
     * title is missing or empty. Medicine care (20) always uses a fixed title, and check items
     * (50) have no fallback, so they can return an empty string; unknown types also return empty.
     */
    private String getTitle(CareTemplateDetailDataNewCareItems item){
        int type=item.getType();
        String title = "";
        if(type == 10){
            if (item.getIllnessTrack()!=null){
                title =item.getIllnessTrack().title;
            }
            if (TextUtils.isEmpty(title)){
                title = "病情跟踪";
            }
        }
        if(item.getType() == 20){
            title="用药关怀";
        }
        if(item.getType() == 30){
            if (item.getLifeScaleItem() != null){
                title = item.getLifeScaleItem().getLifeScaleName();
            }
            if (TextUtils.isEmpty(title)){
                title = "问诊表";
            }
        }
        if(item.getType() == 40){
            if (item.getSurveyItem() != null){
                title = item.getSurveyItem().getSurveyName();
            }
            if (TextUtils.isEmpty(title)){
                title = "问诊表";
            }
        }
        if(item.getType() == 50){
            if (item.getCheckItem() != null){
                title = item.getCheckItem().getCheckName();
            }
        }
        if(item.getType() == 60){
            if (item.getOtherRemind()!=null){
                title = item.getOtherRemind().getContent();
            }
            if (TextUtils.isEmpty(title)){
                title = "其他提醒";
            }
        }
        if(item.getType() == 70){
            if (item.getArticleItem() != null){
                title = item.getArticleItem().getArticleName();
            }
            if (TextUtils.isEmpty(title)){
                title = "患教文章";
            }
        }

        if(item.getType() == 80){
            if(item.getDocumentItem() != null){
                title = item.getDocumentItem().getTitle();
            }
            if(TextUtils.isEmpty(title)){
                title = "患教文章";
            }
        }
        if(item.getType() == 90){
            if(item.materialInfo != null){
                title = item.materialInfo.title;
            }
            if(TextUtils.isEmpty(title)){
                title = "上传资料";
            }
        }
        if (item.getType() == 100){
            if (item.triggerInfo != null){
                title = item.triggerInfo.title;
            }
            if (TextUtils.isEmpty(title)){
                title = "触发设置";
            }
        }
        if (item.getType() == 110){
            if (item.groupLifeScaleInfo != null){
                title = item.groupLifeScaleInfo.title;
            }
            if (TextUtils.isEmpty(title)){
                title = "题组提问";
            }
        }

        return title;
    }

    /**
     * Generic title for the questionnaire screens: illness track for type 10, the consultation
     * form for types 30 and 40, and empty for any other type.
     */
    private String getQuestionNaireTitle(CareTemplateDetailDataNewCareItems item){
        String title = "";
        if(item.getType() == 10){
            title="病情跟踪";
        }
        if(item.getType() == 30){
            title="问诊表";
        }
        if(item.getType() == 40){
            title="问诊表";
        }
        return title;
    }

    /**
     * Reads the type stored on the element, so the data source must fill itemViewType with
     * TYPE_DAY or TYPE_CARE_ITEM for every entry.
     */
    @Override
    public int getItemViewType(int position) {
        return getList().get(position).itemViewType;
    }

    /**
     * Inflates the day layout or the care item layout by view type; any other view type returns
     * null.
     */
    @Override
    public QuickRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==TYPE_DAY){
            View inflate = inflater.inflate(R.layout.hp_item_plan_detail_day, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(context,inflate);
        }else if(viewType==TYPE_CARE_ITEM){
            View inflate = inflater.inflate(R.layout.hp_item_plan_detail_care_item, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(context,inflate);
        }
        return null;
    }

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
     * Wraps the care item id, type and optional life scale into a one-element
     * PatientUnfinishedData list, sent as JSON in popUnfinishedData. It then opens the doctor-side
     * answer screen with the patient id, order id, generic title and type; question id and version
     * are added only for life scales.
     */
    private void goToAnswerQuestion(CareTemplateDetailDataNewCareItems item, String careItemId, String patientUserId, String orderId, int type, PatientUnfinishedData.LifeScaleItem lifeScaleItem) {
        PatientUnfinishedData patientUnfinishedData=new PatientUnfinishedData();
        if(lifeScaleItem != null){
            patientUnfinishedData.setLifeScaleItem(lifeScaleItem);
        }
        patientUnfinishedData.setId(careItemId);
        patientUnfinishedData.setType(type);
        Intent intent = new Intent(context, AnswerQuestionForDoctorActivity.class);
        intent.putExtra("popUnfinishedData",getUnfinishedList(patientUnfinishedData));
        intent.putExtra("patientId",patientUserId);
        intent.putExtra("careItemId",careItemId);
        intent.putExtra("orderId",orderId);
        intent.putExtra("title", getQuestionNaireTitle(item));
        if(lifeScaleItem != null){
            intent.putExtra("questionId",lifeScaleItem.getLifeScaleId());
            intent.putExtra("questionVersion",lifeScaleItem.getVersion());
        }
        intent.putExtra("type", ""+type);
        context.startActivity(intent);
    }

    /**
     * Serializes a list holding only the given entry, so the answer screen receives a JSON array
     * with one element.
     */
    private String getUnfinishedList(PatientUnfinishedData patientUnfinishedData){
        List<PatientUnfinishedData> patientUnfinishedDataList=new ArrayList<>();
        patientUnfinishedDataList.add(patientUnfinishedData);
        return JsonMananger.beanToJson(patientUnfinishedDataList);
    }

}
