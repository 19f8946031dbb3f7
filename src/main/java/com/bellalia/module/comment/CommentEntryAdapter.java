/*
 * A singleton that supplies host-app behavior to the comment module's CommentEntry. Guest checks
 * delegate to LoginHelper. A tapped user is routed by user type to the patient home page, to the
 * doctor info page through the MedicalPaths router, or to PatientOperatingActivity. Rewards are
 * reported as always enabled.
 */
package com.bellalia.module.comment;

import android.content.Context;
import android.content.Intent;

import com.bellalia.comments.enter.CommentEntry;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.activity.PatientHomePageActivity;
import com.bellalia.patientcommunity.activity.article.PatientOperatingActivity;
import com.bellalia.router.medical.proxy.MedicalPaths;

public class CommentEntryAdapter extends CommentEntry {

    private CommentEntryAdapter(){
    }

    /**
     * The JVM initializes this holder class only on the first getInstance call, so exactly one
     * instance is created without explicit locking.
     */
    private static class CommentEntryInner {
        private static final CommentEntryAdapter INSTANCE = new CommentEntryAdapter();
    }

    public static CommentEntryAdapter getInstance(){
        return CommentEntryInner.INSTANCE;
    }

    @Override
    public boolean isGuest() {
        return LoginHelper.isGuest();
    }

    @Override
    public boolean checkGuestLogin(Context context) {
        return LoginHelper.checkGuestLogin(context);
    }

    @Override
    public void jumpUserPageActivity(Context context, int userType, String userId, String userName, String headImg) {
        // Only types 1, 3 and 4 navigate; any other value, e.g. 2, silently does nothing.
        switch (userType){
            case 1:
                startPatientHomePage(context, userId, headImg);
                break;
            case 3:
                // For doctors, headImg is forwarded as the unionId.
                startDoctorActivity(context, userId, headImg);
                break;
            case 4:
                // createIntent takes the name before the id, the reverse of this method's
                // parameter order.
                context.startActivity(PatientOperatingActivity.createIntent(context, userName, userId));
                break;
        }
    }

    /**
     * 跳转到患者主页
     * @param context
     * @param userId 患者userId
     * @param headImg 作为 platformId 传入
     */
    private void startPatientHomePage(Context context, String userId, String headImg){
        Intent intent = new Intent(context, PatientHomePageActivity.class);
        intent.putExtra("id", userId);
        intent.putExtra("platformId", headImg);
        context.startActivity(intent);
    }

    /**
     * 跳转到医生主页
     * @param context
     * @param friendId 医生userId
     * @param unionId
     */
    private void startDoctorActivity(Context context, String friendId, String unionId){
        MedicalPaths.ActivityNewDoctorInfoActivity.create()
                .setFriendId(friendId)
                .setUnionId(unionId)
                .start(context);
    }

    @Override
    public boolean isNeedReward() {
        // Unconditional; no user or context is consulted.
        return true;
    }
}
