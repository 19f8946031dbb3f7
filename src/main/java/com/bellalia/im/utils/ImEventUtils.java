/*
 * Dispatches a pushed IM event by its eventType string. VChatEventUtils sees each event first, and
 * handling stops if it takes it. Types 1 to 3 become address-book tasks on HttpTaskQueue. Type 12
 * deletes a local session and notifies observers. Other types set a preference flag, post EventBus
 * UnreadEvents or request the main dialog, and several listed types have empty branches.
 */
package com.bellalia.im.utils;

import android.util.Log;

import com.bellalia.agoravideo.util.VChatEventUtils;
import com.bellalia.im.httppolling.core.HttpTaskQueue;
import com.bellalia.im.httppolling.httptask.AddressBookAddUserTask;
import com.bellalia.im.httppolling.httptask.AddressBookDeleteUserTask;
import com.bellalia.im.httppolling.httptask.AddressBookUpdateUserTask;
import com.bellalia.im.model.ObserverManager;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.entity.EventPL;
import com.bellalia.imsdk.utils.ImSpUtils;
import com.bellalia.common.media.utils.LogUtils;
import com.bellalia.mediecinelibraryrealize.utils.GetDataFromServerUtils;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.DApplication;
import com.bellalia.patientcircle.dialogqueue.MainDialogQue;
import com.bellalia.patientcircle.entity.UnreadEvent;

import org.greenrobot.eventbus.EventBus;

public class ImEventUtils {

    private static String TAG = ImEventUtils.class.getSimpleName();
    private static final String MAIN_SHOW_DIALOG="bouncedRemind";

    public static void handleEvent(EventPL event) {
        DApplication app = DApplication.getInstance();
        // A null event or a null eventType is ignored.
        if (event == null || event.eventType == null) {
            return;
        }
        String operId = null;
        if (event.param != null) {
            operId = event.param.get("userId");
        }
        Log.e(TAG, "handleEvent():event.eventType:" + event.eventType);
        // A true result means VChatEventUtils consumed the event, so none of the branches below
        // run.
        if (VChatEventUtils.handleEvent(event)) {
            return;
        }
        if (event.eventType.equalsIgnoreCase("1")) {
            // add user
            HttpTaskQueue.getInstance().add(new AddressBookAddUserTask(app, event));
        } else if (event.eventType.equalsIgnoreCase("2")) {
            // delete user
            HttpTaskQueue.getInstance().add(new AddressBookDeleteUserTask(app, event));
        } else if (event.eventType.equalsIgnoreCase("3")) {
            // update user
            HttpTaskQueue.getInstance().add(new AddressBookUpdateUserTask(app, event));
        } else if (event.eventType.equalsIgnoreCase("10")) {

        } else if (event.eventType.equalsIgnoreCase("11")) {

        } else if (event.eventType.equalsIgnoreCase("12")) {
            //删除本地会话
            String groupId = event.param.get("groupId");
            // event.param must be non-null for type 12, since get is called on it without the
            // check made above. Observers are notified only after the row is deleted.
            new ChatGroupDao().deleteById(groupId);
            ObserverManager.getInstance().notifyNewMsg(null, true);
        } else if(event.eventType.equalsIgnoreCase("13")){

        } else if(event.eventType.equalsIgnoreCase("14")){

        } else if (event.eventType.equalsIgnoreCase("4") || event.eventType.equalsIgnoreCase("5")) {

        } else if("23".equals(event.eventType)) {

        } else if("26".equals(event.eventType)){
            LogUtils.burtLog("event=b="+ event);
            // Runs only when the application instance exists. It passes event.param with the
            // token, user id and name from UserSp, each defaulting to "".
            if (DApplication.getInstance()!=null)
                GetDataFromServerUtils.getData(DApplication.getInstance(),event.param,UserSp.getAccessToken(""),UserSp.getUserId("")
                        ,UserSp.getName("") );
        } else if("42".equals(event.eventType)) {
            // The flag is written before the event is posted, so handlers of that event can read
            // it.
            ImSpUtils.spCommon().edit().putBoolean("dongtaiHasNew",true).apply();
            EventBus.getDefault().post(new UnreadEvent(UnreadEvent.TYPE_DOC_DONGTAI,  0));
        } else if(MAIN_SHOW_DIALOG.equals(event.eventType)){
            // MAIN_SHOW_DIALOG is the "bouncedRemind" event type; it asks MainDialogQue for a
            // notify dialog with an empty argument.
            MainDialogQue.getInstance().requestNotifyDialog("");
        } else if("refresh_todo_event".equals(event.eventType)) {
            EventBus.getDefault().post(new UnreadEvent(UnreadEvent.TYPE_HEALTH_CARE_TODO,  0));
        }
    }

}
