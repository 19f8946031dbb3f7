package com.bellalia.openbridges.utils;

import com.bellalia.common.BellaLiaApplication;
import com.bellalia.makejar.DCInvokeBridge;
import com.bellalia.makejar.OpenBridgeInterface;
import com.bellalia.openbridges.db.PayBridgeModelDao;
import com.bellalia.openbridges.entity.PayBridgeModel;

/**
 * What the pay screens need from the host app: the stored settings of a light app and the
 * host's screen for resetting the pay password.
 */
public class OpenIterfaceInit {

    /** The stored payment settings of a light app's action, null when there are none. */
    public static PayBridgeModel getAppInfo(String appId, String actionCode) {
        return new PayBridgeModelDao(BellaLiaApplication.getUniqueInstance()).queryByAppidandActionCode(appId, actionCode);
    }

    /** Asks the host app to let the user reset the pay password; callBack (may be null) hears the end. */
    public static void startResetPassword(OpenBridgeInterface.CallBack callBack) {
        DCInvokeBridge.call("resetPayPassword", "", callBack);
    }
}
