/*
 * Starts MainActivity as the home screen would and checks the drawer and the content frame
 * together. The Launchers fragment must be in content_frame at once, and the drawer must list
 * exactly "Launchers" then "Docks". Picking entry 1 must then swap in a DocksFragment.
 */
package com.brinelix.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.brinelix.muranotheme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app as a tap on its home-screen icon would: through its MAIN/LAUNCHER intent. */
    @Test
    public void startShowsLaunchersAndDrawerOpensDocks() {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the MAIN/LAUNCHER activity declared in the manifest
        // that Robolectric loads.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame)
                instanceof LaunchersFragment);
        ListView drawer = activity.findViewById(R.id.left_drawer);
        assertEquals(2, drawer.getAdapter().getCount());
        assertEquals("Launchers", drawer.getAdapter().getItem(0));
        assertEquals("Docks", drawer.getAdapter().getItem(1));

        drawer.performItemClick(null, 1, 1);
        // replace().commit() runs later on the main thread, so the looper is idled before the new
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame)
                instanceof DocksFragment);
    }
}
