/*
 * Serves the home columns from the in-memory copy while the static flag says it is fresh, and from
 * the server when the flag is set or that copy is null or empty. A successful server load is saved
 * in memory and clears the flag, so later calls stay local until something sets the flag again.
 * The caller's callback gets null only when the server load gave null.
 */
package com.bellalia.community.data.impl;

import com.bellalia.community.data.CommunityHomeSource;
import com.bellalia.community.data.impl.local.CmmHomeLocalImpl;
import com.bellalia.community.data.impl.remote.CmmHomeRemoteImpl;
import com.bellalia.community.model.results.CommunityHomeResult;

import java.util.List;

/**
 * The columns from memory while they are fresh, else from the server (then kept in memory).
 */
public class CmmHomeRepertory implements CommunityHomeSource {

    /** Set to make the next load go to the server. */
    public static boolean isCacheOutOfTime = true;

    private final CmmHomeLocalImpl local;
    private final CmmHomeRemoteImpl remote;

    public CmmHomeRepertory(CmmHomeLocalImpl local, CmmHomeRemoteImpl remote) {
        this.local = local;
        this.remote = remote;
    }

    @Override
    public void getProgramData(final CallBack callBack) {
        // The flag starts true, so unless something clears it first, the first call skips memory
        // and goes to the server.
        if (!isCacheOutOfTime) {
            local.getProgramData(new CallBack() {
                @Override
                public void call(List<CommunityHomeResult.Data> data) {
                    // An empty copy counts as missing, so a column list that was saved empty still
                    // triggers a server request.
                    if (data != null && !data.isEmpty()) {
                        callBack.call(data);
                    } else {
                        loadRemote(callBack);
                    }
                }
            });
            return;
        }
        loadRemote(callBack);
    }

    private void loadRemote(final CallBack callBack) {
        remote.getProgramData(new CallBack() {
            @Override
            public void call(List<CommunityHomeResult.Data> data) {
                // A null reply leaves both the memory copy and the flag as they were, and the null
                // still reaches the caller.
                if (data != null) {
                    local.saveProgramData(data);
                    isCacheOutOfTime = false;
                }
                callBack.call(data);
            }
        });
    }
}
