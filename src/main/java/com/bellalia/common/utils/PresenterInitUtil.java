package com.bellalia.common.utils;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.views.activity.MVPBaseActivity;

public class PresenterInitUtil {
    /** Makes the presenter of the given type bound to view. */
    public static BaseContract.IPresenter createPresenter(BaseContract.IView view, Class<? extends BaseContract.IPresenter> type) {
        return MVPBaseActivity.createPresenter(view, type);
    }
}
