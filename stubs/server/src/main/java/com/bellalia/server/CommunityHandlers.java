// Part of the stand-in for the app's backend: the home feed and community jobs (B1-B11). Posts,
// comments, replies, likes, collections, votes and follows live in the store; every list is read
// from it, so what the app publishes, likes or follows shows in the later replies.
package com.bellalia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class CommunityHandlers {

    /** Posts a page of the home feed holds. */
    static final int FEED_PAGE = 10;
    /** Questions a patient may ask in one chat group. */
    static final int QUESTIONS_PER_GROUP = 3;

    void register(Routes r) {
        // B1 home feed
        r.on(c -> {
            long now = System.currentTimeMillis();
            return c.store.filter("homeBanners", b -> b.getString("sourceId") == null && b.getLongValue("beginTime") < now && now < b.getLongValue("endTime"));
        }, "dap-community/banner/homepageBanners", "dap-community/guest/banner/homepageBanners");
        // E4 a banner's click count
        r.on(c -> {
            JSONObject banner = c.store.need("homeBanners", c.need("bannerId", "参数异常"), "该banner不存在");
            banner.put("clickCount", banner.getIntValue("clickCount") + 1);
            return null;
        }, "dap-community/banner/inc", "dap-community/guest/banner/inc");
        r.on(c -> columns(c, col -> col.getBooleanValue("isDefault")),
                "dap-basepost/column/getAllDefaultColumn", "dap-basepost/guest/column/getAllDefaultColumn");
        r.on(this::homepageRecommends, "recommend/unionRecommend/homepageRecommends", "recommend/guest/homepageRecommends");
        r.on(c -> {
            // the pinned posts come first through homepageRecommends' topPosts, not again here
            List<JSONObject> feed = posts(c, p -> !p.getBooleanValue("top"), false);
            // a live's row (ItemHolderAgora) opens the live by the item's id
            for (JSONObject v : feed) {
                String live = c.store.get("posts", v.getString("postId")).getString("liveId");
                if (live != null) v.put("id", live);
            }
            return feedPage(c, feed);
        }, "yy-recommend/yhzj/homepage/list/{page}", "yy-recommend/guest/yhzj/homepage/list/{page}");

        // B2 videos: the video tab reads the items as datas (Gson, by field), the video page as pageData (fastjson, by setter)
        r.on(c -> {
            JSONObject page = feedPage(c, posts(c, CommunityHandlers::isVideo, false));
            page.put("pageData", page.get("datas"));
            return page;
        }, "yy-recommend/yhzj/homepage/video/list/{page}", "yy-recommend/guest/yhzj/homepage/video/list/{page}");
        r.on(c -> page(c, posts(c, p -> isVideo(p) && inColumn(p, c.str("columnId")), false)),
                "dap-community/postSearch/queryVideoList", "dap-community/guest/postSearch/queryVideoList");
        // a doctor's and a union's 精彩视频 (doctorId and / or platformId, the union's id): the doctor's videos in the union's communities
        r.on(c -> page(c, posts(c, p -> isVideo(p) && byDoctor(c, p, c.str("doctorId")) && inUnion(c, p, c.str("platformId")), false)),
                "dap-community/postSearch/queryHomepageVideoList", "dap-community/guest/postSearch/queryHomepageVideoList");
        r.on(c -> {
            JSONObject post = c.store.need("posts", c.need("id", "参数异常"), "帖子不存在或已删除");
            post.put("readCount", post.getIntValue("readCount") + 1);
            return postView(c, post);
        }, "dap-basepost/post/getDetails", "dap-basepost/guest/post/getDetails");

        // B3 a post's comments: list, like, collect, report, delete, write
        r.on(c -> page(c, views(c, comments(c.store, co -> co.getString("postId").equals(c.str("postId"))), this::commentView)),
                "dap-basepost/comment/list", "dap-basepost/guest/comment/list");
        r.on(c -> like(c, true), "dap-basepost/action/thumbUp");
        r.on(c -> like(c, false), "dap-basepost/action/cancelUp");
        r.on(this::collect, "collection/myCollection/add");
        r.on(c -> {
            JSONObject me = c.needUser();
            String target = c.need("targetId", "参数异常");
            c.store.all("collections").removeIf(o -> mine(o, me) && target.equals(o.getString("targetId")));
            return done(null, "取消收藏成功");
        }, "collection/myCollection/deleteByTargetId");
        r.on(c -> {
            JSONObject me = c.needUser();
            c.store.all("collections").removeIf(o -> mine(o, me) && o.getString("id").equals(c.str("collectionId")));
            return done(true, "取消收藏成功");
        }, "collection/myCollection/delete");
        r.on(c -> {
            JSONObject me = c.needUser();
            return c.store.find("collections", o -> mine(o, me) && o.getString("targetId").equals(c.str("targetId"))
                    && o.getString("type").equals(c.str("type")));
        }, "collection/myCollection/isCollection");
        r.on(c -> page(c, views(c, sorted(c.store.filter("collections", o -> mine(o, c.needUser())), false), this::collectionView)),
                "collection/myCollection/list");
        r.on(c -> {
            JSONObject report = new JSONObject(true);
            report.put("userId", c.needUser().getString("id"));
            report.put("dataId", c.need("dataId", "参数异常"));
            report.put("reason", c.need("reason", "请选择举报原因"));
            report.put("type", c.num("type", 0));
            c.store.add("reports", report);
            return done(null, "举报成功，我们会尽快处理");
        }, "dap-basepost/check/report");
        r.on(c -> {
            JSONObject me = c.needUser();
            // type 2: a comment on a live (its postId is the live's id)
            JSONObject post = c.num("type", 1) == 2 ? c.store.need("lives", c.need("postId", "参数异常"), "直播不存在或已删除")
                    : c.store.need("posts", c.need("postId", "参数异常"), "帖子不存在或已删除");
            String text = c.str("text", "").trim();
            JSONArray pics = c.params.getJSONArray("pics");
            if (text.isEmpty() && (pics == null || pics.isEmpty())) throw new Fail("请输入评论内容");
            JSONObject comment = new JSONObject(true);
            comment.put("postId", post.getString("id"));
            comment.put("userId", me.getString("id"));
            comment.put("text", text);
            comment.put("pics", pics == null ? new JSONArray() : pics);
            return done(commentView(c, c.store.add("comments", comment)), "评论成功");
        }, "dap-basepost/comment/add");
        r.on(c -> {
            JSONObject comment = own(c, "comments", c.need("id", "参数异常"));
            c.store.remove("comments", comment.getString("id"));
            c.store.all("replies").removeIf(re -> comment.getString("id").equals(re.getString("commentId")));
            return done(null, "删除成功");
        }, "dap-basepost/comment/delete");

        // B4 replies to a comment
        r.on(c -> commentView(c, c.store.need("comments", c.var("id"), "该评论已删除")),
                "dap-basepost/comment/getById/{id}", "dap-basepost/guest/comment/getById/{id}");
        r.on(c -> page(c, views(c, replies(c.store, c.str("commentId")), this::replyView)),
                "dap-basepost/reply/list", "dap-basepost/guest/reply/list");
        r.on(c -> {
            JSONObject me = c.needUser();
            JSONObject comment = c.store.need("comments", c.need("commentId", "参数异常"), "该评论已删除");
            JSONObject reply = new JSONObject(true);
            reply.put("commentId", comment.getString("id"));
            reply.put("postId", comment.getString("postId"));
            reply.put("userId", me.getString("id"));
            reply.put("content", c.need("content", "请输入回复内容"));
            reply.put("type", c.num("type", 1));
            reply.put("toReplyId", c.str("toReplyId"));
            reply.put("toUserName", c.str("toUserName"));
            return done(replyView(c, c.store.add("replies", reply)), "回复成功");
        }, "dap-basepost/reply/add");
        r.on(c -> {
            c.store.remove("replies", own(c, "replies", c.need("id", "参数异常")).getString("id"));
            return done(null, "删除成功");
        }, "dap-basepost/reply/delete");

        // B5 a post's poll
        r.on(this::vote, "dap-basepost/votingModule/vot");

        // B6 publish: communities, hot topics, the post
        r.on(c -> columns(c, col -> col.getIntValue("type") == c.num("type", 1)),
                "dap-basepost/column/getListColumns", "dap-basepost/guest/column/getListColumns",
                "dap-basepost/column/listColumns", "dap-basepost/guest/column/listColumns");
        r.on(c -> {
            List<String> names = new ArrayList<>();
            for (JSONObject t : c.store.all("topics")) names.add(t.getString("name"));
            names.sort(Comparator.comparingInt(n -> -c.store.filter("posts", p -> topics(p).contains(n)).size()));
            return names;
        }, "dap-basepost/topic/listHot");
        r.on(this::publish, "dap-basepost/post/publish");

        // B7 search
        r.on(this::searchAll, "homepage/search/all", "homepage/guest/search/all");
        r.on(c -> {
            List<JSONObject> all = search(c, c.str("type", ""), c.str("keyword", "").trim());
            return Reply.page(all, c.num("pageIndex", 0), c.num("pageSize", 20), false).get("pageData");
        }, "homepage/search/type", "homepage/guest/search/type");
        // 更多疾病: every disease the word matches
        r.on(c -> Reply.page(diseases(c, c.str("keyword", "").trim()), c.num("pageIndex", 0), c.num("pageSize", 20), false).get("pageData"),
                "health/diseaseType/searchByKeyword", "health/guest/diseaseType/searchByKeyword");

        // B8 disease communities
        r.on(c -> {
            JSONObject col = c.store.need("columns", c.need("columnId", "参数异常"), "社区不存在");
            return columnView(c, col);
        }, "dap-basepost/column/getColumnInfo", "dap-basepost/guest/column/getColumnInfo");
        r.on(c -> {
            List<JSONObject> hot = columns(c, col -> col.getIntValue("type") == 1);
            hot.sort(Comparator.comparingInt(v -> -(v.getIntValue("ordinaryUserCount") + v.getIntValue("postCount"))));
            return hot.subList(0, Math.min(hot.size(), c.num("size", 8)));
        }, "dap-basepost/column/hotColumnList", "dap-basepost/guest/column/hotColumnList");
        r.on(c -> page(c, posts(c, p -> inColumn(p, c.str("columnId")), c.num("type", 1) == 3)),
                "dap-community/postSearch/getCommunityPostByParam", "dap-community/guest/postSearch/getCommunityPostByParam");
        r.on(c -> page(c, diseasePosts(c, String.valueOf(c.str("diseaseId")), c.str("type"))),
                "dap-community/postSearch/listByDiseaseId", "dap-community/guest/postSearch/listByDiseaseId");
        // a disease's page: the tabs it has content for, its drugs; a community's activities (热门活动)
        r.on(this::diseaseTabs, "homepage/search/configShowColumns", "homepage/guest/search/configShowColumns");
        r.on(c -> Reply.page(diseaseDrugs(c, c.store.need("diseases", c.var("diseaseId"), "疾病不存在")), Integer.parseInt(c.var("page")), c.num("pageSize", 20), false).get("pageData"),
                "drug/nologin/goods2/disease/{diseaseId}/{page}");
        r.on(c -> page(c, c.store.filter("homeBanners", b -> String.valueOf(c.str("sourceId")).equals(b.getString("sourceId")))),
                "dap-community/banner/areaList4App", "dap-community/guest/banner/areaList4App");
        // the communities a new user picks from after signing up (A2, A3), each with its disease
        r.on(c -> {
            List<JSONObject> list = columns(c, col -> col.getIntValue("type") == 1 && c.store.get("diseases", col.getString("diseaseId")) != null);
            for (JSONObject v : list) {
                JSONObject disease = new JSONObject(true);
                disease.put("diseaseId", v.getString("diseaseId"));
                disease.put("diseaseName", c.store.get("diseases", v.getString("diseaseId")).getString("name"));
                v.put("diseases", List.of(disease));
            }
            return list;
        }, "dap-basepost/column/existDiseaseColumnList");
        r.on(c -> columnView(c, c.store.need("columns", c.need("id", "参数异常"), "社区不存在")),
                "dap-community/diseaseCommunity/getById", "dap-community/guest/diseaseCommunity/getById");
        // platformId: a community's id (SocialFragment) or a union's, its communities' posts (a union's 家园动态);
        // type, where sent, names the posts' contentType (粉丝福利 sends 4, the audio posts)
        r.on(c -> {
            String platform = c.need("platformId", "参数异常");
            int type = c.num("type", 0);
            return page(c, posts(c, p -> (inColumn(p, platform) || inUnion(c, p, platform)) && (type == 0 || type == p.getIntValue("contentType")), false));
        }, "dap-community/postSearch/getByPlatform", "dap-community/guest/postSearch/getByPlatform");
        r.on(c -> {
            List<JSONObject> top = posts(c, p -> p.getBooleanValue("top") && inColumn(p, c.need("platformId", "参数异常")), false);
            return top.subList(0, Math.min(top.size(), c.num("topCount", 2)));
        }, "dap-community/postSearch/getTopPosts");
        r.on(c -> follow(c, c.need("follow", "参数异常"), "1".equals(c.str("type")) ? "column" : "topic", true, "关注成功"),
                "dap-basepost/follow/add");
        r.on(c -> follow(c, c.need("follow", "参数异常"), "1".equals(c.str("type")) ? "column" : "topic", false, "已取消关注"),
                "dap-basepost/follow/cancel");
        // whether the user follows the topic (a topic's page, TopicActivity): "true" or "false"
        r.on(c -> {
            JSONObject me = c.needUser();
            String target = c.need("follow", "参数异常"), type = "1".equals(c.str("type")) ? "column" : "topic";
            return String.valueOf(c.store.find("follows", f -> mine(f, me) && target.equals(f.getString("targetId")) && type.equals(f.getString("targetType"))) != null);
        }, "dap-basepost/follow/isFollow");
        r.on(c -> {
            JSONObject me = c.needUser();
            List<JSONObject> topics = new ArrayList<>();
            for (JSONObject f : c.store.filter("follows", f -> mine(f, me) && "topic".equals(f.getString("targetType")))) {
                JSONObject t = new JSONObject(true);
                t.put("id", f.getString("targetId"));
                t.put("name", f.getString("targetId"));
                topics.add(t);
            }
            return page(c, topics);
        }, "dap-basepost/follow/listFollow");
        // a topic's page (TopicActivity, from a followed or a found topic): the posts under the topic
        r.on(c -> page(c, posts(c, p -> topics(p).contains(c.str("topicName")), false)),
                "dap-community/postSearch/getByTopic", "dap-community/guest/postSearch/getByTopic");

        // B9 my posts, rewards and paid posts; the Me page's counts of posts, follows and collections
        r.on(c -> {
            JSONObject me = c.needUser();
            JSONObject data = new JSONObject(true);
            data.put("publishCount", c.store.filter("posts", p -> me.getString("id").equals(p.getString("authorId"))).size());
            data.put("attentionCount", c.store.filter("follows", f -> mine(f, me)).size());
            data.put("collectCount", c.store.filter("collections", o -> mine(o, me)).size());
            return data;
        }, "integration/userDynamics");
        r.on(c -> {
            String me = c.needUser().getString("id");
            return page(c, posts(c, p -> me.equals(p.getString("authorId")), false));
        }, "dap-community/postSearch/my");
        r.on(c -> mineByPath(c, "rewards"), "dap-basepost/reward/myReward/{page}/{size}");
        r.on(c -> mineByPath(c, "charges"), "dap-basepost/charge/myCharge/{page}/{size}");
        // the doctors (B1's home too) and patients I follow
        r.on(c -> page(c, followedViews(c, "doctor", "doctors", d -> UnionHandlers.doctorView(d, null))), "health/follow/myFollowDoctor");
        r.on(c -> page(c, followedViews(c, "patient", "users", Store::publicUser)), "health/follow/myFollowPatient");

        // B10 another patient's page
        r.on(this::patientHomePage, "health/user/getPatientHomePage", "health/guest/user/getPatientHomePage");
        r.on(c -> follow(c, c.need("patientId", "参数异常"), "patient", !"cancel".equals(c.str("action")), null),
                "health/follow/followPatient");
        r.on(c -> page(c, views(c, comments(c.store, co -> co.getString("userId").equals(c.str("userId"))), this::commentView)).get("pageData"),
                "dap-basepost/comment/listByUserId");
        r.on(c -> page(c, posts(c, p -> p.getString("authorId").equals(c.str("userId")), false)),
                "dap-community/postSearch/listByUserId", "dap-community/guest/postSearch/listByUserId");
        r.on(c -> page(c, posts(c, p -> isVideo(p) && p.getString("authorId").equals(c.str("authorId")), false)),
                "dap-community/postSearch/queryAuthorVideoList", "dap-community/guest/postSearch/queryAuthorVideoList");

        // B11 group questions
        r.on(c -> {
            String me = c.needUser().getString("id");
            String group = c.need("groupId", "参数异常");
            return String.valueOf(Math.max(0, QUESTIONS_PER_GROUP
                    - c.store.filter("groupQuestions", q -> me.equals(q.getString("userId")) && group.equals(q.getString("groupId"))).size()));
        }, "dap-basepost/groupQuestion/askQuestionCount");
        r.on(c -> questions(c, false), "dap-basepost/groupQuestion/listQuestion");
        r.on(c -> questions(c, true), "dap-basepost/groupQuestion/myListQuestion");
        r.on(c -> {
            List<String> names = new ArrayList<>();
            for (JSONObject t : c.store.all("questionTypes")) names.add(t.getString("name"));
            return names;
        }, "dap-basepost/groupQuestion/getQuestionTypeParams");
        r.on(this::askQuestion, "dap-basepost/groupQuestion/askQuestion");
        r.on(c -> questionView(c, c.store.need("groupQuestions", c.need("id", "参数异常"), "问题不存在或已删除")),
                "dap-basepost/groupQuestion/groupQuestion");
    }

    // ---- B1 ----

    private Object homepageRecommends(Call c) {
        JSONObject me = c.user();
        List<JSONObject> unions = new ArrayList<>();
        for (JSONObject col : c.store.all("columns")) {
            JSONObject union = c.store.get("unions", col.getString("unionId"));
            if (union != null && me != null && following(c.store, me, col.getString("id"), "column")) unions.add(unionView(c.store, union));
        }
        JSONObject data = new JSONObject(true);
        data.put("unions", unions);
        data.put("topPosts", posts(c, p -> p.getBooleanValue("top"), false));
        data.put("position", 2);
        return data;
    }

    /** A page of the recommendation feeds, numbered from 0 in the path: {pageIndex, pageSize, datas, isLastPage}. */
    private static JSONObject feedPage(Call c, List<JSONObject> all) {
        int page = Integer.parseInt(c.var("page"));
        JSONObject data = new JSONObject(true);
        data.put("pageIndex", page);
        data.put("pageSize", FEED_PAGE);
        data.put("datas", Reply.page(all, page, FEED_PAGE, false).get("pageData"));
        data.put("isLastPage", (page + 1) * FEED_PAGE >= all.size());
        data.put("total", all.size());
        return data;
    }

    // ---- posts ----

    private static boolean isVideo(JSONObject post) {
        return post.getJSONObject("video") != null;
    }

    private static boolean inColumn(JSONObject post, String columnId) {
        return columnId == null || columnId.isEmpty() || columnId.equals(post.getString("columnId"));
    }

    /** Whether the post is the doctor's (no doctor: anyone's). */
    private static boolean byDoctor(Call c, JSONObject post, String doctorId) {
        if (doctorId == null || doctorId.isEmpty()) return true;
        JSONObject doctor = c.store.get("doctors", doctorId);
        return doctor != null && doctor.getString("userId").equals(post.getString("authorId"));
    }

    /** Whether the post is in one of the union's communities (no union: anywhere). */
    static boolean inUnion(Call c, JSONObject post, String unionId) {
        if (unionId == null || unionId.isEmpty()) return true;
        JSONObject col = c.store.get("columns", post.getString("columnId"));
        return col != null && unionId.equals(col.getString("unionId"));
    }

    private static List<String> topics(JSONObject post) {
        JSONArray a = post.getJSONArray("topicNames");
        return a == null ? new ArrayList<>() : a.toJavaList(String.class);
    }

    /** The posts that pass, as the app's post beans read them, newest first (hot: most liked and commented first). */
    private List<JSONObject> posts(Call c, Predicate<JSONObject> test, boolean hot) {
        List<JSONObject> out = views(c, sorted(c.store.filter("posts", test), false), this::postView);
        if (hot) out.sort(Comparator.comparingInt(v -> -(v.getJSONObject("statistics").getIntValue("thumbUpCount")
                + v.getJSONObject("statistics").getIntValue("commentCount"))));
        return out;
    }

    /** A post for the post beans alike (HomePageVo, ArticleModel, TikTopVideoData, CommunityVideoModel). */
    private JSONObject postView(Call c, JSONObject p) {
        String id = p.getString("id");
        JSONObject v = new JSONObject(true);
        v.put("id", id);
        v.put("postId", id);
        v.put("authorId", p.getString("authorId"));
        v.put("author", author(c.store, p.getString("authorId")));
        v.put("createTime", p.getLongValue("createTime"));
        v.put("columnId", p.getString("columnId"));
        JSONObject col = c.store.get("columns", p.getString("columnId"));
        v.put("columnName", col == null ? "" : col.getString("name"));
        v.put("platformId", p.getString("columnId"));
        v.put("topicNames", topics(p));
        v.put("contentType", p.getIntValue("contentType"));
        v.put("cardType", 0);
        JSONArray pics = p.getJSONArray("pics") == null ? new JSONArray() : p.getJSONArray("pics");
        JSONObject video = p.getJSONObject("video");
        JSONObject audio = p.getJSONObject("audio");
        JSONObject live = p.getString("liveId") == null ? null : c.store.get("lives", p.getString("liveId"));
        JSONObject card = new JSONObject(true);
        // the home feed's row by the card's type (HomeRecyclerViewItem2Adapter): 6 a live, 3 audio, 4 video, else text and pictures
        card.put("cardType", live != null ? 6 : audio != null ? 3 : video != null ? 4 : pics.isEmpty() ? 2 : 1);
        card.put("title", p.getString("title"));
        card.put("body", p.getString("body"));
        card.put("text", p.getString("title"));
        card.put("pics", pics);
        card.put("linkUrl", p.getString("linkUrl"));
        String first = video != null ? video.getString("cover") : pics.isEmpty() ? null : pics.getString(0);
        card.put("firstImage", first);
        card.put("url", first);
        if (video != null) {
            card.put("video", video);
            card.put("cover", video.getString("cover"));
            card.put("coverUrl", video.getString("cover"));
            card.put("videoUrl", video.getString("url"));
            card.put("time", video.getIntValue("time"));
            card.put("width", video.getIntValue("width"));
            card.put("hight", video.getIntValue("height"));
            // what the video cards open it by (CommunityUtil.videoRedirectUI): postType 1, a free post, on the video page; type 2 upright, 1 wide
            v.put("postType", "1");
            v.put("type", video.getIntValue("height") > video.getIntValue("width") ? "2" : "1");
        }
        if (audio != null) card.put("audio", audio);
        if (live != null) {
            // the live row (ItemHolderAgora) shows the live's state and start
            card.put("status", live.getString("status"));
            card.put("recordingProcess", live.getString("recordingProcess"));
            card.put("beginTime", live.getLongValue("beginTime"));
        }
        v.put("card", card);
        v.put("content", card);
        JSONObject stats = new JSONObject(true);
        stats.put("commentCount", c.store.filter("comments", co -> id.equals(co.getString("postId"))).size());
        stats.put("readCount", p.getIntValue("readCount"));
        stats.put("thumbUpCount", c.store.filter("thumbUps", t -> id.equals(t.getString("targetId"))).size());
        v.put("statistics", stats);
        JSONObject me = c.user();
        v.put("isThumbUp", String.valueOf(me != null && c.store.find("thumbUps", t -> mine(t, me) && id.equals(t.getString("targetId"))) != null));
        v.put("isCollection", String.valueOf(collected(c, id)));
        v.put("collectedNumber", String.valueOf(c.store.filter("collections", o -> id.equals(o.getString("targetId"))).size()));
        if (p.getJSONObject("voting") != null) v.put("votingModuleVO", votingView(c, p.getJSONObject("voting")));
        return v;
    }

    private Object publish(Call c) {
        JSONObject me = c.needUser();
        String title = c.str("title", "").trim();
        if (title.isEmpty()) throw new Fail("请输入标题");
        JSONObject col = c.store.need("columns", c.need("columnId", "请选择发布社区"), "请选择发布社区");
        JSONObject content = c.params.getJSONObject("content") == null ? new JSONObject() : c.params.getJSONObject("content");
        JSONObject post = new JSONObject(true);
        post.put("authorId", me.getString("id"));
        post.put("columnId", col.getString("id"));
        post.put("title", title);
        post.put("body", c.str("body", ""));
        post.put("contentType", c.num("contentType", 3));
        post.put("pics", content.getJSONArray("pics") == null ? new JSONArray() : content.getJSONArray("pics"));
        JSONObject video = content.getJSONObject("video");
        if (video != null && video.getString("url") != null) post.put("video", video);
        post.put("linkUrl", content.getString("linkUrl"));
        post.put("topicNames", c.params.getJSONArray("topicNames") == null ? new JSONArray() : c.params.getJSONArray("topicNames"));
        post.put("readCount", 0);
        for (String name : topics(post)) {
            if (c.store.find("topics", t -> name.equals(t.getString("name"))) == null) {
                JSONObject topic = new JSONObject(true);
                topic.put("name", name);
                c.store.add("topics", topic);
            }
        }
        AccountHandlers.taskDone(c.store, me.getString("id"), "2");
        return done(c.store.add("posts", post).getString("id"), "发布成功");
    }

    // ---- comments and replies ----

    private static List<JSONObject> comments(Store s, Predicate<JSONObject> test) {
        return sorted(s.filter("comments", test), false);
    }

    private static List<JSONObject> replies(Store s, String commentId) {
        return sorted(s.filter("replies", re -> re.getString("commentId").equals(commentId)), true);
    }

    /** A comment as CommentModel reads it, with its first replies. */
    private JSONObject commentView(Call c, JSONObject co) {
        String id = co.getString("id");
        JSONObject me = c.user();
        JSONObject v = new JSONObject(true);
        v.put("id", id);
        v.put("postId", co.getString("postId"));
        v.put("text", co.getString("text"));
        v.put("pics", co.getJSONArray("pics") == null ? new JSONArray() : co.getJSONArray("pics"));
        v.put("createTime", co.getLongValue("createTime"));
        JSONObject author = author(c.store, co.getString("userId"));
        v.put("author", author);
        v.put("userType", author.getIntValue("type"));
        List<JSONObject> replies = replies(c.store, id);
        JSONObject stats = new JSONObject(true);
        stats.put("thumbUpCount", c.store.filter("thumbUps", t -> id.equals(t.getString("targetId"))).size());
        stats.put("replyCount", replies.size());
        stats.put("rewardAmount", 0);
        v.put("statistics", stats);
        v.put("isThumbUp", String.valueOf(me != null && c.store.find("thumbUps", t -> mine(t, me) && id.equals(t.getString("targetId"))) != null));
        v.put("isCollected", String.valueOf(collected(c, id)));
        v.put("isReward", "false");
        v.put("enable", "true");
        v.put("replyList", views(c, replies.subList(0, Math.min(2, replies.size())), this::replyView));
        v.put("total", replies.size());
        JSONObject post = c.store.get("posts", co.getString("postId"));
        if (post != null) {
            JSONObject info = new JSONObject(true);
            info.put("title", post.getString("title"));
            v.put("businessInfo", info);
        }
        return v;
    }

    private JSONObject replyView(Call c, JSONObject re) {
        JSONObject v = new JSONObject(true);
        v.put("id", re.getString("id"));
        v.put("commentId", re.getString("commentId"));
        v.put("postId", re.getString("postId"));
        v.put("content", re.getString("content"));
        JSONObject author = author(c.store, re.getString("userId"));
        v.put("author", author);
        v.put("authorName", author.getString("name"));
        v.put("userType", author.getIntValue("type"));
        v.put("type", re.getIntValue("type"));
        v.put("toUserName", re.getString("toUserName"));
        v.put("createTime", re.getLongValue("createTime"));
        JSONObject stats = new JSONObject(true);
        stats.put("thumbUpCount", c.store.filter("thumbUps", t -> re.getString("id").equals(t.getString("targetId"))).size());
        v.put("statistics", stats);
        return v;
    }

    // ---- likes, collections, votes, follows ----

    private Object like(Call c, boolean up) {
        JSONObject me = c.needUser();
        String target = c.need("targetId", "参数异常");
        boolean liked = c.store.find("thumbUps", t -> mine(t, me) && target.equals(t.getString("targetId"))) != null;
        if (up && !liked) {
            JSONObject t = new JSONObject(true);
            t.put("userId", me.getString("id"));
            t.put("targetId", target);
            t.put("type", c.num("type", 1));
            c.store.add("thumbUps", t);
        } else if (!up) {
            c.store.all("thumbUps").removeIf(t -> mine(t, me) && target.equals(t.getString("targetId")));
        }
        return done(c.store.filter("thumbUps", t -> target.equals(t.getString("targetId"))).size(), up ? "点赞成功" : "已取消点赞");
    }

    private Object collect(Call c) {
        JSONObject me = c.needUser();
        String target = c.need("targetId", "参数异常");
        JSONObject found = c.store.find("collections", o -> mine(o, me) && target.equals(o.getString("targetId")));
        if (found == null) {
            found = new JSONObject(true);
            found.put("userId", me.getString("id"));
            found.put("targetId", target);
            found.put("type", c.num("type", 1));
            found.put("source", c.num("source", 2));
            c.store.add("collections", found);
        }
        return done(true, "收藏成功");
    }

    private boolean collected(Call c, String targetId) {
        JSONObject me = c.user();
        return me != null && c.store.find("collections", o -> mine(o, me) && targetId.equals(o.getString("targetId"))) != null;
    }

    /** One of my collections as the favourites list reads it (a HomePageVo: type, target, its creator, a card). */
    private JSONObject collectionView(Call c, JSONObject o) {
        String type = o.getString("type");
        String target = o.getString("targetId");
        JSONObject v = new JSONObject(true);
        v.put("id", o.getString("id"));
        v.put("type", type);
        v.put("targetId", target);
        v.put("postId", target);
        v.put("createTime", o.getLongValue("createTime"));
        v.put("userType", 1);
        JSONObject card = new JSONObject(true);
        String creator = null;
        if ("2".equals(type)) {
            JSONObject co = c.store.get("comments", target);
            creator = co == null ? null : co.getString("userId");
            card.put("text", co == null ? "该评论已删除" : co.getString("text"));
        } else if ("7".equals(type)) {
            JSONObject q = c.store.get("groupQuestions", target);
            creator = q == null ? null : q.getString("userId");
            card.put("text", q == null ? "该问题已删除" : q.getString("title"));
        } else {
            JSONObject p = c.store.get("posts", target);
            creator = p == null ? null : p.getString("authorId");
            card.put("text", p == null ? "该帖子已删除" : p.getString("title"));
            if (p != null) {
                JSONObject view = postView(c, p).getJSONObject("card");
                card.put("url", view.getString("url"));
                card.put("cover", view.getString("cover"));
                v.put("cardType", isVideo(p) ? 3 : 1);
            }
        }
        v.put("card", card);
        v.put("targetCreatorId", creator);
        v.put("targetCreatorName", creator == null ? "" : author(c.store, creator).getString("name"));
        return v;
    }

    private Object vote(Call c) {
        JSONObject me = c.needUser();
        String votingId = c.need("id", "参数异常");
        JSONObject post = c.store.find("posts", p -> p.getJSONObject("voting") != null && votingId.equals(p.getJSONObject("voting").getString("id")));
        if (post == null) throw new Fail("投票不存在");
        JSONObject voting = post.getJSONObject("voting");
        if (voting.getLongValue("endTime") < System.currentTimeMillis()) throw new Fail("投票已结束");
        JSONObject mine = c.store.find("votes", v -> mine(v, me) && votingId.equals(v.getString("votingId")));
        if (c.num("action", 1) == -1) {
            if (mine == null) throw new Fail("您还没有投票");
            c.store.all("votes").remove(mine);
            return done(null, "已取消投票");
        }
        if (mine != null) throw new Fail("您已经投过票了");
        int seq = c.num("seq", 0);
        boolean known = false;
        for (Object o : voting.getJSONArray("options")) known |= ((JSONObject) o).getIntValue("seq") == seq;
        if (!known) throw new Fail("请选择投票选项");
        JSONObject vote = new JSONObject(true);
        vote.put("userId", me.getString("id"));
        vote.put("votingId", votingId);
        vote.put("seq", seq);
        c.store.add("votes", vote);
        return done(null, "投票成功");
    }

    /** A poll as CommunityVotingModel reads it: the counts from the votes, optionSeq the option I chose (0: none). */
    private JSONObject votingView(Call c, JSONObject voting) {
        String id = voting.getString("id");
        JSONObject me = c.user();
        JSONObject v = new JSONObject(true);
        v.put("id", id);
        v.put("title", voting.getString("title"));
        v.put("endTime", voting.getLongValue("endTime"));
        JSONObject mine = me == null ? null : c.store.find("votes", x -> mine(x, me) && id.equals(x.getString("votingId")));
        v.put("optionSeq", mine == null ? 0 : mine.getIntValue("seq"));
        JSONArray options = new JSONArray();
        for (Object o : voting.getJSONArray("options")) {
            JSONObject option = (JSONObject) ((JSONObject) o).clone();
            int seq = option.getIntValue("seq");
            option.put("actualCount", c.store.filter("votes", x -> id.equals(x.getString("votingId")) && x.getIntValue("seq") == seq).size());
            options.add(option);
        }
        v.put("votingOptions", options);
        return v;
    }

    private Object follow(Call c, String targetId, String targetType, boolean on, String message) {
        JSONObject me = c.needUser();
        c.store.all("follows").removeIf(f -> mine(f, me) && targetId.equals(f.getString("targetId")) && targetType.equals(f.getString("targetType")));
        if (on) {
            JSONObject f = new JSONObject(true);
            f.put("userId", me.getString("id"));
            f.put("targetId", targetId);
            f.put("targetType", targetType);
            c.store.add("follows", f);
        }
        return message == null ? null : done(null, message);
    }

    private static List<JSONObject> followedViews(Call c, String targetType, String kind, java.util.function.Function<JSONObject, JSONObject> view) {
        JSONObject me = c.needUser();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : c.store.filter("follows", f -> mine(f, me) && targetType.equals(f.getString("targetType")))) {
            JSONObject o = c.store.get(kind, f.getString("targetId"));
            if (o != null) out.add(view.apply(o));
        }
        return out;
    }

    private static boolean following(Store s, JSONObject me, String targetId, String targetType) {
        return s.find("follows", f -> mine(f, me) && targetId.equals(f.getString("targetId")) && targetType.equals(f.getString("targetType"))) != null;
    }

    // ---- communities ----

    private List<JSONObject> columns(Call c, Predicate<JSONObject> test) {
        return views(c, c.store.filter("columns", test), this::columnView);
    }

    /** A community as the column and community beans read it (CommunityModel, ColumnInfoData, DiseaseCommunityData). */
    private JSONObject columnView(Call c, JSONObject col) {
        String id = col.getString("id");
        JSONObject v = (JSONObject) col.clone();
        v.put("columnId", id);
        v.put("columnName", col.getString("name"));
        v.put("ordinaryUserCount", c.store.filter("follows", f -> id.equals(f.getString("targetId")) && "column".equals(f.getString("targetType"))).size());
        v.put("postCount", c.store.filter("posts", p -> id.equals(p.getString("columnId"))).size());
        JSONObject me = c.user();
        v.put("isFollow", String.valueOf(me != null && following(c.store, me, id, "column")));
        JSONObject manager = c.store.get("users", col.getString("managerId"));
        v.put("managerName", manager == null ? "" : manager.getString("name"));
        JSONArray diseases = new JSONArray();
        JSONObject disease = c.store.get("diseases", col.getString("diseaseId"));
        if (disease != null) diseases.add(disease);
        v.put("relationDisease", diseases);
        return v;
    }

    private static JSONObject unionView(Store s, JSONObject union) {
        JSONObject v = (JSONObject) union.clone();
        v.put("logoUrl", union.getString("logo"));
        v.put("memberCount", s.filter("doctors", d -> d.getJSONArray("unionIds") != null && d.getJSONArray("unionIds").contains(union.getString("id"))).size());
        return v;
    }

    // ---- B7 search ----

    private Object searchAll(Call c) {
        String key = c.str("keyword", "").trim();
        JSONObject data = new JSONObject(true);
        data.put("postSearches", search(c, "1", key));
        data.put("topicInfos", search(c, "3", key));
        data.put("unionInfos", search(c, "4", key));
        data.put("users", search(c, "5", key));
        data.put("postVideoSearches", search(c, "9", key));
        data.put("goodsDicts", search(c, "6", key));
        data.put("imMeetings", search(c, "7", key));
        data.put("patientGroups", search(c, "8", key));
        data.put("diseaseTypes", diseases(c, key));
        data.put("diseaseCommunitys", columns(c, col -> col.getIntValue("type") == 1 && !key.isEmpty() && col.getString("name").contains(key)));
        return data;
    }

    private static List<JSONObject> diseases(Call c, String key) {
        List<JSONObject> diseases = new ArrayList<>();
        for (JSONObject d : c.store.all("diseases")) if (!key.isEmpty() && d.getString("name").contains(key)) diseases.add(d);
        return diseases;
    }

    /** What the store holds under the keyword, for a search tab: 1 posts, 9 videos, 3 topics, 4 unions, 5 doctors, 6 drugs, 7 lives, 8 patient groups. */
    private List<JSONObject> search(Call c, String type, String key) {
        List<JSONObject> out = new ArrayList<>();
        if (key.isEmpty()) return out;
        Predicate<JSONObject> post = p -> String.valueOf(p.getString("title")).contains(key) || String.valueOf(p.getString("body")).contains(key)
                || topics(p).contains(key);
        switch (type) {
            case "1":
                return posts(c, p -> !isVideo(p) && post.test(p), false);
            case "9":
                return posts(c, p -> isVideo(p) && post.test(p), false);
            case "3":
                for (JSONObject t : c.store.all("topics")) if (t.getString("name").contains(key)) out.add(t);
                return out;
            case "4":
                for (JSONObject u : c.store.all("unions")) {
                    if (u.getString("name").contains(key) || String.valueOf(u.getString("introduction")).contains(key)) out.add(UnionHandlers.unionView(c, u));
                }
                return out;
            case "5":
                for (JSONObject d : c.store.all("doctors")) {
                    if (d.getString("name").contains(key) || String.valueOf(d.getString("skill")).contains(key) || String.valueOf(d.getString("dept")).contains(key)) {
                        JSONObject v = new JSONObject(true);
                        v.put("id", d.getString("id"));
                        v.put("userId", d.getString("userId"));
                        v.put("name", d.getString("name"));
                        v.put("title", d.getString("title"));
                        v.put("hospital", d.getString("hospital"));
                        v.put("departments", d.getString("dept"));
                        v.put("headPicFileName", d.getString("headPic"));
                        v.put("userType", "3");
                        out.add(v);
                    }
                }
                return out;
            case "6":
                for (JSONObject d : c.store.all("drugs")) {
                    if (!contains(d, key, "title", "generalName", "tradeName", "manufacturer", "indicationsDes")) continue;
                    JSONObject v = new JSONObject(true);
                    v.put("goodsId", d.getString("id"));
                    v.put("goods", goodsView(c, d));
                    out.add(v);
                }
                return out;
            case "7":
                // the column lives (a group's live opens from its group)
                for (JSONObject l : c.store.filter("lives", l -> l.getString("imName") == null && l.getIntValue("status") != -1)) {
                    if (!contains(l, key, "meetingName", "introduction")) continue;
                    JSONObject v = new JSONObject(true);
                    for (String k : new String[]{"id", "meetingName", "meetingNumber", "beginTime", "endTime", "status", "coverList", "recordingProcess", "publicType", "imGroupId", "createTime"}) {
                        v.put(k, l.get(k));
                    }
                    v.put("meetingId", l.getString("id"));
                    v.put("speakerVo", LiveHandlers.userVO(c.store, l.getString("speakerId")));
                    v.put("creatorVo", LiveHandlers.userVO(c.store, l.getString("creatorId")));
                    out.add(v);
                }
                return out;
            case "8":
                // the patient groups of the unions
                for (JSONObject g : c.store.filter("imGroups", g -> g.getString("unionId") != null)) {
                    if (!contains(g, key, "name", "introduction")) continue;
                    JSONObject v = ImHandlers.groupVO(c, g);
                    v.put("createTime", g.getLongValue("createTime"));
                    out.add(v);
                }
                return out;
            default:
                return out;
        }
    }

    /** The tabs of a disease's page that the store holds content for. */
    private Object diseaseTabs(Call c) {
        JSONObject disease = c.store.need("diseases", c.need("diseaseId", "参数异常"), "疾病不存在");
        String id = disease.getString("id");
        return c.store.filter("diseaseTabs", t -> {
            switch (t.getString("type")) {
                case "drug": return !diseaseDrugs(c, disease).isEmpty();
                case "live": return c.store.find("lives", l -> l.getJSONArray("diseaseIds") != null && l.getJSONArray("diseaseIds").contains(id)) != null;
                case "video": return !diseasePosts(c, id, "video").isEmpty();
                default: return !diseasePosts(c, id, "post").isEmpty();
            }
        });
    }

    /** A drug as SearchDrugBean.GoodsBean reads it, with its lowest supplier. */
    private static JSONObject goodsView(Call c, JSONObject d) {
        JSONObject goods = (JSONObject) d.clone();
        goods.put("thirdSupplierInfoSalePriceLowestVO", MedicineHandlers.supplierOf(c.store, d));
        goods.put("thirdSupplierAvailable", d.getString("supplierName") != null);
        goods.put("stockAvailable", d.getIntValue("store") > 0);
        return goods;
    }

    /** The drugs for a disease: those whose name or indications name it. */
    private static List<JSONObject> diseaseDrugs(Call c, JSONObject disease) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : c.store.filter("drugs", x -> contains(x, disease.getString("name"), "title", "indicationsDes"))) out.add(goodsView(c, d));
        return out;
    }

    /** The posts of a disease's communities: type video its videos, post the others, else all. */
    private List<JSONObject> diseasePosts(Call c, String diseaseId, String type) {
        return posts(c, p -> {
            JSONObject col = c.store.get("columns", p.getString("columnId"));
            return col != null && diseaseId.equals(col.getString("diseaseId"))
                    && (!"video".equals(type) && !"post".equals(type) || "video".equals(type) == isVideo(p));
        }, false);
    }

    /** Whether one of the record's fields holds the keyword. */
    private static boolean contains(JSONObject o, String key, String... fields) {
        for (String f : fields) if (String.valueOf(o.getString(f)).contains(key)) return true;
        return false;
    }

    // ---- B9, B10 ----

    /** My records of a kind (rewards, paid posts), a page by the path's {page}/{size}, numbered from 0. */
    private static Object mineByPath(Call c, String kind) {
        JSONObject me = c.needUser();
        return Reply.page(sorted(c.store.filter(kind, o -> mine(o, me)), false),
                Integer.parseInt(c.var("page")), Integer.parseInt(c.var("size")), false);
    }

    private Object patientHomePage(Call c) {
        JSONObject user = c.store.need("users", c.need("id", "参数异常"), "用户不存在");
        JSONObject data = new JSONObject(true);
        data.put("user", Store.publicUser(user));
        JSONObject me = c.user();
        data.put("follow", me != null && following(c.store, me, user.getString("id"), "patient"));
        // the community the patient writes in most, and its union
        JSONObject col = null;
        int most = 0;
        for (JSONObject candidate : c.store.filter("columns", x -> x.getIntValue("type") == 1)) {
            int n = c.store.filter("posts", p -> user.getString("id").equals(p.getString("authorId")) && candidate.getString("id").equals(p.getString("columnId"))).size();
            if (n > most) {
                most = n;
                col = candidate;
            }
        }
        if (col != null) {
            data.put("diseaseCommunityInfo", columnView(c, col));
            JSONObject union = c.store.get("unions", col.getString("unionId"));
            if (union != null) data.put("union", unionView(c.store, union));
        }
        return data;
    }

    // ---- B11 ----

    private Object questions(Call c, boolean mine) {
        String me = c.needUser().getString("id");
        int type = c.num("type", 0);
        List<JSONObject> found = sorted(c.store.filter("groupQuestions", q -> String.valueOf(q.getString("groupId")).equals(c.str("groupId"))
                && (!mine || me.equals(q.getString("userId")))
                && (type == 0 || (type == 2) == !q.getJSONArray("answers").isEmpty())), false);
        return page(c, views(c, found, this::questionView));
    }

    private Object askQuestion(Call c) {
        JSONObject me = c.needUser();
        String group = c.need("groupId", "参数异常");
        String title = c.need("title", "请输入问题标题");
        if (c.store.filter("groupQuestions", q -> mine(q, me) && group.equals(q.getString("groupId"))).size() >= QUESTIONS_PER_GROUP) {
            throw new Fail("提问次数已用完");
        }
        JSONObject q = new JSONObject(true);
        q.put("userId", me.getString("id"));
        q.put("groupId", group);
        q.put("groupName", c.str("groupName", ""));
        q.put("title", title);
        q.put("content", c.str("content", ""));
        q.put("questionType", c.str("questionType", ""));
        q.put("pics", c.params.getJSONArray("pics") == null ? new JSONArray() : c.params.getJSONArray("pics"));
        q.put("answers", new JSONArray());
        return done(c.store.add("groupQuestions", q).getString("id"), "提问成功");
    }

    /** A question as GroupQuestionItem reads it, its answers with their doctors. */
    private JSONObject questionView(Call c, JSONObject q) {
        JSONObject v = (JSONObject) q.clone();
        v.remove("answers");
        v.put("userVO", questionUser(c.store, q.getString("userId")));
        JSONArray answers = new JSONArray();
        for (Object o : q.getJSONArray("answers")) {
            JSONObject a = (JSONObject) ((JSONObject) o).clone();
            a.put("userVO", questionUser(c.store, a.getString("userId")));
            answers.add(a);
        }
        v.put("answerQuestions", answers);
        v.put("status", answers.isEmpty() ? 0 : 1);
        v.put("hasCollection", collected(c, q.getString("id")));
        return v;
    }

    private static JSONObject questionUser(Store s, String userId) {
        JSONObject user = s.get("users", userId);
        if (user == null) return null;
        JSONObject v = Store.publicUser(user);
        v.remove("telephone");
        JSONObject doctor = s.find("doctors", d -> userId.equals(d.getString("userId")));
        if (doctor != null) {
            JSONObject d = new JSONObject(true);
            d.put("title", doctor.getString("title"));
            d.put("hospital", doctor.getString("hospital"));
            d.put("departments", doctor.getString("dept"));
            d.put("skill", doctor.getString("skill"));
            v.put("doctor", d);
        }
        return v;
    }

    // ---- shared helpers ----

    /** The user as the author beans read them: {id, name, headPic, type (1 patient, 3 doctor), title, dept, hospital}. */
    static JSONObject author(Store s, String userId) {
        JSONObject user = s.get("users", userId);
        JSONObject a = new JSONObject(true);
        a.put("id", userId);
        a.put("name", user == null ? "" : user.getString("name"));
        a.put("headPic", user == null ? "" : user.getString("headPicFileName"));
        a.put("type", user == null ? 1 : user.getIntValue("userType"));
        JSONObject doctor = s.find("doctors", d -> String.valueOf(userId).equals(d.getString("userId")));
        if (doctor != null) {
            a.put("name", doctor.getString("name"));
            a.put("title", doctor.getString("title"));
            a.put("dept", doctor.getString("dept"));
            a.put("hospital", doctor.getString("hospital"));
        }
        return a;
    }

    /** A record of mine (its userId is the user's). */
    private static boolean mine(JSONObject o, JSONObject me) {
        return me.getString("id").equals(o.getString("userId"));
    }

    /** A record the caller owns, else the call fails. */
    private static JSONObject own(Call c, String kind, String id) {
        JSONObject me = c.needUser();
        JSONObject o = c.store.need(kind, id, "内容不存在或已删除");
        if (!mine(o, me)) throw new Fail("只能删除自己发布的内容");
        return o;
    }

    private static List<JSONObject> sorted(List<JSONObject> list, boolean oldestFirst) {
        list.sort(Comparator.comparingLong(o -> oldestFirst ? o.getLongValue("createTime") : -o.getLongValue("createTime")));
        return list;
    }

    private List<JSONObject> views(Call c, List<JSONObject> list, java.util.function.BiFunction<Call, JSONObject, JSONObject> view) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list) out.add(view.apply(c, o));
        return out;
    }

    /** A page by the call's pageIndex (from 0) and pageSize. */
    private static JSONObject page(Call c, List<JSONObject> all) {
        return Reply.page(all, c.num("pageIndex", 0), c.num("pageSize", 20), false);
    }

    /** A success whose message the screen shows. */
    private static Reply done(Object data, String message) {
        return Reply.ok(data).with("resultMsg", message);
    }
}
