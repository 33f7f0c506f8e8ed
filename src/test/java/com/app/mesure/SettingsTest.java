/*
 * Drives Setting_Activity. Its checkboxes and its three list-dialog choices are set on one screen
 * and read back on a new one, which shows they are saved and reloaded. The clear row empties the
 * offline readings, and the feedback and about rows open their screens.
 */
package com.app.mesure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.TextView;

import com.app.mesure.model.Temp_Model;
import com.app.mesure.ui.activity.About_Activity;
import com.app.mesure.ui.activity.FeedBack_Activity;
import com.app.mesure.ui.activity.Setting_Activity;
import com.fennelio.mesure.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The five checkbox rows, all unchecked at first; one click on each checks it.
     */
    private static final int[] BOXES = {R.id.setting_temperature, R.id.setting_communication,
            R.id.setting_sharewifi, R.id.setting_only_wifi, R.id.setting_remote_mode};

    /**
     * Clicking a row opens an alert dialog, and the item is picked by index on the latest dialog.
     */
    private static void pick(Setting_Activity screen, int row, int item) {
        screen.findViewById(row).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private static String text(Setting_Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void eachSettingIsSavedAndShownWhenTheScreenReopens() {
        Setting_Activity screen = Robolectric.buildActivity(Setting_Activity.class).setup().get();
        // The default recovery time, before anything is chosen.
        assertEquals("3 minutes", text(screen, R.id.setting_recovery_time));
        for (int box : BOXES) {
            screen.findViewById(box).performClick();
        }
        // Item 2 of the first two lists gives 12 minutes for the time and Forever for the data
        // time; item 1 of the unit list gives ℉.
        pick(screen, R.id.setting_time, 2);
        pick(screen, R.id.setting_data, 2);
        pick(screen, R.id.setting_data_unit_layout, 1);

        // A new screen has only the saved values to go on, so each check below proves the choice
        // was persisted.
        Setting_Activity again = Robolectric.buildActivity(Setting_Activity.class).setup().get();
        for (int box : BOXES) {
            assertTrue(((CheckBox) again.findViewById(box)).isChecked());
        }
        assertEquals("12 minutes", text(again, R.id.setting_recovery_time));
        assertEquals("Forever", text(again, R.id.setting_data_time));
        assertEquals("℉", text(again, R.id.setting_data_unit));
    }

    @Test
    public void clearEmptiesTheReadingsAndFeedbackAndAboutOpen() {
        MyApplication app = (MyApplication) org.robolectric.RuntimeEnvironment.getApplication();
        app.addData_offline(new Temp_Model(new Date(), 37));
        Setting_Activity screen = Robolectric.buildActivity(Setting_Activity.class).setup().get();
        screen.findViewById(R.id.setting_cleardata).performClick();
        assertTrue(app.getData_offline().isEmpty());
        // Clearing sets result code 2 for the caller.
        assertEquals(2, shadowOf(screen).getResultCode());

        screen.findViewById(R.id.setting_feedback).performClick();
        assertEquals(FeedBack_Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.setting_about).performClick();
        assertEquals(About_Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
