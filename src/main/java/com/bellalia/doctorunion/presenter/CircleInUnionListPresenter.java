/*
 * Fetches the CircleInUnionInfo list for one union id and passes it to the view's updateView,
 * without showing a loading indicator. A failure shows a toast with the server message, or
 * data_failed if that is null or empty, then calls updateView with null. The view therefore
 * handles both outcomes through the same method.
 */
package com.bellalia.doctorunion.presenter;

import android.text.TextUtils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.presenter.BasePresenter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.CircleInUnionListContract;
import com.bellalia.doctorunion.model.CircleInUnionListModel;
import com.bellalia.doctorunion.model.bean.CircleInUnionInfo;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.List;

public class CircleInUnionListPresenter extends BasePresenter<CircleInUnionListContract.IView,CircleInUnionListContract.IModel>
        implements CircleInUnionListContract.IPresenter{

    @Override
    public Class<? extends BaseContract.IModel> getRealModel() {
        return CircleInUnionListModel.class;
    }

    @Override
    public void getCircleList(String unionId) {
        mMode.getCircleList(unionId, new NormalResponseCallback<List<CircleInUnionInfo>>() {
            @Override
            public void onSuccessful(String data, List<CircleInUnionInfo> circleInUnionInfos) {
                mViewer.updateView(circleInUnionInfos);
            }

            @Override
            public void onFailure(int code, String resultMag, String data, ResponseBean<List<CircleInUnionInfo>> bean) {
                showToastMsg(TextUtils.isEmpty(resultMag) ? getAppContext().getResources().getString(R.string.data_failed) : resultMag);
                mViewer.updateView(null);
            }
        });
    }
}
