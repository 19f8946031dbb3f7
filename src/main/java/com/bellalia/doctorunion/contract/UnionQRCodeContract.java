/*
 * Drives a QR code screen. An id passes from presenter to model, the model returns a
 * UnionQRCodeInfo by ResponseCallBack, and the view receives it through updateData; there is no
 * failure callback.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.UnionQRCodeInfo;
import com.bellalia.net.response.ResponseCallBack;

public interface UnionQRCodeContract {
    interface IView extends BaseContract.IView {

        void updateData(UnionQRCodeInfo data);

    }

    interface IPresenter extends BaseContract.IPresenter {

        void getQRData(String id);
    }

    interface IModel extends BaseContract.IModel {

        void getQRData(String id, ResponseCallBack<UnionQRCodeInfo> callBack);
    }
}
