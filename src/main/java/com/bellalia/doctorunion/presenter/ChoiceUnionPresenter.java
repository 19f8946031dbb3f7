/*
 * Loads UnionInPackInfo records for a given flag and passes them to the view's updateList, with no
 * loading indicator. Unlike the other presenters here, it shows no toast on failure.
 */
package com.bellalia.doctorunion.presenter;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.contract.ChoiceUnionContract;
import com.bellalia.doctorunion.model.ChoiceUnionModel;
import com.bellalia.doctorunion.model.bean.UnionInPackInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

public class ChoiceUnionPresenter extends BasePresenter<ChoiceUnionContract.IView, ChoiceUnionContract.IModel>
        implements ChoiceUnionContract.IPresenter{

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return ChoiceUnionModel.class;
    }

    @Override
    public void getUnionList(int flag) {
        mMode.getUnionList(flag, new NormalResponseCallback<List<UnionInPackInfo>>() {
            @Override
            public void onSuccessful(String data, List<UnionInPackInfo> authUnionDetails) {
                mViewer.updateList(authUnionDetails);
            }

            @Override
            public void onFailure(int code, String resultMag, String data, ResponseBean<List<UnionInPackInfo>> bean) {
                // Failure is reported only by calling updateList with null. The code and message
                // are dropped, so the view must tell null apart from an empty list itself.
                mViewer.updateList(null);
            }
        });
    }

}
