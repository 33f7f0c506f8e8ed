/*
 * Checks the app end to end: the launcher intent leads to Main_Activity, offline readings outlive
 * a new MyApplication, and the device screen opened from Main_Activity lists the devices a
 * Bluetooth LE scan finds and hands the picked one back. The scan test chains the screens as the
 * system would. It takes the intent Main_Activity started for a result, builds Device_Activity
 * from it, and feeds the result back to Main_Activity. Scan results arrive through the
 * LeScanCallback registered with Robolectric's shadow adapter, which the test calls directly.
 */
package com.app.mesure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.app.mesure.model.Temp_Model;
import com.app.mesure.ui.activity.Device_Activity;
import com.app.mesure.ui.activity.Main_Activity;
import com.fennelio.mesure.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Date;

/** The start and the device scan, joined as the launcher joins them. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherOpensAndReadingsSurviveARestart() {
        // Resolving the launch intent through the package manager checks the manifest's launcher
        // entry, not only the class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Main_Activity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(Main_Activity.class, launch).setup();

        ((MyApplication) app).addData_offline(new Temp_Model(new Date(1000), 36.6));
        // A second MyApplication attached to the same base context and created again acts as a
        // restart. Finding the reading added above shows that addData_offline keeps it in storage
        // reachable from that context, not only in the first object's memory.
        MyApplication restarted = new MyApplication();
        // attachBaseContext is protected in ContextWrapper, so it is called through reflection;
        // onCreate follows it, in the order the system uses.
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, restarted, "attachBaseContext",
                ClassParameter.from(Context.class, app.getBaseContext()));
        restarted.onCreate();
        assertEquals(1, restarted.getData_offline().size());
        assertEquals(36.6, restarted.getData_offline().get(0).getTemp(), 0);
    }

    @Test
    public void pullScansListsEachDeviceOnceAndReturnsThePickedOne() {
        // Without the LE feature, Device_Activity gives up at once, as the last test shows.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Main_Activity main = Robolectric.buildActivity(Main_Activity.class).setup().get();
        main.findViewById(R.id.device).performClick();
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        // visible() attaches the window so the list is laid out and the drag below reaches it.
        Device_Activity device = Robolectric.buildActivity(Device_Activity.class, scan).setup().visible().get();

        PullToRefreshListView pull = device.findViewById(R.id.equipment_listview);
        // The drag triggers the pull-to-refresh, which starts the scan. iterator().next() would
        // throw if no LE scan callback had been registered.
        pull(pull);
        BluetoothAdapter radio = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothAdapter.LeScanCallback callback = shadowOf(radio).getLeScanCallbacks().iterator().next();
        BluetoothDevice thermometer = radio.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(thermometer).setName("Thermo");
        // The same address is reported twice with different signal strengths, plus one unnamed
        // device. That must give two rows, so repeats are dropped per device.
        callback.onLeScan(thermometer, -50, new byte[0]);
        callback.onLeScan(thermometer, -40, new byte[0]);
        callback.onLeScan(radio.getRemoteDevice("66:77:88:99:AA:BB"), -70, new byte[0]);
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = pull.getRefreshableView();
        // The pull-to-refresh list wraps its adapter with header views, so the count is taken from
        // the wrapped adapter.
        assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        // Position 0 is the header row, so position 1 is the first device, the named one.
        list.performItemClick(null, 1, 0);
        assertEquals(1, shadowOf(device).getResultCode());
        Intent result = shadowOf(device).getResultIntent();
        assertEquals("Thermo", result.getStringExtra(MyConstant.EXTRAS_DEVICE_NAME));

        // Handing the result back to Main_Activity makes it show the name and the address joined
        // by a space.
        shadowOf(main).receiveResult(scan, 1, result);
        assertEquals("Thermo 00:11:22:33:44:55", ((TextView) main.findViewById(R.id.StatusTextView)).getText().toString());
    }

    @Test
    public void phoneWithoutBluetoothLeIsTold() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        Device_Activity device = Robolectric.buildActivity(Device_Activity.class).setup().get();
        // The check runs during setup, so the toast and the finish are already there when build
        // returns.
        assertEquals(app.getString(R.string.ble_not_supported), ShadowToast.getTextOfLatestToast());
        assertTrue(device.isFinishing());
    }

    /** A finger drags the list down far and lets go. */
    static void pull(View view) {
        // Every event shares one down time and event time t. The moves run from y 40 to 700 in
        // steps of 30, which is 23 moves, dragging 690 pixels from the touch at y 10.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 40; y <= 700; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 700, 0));
    }
}
