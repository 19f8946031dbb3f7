/*
 * Shows the union home guide by passing this task, as show and dismiss listener, to the main
 * activity.
 */
package com.bellalia.patientcircle.dialogqueue;

import com.bellalia.patientcircle.http.bean.NotifyBounce;

import java.util.ArrayList;

public class UnionFloatTask extends MainDialogQue.DialogRunnable<NotifyBounce> {

    public UnionFloatTask(MainDialogQue queue, ArrayList<NotifyBounce> list) {
        super(queue, list);
    }

    @Override
    protected final ArrayList doInBackground(Void... voids) {
        return new ArrayList();
    }

    @Override
    protected void onPostExecute(ArrayList<NotifyBounce> data) {
        super.onPostExecute(data);
        if (MainDialogQue.getMainActivity() != null) {
            MainDialogQue.getMainActivity().showUnionHomeGuideDialog(this);
        }
    }
}
