/*
 * Builds the requests of one home column and keeps no state between calls. Each method puts the
 * column id, and for the topic list also the page index and size, into a new map, then hands it
 * with the community URL of its path and the reply class to the shared async helper, whose
 * callback receives the parsed reply.
 */
package com.bellalia.community.data.impl;

import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.community.http.action.CommunityAction;
import com.bellalia.community.model.results.BannerResult;
import com.bellalia.community.model.results.RecomendResult;
import com.bellalia.community.model.results.TopicResult;

import java.util.HashMap;

/**
 * The requests of one column: banners, pinned topics and pages of topics.
 */
public class ProgramRepertory {

    public void getBanner(String columnId, QuiclyHttpUtils.Callback<BannerResult> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("columnId", columnId);
        QuiclyHttpUtils.request(CommunityAction.getCommunityUrl("community/banner/getBannerList"), params,
                BannerResult.class, callback);
    }

    public void getRecommend(String columnId, QuiclyHttpUtils.Callback<RecomendResult> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("columnId", columnId);
        QuiclyHttpUtils.request(CommunityAction.getCommunityUrl("community/topic/getTopTopic"), params,
                RecomendResult.class, callback);
    }

    public void getTopicList(String columnId, int pageIndex, int pageSize, QuiclyHttpUtils.Callback<TopicResult> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("columnId", columnId);
        // Page numbers go over as decimal text; page 2 of 20 puts pageIndex "2" and pageSize "20"
        // into the map.
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        QuiclyHttpUtils.request(CommunityAction.getCommunityUrl("community/topic/getTopicList"), params,
                TopicResult.class, callback);
    }
}
