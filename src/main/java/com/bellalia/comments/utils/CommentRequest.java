/*
 * Sends collection and thumb-up requests for a comment; for thumb-ups it also updates the count
 * view, the model and listeners once the server answers. zan picks the endpoint from whether the
 * count TextView is enabled. loadUpAndDown shows a dialog and posts the request. Its callback
 * derives the new count through shownCount, writes it through setZan and posts a
 * RefreshCommentItem on the EventBus. The next zan call reads the enabled flag that this callback
 * leaves behind.
 */
package com.bellalia.comments.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bellalia.comments.model.CollectionSubmitVo;
import com.bellalia.comments.model.CommentModel;
import com.bellalia.comments.model.ThumbUpModel;
import com.bellalia.common.Cts;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.CommonResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.patientcommunity.event.RefreshCommentItem;

import org.greenrobot.eventbus.EventBus;

public class CommentRequest {


    /**
     * 添加或取消收藏
     *
     * @param mActivity
     * @param commentModel
     * @param type
     * @param callback
     */
    public static void addCommentCollection(final BellaLiaBaseActivity mActivity, CommentModel commentModel,
                                            int type, QuiclyHttpUtils.Callback<CommonResponse> callback) {
        // Source and userType are fixed, while targetId and type come from the arguments; the
        // object is sent as a JSON body.
        CollectionSubmitVo vo = new CollectionSubmitVo();
        vo.setSource(2);
        vo.setTargetId(commentModel.getId());
        vo.setType(type);
        vo.setUserType(1);
        QuiclyHttpUtils.createMap().setRequestJson(JsonMananger.beanToJson(vo))
                .request(Cts.API_COMMON_BASE_URL + "collection/myCollection/add", CommonResponse.class, callback);
    }

    /**
     * 点赞或取消点赞
     *
     * @param mActivity
     * @param iv
     * @param tvZan
     * @param status
     * @param commentModel
     */
    public static void zan(final BellaLiaBaseActivity mActivity, ImageView iv, final TextView tvZan, int status, final CommentModel commentModel) {
        //请求接口回掉中没有更新界面 这里在后台接口回掉中更新界面
        if (tvZan == null) return;
        // setZan enables tvZan after a thumb-up and disables it after a cancel, so tapping an
        // enabled view cancels and tapping a disabled one likes.
        if (tvZan.isEnabled()) {
            loadUpAndDown(mActivity, "dap-basepost/action/cancelUp", iv, tvZan, status, commentModel);
        } else {
            loadUpAndDown(mActivity, "dap-basepost/action/thumbUp", iv, tvZan, status, commentModel);
        }
    }

    private static void loadUpAndDown(final BellaLiaBaseActivity mActivity, final String url,
                                      final ImageView iv,
                                      final TextView tvZan, int status,
                                      final CommentModel commentModel) {
        // The callback dismisses this dialog first, whether the request succeeded or failed.
        mActivity.showDilog();
        ThumbUpModel thumbUpModel = new ThumbUpModel();
        thumbUpModel.setRoutingKey("community");
        thumbUpModel.setTargetId(commentModel.getId());
        thumbUpModel.setType(status);
        QuiclyHttpUtils.createMap()
                .setRequestJson(thumbUpModel)
                .request(Cts.API_BASE_COMMUNITY_URL + url, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean b, BaseResponse baseResponse, String s) {
                        mActivity.dismissDialog();
                        if (b) {
                            int zanCount = 0;
                            // The url tells which action succeeded, so these literals must match
                            // the ones zan passes.
                            if (url.equals("dap-basepost/action/cancelUp")) {
                                // The new count comes from the count shown on tvZan; the
                                // result is clamped at 0.
                                zanCount = shownCount(tvZan, commentModel) - 1;
                                // Example: a shown "1" gives 0, which also hides the view; an
                                // unparsable text with a model count of 0 gives -1, clamped to 0.
                                if (zanCount < 0) zanCount = 0;
                                if (zanCount == 0 && tvZan != null) {
                                    tvZan.setVisibility(View.GONE);
                                }
                                setZan(iv, tvZan, commentModel, zanCount, false);
                                // Other views receive the comment id, the new liked state and the
                                // count, so they can refresh the same comment.
                                RefreshCommentItem refreshCommentItem = new RefreshCommentItem(commentModel.getId(), 2, false, zanCount);
                                EventBus.getDefault().post(refreshCommentItem);

                            } else if (url.equals("dap-basepost/action/thumbUp")) {
                                // Example: a shown "7" becomes 8; a shown "1.2w" falls back to the
                                // model count, say 12000, giving 12001, shown again as "1.2w".
                                zanCount = shownCount(tvZan, commentModel) + 1;
                                if (zanCount == 0) {
                                    zanCount = 1;
                                }
                                if (tvZan != null) {
                                    tvZan.setVisibility(View.VISIBLE);
                                }
                                setZan(iv, tvZan, commentModel, zanCount, true);
                                RefreshCommentItem refreshCommentItem = new RefreshCommentItem(commentModel.getId(), 2, true, zanCount);
                                EventBus.getDefault().post(refreshCommentItem);
                            }
                        } else {
                            // On failure the views and the model stay as they were; the toast
                            // shows the server's message, or a fixed text when no response
                            // arrived.
                            ToastUtils.showShort(baseResponse == null ? "请求数据失败！" : baseResponse.getResultMsg());
                        }
                    }
                });
    }

    /**
     * The count shown on tvZan. An abbreviated count such as "1.2w" is read from the model instead.
     */
    public static int shownCount(TextView tvZan, CommentModel commentModel) {
        try {
            return Integer.parseInt(tvZan.getText().toString().trim());
        } catch (NumberFormatException e) {
            // This fallback is only correct because setZan writes the model count on every
            // success.
            return commentModel.getStatistics().getThumbUpCount();
        }
    }

    /**
     * b1 true means liked: both views share that enabled flag, the text gets the formatted count,
     * and the model gets the raw count and "true" or "false".
     */
    private static void setZan(ImageView iv, TextView tvZan, CommentModel commentModel, int zanCount, boolean b1) {
        if (iv != null) iv.setEnabled(b1);
        tvZan.setEnabled(b1);
        tvZan.setText(ConvertComments.convertNum(zanCount));
        commentModel.getStatistics().setThumbUpCount(zanCount);
        commentModel.setIsThumbUp(String.valueOf(b1));
    }
}
