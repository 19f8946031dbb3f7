/*
 * Shows the first-report dialog with the item list taken as is, then advances the queue when it
 * closes. If there is nothing to show, it advances the queue at once.
 */
package com.bellalia.patientcircle.dialogqueue;

import com.bellalia.patientcircle.http.bean.NotifyBounce;
import com.bellalia.patientcircle.widget.dialog.FirstReportDialog;

import java.util.ArrayList;

public class ReportRunnable extends MainDialogQue.DialogRunnable<NotifyBounce> {

    public ReportRunnable(MainDialogQue queue, ArrayList<NotifyBounce> notifyBounces) {
        super(queue, notifyBounces);
    }

    @Override
    protected ArrayList<NotifyBounce> doInBackground(Void... params) {
        // super fills bouncedIds for the completion report; its parsed copies are discarded and
        // the raw list is returned.
        super.doInBackground(params);
        return mNotifyBounceList;
    }

    @Override
    protected void onPostExecute(ArrayList<NotifyBounce> data) {
        super.onPostExecute(data);
        // super.onPostExecute has already called executeNext for null, so returning avoids
        // advancing twice.
        if (data == null) {
            return;
        }
        if(data.size() > 0
                && data.get(0) != null
                && MainDialogQue.getMainActivity() != null) {
            FirstReportDialog firstReportDialog  = new FirstReportDialog(MainDialogQue.getMainActivity());
            // The dialog uses this task as its listeners, so showing reports the ids and
            // dismissing starts the next dialog.
            firstReportDialog.setOnShowListener(this);
            firstReportDialog.setOnDismissListener(this);
            firstReportDialog.show();
            firstReportDialog.setContent(data);
        } else {
            executeNext();
        }
    }
}
