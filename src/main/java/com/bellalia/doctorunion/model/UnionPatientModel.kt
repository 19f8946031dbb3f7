/*
 * Loads pages of union patients from a URL the caller chooses, attaching search, sorting and
 * paging parameters. setSortCondition stores the sort values on the model, and loadPatient reads
 * them each time it builds a request, so a new sort takes effect on the next load.
 */
package com.bellalia.doctorunion.model

import android.text.TextUtils
import com.bellalia.common.model.BaseModel
import com.bellalia.doctorunion.contract.UnionPatientContract
import com.bellalia.doctorunion.model.bean.UnionPatientInfo
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.RequestParams
import com.bellalia.net.response.SimpleResponseCallback

class UnionPatientModel : BaseModel(), UnionPatientContract.IModel {

    var moneySort: Int = 0
    var timeSort: Int = 0

    /**
     * Every page asks for this many rows unless a caller changes the value.
     */
    var pageSize = 15

    override fun setSortCondition(moneySort: Int, timeSort: Int) {
        this.moneySort = moneySort
        this.timeSort = timeSort
    }

    override fun loadPatient(unionId: String, nameOrMobile: String, filterDoctorId: String?, url: String, page: Int, callback: SimpleResponseCallback<MutableList<UnionPatientInfo>>) {
        val params = RequestParams.builder().apply {
            putParam("unionId", unionId)
            putParam("nameOrMobile", nameOrMobile)
            putParam("moneySort", moneySort)
            putParam("timeSort", timeSort)
            putParam("pageIndex", page)
            putParam("pageSize", pageSize)
            // TextUtils.isEmpty is true for both null and empty text, so doctorId is sent only
            // when a filter value is given.
            if (!TextUtils.isEmpty(filterDoctorId)) {
                putParam("doctorId", filterDoctorId)
            }
        }
        RequestBean.builder()
                .setUrl(url)
                .setParams(params)
                .setMethod("GET")
                .apply {
                    reqLife.doAsynRequest(this, callback)
                }
    }
}
