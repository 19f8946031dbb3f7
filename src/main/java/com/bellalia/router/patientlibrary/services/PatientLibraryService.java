/*
 * Router service that shows the health-bean reward dialog for a piece of content and reports the
 * outcome through a success-or-failure callback.
 */
package com.bellalia.router.patientlibrary.services;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 健康豆组件提供的服务
 */
public interface PatientLibraryService extends IProvider {

    /** 打赏结果 */
    interface CallBack {
        void onSuccessful();

        /**
         * Called when the reward did not go through.
         */
        void onFailure();
    }

    /** 健康豆打赏弹窗 */
    void showHealthyBeanRewardDialog(FragmentActivity activity, int type, String id, String authorId,
                                     String headPic, String name, CallBack callBack);
}
