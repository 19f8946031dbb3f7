/*
 * Base screen for the login module that hands server result codes to the shared network checker.
 */
package com.bellalia.patient.login.ui;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.async.NetCheckIntercept;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.Logger;

public class BaseActivity extends BellaLiaBaseActivity {

    @Override
    public boolean onIntercept(int what, Object obj) {
        Logger.e("TAG", "----------onIntercept-----------");
        if (obj != null && obj instanceof BaseResponse) {
            BaseResponse response = (BaseResponse) obj;
            // A BaseResponse's code and message go to NetCheckIntercept, and its verdict is
            // returned; any other object, or null, is reported as not intercepted.
            return NetCheckIntercept.onIntercept(response.getResultCode(), response.getResultMsg());
        }
        return false;
    }

}
