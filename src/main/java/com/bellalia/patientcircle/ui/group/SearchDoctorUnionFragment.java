/*
 * Runs a paged search for either doctors or unions, chosen by the searchType argument passed to
 * newInstance. initData picks a guest or member path prefix for that type. requestSearchList
 * appends the encoded key, page index and a fixed page size of 20 to that prefix and issues a GET.
 * The reply's pageData goes to the inherited adapterMemberList.
 */
package com.bellalia.patientcircle.ui.group;

import android.net.Uri;
import android.os.Bundle;

import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.http.bean.MyDoctorListResponse;
import com.bellalia.patientcircle.http.bean.UnionListResponse;
import com.bellalia.patientcommunity.fragment.SearchBaseFragment;

public class SearchDoctorUnionFragment extends SearchBaseFragment {

    /**
     * Replaced in initData by the argument value; any value other than 1 or 2 leaves mUrlHostName
     * null, and requestSearchList then sends nothing.
     */
    private int searchType = 2;//1 联盟搜索 2 医生搜索 默认查询医生
    /**
     * Path prefix for the chosen type and login state; the key, page index and page size are
     * appended to it.
     */
    private String mUrlHostName;

    /**
     * The type travels in the arguments Bundle, which initData reads back.
     */
    public static SearchDoctorUnionFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("searchType", type);
        SearchDoctorUnionFragment fragment = new SearchDoctorUnionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // Bundle.getInt returns 0 when the key is absent, which matches neither branch below.
        searchType = getArguments().getInt("searchType");
        if (searchType == 2) { //查询医生
            if (LoginHelper.isGuest()) {
                mUrlHostName = "/homepage/guest/doctor/searchDoctors";
            } else {
                mUrlHostName = "/homepage/doctor/searchDoctors";
            }
        } else if (searchType == 1) { //查询联盟
            if (LoginHelper.isGuest()) {
                mUrlHostName = "/homepage/guest/searchUnions";
            } else {
                mUrlHostName = "/homepage/doctor/searchUnions";
            }
        }
    }

    @Override
    protected void requestSearchList(boolean manually) {
        // Automatic calls stop once the inherited isFirstRequestSuccess is set; calls with
        // manually set to true always build a request.
        if (!manually && isFirstRequestSuccess) {
            return;
        }
        StringBuilder str = new StringBuilder();
        // For example, key "abc" on page 1 gives "/homepage/doctor/searchDoctors/abc/1/20". The
        // key is percent-encoded as a single path segment.
        str.append(mUrlHostName).append("/").append(Uri.encode(mSearchKey)).append("/").append(mPageIndex).append("/").append(20);
        if (searchType == 2) { //查询医生
            searchDoctors(str.toString());
        } else if (searchType == 1) { //查询联盟
            searchUnions(str.toString());
        }
    }

    private void searchDoctors(String urlStr) {
        QuiclyHttpUtils.createMap().get().request(urlStr, MyDoctorListResponse.class,
                new QuiclyHttpUtils.Callback<MyDoctorListResponse>() {
                    @Override
                    public void call(boolean success, MyDoctorListResponse result, String msg) {
                        // The indicators stop on every reply; pageData is passed on only when a
                        // body with data arrived, and the success flag is not read.
                        mRefreshLayout.setRefreshing(false);
                        mRefreshLayout.setLoadingMore(false);
                        if (result != null && result.data != null) {
                            adapterMemberList(result.data.pageData);
                        }
                    }
                });
    }

    private void searchUnions(String urlStr) {
        QuiclyHttpUtils.createMap().get().request(urlStr, UnionListResponse.class,
                new QuiclyHttpUtils.Callback<UnionListResponse>() {
                    @Override
                    public void call(boolean success, UnionListResponse result, String msg) {
                        // Same handling as searchDoctors, with the union response type.
                        mRefreshLayout.setRefreshing(false);
                        mRefreshLayout.setLoadingMore(false);
                        if (result != null && result.data != null) {
                            adapterMemberList(result.data.pageData);
                        }
                    }
                });
    }

}
