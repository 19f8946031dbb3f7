/*
 * Declares a no-argument fetch of cover images as a List of String. The model returns the strings
 * through its callback, and the view's getCoverList takes them.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

public interface CoverImgListContract {

    interface IView extends BaseContract.IView {
        void getCoverList(List<String> covers);
    }

    interface IPresenter extends BaseContract.IPresenter {
        void getCoverList();
    }

    interface IModel extends BaseContract.IModel {
        void getCoverList(ResponseCallBack<List<String>> callBack);
    }
}
