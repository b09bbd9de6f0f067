/*
 * Supplies ImageViews for a Gallery from an array of image URLs. Each view is as wide as the
 * screen less 17dp, a width the constructor works out once. When an image finishes loading, the
 * callback sets that view's height from the shared height field. The first image's aspect ratio
 * replaces that field when it loads, so views that finish earlier keep the starting height of 220.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.garrinex.buyermob.R;
import com.garrinex.libs.utils.Dip2PxUtil;
import com.garrinex.libs.utils.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class GalleryImageAdapter extends BaseAdapter {

	private final Context mContext;
	private String[] mImageIds;
	private int imageViewWidth;
	/**
	 * Shows the loading icon while loading, for an empty URI and on failure, and keeps loaded
	 * images in the memory and disc caches.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.icon_loading)
	.showImageForEmptyUri(R.drawable.icon_loading)
	.showImageOnFail(R.drawable.icon_loading)
	.cacheInMemory()
	.cacheOnDisc()
	.displayer(new SimpleBitmapDisplayer())
	.build();

	public GalleryImageAdapter(Context c, String[] ims) {
		mContext = c;
		mImageIds = ims;
		WindowManager wm = (WindowManager) c
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		imageViewWidth = screenWidth-Dip2PxUtil.dip2px(c, 17.0F);
	}

	private static final int ITEM_WIDTH = 320;
	private static final int ITEM_HEIGHT = 220;
	private int height = ITEM_HEIGHT;
	@Override
	public int getCount() {
		return mImageIds.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the URL.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ImageView imageView = null;
		// New views start square at imageViewWidth, while a recycled view keeps whatever size its
		// last load set.
		if (convertView == null) {
			imageView = new ImageView(mContext);
			imageView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			imageView.setLayoutParams(new Gallery.LayoutParams(imageViewWidth, imageViewWidth));
		} else {
	    	imageView = (ImageView)convertView;
	    }
		String url = mImageIds[position];
		// Each matching fragment is rewritten before loading, and the second pattern is tried only
		// when the first is absent.
		if (url.indexOf("1.0x0") > -1) {
			url = url.replace("1.0x0", "1.260x260");
		}else if (url.indexOf(".com/0x0") > -1) {
			url = url.replace(".com/0x0", ".com/600x600");
		}
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		final int pos = position;
		final ImageView view = imageView;
		ImageUtil.getInstance().loadImage(url, imageView, options, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(final String imageUri, final View view) {
			}
			
			@Override
			public void onLoadingFailed(final String imageUri, final View view,final FailReason failReason) {
			}
			
			@Override
			public void onLoadingComplete(final String imageUri,final View mview, final Bitmap loadedImage) {
				System.out.println("position:"+pos+",width:"+view.getDrawable().getIntrinsicWidth()+",height:"+view.getDrawable().getIntrinsicHeight());
				// the first image decides the height used for every item
				if (pos == 0) {
					// A landscape first image scales the height to its ratio: 800 by 600 with
					// imageViewWidth 1000 gives 600 / 800 * 1000 = 750. A portrait or square image
					// makes the height equal the width.
					if (view.getDrawable().getIntrinsicWidth() > view.getDrawable().getIntrinsicHeight()) {
						height = (int) ((view.getDrawable().getIntrinsicHeight()
								/(float)view.getDrawable().getIntrinsicWidth()) * (imageViewWidth));
					}else {
						height = imageViewWidth;
					}
				}
				// Applied to every finished view, so each image that finishes later takes the
				// height set by position 0.
				view.setLayoutParams(new Gallery.LayoutParams(imageViewWidth, height));
				if (view.getDrawable().getIntrinsicHeight() < 100 && view.getDrawable().getIntrinsicWidth() < 100) {
					view.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}else {
					view.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
			}
			
			@Override
			public void onLoadingCancelled(final String imageUri, final View view) {
			}
		});
		return imageView;
	}

}
