/*
 * Shows JoinGroupDialog for the NotifyBounce entries this queue step was built with, passing them
 * straight through as its background result.
 */
package com.bellalia.patientcircle.dialogqueue;

import com.bellalia.patientcircle.http.bean.NotifyBounce;
import com.bellalia.patientcircle.widget.dialog.JoinGroupDialog;

import java.util.ArrayList;

public class JoinGroupRunnable extends MainDialogQue.DialogRunnable<NotifyBounce> {

    public JoinGroupRunnable(MainDialogQue queue, ArrayList<NotifyBounce> dataList) {
        super(queue, dataList);
    }

    /**
     * Runs the base background work, discards its return value and returns the base's
     * mNotifyBounceList instead.
     */
    protected ArrayList<NotifyBounce> doInBackground(Void... params) {
        super.doInBackground(params);
        return mNotifyBounceList;
    }

    protected void onPostExecute(ArrayList<NotifyBounce> result) {
        super.onPostExecute(result);
        if (result != null) {
            if (result.size() > 0) {
                if (result.get(0) != null && MainDialogQue.getMainActivity() != null) {
                    JoinGroupDialog d = new JoinGroupDialog(MainDialogQue.getMainActivity());
                    d.setOnShowListener(this);
                    d.setOnDismissListener(this);
                    d.show();
                    d.setContent(result);
                    return;
                }
            }
            // An empty list, a null first entry or a missing main activity skips the dialog and
            // advances the queue; a null result does neither.
            executeNext();
        }


    }

}
