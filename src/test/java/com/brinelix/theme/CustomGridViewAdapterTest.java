/*
 * Checks CustomGridViewAdapter in a real GridView under Robolectric. Each of three laid-out rows
 * must show its item's title and the very same Drawable instance. A row passed back as convertView
 * must be reused and rebound. The measure and layout pass is what makes the grid call getView, so
 * without it the grid has no children.
 */
package com.brinelix.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinelix.muranotheme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CustomGridViewAdapterTest {

    @Test
    public void rowsShowTheirItemAndRecycledRowTakesTheNewOne() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<Item> items = new ArrayList<Item>();
        items.add(new Item("Red", new ColorDrawable(Color.RED), "pkg.red"));
        items.add(new Item("Green", new ColorDrawable(Color.GREEN), "pkg.green"));
        items.add(new Item("Blue", new ColorDrawable(Color.BLUE), "pkg.blue"));
        CustomGridViewAdapter adapter = new CustomGridViewAdapter(context,
                LayoutInflater.from(context), R.layout.toptheme_grid_item, items);

        GridView grid = new GridView(context);
        // Three columns across 600 pixels put all three items in one row, so all three become
        // children and child index i matches item position i.
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 600, 400);

        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            View row = grid.getChildAt(i);
            assertEquals(items.get(i).getTitle(), ((TextView) row.findViewById(R.id.title)).getText().toString());
            assertSame(items.get(i).getImage(), ((ImageView) row.findViewById(R.id.image)).getDrawable());
        }

        View recycled = grid.getChildAt(0);
        // Row 0 is passed as convertView for position 2, so the adapter must return that same view
        // rather than inflate a new one. It must also overwrite both the title and the image with
        // item 2's.
        assertSame(recycled, adapter.getView(2, recycled, grid));
        assertEquals("Blue", ((TextView) recycled.findViewById(R.id.title)).getText().toString());
        assertSame(items.get(2).getImage(), ((ImageView) recycled.findViewById(R.id.image)).getDrawable());
    }
}
