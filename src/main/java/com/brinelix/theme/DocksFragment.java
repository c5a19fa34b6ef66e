/*
 * Shows a grid of dock images listed by name in the dock_pack string array. When the hosting
 * activity was started with an image type, a click returns the chosen image as a resource URI.
 * findDocks resolves the names to drawable ids before the grid adapter is built, and both the
 * adapter and the click handler index that same id list by grid position. A click when the
 * starting intent has no image type does nothing.
 */
package com.brinelix.theme;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.brinelix.muranotheme.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DocksFragment extends Fragment implements AdapterView.OnItemClickListener {

    private List<String> dockImageNameList;
    private ArrayList<Integer> dockDrawableIdList;
    private View rootView;
    private GridView docksGridView;
    private ImageAdapter imageAdapter;
    private LayoutInflater layoutInflater;


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        this.layoutInflater = layoutInflater;
        rootView = layoutInflater.inflate(R.layout.docks_fragment, container, false);
        getActivity().setTitle(R.string.drawer_item_docks_name);
        // Must run before the adapter is set, since getCount and getView read dockDrawableIdList.
        findDocks();
        docksGridView = rootView.findViewById(R.id.docks_gridview);
        // The adapter ignores its context argument and copies the inflater saved above, so that
        // assignment has to come first.
        imageAdapter = new ImageAdapter(rootView.getContext());
        docksGridView.setAdapter(imageAdapter);
        docksGridView.setOnItemClickListener(this);
        return rootView;
    }

    private void findDocks() {

        String[] dockPck = getResources().getStringArray(R.array.dock_pack);

        // A fixed-size view of the array. It keeps every name, including names with no matching
        // drawable.
        dockImageNameList = Arrays.asList(dockPck);
        dockDrawableIdList = new ArrayList<Integer>(dockImageNameList.size());
        Resources resources = getResources();
        Context context = getActivity().getApplication();
        String packageName = context.getPackageName();

        addDocks(resources, packageName, R.array.dock_pack);
    }

    private void addDocks(Resources resources, String packageName, int arrayId) {
        String[] dockNames = resources.getStringArray(arrayId);
        for (String dockName : dockNames) {
            // getIdentifier returns 0 when no drawable has that name, and such names are skipped,
            // so grid positions can drift from array positions: names a, b, c with b missing give
            // ids for a and c, and position 1 shows c.
            int resId = resources.getIdentifier(dockName, "drawable", packageName);
            if (resId != 0) {
                dockDrawableIdList.add(resId);
            }
        }
    }

    /**
     * The argument is the clicked grid position. It indexes dockDrawableIdList, the ids that
     * the grid shows.
     */
    private void selectDock(int position) {

        Intent startUpIntent = getActivity().getIntent();

        if (startUpIntent != null) {
            if (startUpIntent.getType() != null)
                if (startUpIntent.getType().indexOf("image/") != -1) {

                    // Get the resource ID for the selected dock
                    String packageName = getActivity().getPackageName();
                    int resId = dockDrawableIdList.get(position);

                    // Put together the URI
                    Uri uri = Uri.parse("android.resource://" + packageName + "/" + resId);

                    // Return the URI
                    Intent returnIntent = new Intent();
                    returnIntent.setData(uri);
                    returnIntent.setFlags(0);
                    // The result is set before finish so the caller receives RESULT_OK together
                    // with the URI.
                    getActivity().setResult(Activity.RESULT_OK, returnIntent);
                    getActivity().finish();

                }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        selectDock(position);
    }

    private class ImageAdapter extends BaseAdapter {

        private LayoutInflater mLayoutInflater;

        ImageAdapter(Context context) {
            mLayoutInflater = layoutInflater;
        }

        public int getCount() {
            return dockDrawableIdList.size();
        }

        public Object getItem(int position) {
            // Returns the position itself rather than the drawable id.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;

            if (convertView == null) {
                // The root of the dock_grid_image layout has to be an ImageView, otherwise the
                // cast throws.
                imageView = (ImageView) mLayoutInflater.inflate(R.layout.dock_grid_image, parent, false);
            } else {
                imageView = (ImageView) convertView;
            }
            final int thumbRes = dockDrawableIdList.get(position);
            imageView.setImageResource(thumbRes);

            Drawable thumbDrawable = imageView.getDrawable();
            // When no drawable could be obtained for the id, the failure is logged and the view is
            // still returned without an image.
            if (thumbDrawable != null) {
                thumbDrawable.setDither(true);
            } else {
                Log.e("Docks", String.format("Error decoding icon image resId=%d for icon #%d",
                        thumbRes, position));
            }
            return imageView;
        }
    }

}
