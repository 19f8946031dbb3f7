/*
 * A RecyclerView view holder base for member and invitation list rows. The constructor looks up
 * fifteen child views by id and keeps them in protected fields for subclasses. The public helpers
 * fill a row from plain values: the avatar through the Universal Image Loader singleton, name and
 * title text, a hospital and department line, the add button's state from a status code, a
 * certification badge from a type code, and role tags from a roles string. Helpers that take a
 * view argument write only to that view, while setAuthentication and setRoles write to the
 * holder's own fields.
 */
package com.bellalia.doctorunion.views.info;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.widget.CircleImageView;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class InvitationMemberBaseViewHolder extends RecyclerView.ViewHolder {

    protected CircleImageView headImg;
    protected TextView nameTxt;
    protected TextView titleTxt;
    protected TextView tipTxt;
    protected LinearLayout departmentInfoLayout;
    protected Button agreeBtn;
    protected TextView statusTxt;
    protected LinearLayout rightLayout;
    protected TextView authenticationTxt;
    protected TextView principalTxt;
    protected TextView adminTxt;
    protected TextView consultantTxt;
    protected LinearLayout groupLayout;
    protected View line;
    protected LinearLayout contentLayout;

    /**
     * Each lookup casts to the type the helpers expect. An id missing from the inflated layout
     * leaves its field null, so setAuthentication and setRoles need authentication_txt, admin_txt,
     * principal_txt and consultant_txt in every layout bound to this holder.
     */
    public InvitationMemberBaseViewHolder(@NonNull View itemView) {
        super(itemView);
        headImg = (CircleImageView) itemView.findViewById(R.id.head_img);
        nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
        titleTxt = (TextView) itemView.findViewById(R.id.title_txt);
        tipTxt = (TextView) itemView.findViewById(R.id.tip_txt);
        departmentInfoLayout = (LinearLayout) itemView.findViewById(R.id.department_info_layout);
        agreeBtn = (Button) itemView.findViewById(R.id.agree_btn);
        statusTxt = (TextView) itemView.findViewById(R.id.status_txt);
        rightLayout = (LinearLayout) itemView.findViewById(R.id.right_layout);
        authenticationTxt = (TextView) itemView.findViewById(R.id.authentication_txt);
        principalTxt = (TextView) itemView.findViewById(R.id.principal_txt);
        adminTxt = (TextView) itemView.findViewById(R.id.admin_txt);
        consultantTxt = (TextView) itemView.findViewById(R.id.consultant_txt);
        groupLayout = (LinearLayout) itemView.findViewById(R.id.group_layout);
        line = itemView.findViewById(R.id.line);
        contentLayout =(LinearLayout) itemView.findViewById(R.id.content_layout);
    }

    public void setFriendsImg(String headPicFileName , ImageView headImg){
        // Loading is handed to the ImageLoader singleton, with display options built from the
        // default head drawable.
        ImageLoader.getInstance().displayImage(headPicFileName, headImg, CommonUtils.getOptions(R.drawable.ic_default_head));
    }

    /**
     * A null or empty name sets empty text rather than skipping the call, so a recycled row never
     * keeps the previous member's name.
     */
    public void setFriendsName(String name ,TextView nameText){
        if (!TextUtils.isEmpty(name))
            nameText.setText(name);
        else nameText.setText("");
    }

    public void setFriendsTitle(String title , TextView nameText){
        // roleFlag is always empty here, so the shown text is just the title, or empty for a null
        // or empty title, which again clears recycled text.
        String roleFlag = "";
        nameText.setText(roleFlag + (!TextUtils.isEmpty(title) ? title : ""));
    }

    public void setFriendsHospital(String hospital, String department, TextView departmentTxt,Context context){
        // The format string resource goes where the other caller of jointSomeString passes its
        // separator, so it joins hospital and department.
        departmentTxt.setText(com.bellalia.common.utils.CommonUtils.jointSomeString(context.getResources().getString(R.string.union_doctor_middle_style), hospital, department));
    }

    /**
     * Status 1 gives a grey, disabled "added" button. Statuses 2 and 3 give the green, enabled
     * "again" label. Any other value gives the green, enabled "add" label. The default branch sits
     * mid-switch but ends in break, so its position does not matter. For example, status 3 shows
     * the again text and the button stays clickable.
     */
    public void setFriendsStatus(int status, Button friendsStatus,Context context){
        //1是已经添加
        switch (status) {
            case 2:
            case 3:
                friendsStatus.setTextColor(context.getResources().getColor(R.color.white));
                friendsStatus.setBackground(context.getResources().getDrawable(R.drawable.union_green_small_button));
                friendsStatus.setText(context.getResources().getString(R.string.union_again_tip_str));
                friendsStatus.setEnabled(true);
                break;
            default:
                friendsStatus.setTextColor(context.getResources().getColor(R.color.white));
                friendsStatus.setBackground(context.getResources().getDrawable(R.drawable.union_green_small_button));
                friendsStatus.setText(context.getResources().getString(R.string.union_invitation_add_tip_str));
                friendsStatus.setEnabled(true);
                break;
            case 1:
                friendsStatus.setTextColor(context.getResources().getColor(R.color.color_bbbbbbb));
                friendsStatus.setBackground(context.getResources().getDrawable(R.drawable.im_corner_cancel_btn));
                friendsStatus.setText(context.getResources().getString(R.string.union_added_tip_str));
                friendsStatus.setEnabled(false);
                break;
        }
        // Every branch reaches this line, so the button is shown even if the layout or an earlier
        // bind hid it.
        friendsStatus.setVisibility(View.VISIBLE);
    }

    public void setAuthentication(int type, Context context){
        int roleFlag = R.drawable.union_circle_authenticated;
        // These starting values are overwritten in every branch, the default included.
        int bgColor = 0xfffbcb68; //黄色
        String txt = context.getString(R.string.union_circle_authentication_str);
        // The badge is made visible before the switch so that a recycled row hidden by an earlier
        // default case shows again for types 1, 2, 3 and 7.
        authenticationTxt.setVisibility(View.VISIBLE);
        //认证状态 （1.通过已认证，2.待审核，3.认证未通过，其他都是未认证）
        switch (type) {
            case 1://已认证
                roleFlag = R.drawable.union_circle_authenticated;
                bgColor = 0xfffbcb68;
                txt = context.getString(R.string.union_circle_authenticated_str);
                break;
            case 2://待审核
                roleFlag = R.drawable.union_circle_authenticating;
                bgColor = 0xff9cbdda;
                txt = context.getString(R.string.union_circle_authentication_str);
                break;
            case 3://未通过
                roleFlag = R.drawable.union_circle_authenticate_failed;
                bgColor = 0xfff87878;
                txt = context.getString(R.string.union_circle_authenticate_failed_str);
                break;
            // Type 7 shows the grey "not certified" badge. For example, type 7 gives the
            // authenticate_no drawable on 0xffcccccc.
            case 7:
                roleFlag = R.drawable.union_circle_authenticate_no;
                bgColor = 0xffcccccc;
                txt = context.getString(R.string.union_circle_authenticate_no_str);
                break;
            default:
                // Any type other than 1, 2, 3 or 7 hides the badge, but it still receives the
                // certified look below.
                authenticationTxt.setVisibility(View.GONE);
                roleFlag = R.drawable.union_circle_authenticated;
                bgColor = 0xfffbcb68;
                txt = context.getString(R.string.union_circle_authenticated_str);
                break;
        }
        //认证标签
        authenticationTxt.setCompoundDrawablesWithIntrinsicBounds(roleFlag, 0, 0, 0);
        authenticationTxt.setBackgroundColor(bgColor);
        authenticationTxt.setText(txt);
    }

    //角色：1管理员,2负责人,3顾问
    public void setRoles(String roles){

        // Matching is by character containment, not by parsing the string. For example, "1,3"
        // shows admin and consultant and hides principal, and "13" has the same result.
        if (!TextUtils.isEmpty(roles)) {
            if (roles.contains("1")) {
                adminTxt.setVisibility(View.VISIBLE);
            } else {
                adminTxt.setVisibility(View.GONE);
            }

            if (roles.contains("2")) {
                principalTxt.setVisibility(View.VISIBLE);
            } else {
                principalTxt.setVisibility(View.GONE);
            }

            if (roles.contains("3")) {
                consultantTxt.setVisibility(View.VISIBLE);
            } else {
                consultantTxt.setVisibility(View.GONE);
            }
        } else {
            // A null or empty roles string hides all three tags, so none carry over from a
            // recycled row.
            adminTxt.setVisibility(View.GONE);
            principalTxt.setVisibility(View.GONE);
            consultantTxt.setVisibility(View.GONE);
        }
    }

}
