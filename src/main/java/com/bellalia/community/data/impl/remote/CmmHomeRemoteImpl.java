/*
 * Fetches the home columns from the server through the shared async helper with an empty parameter
 * map, and passes the reply's data list on to the callback.
 */
package com.bellalia.community.data.impl.remote;

import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.community.data.CommunityHomeSource;
import com.bellalia.community.http.action.CommunityAction;
import com.bellalia.community.model.results.CommunityHomeResult;

import java.util.HashMap;

/**
 * The columns of the community home from the server.
 */
public class CmmHomeRemoteImpl implements CommunityHomeSource {

    @Override
    public void getProgramData(final CallBack callBack) {
        QuiclyHttpUtils.request(CommunityAction.getCommunityUrl("community/column/getColumnList"),
                new HashMap<String, String>(), CommunityHomeResult.class,
                new QuiclyHttpUtils.Callback<CommunityHomeResult>() {
                    @Override
                    public void call(boolean success, CommunityHomeResult response, String msg) {
                        // A failed call and a null reply both come out as null, which the caching
                        // layer treats as nothing to save; a successful reply's data goes on as
                        // given.
                        callBack.call(success && response != null ? response.getData() : null);
                    }
                });
    }
}
