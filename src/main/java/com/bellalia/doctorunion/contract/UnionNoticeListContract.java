/*
 * Feeds a union's notice list. The presenter and model take a union id, the model returns a list
 * of UnionNoticeInfo by ResponseCallBack, and the view gets that list or requestDataFailed.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.UnionNoticeInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface UnionNoticeListContract {
    interface IView extends BaseContract.IView {

        void updateView(List<UnionNoticeInfo> list);

        void requestDataFailed();

    }

    interface IPresenter extends BaseContract.IPresenter {

        void getNoticeList(String unionId);

    }

    interface IModel extends BaseContract.IModel {

        void getNoticeList(String unionId, ResponseCallBack<List<UnionNoticeInfo>> callBack);

    }
}
