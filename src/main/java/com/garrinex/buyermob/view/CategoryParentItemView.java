/*
 * Draws one parent category row: its name, an icon, and a background that marks it as selected.
 * init() compares the row's cid with the selected cid to choose the selected colour and current
 * image, or the normal colour and normal image. The item is kept so callers can read it back with
 * getItem().
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.list.CategoryParent;
import com.garrinex.libs.utils.ImageUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class CategoryParentItemView extends LinearLayout {
	private CategoryParent mItem;
	private View mView;
	private TextView info;

	private Context mContext;
	private ImageView icon;

	public CategoryParentItemView(Context context) {
		super(context);
		this.mContext = context;
	}

	/**
	 * Rebuilds the row content on every call, so a reused view shows only the latest category.
	 */
	public void init(CategoryParent one, String select_cid) {
		mItem = one;
		this.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(mContext);
		mView = inflater.inflate(R.layout.category_list_parent_item, null);
		this.addView(mView);
		info = (TextView) mView.findViewById(R.id.category_parent_info);
		info.setText(mItem.getName());

		icon = (ImageView) mView.findViewById(R.id.category_parent_icon);

		// TextUtils.equals also counts two null ids as a match.
		if (TextUtils.equals(one.getCid(), select_cid)) {
			mView.setBackgroundColor(getResources().getColor(R.color.category_menu_selected_color));

			// The selected image is loaded with a listener whose callbacks do nothing.
			ImageUtil.getInstance().loadImage(one.getImagecur(), icon, null, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {}
			});
		} else {
			// Unselected rows show the normal image and the default background colour.
			ImageUtil.getInstance().showImageUrl(mItem.getImagenor(), icon);
			mView.setBackgroundColor(getResources().getColor(R.color.background));
		}
	}

	/**
	 * Returns the category from the last init(), or null if init() has not run.
	 */
	public CategoryParent getItem() {
		return mItem;
	}
}
