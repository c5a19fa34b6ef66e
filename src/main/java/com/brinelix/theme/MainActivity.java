package com.brinelix.theme;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brinelix.muranotheme.R;

/**
 * The start: a list of R.array.drawer_items beside R.id.content_frame, which shows the picked
 * entry's fragment. The Launchers screen shows first.
 */
public class MainActivity extends Activity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ListView drawerList = findViewById(R.id.left_drawer);
        drawerList.setAdapter(new ArrayAdapter<String>(this, R.layout.drawer_list_item,
                getResources().getStringArray(R.array.drawer_items)));
        drawerList.setOnItemClickListener(this);

        if (savedInstanceState == null) {
            selectItem(0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectItem(position);
    }

    /** Puts the fragment of drawer entry position (0 Launchers, 1 Docks) into content_frame. */
    private void selectItem(int position) {
        Fragment fragment = position == 0 ? new LaunchersFragment() : new DocksFragment();
        getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }
}
