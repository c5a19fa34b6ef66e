/*
 * Fills each grid cell from a list of Item objects, showing the item's title and image and keeping
 * its package id. Each row is inflated once, and its child views are cached in a RecordHolder
 * stored as the row's tag, so recycled rows reuse them.
 */
package com.brinelix.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinelix.muranotheme.R;

import java.util.ArrayList;

public class CustomGridViewAdapter extends ArrayAdapter<Item> {

	Context context;
	ArrayList<Item> dataArrayList;
	int layoutResourceId;   
	LayoutInflater layoutInflater;
	
	public CustomGridViewAdapter(Context context, LayoutInflater layoutInflater, int layoutResourceId, ArrayList<Item> data) {
		super(context, layoutResourceId, data);
		this.context = context;
		this.layoutInflater = layoutInflater;
		this.layoutResourceId = layoutResourceId;
		this.dataArrayList = data;
	}
	
	@Override
	public View getView(int position, View convertedView, ViewGroup parent) {
		RecordHolder holder;
		View row = convertedView;
		
		if(row == null){			
			row = layoutInflater.inflate(layoutResourceId, parent, false);
			holder = new RecordHolder();
			holder.txtView = row.findViewById(R.id.title);
			holder.imgView = row.findViewById(R.id.image);				
			// Storing the holder in the tag lets a recycled row skip the findViewById lookups.
			row.setTag(holder);
		} else{
			holder = (RecordHolder)row.getTag();
		}
		
		Item item = dataArrayList.get(position);
		// With a null item the row is returned unchanged, so a recycled row keeps the previous
		// item's text and image.
		if(item != null && holder != null){
			holder.txtView.setText(item.getTitle());
			holder.imgView.setImageDrawable(item.getImage());
			holder.pkgId = item.getPackageId();
		}
		
		return row;
		
	}
	
	static class RecordHolder{
		String pkgId;
		TextView txtView;
		ImageView imgView;		
	}
	
}
