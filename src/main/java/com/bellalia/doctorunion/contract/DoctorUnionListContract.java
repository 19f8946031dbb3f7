/*
 * Declares the view, presenter and model roles for the union home list. Each presenter query has a
 * model method of the same name that also takes a ResponseCallBack of List<DoctorUnionInfo>, and
 * the view has update methods that accept those lists.
 */
package com.bellalia.doctorunion.contract;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.net.response.ResponseCallBack;

import java.util.List;

/**
 * 医联体首页列表
 */
public interface DoctorUnionListContract
{
    interface IView extends BaseContract.IView{
        void updateRecommendUnionData(List<DoctorUnionInfo> list);

        void updateJoinUnionData(List<DoctorUnionInfo> list);

        void updateManageUnionData(List<DoctorUnionInfo> list);

        void UpdateAllUnionData(List<DoctorUnionInfo> list);

        /**
         * The paged overload receives the page number along with the list, matching the model's
         * getAllUnionList(page, pageSize, cb), so the view knows which page the list belongs to.
         */
        void UpdateAllUnionData(int page,List<DoctorUnionInfo> list);

    }
    interface IPresenter extends BaseContract.IPresenter{
        void getData();
        void getRecommendUnionList();//查询推荐医联体列表
        void getJoinUnionList();//查询加入/绑定的医联体列表
        void getManageUnionList();//查询管理医联体列表
        void getOpenHealthCareUnionList();//查询开通健康关爱的医联体列表
        void getAllUnionList();//获取所有医联体列表
        void getAllUnionList(int page,int pageSize);//获取所有医联体列表
    }
    interface IModel extends BaseContract.IModel{
        void getRecommendUnionList(ResponseCallBack<List<DoctorUnionInfo>> cb);

        void getJoinUnionList(ResponseCallBack<List<DoctorUnionInfo>> cb);

        void getManageUnionList(ResponseCallBack<List<DoctorUnionInfo>> cb);

        void getOpenHealthCareUnionList(ResponseCallBack<List<DoctorUnionInfo>> cb);

        void getAllUnionList(ResponseCallBack<List<DoctorUnionInfo>> cb);

        void getAllUnionList(int page,int pageSize,ResponseCallBack<List<DoctorUnionInfo>> cb);

    }
}
