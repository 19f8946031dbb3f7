package com.bellalia.patientcircle.utils.helper;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.patientcircle.UrlConstants;
import com.bellalia.patientcircle.model.bean.UnReadInfo;
import com.bellalia.patientcircle.model.bean.UnReadResponse;

/**
 * The red dots (unread counts) the server keeps per business type.
 */
public class RedDotHelper {

    /** The user's red dots of the health-care workbench, for one patient's order and business type. */
    public static void getRedDotCountForHealthCareByType(QuiclyHttpUtils.Callback<UnReadResponse> callback,
                                                         String patientId, String orderId, String businessType) {
        QuiclyHttpUtils.createMap().get().put("patientId", patientId).put("orderId", orderId)
                .put("businessType", businessType).request(UrlConstants.UNREAD_RED_POINT_FOR_HEALTH_CARE, UnReadResponse.class, callback);
    }

    /**
     * The unread count of one type: the top-level entries of that business type plus every entry
     * under labels of that label type.
     */
    public static int parseCarePlanRedDotCountByType(UnReadInfo info, String type) {
        int count = 0;
        if (info == null || type == null) {
            return count;
        }
        if (info.business != null) {
            for (UnReadInfo.BusinessBean bean : info.business) {
                if (type.equals(bean.businessType)) {
                    count += times(bean);
                }
            }
        }
        if (info.labels != null) {
            for (UnReadInfo.LabelBean label : info.labels) {
                if (!type.equals(label.labelType) || label.labelIds == null) {
                    continue;
                }
                for (UnReadInfo.LabelBean.LabelIdsBean labelId : label.labelIds) {
                    if (labelId.business == null) {
                        continue;
                    }
                    for (UnReadInfo.BusinessBean bean : labelId.business) {
                        count += times(bean);
                    }
                }
            }
        }
        return count;
    }

    private static int times(UnReadInfo.BusinessBean bean) {
        return bean.times == null ? 0 : bean.times;
    }

    /** Clears the red dots of one business type on the server. */
    public static void clearAllRedDotByType(String businessType) {
        QuiclyHttpUtils.createMap().post()
                .put("businessType", businessType)
                .request(UrlConstants.UNREAD_RED_POINT_REDUCE, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean success, BaseResponse response, String msg) {
                    }
                });
    }
}
