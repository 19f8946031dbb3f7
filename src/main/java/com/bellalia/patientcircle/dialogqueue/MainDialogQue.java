/*
 * Schedules the home screen's popup dialogs one at a time, in a fixed priority order. Local tasks
 * in sOtherDialogMap and server items in sPushDialogMap, which requestNotifyDialog fills, are both
 * keyed by the type strings in queueTask. executeNextDialog walks that array and starts the first
 * task it can, building it by reflection from the matching queueClazz entry. Each DialogRunnable
 * sets taskStatus to RUNNING before it runs. Through executeNext it then sets FINISH and calls
 * executeNextDialog again, so the dialogs chain one after another, and each shown dialog reports
 * its item ids back to the server.
 */
package com.bellalia.patientcircle.dialogqueue;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.utils.Logger;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.RequestParams;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.http.bean.NotifyBounce;
import com.bellalia.patientcircle.ui.MainActivity;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MainDialogQue {

    private static final String TAG = "MainDialogQue";
    /**
     * 首次登录展示医生服务最新消息
     */
    private static final String KEY_TYPE_FIRST_DOCTOR_SERVICE = "first_login_service";
    /**
     * 领取优惠券弹框
     */
    private static final String KEY_TYPE_COUPON = "coupon";
    /**
     * 首次报到
     */
    private static final String KEY_TYPE_FIRST_REPORT = "first_report";
    /**
     * 好意展示
     */
    private static final String KEY_TYPE_KINDNESS = "kindness";
    /**
     * 加入医生群成功弹框
     */
    private static final String KEY_TYPE_JOIN_GROUP = "join_group_suc";
    /**
     * 群主和群管理员
     */
    private static final String KEY_TYPE_GROUP_CHAT = "group_chat";
    /**
     * 联动首页新手指引
     */
    private static final String KEY_UNION_HOME = "union_home";
    /**
     * 首页弹框队列, 与queueClazz 一一对应, 数组下标越小 表示此Task 的优先级越高
     */
    private static final String[] queueTask = {
            KEY_TYPE_FIRST_DOCTOR_SERVICE,
            KEY_TYPE_COUPON,
            KEY_TYPE_FIRST_REPORT,
            KEY_TYPE_KINDNESS,
            KEY_TYPE_JOIN_GROUP,
            KEY_TYPE_GROUP_CHAT,
            KEY_UNION_HOME
    };
    /**
     * Must stay index-aligned with queueTask, e.g. index 2 pairs "first_report" with
     * ReportRunnable. Each class needs a public (MainDialogQue, ArrayList) constructor, because
     * executeTask looks it up with getConstructor.
     */
    private static final Class[] queueClazz = {
            DoctorServiceRunnable.class,
            CouponRunnable.class,
            ReportRunnable.class,
            FamilyNumberTask.class,
            JoinGroupRunnable.class,
            GroupTask.class,
            UnionFloatTask.class
    };
    /**
     * Server items grouped by their type field, filled by addDataMap. A key is removed once its
     * task starts.
     */
    private static final ConcurrentHashMap<String, ArrayList<NotifyBounce>>
            sPushDialogMap = new ConcurrentHashMap<>();
    /**
     * Local tasks that need no network data. Only the presence of a key matters, since
     * executeOtherDialogTask always passes a new empty list.
     */
    private static final ConcurrentHashMap<String, ArrayList<NotifyBounce>>
            sOtherDialogMap = new ConcurrentHashMap<>();
    /**
     * Only the distinctness of the three values matters (10, 12, 13); code compares them for
     * equality only.
     */
    private static final int TASK_PENDING = 10;
    private static final int TASK_RUNNING = TASK_PENDING + 2;
    private static final int TASK_FINISH = TASK_RUNNING + 1;
    /**
     * 弹框任务状态
     */
    private volatile int taskStatus = TASK_PENDING;
    /**
     * 数据请求状态
     */
    private volatile int requestStatus = TASK_PENDING;

    /**
     * Seeds the local tasks once, when getInstance first creates the singleton.
     */
    private MainDialogQue() {
        putOtherDialogTask();
    }

    /**
     * put replaces any existing entry, so calling this again re-queues all three local tasks
     * without duplicating keys.
     */
    public static void putOtherDialogTask() {
        ArrayList<NotifyBounce> doctorServiceBounced = new ArrayList<>();
        sOtherDialogMap.put(KEY_TYPE_FIRST_DOCTOR_SERVICE, doctorServiceBounced);
        ArrayList<NotifyBounce> coupon = new ArrayList<>();
        sOtherDialogMap.put(KEY_TYPE_COUPON, coupon);
        sOtherDialogMap.put(KEY_UNION_HOME, new ArrayList<>());
    }

    public static MainDialogQue getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * Gate order: the main activity must exist, not be finishing and be currently shown, then
     * guests are skipped, then a running dialog blocks. For example, if "coupon" is in
     * sOtherDialogMap and "kindness" is in sPushDialogMap, index 1 is reached first and only the
     * coupon task starts. Because of the break, at most one task is started per call.
     */
    public synchronized void executeNextDialog() {
        if (getMainActivity() != null && getMainActivity().isCurrentShow) {
            //先执行本地任务，因为不需要请求网络数据，然后执行带网路请求的任务
        } else {
            return;
        }

        if(LoginHelper.isGuest()) {
            return;
        }
        //如果当前有任务在执行
        if (this.taskStatus == TASK_RUNNING) {
            return;
        }
        Logger.w(TAG, "event.eventType: sOtherDialogMap=" + sOtherDialogMap);
        Logger.w(TAG, "event.eventType: sPushDialogMap=" + sPushDialogMap);
        //存在本地任务或推送任务时，按优先级执行第一个可执行的任务
        if (!sOtherDialogMap.isEmpty() || !sPushDialogMap.isEmpty()) {
            for (int i = 0; i < queueTask.length; i++) {
                String s = queueTask[i];
                Class clazz = queueClazz[i];
                //先查询本地的任务，然后执行远程的任务
                if (executeOtherDialogTask(s, clazz) || executePushDialogTask(s, clazz)) {
                    break;
                }
            }
        }
    }

    private <T extends DialogRunnable> boolean executeOtherDialogTask(String queueTask, Class<T> clazz) {
        //如果本地任存在就直接执行
        if (!sOtherDialogMap.isEmpty() && sOtherDialogMap.containsKey(queueTask)) {
            switch (queueTask) {
                case KEY_TYPE_FIRST_DOCTOR_SERVICE:
                case KEY_TYPE_COUPON:
                    // Removed before running, so these local tasks show at most once per seeding.
                    sOtherDialogMap.remove(queueTask);
                    break;
                case KEY_UNION_HOME:
                    // The union home guide stays queued when either check fails, and returning
                    // false lets the push map still be tried for this key.
                    if (PatientCirclePaths.Patient_Provider.navigation().marketReviewFailed()) {
                        return false;
                    }
                    if (!(getMainActivity().canShowUnionHomeGuideDialog())) {
                        return false;
                    }
                    sOtherDialogMap.remove(queueTask);
                    break;
            }

            ArrayList<NotifyBounce> list = new ArrayList<>();
            return executeTask(clazz, list);
        }
        return false;
    }

    /**
     * The entry is removed even when its list is empty, so one fetch yields at most one run per
     * type.
     */
    private boolean executePushDialogTask(String queueTask, Class clazz) {
        //如果存在推送弹框任务就去执行
        if (!sPushDialogMap.isEmpty() && sPushDialogMap.containsKey(queueTask)) {
            ArrayList<NotifyBounce> mNotifyBounces = sPushDialogMap.remove(queueTask);
            if (mNotifyBounces != null && mNotifyBounces.size() > 0) {
                return executeTask(clazz, mNotifyBounces);
            }
        }
        return false;
    }

    /**
     * Returns false on any reflection failure, so the caller keeps scanning lower priorities
     * instead of stalling.
     */
    private boolean executeTask(Class clazz, ArrayList<NotifyBounce> list) {
        try {
            Constructor constructor = clazz.getConstructor(MainDialogQue.class, ArrayList.class);
            DialogRunnable task = (DialogRunnable) constructor.newInstance(this, list);
            task.go();
            return true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据applyId 从kindness 弹框数据中移除对应的一项
     */
    public static void clearFamilyNumberByApplyId(String applyId) {
        if(TextUtils.isEmpty(applyId)) {
            return;
        }
        if(!sPushDialogMap.containsKey(KEY_TYPE_KINDNESS)) {
            return;
        }
        ArrayList<NotifyBounce> notifyBounces =
                sPushDialogMap.get(KEY_TYPE_KINDNESS);
        if(notifyBounces == null) {
            return;
        }
        int size = notifyBounces.size();
        for (int i = 0; i < size; i++) {
            NotifyBounce notifyBounce = notifyBounces.get(i);
            if (applyId.equals(notifyBounce.targetId)) {
                notifyBounces.remove(i);
                break;
            }
        }
    }

    /**
     * requestStatus stops overlapping fetches: a second call while one is in flight returns at
     * once. from is sent as the "type" query parameter.
     */
    public void requestNotifyDialog(final String from) {
        //如果有数据请求没有返回的话，就直接return
        if (requestStatus == TASK_RUNNING) {
            return;
        }
        this.requestStatus = TASK_RUNNING;
        RequestParams.Builder params = RequestParams.builder();
        params.putParam("type", from);
        RequestBean.Builder requestBean = RequestBean.builder()
                .setMethod("GET")
                .setParams(params)
                .setUrl("/todo/bouncedRemind/findBouncedRemindList");
        DcNet.with(BellaLiaApplication.getUniqueInstance())
                .doAsynRequest(requestBean, new NormalResponseCallback<List<NotifyBounce>>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Resets the request guard and then tries to schedule, so items grouped by
                        // addDataMap can be shown.
                        requestStatus = TASK_FINISH;
                        executeNextDialog();
                    }

                    @Override
                    public void onFailure(int arg0, String arg1, String arg2, ResponseBean<List<NotifyBounce>> arg3) {
                    }
                    @Override
                    public void onSuccessful(String arg0, List<NotifyBounce> datas) {
                        addDataMap(datas);
                    }
                });
    }

    /**
     * Every successful response replaces all earlier push items, since the map is cleared first;
     * an empty or null list leaves it empty. Items keep response order within each type, and types
     * not in queueTask are never picked by executeNextDialog. Synchronized on the same instance as
     * executeNextDialog.
     */
    private synchronized void addDataMap(List<NotifyBounce> datas) {
        //清空旧数据后按类型重新分组
        sPushDialogMap.clear();
        if (datas == null || datas.size() == 0) {
            return;
        }
        int length = datas.size();
        for (int i = 0; i < length; i++) {
            NotifyBounce mNotifyBounce = datas.get(i);
            ArrayList<NotifyBounce> mList;
            if (sPushDialogMap.containsKey(mNotifyBounce.type)) {
                mList = sPushDialogMap.get(mNotifyBounce.type);
            } else {
                mList = new ArrayList<>();
                sPushDialogMap.put(mNotifyBounce.type, mList);
            }
            mList.add(mNotifyBounce);
        }
    }

    /**
     * Returns null if the activity is missing or finishing, which makes executeNextDialog and the
     * subclasses skip showing.
     */
    static MainActivity getMainActivity() {
        if (MainActivity.getInstance() != null && !MainActivity.getInstance().isFinishing()) {
            return MainActivity.getInstance();
        }
        return null;
    }

    /**
     * Holder class: INSTANCE is built when getInstance first touches it, through JVM class
     * initialization.
     */
    private static class SingletonInstance {
        private static final MainDialogQue INSTANCE = new MainDialogQue();
    }

    /**
     * Base for one dialog task: doInBackground turns each item's param JSON into T, onShow reports
     * the items to the server and onDismiss moves the queue on. Subclasses must extend it directly
     * with a concrete type argument, such as DialogRunnable<NotifyBounce>, or the
     * ParameterizedType cast in the constructor fails.
     */
    abstract static class DialogRunnable<T> extends AsyncTask<Void, Void, ArrayList<T>>
            implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

        WeakReference<MainDialogQue> mReference;
        ArrayList<NotifyBounce> mNotifyBounceList;
        Class<T> clazz;
        /**
         * Comma-joined ids of the items in this task, built in doInBackground and sent by
         * requestCompleteBounced.
         */
        StringBuilder bouncedIds = new StringBuilder();

        public DialogRunnable(MainDialogQue queue, ArrayList<NotifyBounce> list) {
            mReference = new WeakReference<>(queue);
            this.mNotifyBounceList = list;
            clazz = (Class<T>) (((ParameterizedType) getClass().getGenericSuperclass())
                    .getActualTypeArguments()[0]);
        }

        public void go() {
            super.execute();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (getMainDialogQueue() != null) {
                getMainDialogQueue().taskStatus = TASK_RUNNING;
            }
        }

        @Override
        protected ArrayList<T> doInBackground(Void... params) {
            // Returning null here makes onPostExecute advance the queue, so a task with no items
            // shows nothing.
            if (mNotifyBounceList == null || mNotifyBounceList.size() == 0) {
                return null;
            }
            int length = mNotifyBounceList.size();
            ArrayList<T> result = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                NotifyBounce mNotifyBounce = mNotifyBounceList.get(i);
                // Ids 5, 7 and 9 produce "5,7,9"; the comma is skipped after the last item.
                this.bouncedIds.append(mNotifyBounce.id);
                if (i < length - 1) {
                    this.bouncedIds.append(",");
                }
                T mT = JSON.parseObject(mNotifyBounce.param, clazz);
                result.add(mT);
            }
            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<T> list) {
            super.onPostExecute(list);
            // Null means no items, so the next dialog is tried at once; a non-null result is left
            // to subclasses to show.
            if (list == null) {
                executeNext();
            }
        }

        @Override
        public void onShow(DialogInterface dialog) {
            // Reports the items as shown as soon as the dialog appears, not when it closes.
            requestCompleteBounced();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            executeNext();
        }

        public void requestCompleteBounced() {
            RequestParams.Builder params = RequestParams.builder();
            params.putParam("bouncedIds", this.bouncedIds.toString());

            RequestBean.Builder requestBean = RequestBean.builder()
                    .setMethod("POST")
                    .setParams(params)
                    .setUrl("/todo/bouncedRemind/complete");
            DcNet.with(BellaLiaApplication.getUniqueInstance())
                    .doAsynRequest(requestBean, new NormalResponseCallback<Boolean>() {
                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                        @Override
                        public void onFailure(int arg0, String arg1, String arg2, ResponseBean<Boolean> arg3) {
                        }

                        @Override
                        public void onSuccessful(String arg0, Boolean arg1) {

                        }
                    });
        }

        /**
         * If the queue reference has been cleared, nothing is updated and the chain stops.
         */
        protected final void executeNext() {
            if (getMainDialogQueue() != null) {
                getMainDialogQueue().taskStatus = TASK_FINISH;
                getMainDialogQueue().executeNextDialog();
            }
        }

        protected MainDialogQue getMainDialogQueue() {
            if (mReference != null && mReference.get() != null) {
                return mReference.get();
            }
            return null;
        }

    }
}
