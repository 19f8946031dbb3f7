/*
 * Declares the model, view and presenter roles for a paged list of recommended unions with a
 * follow action. getUnionList results return to the view with their page number, and
 * attentionUnion outcomes go to success. The view has no failure method.
 */
package com.bellalia.patientcircle.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface RecommendUnionListContract {
    interface IModel extends BaseContract.IModel {
        void getUnionList(int page, int pageSize, ResponseCallBack<List<DoctorUnionInfo>> callBack);

        void attentionUnion(String unionId, ResponseCallBack<Boolean> callBack);
    }

    interface IView extends BaseContract.IView {
        void getUnionList(int page, List<DoctorUnionInfo> unionList);

        /**
         * success takes a String although the model's attentionUnion answers with a Boolean, so
         * the presenter must turn that result into text.
         */
        void success(String operationAttention);
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getUnionList(int page, int pageSize);

        void attentionUnion(String unionId);
    }
}
