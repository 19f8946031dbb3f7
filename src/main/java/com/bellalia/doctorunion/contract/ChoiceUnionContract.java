/*
 * Declares a fetch of UnionInPackInfo entries selected by an int type. The model delivers a List
 * through its callback, and the view's updateList takes the same list type.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.UnionInPackInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface ChoiceUnionContract {
    interface IView extends BaseContract.IView {

        void updateList(List<UnionInPackInfo> list);
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getUnionList(int type);
    }

    interface IModel extends BaseContract.IModel {

        void getUnionList(int type,ResponseCallBack<List<UnionInPackInfo>> callBack);
    }
}
