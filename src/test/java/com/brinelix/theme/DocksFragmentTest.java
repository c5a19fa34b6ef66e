/*
 * Drives DocksFragment through MainActivity's drawer, where picking entry 1 shows a grid of
 * ImageViews built from dock_00000 to dock_00004 in order. A cell click returns a result only when
 * the activity was started by a GET_CONTENT intent with an image type. The result then carries an
 * android.resource URI for that drawable, and the activity finishes. Without that type, no result
 * is set and the activity stays open.
 */
package com.brinelix.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.brinelix.muranotheme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DocksFragmentTest {

    /** Picks the Docks entry of MainActivity's list and returns the docks grid. */
    private static GridView openDocks(Activity activity) {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // Position 1 is the Docks entry. The click only queues the fragment transaction, so the
        // main looper is idled before the grid can be found.
        drawer.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.docks_gridview);
    }

    @Test
    public void docksShowEachDrawableAndImageTypePickReturnsItsUri() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/png");
        Activity activity = Robolectric.buildActivity(MainActivity.class, pick).setup().get();
        GridView grid = openDocks(activity);

        assertEquals("Docks", activity.getTitle().toString());
        int[] docks = {R.drawable.dock_00000, R.drawable.dock_00001, R.drawable.dock_00002,
                R.drawable.dock_00003, R.drawable.dock_00004};
        assertEquals(docks.length, grid.getChildCount());
        for (int i = 0; i < docks.length; i++) {
            ImageView cell = (ImageView) grid.getChildAt(i);
            // getCreatedFromResId is Robolectric's record of the resource a drawable was loaded
            // from, which ties cell i to docks[i].
            assertEquals(docks[i], shadowOf(cell.getDrawable()).getCreatedFromResId());
        }

        grid.performItemClick(grid.getChildAt(2), 2, 2);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Cell 2 maps to dock_00002, given as the package name followed by the numeric drawable
        // id.
        assertEquals(Uri.parse("android.resource://com.brinelix.muranotheme/" + R.drawable.dock_00002),
                shadow.getResultIntent().getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clickWithoutImageTypeDoesNothing() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = openDocks(activity);

        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertNull(shadowOf(activity).getResultIntent());
        assertFalse(activity.isFinishing());
    }
}
