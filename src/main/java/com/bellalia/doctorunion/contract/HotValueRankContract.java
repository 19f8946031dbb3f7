/*
 * Declares the roles for a hot value ranking list keyed by id and type strings, with no paging
 * arguments. The model's callback yields the same List<HotValueInfo> that the view's updateView
 * takes.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.HotValueInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface HotValueRankContract {
    interface IView extends BaseContract.IView {
        void updateView(List<HotValueInfo> list);
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getHotValueRankList(String id, String type);
    }

    interface IModel extends BaseContract.IModel {
        void getHotValueRankList(String id, String type, ResponseCallBack<List<HotValueInfo>> cb);
    }
}
