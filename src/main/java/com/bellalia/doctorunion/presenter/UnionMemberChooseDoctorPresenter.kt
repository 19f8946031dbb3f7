/*
 * Loads two lists for choosing a union member doctor: the areas of a union, then the doctors of
 * that union in one area, page by page. Each request goes through the model in mMode with a
 * NormalResponseCallback. On success the callback hands the typed data straight to mViewer, and on
 * failure it shows a toast.
 */
package com.bellalia.doctorunion.presenter

import android.text.TextUtils

import com.bellalia.common.constract.BaseContract
import com.bellalia.common.presenter.BasePresenter
import com.bellalia.doctorunion.R
import com.bellalia.doctorunion.contract.UnionMemberChooseDoctorContract
import com.bellalia.doctorunion.model.UnionMemberChooseDoctorModel
import com.bellalia.doctorunion.model.UnionMemberProvinceItem
import com.bellalia.doctorunion.model.bean.UnionMemberInfo
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback

class UnionMemberChooseDoctorPresenter :BasePresenter<UnionMemberChooseDoctorContract.IView,UnionMemberChooseDoctorContract.IModel>(),UnionMemberChooseDoctorContract.IPresenter{
    override fun getAllArea(unionId: String?) {
        mMode.getAllArea(unionId,object :NormalResponseCallback<List<UnionMemberProvinceItem>>(){
            override fun onSuccessful(jsonBody: String, data: List<UnionMemberProvinceItem>) {
                mViewer.updateAreaList(data)
            }

            override fun onFailure(code: Int, error: String?, jsonStr: String?, cacheData: ResponseBean<List<UnionMemberProvinceItem>>?) {
                // TextUtils.isEmpty is true for both null and an empty string, so either case
                // shows the data_failed resource text instead of the server message.
                showToastMsg(if (TextUtils.isEmpty(error)) appContext.resources.getString(R.string.data_failed) else error)
            }

            override fun onFinish() {
                super.onFinish()
            }
        })
    }

    override fun getDoctorByUnionIdAndAreaCode(unionId: String?, pageIndex: Int,pageSize: Int, code: String) {
        mMode.getDoctorByUnionIdAndAreaCode(unionId,pageIndex,pageSize,code,object :NormalResponseCallback<List<UnionMemberInfo>>(){
            override fun onSuccessful(jsonBody: String, data: List<UnionMemberInfo>) {
                // The requested pageIndex is passed back with the rows, so the view gets the page
                // each result belongs to.
                mViewer.updateMemberList(pageIndex,data)
            }

            override fun onFailure(code: Int, error: String?, jsonStr: String?, cacheData: ResponseBean<List<UnionMemberInfo>>?) {
                showToastMsg(if (TextUtils.isEmpty(error)) appContext.resources.getString(R.string.data_failed) else error)
            }

            override fun onFinish() {
                super.onFinish()
                // Only the doctor request tells the view that loading has finished; the area
                // request's onFinish adds nothing to the base behaviour.
                mViewer.loadFinish()
            }
        })
    }

    override fun getRealModel(): Class<out BaseContract.IModel> {
        return UnionMemberChooseDoctorModel::class.java
    }
}
