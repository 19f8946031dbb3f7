/*
 * Response for evaluation items. Its payload keeps the items in two separate lists, generalItem
 * and goodItem, and each list has its own getter and setter pair.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

/**
 * 描述：获取评价/点评项 Response
 */
public class GetEvaluationItemResponse extends BaseResponse {
    /**
     * If this response is serialized through its superclass, changing this value makes copies
     * serialized earlier fail to load.
     */
    private static final long serialVersionUID = -88875444444521259L;

    private GetEvaluationItemModel data;

    public GetEvaluationItemModel getData() {
        return data;
    }

    public void setData(GetEvaluationItemModel data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing GetEvaluationItemResponse
     * and cannot be created with a plain new outside one.
     */
    public class GetEvaluationItemModel extends BaseModel {
        /**
         * Has the same role for this nested model as the outer serialVersionUID: keep it fixed if
         * instances are serialized.
         */
        private static final long serialVersionUID = -2916885678126420237L;

        /**
         * 一般项
         */
        private List<GetEvaluationItem> generalItem;
        /**
         * 满意项
         */
        private List<GetEvaluationItem> goodItem;

        public List<GetEvaluationItem> getGeneralItem() {
            return generalItem;
        }

        public void setGeneralItem(List<GetEvaluationItem> generalItem) {
            this.generalItem = generalItem;
        }

        public List<GetEvaluationItem> getGoodItem() {
            return goodItem;
        }

        public void setGoodItem(List<GetEvaluationItem> goodItem) {
            this.goodItem = goodItem;
        }
    }
}
