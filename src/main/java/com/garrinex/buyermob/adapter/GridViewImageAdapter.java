package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Thumbnails of the photos added to a review, one 40dp square cell per bitmap (the review screen
 * sizes the grid to one row of them). The list is the caller's own and is read live.
 */
public class GridViewImageAdapter extends BaseAdapter {

	private static final int ITEM_SIZE_DP = 40;

	private Context context;
	private List<Bitmap> bitmaps;
	private int itemSize;

	public GridViewImageAdapter(Context context, List<Bitmap> bitmaps) {
		this.context = context;
		this.bitmaps = bitmaps;
		this.itemSize = Math.round(ITEM_SIZE_DP * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public int getCount() {
		return bitmaps.size();
	}

	@Override
	public Object getItem(int position) {
		return bitmaps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
		}
		imageView.setImageBitmap(bitmaps.get(position));
		return imageView;
	}
}
