package com.bellalia.community.data;

import com.bellalia.community.model.results.CommunityHomeResult;

import java.util.List;

/**
 * The columns (programs) of the community home.
 */
public interface CommunityHomeSource {

    void getProgramData(CallBack callBack);

    interface CallBack {
        /** null when the columns could not be had. */
        void call(List<CommunityHomeResult.Data> data);
    }
}
