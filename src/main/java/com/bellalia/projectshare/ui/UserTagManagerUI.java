/*
 * Lets the user edit the tag set of one target user and send that set to a server. onCreate binds
 * the views and then init wires the listeners. init also reads the source type, target type and
 * target id from the launching Intent, and fills the upper flow layout from UserTagDao and the
 * lower catalogue layout from AllTagDao. A tag enters the upper layout when the user types it and
 * presses Done, or taps it in the catalogue. Tapping an upper tag, or a catalogue tag already
 * shown above, removes it. Save builds a GET URL from the two types, the access token, the id and
 * the current set; on success it publishes the set through the shared observer and finishes.
 */
package com.bellalia.projectshare.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.json.GJson;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.FlowLayout1;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.db.AllTagDao;
import com.bellalia.patientcircle.db.SQLiteHelper;
import com.bellalia.patientcircle.db.UserTagDao;
import com.bellalia.patientcircle.entity.AllTag;
import com.bellalia.patientcircle.entity.ObserverUserTagBean;
import com.bellalia.patientcircle.entity.UserTag;
import com.bellalia.patientcircle.http.bean.ObtainUserTag2Bean;
import com.bellalia.patientcircle.http.bean.UpdateUserTag2Bean;
import com.bellalia.yhzj.R;
import com.j256.ormlite.dao.Dao;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 描述： 用户标签管理界面 <br>
 */
public class UserTagManagerUI extends BaseActivity {
    private static final String TAG = UserTagManagerUI.class.getSimpleName();
    //key
    public static final String key_srcUserType = "key_srcUserType";
    /**
     * These keys are shared by openUI, which writes the extras, and init, which reads them back;
     * both sides must use the same constants.
     */
    public static final String key_destUserType = "key_destUserType";
    public static final String key_destUserId = "key_destUserId";

    /**
     * The three fields stay -1 only when the Intent has no extras Bundle; with a Bundle,
     * Bundle.getInt returns 0 for a missing key.
     */
    protected int srcUserType = -1;  //源用户类型
    protected int destUserType = -1;  //目标用户类型
    protected int destUserId = -1;   //目标用户id

    /**
     * The upper layout holds the target's selected tags, and its getTagList is the set sent on
     * save and published on success.
     */
    @BindView(R.id.ui_usertag_manager_flowLayout_usertag) @Nullable FlowLayout1 ui_usertag_manager_flowLayout_usertag;
    @BindView(R.id.ui_usertag_manager_flowLayout_input_usertag) @Nullable EditText ui_usertag_manager_flowLayout_input_usertag;
    @BindView(R.id.ui_usertag_manager_flowLayout_alltag) @Nullable FlowLayout1 ui_usertag_manager_flowLayout_alltag;


    /**
     * Order matters: the content view must exist before ButterKnife.bind looks up the ids, and
     * binding must finish before init touches the fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_usertag_manager);
        Log.w(TAG, "onCreate()");
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        // Any tap in the upper layout removes the tapped tag, so a selected tag is deselected by
        // tapping it.
        ui_usertag_manager_flowLayout_usertag.setOnSelectedListener(new FlowLayout1.OnSelectedListener() {
            @Override
            public void onSelected(View view) {
                Log.w(TAG, "flowLayout == onSelected");
                ui_usertag_manager_flowLayout_usertag.removeViewTag(view);
            }
        });

        // Done is the action that commits the typed text as a tag.
        ui_usertag_manager_flowLayout_input_usertag.setImeOptions(EditorInfo.IME_ACTION_DONE);
        ui_usertag_manager_flowLayout_input_usertag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.w(TAG, "onEditorAction actionId:" + actionId);
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Log.w(TAG, "onEditorAction actionId == EditorInfo.IME_ACTION_DONE");
                    String tagname = ui_usertag_manager_flowLayout_input_usertag.getText().toString();

                    // A blank entry is rejected by addUserTag, yet the field is still cleared and
                    // refocused for the next tag.
                    addUserTag(tagname);
                    ui_usertag_manager_flowLayout_input_usertag.setText("");
                    ui_usertag_manager_flowLayout_input_usertag.requestFocus();
                }
                // Returning false lets TextView's default Done handling still run after the tag is
                // added.
                return false;
            }
        });

        // A catalogue tap toggles the tag: hasViewTag decides whether to remove it from the upper
        // layout or add it by name. The cast holds for children made by addAllTag, which are all
        // TextTags.
        ui_usertag_manager_flowLayout_alltag.setOnSelectedListener(new FlowLayout1.OnSelectedListener() {
            @Override
            public void onSelected(View view) {
                Log.w(TAG, "flowLayout ALL == onSelected");
                //view是否被usertag包含
                boolean selected = ui_usertag_manager_flowLayout_usertag.hasViewTag(view);
                if (selected) {
                    ui_usertag_manager_flowLayout_usertag.removeViewTag(view);
                } else {
                    addUserTag(((com.bellalia.common.widget.TextTag)view).getName());
                }
            }
        });
        
        //获取上个界面传递过来的 源用户类型  目标用户类型  目标用户Id
        Intent rev = getIntent();
        // getExtras can be null when the launcher put no extras, so each level is checked.
        if (rev != null) {
            Bundle bundle = rev.getExtras();
            if (bundle != null) {
                srcUserType = bundle.getInt(key_srcUserType);
                destUserType = bundle.getInt(key_destUserType);
                destUserId = bundle.getInt(key_destUserId);
            }
        }
        Log.w(TAG, "srcUserType:" + srcUserType);
        Log.w(TAG, "destUserType:" + destUserType);
        Log.w(TAG, "destUserId:" + destUserId);
        
        //初始化获取个人标签 和 所有标签
        showUserTag(destUserId);
        // The catalogue loads after the user's own tags, from local storage only, so the screen
        // fills without a network call.
        showAllTag();
    }

    /**
     * 打开本界面
     * @param from 
     * @param srcUserType 源用户类型
     * @param destUserType 目标用户类型
     * @param destUserId  目标用户id
     */
    public static void openUI(Context from, int srcUserType, int destUserType, int destUserId) {
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start this screen.
        Intent intent = new Intent(from, UserTagManagerUI.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(key_srcUserType, srcUserType);
        intent.putExtra(key_destUserType, destUserType);
        intent.putExtra(key_destUserId, destUserId);


        from.startActivity(intent);
    }
    
    /**
     * 初始化显示当前用户标签
     * @param userId  
     */
    protected void showUserTag(int userId) {   //目标用户的标签
        // The user id is passed to the DAO as a String. A Set already holds no duplicate names,
        // and a null result leaves the upper layout empty.
        Log.e(TAG, "showUserTag():userId:" + userId);
        Set<String> list = UserTagDao.getInstance().getOneUserTags(String.valueOf(userId));

        if (list != null) {
            for (String tag : list) {
                addUserTag(tag);
            }
        }
    }

    /**
     * 获取获取指定用户标签的 任务url
     * @param srcUserType
     * @param destUserType
     * @return
     */
    @Nullable
    protected String getObtainUserTagTaskUrl(int srcUserType, int destUserType) {
        // Only three type pairs map to an endpoint. Every other pair, including the -1 defaults,
        // returns null, which makes executeObtainUserTagTask return at once.
        if (srcUserType == 3 && destUserType == 1) {
            //医生获取指定患者标签
            return Constants.doctor_getPatientTags;
        } else if (srcUserType == 3 && destUserType == 3) {
            //医生获取指定医生的标签
            return Constants.doctor_getFriendTags;
        } else if (srcUserType == 1 && destUserType == 1) {
            //患者获取指定患者的标签
            return Constants.patient_getFriendTags;
        }
        return null;
    }

    /**
     * 获取指定用户的标签
     * @param url
     */
    @Deprecated
    protected void executeObtainUserTagTask(String url) {
        Log.w(TAG, "url:" + url);
        if (url == null) {
            return;
        }

        // The dialog is shown before the request is queued, and both callbacks dismiss it.
        mDialog.show();
        RequestQueue requestQueue = VolleyUtil.getQueue(mThis);
        // cancelAll(this) drops any pending request tagged with this activity before the new one
        // is queued.
        requestQueue.cancelAll(this);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                mDialog.dismiss();
                Log.w(TAG, "result:" + result);
                // A body that does not parse gives null, and the dialog just closes with no
                // message. resultCode 1 adds each returned name; any other code toasts resultMsg.
                ObtainUserTag2Bean jb = GJson.parseObject(result, ObtainUserTag2Bean.class);
                if (jb != null) {
                    if (jb.resultCode == 1) {
                        Log.w(TAG, "executeObtainUserTagTask == successed.....");
                        if (jb.data != null) {
                            for (String tagname : jb.data) {
                                addUserTag(tagname);
                            }
                        }
                    } else {
                        ToastUtil.showToast(context, jb.resultMsg);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                ToastUtil.showToast(context, "http failed");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Token and id go as POST form fields; the id is read from the field, not from the
                // url argument.
                params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                params.put("id", String.valueOf(destUserId));

                return params;
            }
        };
        // A 10000 ms timeout with zero retries and zero backoff multiplier means a slow server
        // gives one error callback, not a repeated POST.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0));
        requestQueue.add(request);
    }

    /**
     * 初始化显示所有标签
     */
    protected void showAllTag() {  //从本地数据库读取当前用户所有标签
        Log.e(TAG, "showAllTag()");
        // Tags are read as a Set and each non-empty one becomes a catalogue chip.
        Set<String> list = AllTagDao.getInstance().getAllTagBySet();

        if (list != null) {
            for (String tag : list) {
                addAllTag(tag);
            }
        }
    }

    /**
     * Builds a grey chip with the bar colour as its text colour and returns what addViewTag
     * reports. A null or empty name returns false without touching the layout. Unlike addAllTag,
     * it passes a second argument of 1.
     */
    protected boolean addUserTag(String tag) {
        Log.e(TAG, "addUserTag()");
        if (tag != null && tag.length() > 0) {
            com.bellalia.common.widget.TextTag textTag = new com.bellalia.common.widget.TextTag(context);
            textTag.setName(tag);
            textTag.setBackgroundColor(Color.GRAY);
            textTag.setTextColor(context.getResources().getColor(com.bellalia.live.R.color.action_bar_bg_color));

            return ui_usertag_manager_flowLayout_usertag.addViewTag(textTag, 1);
        }
        return false;
    }

    /**
     * Same checks as addUserTag, but with the colours swapped (bar-colour background, white text),
     * and it adds to the catalogue layout.
     */
    protected boolean addAllTag(String tag) {
        Log.e(TAG, "addAllTag()");
        if (tag != null && tag.length() > 0) {
            com.bellalia.common.widget.TextTag textTag = new com.bellalia.common.widget.TextTag(context);
            textTag.setName(tag);
            textTag.setBackgroundColor(context.getResources().getColor(com.bellalia.live.R.color.action_bar_bg_color));
            textTag.setTextColor(Color.WHITE);

            return ui_usertag_manager_flowLayout_alltag.addViewTag(textTag);
        }
        return false;
    }

    /**
     * 保存标签
     * @param userId
     * @return 返回用户标签
     */
    @Deprecated
    protected Set<String> saveUserTag(String userId) {
        Log.e(TAG, "saveUserTag():userId:" + userId);
        //获取用户标签
        Set<String> userTagList = ui_usertag_manager_flowLayout_usertag.getTagList();

        // Tags are joined with a trailing comma, so {x, y} becomes "x,y," (in the set's order). An
        // empty selection writes nothing, but the set is still returned.
        if (userTagList != null && userTagList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String tag : userTagList) {
                sb.append(tag).append(',');
            }

            //加到数据库
            try {
                Dao<UserTag, Integer> dao = SQLiteHelper.getHelper(context).getDao(UserTag.class);
                List<UserTag> userTags = dao.queryForEq("userId", userId);

                // If rows for this userId exist, the raw update rewrites all of them; otherwise
                // one row is created. Either way each userId ends up with one comma-joined string.
                if (userTags != null && userTags.size() > 0) {
                    dao.executeRaw("update UserTag set tagName = ? where userId = ?;", sb.toString(), userId);
                } else {
                    UserTag ut = new UserTag();
                    ut.userId = userId;
                    ut.tagName = sb.toString();
                    dao.create(ut);
                }

                Log.e(TAG, "usertag count:" + dao.countOf());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return userTagList;
    }

    /**
     * 保存所有标签
     * @param tags  需要保存到所有标签中的 当前用户标签
     */
    @Deprecated
    protected void saveAllTag(Set<String> tags) {
        Log.e(TAG, "saveAllTag()");
        //获取所有标签
        Set<String> allTagList = ui_usertag_manager_flowLayout_alltag.getTagList();

        if (allTagList != null) {
            //合并allTagList集合
            allTagList.addAll(tags);
            Log.e(TAG, "saveAllTag() allTagList:" + allTagList.toString());
            //到本地数据库
            StringBuilder sb = new StringBuilder();
            for (String tag : allTagList) {
                sb.append(tag).append(',');
            }

            //加到数据库
            try {
                Dao<AllTag, Integer> dao = SQLiteHelper.getHelper(context).getDao(AllTag.class);

                long count = dao.countOf();
                Log.e(TAG, "alltag count:" + dao.countOf());
                // The table is treated as holding one row: if any row exists, the update has no
                // WHERE clause and rewrites tagName in every row.
                if (count > 0) {
                    dao.executeRaw("update AllTag set tagName = ?;", sb.toString());
                } else {
                    AllTag ut = new AllTag();
                    ut.tagName = sb.toString();
                    dao.create(ut);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存用户标签
     * @param destUserId 目标用户Id
     */
    protected void saveTag(int destUserId) {//更新用户标签到服务器

        //任务地址
        String url = getUpdateUserTagTaskUrl(srcUserType, destUserType);

        //获取用户标签
        Set<String> userTagList = ui_usertag_manager_flowLayout_usertag.getTagList();
        //获取access_token
        String accessToken = UserSp.getInstance(context).getAccessToken("");
        //get参数
        String postDatas = parseGetParams(userTagList);

        //getUrl
        String getUrl = url == null ? null : String.format("%s?access_token=%s&id=%d&%s", url, accessToken, Integer.valueOf(destUserId), postDatas);

        //执行
        executeUpdateUserTagTask(getUrl);
    }

    /**
     * 获取更新指定用户的标签 的任务
     * @param srcUserType
     * @param destUserType
     * @return
     */
    @Nullable
    protected String getUpdateUserTagTaskUrl(int srcUserType, int destUserType) {
        // This uses the same three type pairs as the fetch mapping. A null here makes saveTag
        // build a null URL, and executeUpdateUserTagTask then returns before showing the dialog.
        if (srcUserType == 3 && destUserType == 1) {
            //医生给患者添加标签
            return Constants.doctor_updatePatientTag;
        } else if (srcUserType == 3 && destUserType == 3) {
            //医生给医生添加标签
            return Constants.doctor_updateFriendTag;
        } else if (srcUserType == 1 && destUserType == 1) {
            //患者给患者添加标签
            return Constants.patient_updateFriendTag;
        }
        return null;
    }

    /**
     * 获取参数string
     * @param tags
     * @return
     */
    protected String parseGetParams(Set<String> tags) {
        // Repeats the key for each tag, so {"a b", "c"} gives "tagNames=a+b&tagNames=c".
        // URLEncoder turns spaces into '+'. An empty set gives "", which leaves a trailing '&' in
        // saveTag's URL.
        StringBuilder sb = new StringBuilder();

        int i = 0;
        // i only marks the first pass, so '&' separates pairs and never leads the string.
        for (String tag : tags) {
            if (i != 0) {
                sb.append("&");
            }

            sb.append("tagNames=");
            try {
                // Each tag is encoded on its own so commas, '&' or '=' inside a name cannot split
                // the query.
                sb.append(URLEncoder.encode(tag, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            i++;
        }

        return sb.toString();
    }

    @Deprecated
    protected void test_executeUpdateTagTask(String url) {
        // The url argument only gates the call, since null returns early; the POST itself goes to
        // API_BASE_URL plus "doctor/getPatientTags".
        Log.w(TAG, "url:" + url);
        if (url == null) {
            return;
        }
        String url1 = Constants.API_BASE_URL + "doctor/getPatientTags";

        mDialog.show();
        RequestQueue requestQueue = VolleyUtil.getQueue(mThis);
        requestQueue.cancelAll(this);
        StringRequest request = new StringRequest(Request.Method.POST, url1, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                mDialog.dismiss();
                Log.w(TAG, "result:" + result);
                UpdateUserTag2Bean jb = GJson.parseObject(result, UpdateUserTag2Bean.class);
                if (jb != null) {
                    if (jb.resultCode == 1) {
                        ToastUtil.showToast(context, "成功");
                    } else {
                        ToastUtil.showToast(context, jb.resultMsg);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                ToastUtil.showToast(context, "http failed");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("access_token", UserSp.getInstance(context).getAccessToken(""));
                params.put("id", String.valueOf(destUserId));

                return params;
            }
        };
        // Same single-attempt policy as the other requests.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0));
        requestQueue.add(request);

    }

    /**
     * 执行更新用户标签任务
     * @param url
     */
    protected void executeUpdateUserTagTask(String url) {
        //只记录不含access_token的地址部分
        int query = url == null ? -1 : url.indexOf('?');
        // For "base?access_token=t&id=5" only "base" is logged; a URL without '?' is logged whole,
        // and a null URL logs "url:null".
        Log.w(TAG, "url:" + (query < 0 ? url : url.substring(0, query)));
        if (url == null) {
            return;
        }

        mDialog.show();
        RequestQueue requestQueue = VolleyUtil.getQueue(mThis);
        requestQueue.cancelAll(this);
        // GET carries everything in the URL. The empty getParams map matters only for methods that
        // send a body.
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                mDialog.dismiss();
                Log.w(TAG, "result:" + result);
                UpdateUserTag2Bean jb = GJson.parseObject(result, UpdateUserTag2Bean.class);
                if (jb != null) {
                    // On success the upper set is published with UserTagManagerUI.class and code 1
                    // before finish, so observers get the saved tags along with the two types and
                    // the id.
                    if (jb.resultCode == 1) {
                        ToastUtil.showToast(context, "成功");
                        //回传数据
                        ObserverUserTagBean updateUserTagData = new ObserverUserTagBean();
                        updateUserTagData.srcUserType = srcUserType;
                        updateUserTagData.destUserType = destUserType;
                        updateUserTagData.destUserId = destUserId;
                        updateUserTagData.tagNames = ui_usertag_manager_flowLayout_usertag.getTagList();
                        BellaLiaBaseActivity.mObserverUtil.sendObserver(UserTagManagerUI.class, 1, updateUserTagData);
                        finish();
                    } else {
                        ToastUtil.showToast(context, jb.resultMsg);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                ToastUtil.showToast(context, "http failed");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // The tag lets a later cancelAll(this) in this activity drop a pending update.
        request.setTag(this);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0));
        requestQueue.add(request);

    }
    
    /**
     * Back closes the screen without saving, so the edits are lost.
     */
    @OnClick(R.id.ui_usertag_manager_back)
    @Nullable
    void onClick_ui_usertag_manager_back() {
        finish();
    }

    /**
     * Saves for the destUserId field, which is the target read from the launching Intent.
     */
    @OnClick(R.id.ui_usertag_manager_save)
    @Nullable
    void onClick_ui_usertag_manager_save() {
        saveTag(destUserId);
    }
}
