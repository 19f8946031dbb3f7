/*
 * Checks that the dosage dialog turns a chosen half-step quantity and a unit into the JSON string
 * that its confirm button hands to the listener as the clicked view's tag.
 */
package com.bellalia.healthplanlibrary.doctor.widget.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.bellalia.healthplanlibrary.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dosage wheel counts in halves; the chosen dose goes back as the quantity and the title. */
@RunWith(RobolectricTestRunner.class)
public class DrugDosageDialogTest {

    @Test
    public void aHalfDoseIsChosenAndReturnedWithItsUnit() throws Exception {
        // A bare Activity is enough to host the dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DrugDosageDialog dialog = new DrugDosageDialog(activity);
        // A one-element array lets the anonymous listener write the result back, since it can only
        // capture effectively final locals.
        final String[] result = new String[1];
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result[0] = (String) v.getTag();
            }
        });
        dialog.show();
        dialog.setCurrentNum("1.5");
        dialog.setCurrentUnit("粒");
        dialog.findViewById(R.id.tv_confirm).performClick();

        JSONObject chosen = new JSONObject(result[0]);
        assertEquals("1.5", chosen.getString("quantity"));
        assertEquals("粒", chosen.getString("unit"));
        // The title joins a one-time prefix, two spaces, the quantity, a space and the unit.
        assertEquals("1次  1.5 粒", chosen.getString("title"));
    }
}
