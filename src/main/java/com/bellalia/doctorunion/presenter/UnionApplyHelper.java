/*
 * Runs the apply-to-join flow for a union. tryToApply builds a one-off helper holding the caller's
 * values. When the join status is unknown (negative), the helper first asks the server through
 * canJoinUnion and acts as its own response callback. checkApply then picks one outcome: a notice
 * dialog for status 5 or 4, a note dialog whose confirm button opens the apply screen, or opening
 * that screen at once. checkNeedJump is separate and only asks the medical common service, when it
 * resolves, to run its second-auth check.
 */
package com.bellalia.doctorunion.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.common.widget.dialog.TopLogoDialog;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.R;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.medical.services.IMedicalCommonServices;
import com.bellalia.router.union.proxy.UnionPaths;

/**
 * 申请入会步骤：加圈--加会
 */

public class UnionApplyHelper extends SimpleResponseCallback<Integer> {
    /**
     * 入会状态
     */
    int joinUnionStatus=-1;
    /**
     * 申请入会需要填写说明
     */
    String note="";
    /**
     * 联盟id
     */
    String unionId;
    /**
     * 圈名称
     */
    String circleName;
    /**
     * 申请类型
     */
    int applyAddActivityType;
    /**
     * Activity used for the whole flow: it supplies strings, hosts the dialogs, runs the status
     * request and starts the apply screen.
     */
    Activity context;

    /** ApplyAddUnionActivity用到 */
    String joinId="";

    /**
     * Private, so the only way in is tryToApply, which makes a fresh helper for each attempt so no
     * state carries over between attempts.
     */
    private UnionApplyHelper(){}

    public static void checkNeedJump(Activity activity,String tag){
        // The values true and 1 are passed through unchanged, and the activity and tag arguments
        // are not read; a null service lookup makes this a no-op.
        IMedicalCommonServices medicalCommonServices = MedicalPaths.SERVICES_MEDICAL_COMMON.navigation();
        if (medicalCommonServices != null) {
            medicalCommonServices.checkSecondAuth(true, 1);
        }
    }

    public static void tryToApply(Activity context,int joinUnionStatus, String note,String unionId,
                                  String circleName, int applyAddActivityType,String joinId){
        UnionApplyHelper helper=new UnionApplyHelper();
        helper.joinUnionStatus=joinUnionStatus;
        helper.note=note;
        helper.context=context;
        helper.unionId=unionId;
        helper.circleName=circleName;
        helper.applyAddActivityType=applyAddActivityType;
        helper.joinId=joinId;

        // Any negative status, such as the field's default -1, means the status is unknown and
        // must be fetched; 0 and above are used as given and go straight to checkApply.
        if(joinUnionStatus<0){
            //获取联盟加入状态（申请加入联盟 按钮点击后，检测能否加入该联盟）
            helper.getJoinUnionStatus();
        }else{
            helper.checkApply();
        }
    }

    //仅为所在圈成员
    private void showOnlyCircleMemberDialog(){
        String content=String.format(context.getString(R.string.union_add_circle_str),circleName);
        MessageDialog dialog=new MessageDialog(context,context.getString(R.string.union_fine_str),"",content);
        dialog.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //仅为所在联盟会员
    private void showOnlyMemberDialog(){
        String content=context.getString(R.string.union_appoint_member_str);
        MessageDialog dialog=new MessageDialog(context,context.getString(R.string.union_fine_str),"",content);
        dialog.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 判断申请类型
     */
    private void checkApply(){
        //加入联盟状态 4- 加入所在圈成员；5- 加入所在联盟会员
        if(5==joinUnionStatus){
            // Status checks come before the note, so status 4 or 5 shows its notice even when a
            // note is set. For example, status 0 with note "x" shows the note dialog, while status
            // 0 with an empty or null note applies directly.
            showOnlyMemberDialog();
        }else if(4==joinUnionStatus){
            //仅为所在圈成员
            showOnlyCircleMemberDialog();
        }else if(!TextUtils.isEmpty(note)){
            showNoteDialog();
        }else{
            //直接申请
            toApply();
        }
    }

    private void toApply(){
        // Opens the apply screen from context with the type, union id and join id that tryToApply
        // copied in.
        UnionPaths.ActivityApplyAddUnion.create()
                .setType(applyAddActivityType)
                .setUnionId(unionId)
                .setJoinId(joinId)
                .start(context);
    }

    private void showNoteDialog(){
        TopLogoDialog dialog=new  TopLogoDialog(context)
                .setTvMessage(note)
                .setTvTitle(context.getString(R.string.union_apply_note))
                .setListener(new TopLogoDialog.SimpleTopLogoDialogListener(){
                    @Override
                    public boolean onFirstClick(TopLogoDialog mBaseTopLogoDialog) {
                        // Confirming the note goes on to the apply screen. The second button is
                        // hidden with View.GONE below, and beforeShow relabels the first button,
                        // so this is the dialog's only action.
                        toApply();
                        return false;
                    }

                    @Override
                    public void beforeShow(TopLogoDialog logoDialog, View contentView) {
                        logoDialog.btnFirst.setText(R.string.sure);
                    }
                })
                .setBtnSecond("", View.GONE);
        dialog.show();
    }

    private void getJoinUnionStatus(){
        // Asks the server whether the current user, taken from DcUserDB, may join this union; the
        // answer comes back to this helper's onSuccessful or onFailure.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("userId", DcUserDB.getUserId())
                .putParam("unionId", unionId)
                .setUrl("doctor-union/union/members/canJoinUnion");
        DcNet.with(context).doAsynRequest(builder, this);
    }

    @Override
    public void onSuccessful(String url, ResponseBean<Integer> responseBean) {
        // resultCode 1 means data carries the join status, which then drives checkApply exactly as
        // a caller-supplied status would. Any other code is sent on to onFailure with the server
        // message.
        if(responseBean.resultCode==1){
            joinUnionStatus=responseBean.data;
            checkApply();
        }else{
            onFailure(responseBean.resultCode, responseBean.resultMsg,url , responseBean);
        }
    }

    @Override
    public void onFailure(int statusCode, String description, String url, ResponseBean<Integer> bean) {
        // Shows the error text taken from the response bean, not the description argument.
        ToastUtil.showToast(context,bean.getErrorMsg());
    }
}
