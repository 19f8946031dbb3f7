/*
 * Looks up a user by a typed identifier and, for doctor lookups, opens that doctor's profile. The
 * launching intent supplies a title and a lookup type; init shows the title and picks the input
 * hint from the type. Pressing OK copies the input into text, and executeTask POSTs it with the
 * access token and the type, showing a progress dialog until the response or error arrives. Only a
 * result code of 1 with a non-null user leads anywhere, and only type 3 opens another screen.
 */
package com.bellalia.projectshare.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.json.GJson;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.patient.login.db.PatientUser;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.http.bean.FindUser2Bean;
import com.bellalia.patientcircle.ui.doctor.DoctorInfoActivity;
import com.bellalia.yhzj.R;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FindUserUI extends BaseActivity {

    private static final String TAG = FindUserUI.class.getSimpleName();

    // join point descriptor for the tracking aspect
    private static final JoinPoint.StaticPart ON_CREATE_PART;

    static {
        Factory factory = new Factory("FindUserUI.java", FindUserUI.class);
        // Built once when the class loads and reused for each onCreate report.
        ON_CREATE_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.projectshare.ui.FindUserUI", "android.os.Bundle",
                "savedInstanceState", "", "void"), 82);
    }


    public static final String key_title = "key_title";
    public static final String key_findUserType = "key_findUserType";

    @BindView(R.id.ui_find_user_editText)
    @Nullable
    EditText ui_find_user_editText;

    /**
     * 标题
     */
    @BindView(R.id.ui_find_user_title)
    @Nullable
    TextView ui_find_user_title;

    //标题
    protected String title = null;
    //内容
    protected String text = null;
    //模块
    protected int findUserType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityStartTimeTrack.aspectOf().onCreate(Factory.makeJP(ON_CREATE_PART, this, this, savedInstanceState));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_find_user);
        // bind must run before init, which reads the bound title and editor fields.
        ButterKnife.bind(this);

        init();
    }

    protected void init() {
        Intent intent = getIntent();
        if(intent != null){
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                title = bundle.getString(key_title);
                // Bundle.getInt returns 0 when the key is missing; type 0 falls to the default
                // case and leaves the hint unchanged.
                findUserType = bundle.getInt(key_findUserType);
            }
        }
        Log.w(TAG, "title:"+title);
        Log.w(TAG, "findUserType:"+findUserType);
        // Goes through setTitle, so the title view shows the value from the intent, or nothing
        // when that value was missing.
        setTitle(title);
        // Type 1 asks for the other person's phone number and type 3 for a doctor number; any
        // other value keeps the hint from the layout.
        switch (findUserType) {
            case 1: {
                ui_find_user_editText.setHint("请输入对方手机号");
                break;
            }
            case 3: {
                ui_find_user_editText.setHint("请输入医生号");
                break;
            }
            default:{
                break;
            }
        }
    }


    /**
     * 设置标题
     * @param title
     */
    protected void setTitle(String title) {
        this.title = title;
        ui_find_user_title.setText(title);
    }
    /**
     * 启动本UI
     * @Params: title:标题; findUserType:查找类型;
     */
    public static void openUI(Context context, String title, int findUserType){
        Intent intent = new Intent(context, FindUserUI.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(key_title, title);
        intent.putExtra(key_findUserType, findUserType);
        context.startActivity(intent);
    }

    @Nullable
    @OnClick(R.id.ui_find_user_back)
    void onClick_ui_find_user_back() {
        this.finish();
    }

    @Nullable
    @OnClick(R.id.ui_find_user_ok)
    void onClick_ui_find_user_ok() {
        // The input is captured here, before the request is queued, and getParams reads this field
        // when the body is built.
        text = ui_find_user_editText.getText().toString();
        executeTask(Constants.user_search);
    }

    protected void executeTask(String url) {
        Log.w(TAG, "url:"+url);
        if(url == null){
            return;
        }
        // The dialog is shown before queueing and dismissed in both the response listener and the
        // error listener.
        mDialog.show();
        RequestQueue requestQueue = VolleyUtil.getQueue(mThis);
        // Pending requests tagged with this activity are cancelled first, so a repeated tap leaves
        // only the newest lookup in flight.
        requestQueue.cancelAll(this);

        StringRequest req = new StringRequest(StringRequest.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        mDialog.dismiss();
                        Log.w(TAG, "result:" + result);
                        // A null parse result ends the handler with no toast; the dialog has
                        // already been dismissed.
                        FindUser2Bean bean = GJson.parseObject(result, FindUser2Bean.class);
                        if(bean != null){
                            // resultCode 1 is treated as success; any other code shows the
                            // server's resultMsg.
                            if(bean.resultCode == 1){
                                if(bean.data != null) {
                                    Log.v("qwe", bean.data.toString());
                                    PatientUser user = bean.data.user;
                                    if (user != null) {
                                        if (findUserType == 1 || findUserType == 3) {
                                            if (findUserType == 3) {
                                                Intent intent = new Intent(context, DoctorInfoActivity.class);
                                                UserSp userSp = UserSp.getInstance(context);
                                                // ownerId is the signed-in user's id and friendId is
                                                // the found user's id.
                                                intent.putExtra("ownerId", userSp.getUserId(""));
                                                intent.putExtra("friendId", user.getUserId());
                                                startActivity(intent);
                                            }

                                        }
                                    } else {
                                        ToastUtil.showToast(context, "没找着");
                                    }
                                }else{
                                    ToastUtil.showToast(context, "没找着");
                                }
                            }else{
                                ToastUtil.showToast(context, bean.resultMsg);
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
                params.put("access_token", UserSp.getAccessToken(""));
                // The input is sent as telephone for every lookup type, including doctor numbers.
                params.put("telephone", text);
                params.put("userType", String.valueOf(findUserType));
                return params;
            }
        };
        // A 10-second timeout, no retries and a zero backoff multiplier, so a slow server produces
        // one error callback after ten seconds instead of a resent POST.
        req.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0f));
        // The tag ties this request to the cancelAll call above.
        req.setTag(this);
        requestQueue.add(req);
    }

}
