/*
 * Holds the views of one patient row on the choose-patient screen and fills them from either of
 * two patient bean types. Both public setPatientInfo overloads pull the same six values out of
 * their bean and pass them to one private method, so the display rules live in one place. Callers
 * control the selection image and auth-state label through the public patientRadio and
 * patientAuthState fields and the two visibility helpers.
 */
package com.bellalia.patientcircle.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.AgeSexUtils;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.PatientBean;
import com.bellalia.patientcircle.http.bean.PatientInfoBean;
import com.bellalia.patientcircle.utils.CommonUitls;

/**
 * 选择就诊人界面选择就诊人布局
 */
public class ChoosePatientHolder extends RecyclerView.ViewHolder {

    /**
     * Context kept from the constructor and used by Glide to load the avatar.
     */
    private Context mContext;
    private ImageView mHeadImage;
    public ImageView patientRadio;
    private TextView patientName;
    private TextView patientPhone;
    private TextView patientMeFlag;
    public TextView patientAuthState;

    private TextView patientAge;
    private View phoneLayout;
    View mDividerLine;

    public ChoosePatientHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mHeadImage = (ImageView) itemView.findViewById(R.id.patient_pic);
        patientName = (TextView) itemView.findViewById(R.id.patient_name);
        phoneLayout = itemView.findViewById(R.id.phoneLayout);
        patientPhone = (TextView) itemView.findViewById(R.id.patient_phone);
        patientMeFlag = (TextView) itemView.findViewById(R.id.patient_me_flag);
        patientAuthState = itemView.findViewById(R.id.patient_auth_state);
        patientRadio = (ImageView) itemView.findViewById(R.id.patient_radio);
        patientAge = (TextView) itemView.findViewById(R.id.patient_age);
        mDividerLine = itemView.findViewById(R.id.divider_line);
    }

    public void setPatientInfo(PatientBean patient) {
        setPatientInfo(patient.headPicFileName, patient.name, patient.telephone,
                patient.age, patient.sex, patient.isMe());
    }

    public void setPatientInfo(PatientInfoBean patient) {
        setPatientInfo(patient.headPic, patient.name, patient.telephone,
                patient.age, patient.sex, patient.isMe());
    }

    /**
     * Shared display logic for both bean types: avatar, name, phone, sex and age, and the "me"
     * flag.
     */
    private void setPatientInfo(String headPic, String name,
                                String telephone, String age, int sex, boolean isMe) {
        GlideUtils.loadCircleHead(mContext, headPic, mHeadImage);
        patientName.setText(name);
        if (TextUtils.isEmpty(telephone)) {
            // INVISIBLE rather than GONE keeps the phone layout's space reserved when there is no
            // number, so the rest of the row does not shift.
            phoneLayout.setVisibility(View.INVISIBLE);
        } else {
            phoneLayout.setVisibility(View.VISIBLE);
            // The number goes through CommonUitls.encryptPhone before it is shown, not the raw
            // telephone value.
            patientPhone.setText(CommonUitls.encryptPhone(telephone));
        }

        // AgeSexUtils writes the sex and age together into the single patientAge view.
        AgeSexUtils.setSexInfo(patientAge, sex, age);
        // Set in both branches because the holder is reused across rows and would otherwise keep
        // the previous patient's flag.
        if (isMe){
            patientMeFlag.setVisibility(View.VISIBLE);
        }
        else {
            patientMeFlag.setVisibility(View.GONE);
        }

    }

    public void setAuthStateVisible(boolean isSeen) {
        // Hidden state uses INVISIBLE, so the label's space stays reserved.
        patientAuthState.setVisibility(isSeen ? View.VISIBLE : View.INVISIBLE);
    }

    public void showDividerLine(boolean isVisible) {
        // Hidden state uses GONE, so the divider takes no space.
        mDividerLine.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
