package com.bellalia.healthplanlibrary.doctor.utils;

import com.bellalia.healthplanlibrary.doctor.http.bean.CheckSuggestItemResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.PateintDetailBean;

import java.util.List;

/**
 * Callbacks of CheckProjectHelper's requests about a patient's check project.
 */
public interface CheckProjectListener {

    /** Setting a check project: the check targets to choose from, then the commit. */
    interface SetCheckProject {
        void loadCheckTarget(List<CheckSuggestItemResponse.DataBean> list);

        void commitCheckProject(boolean commit);

        void onFailed(String msg);
    }

    /** Reading the check project set for a patient. */
    interface CheckProject {
        void getCheckProject(PateintDetailBean.DataBean data);

        void onFailed(String msg);
    }
}
