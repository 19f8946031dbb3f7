/*
 * Resolves a screen name to the activity class that AbsJumpActivity should open. Five fixed names
 * are matched, and "Community" maps to MainActivity. Because each comparison calls equals on the
 * literal, a null name falls through safely. Any other input, null included, returns null.
 */
package com.bellalia.patientcircle.ui;

import com.bellalia.common.widget.AbsJumpActivity;
import com.bellalia.im.httppolling.activities.Patient2GuideChatActivity;
import com.bellalia.patient.login.ui.LoginActivity;
import com.bellalia.patientcircle.ui.doctor.DoctorInfoActivity;
import com.bellalia.patientcircle.ui.home.HomeNotificationActivity;

public class JumpHelpActivity extends AbsJumpActivity {
    @Override
    public Class<?> getClassByString(String s) {
        if ("LoginActivity".equals(s)){
            return LoginActivity.class;
        }else if ("HomeNotificationActivity".equals(s)){
            return HomeNotificationActivity.class;
        }else if ("DoctorInfoActivity".equals(s)){
            return DoctorInfoActivity.class;
        }else if ("Patient2GuideChatActivity".equals(s)){
            return Patient2GuideChatActivity.class;
        }else if ("Community".equals(s)){
            return MainActivity.class;
        }
        return null;
    }
}
