/*
 * Shows the items of one order in a single horizontal row. update inflates one cell per OrderItem
 * with its thumbnail, and shows the title text only when the order holds exactly one item.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.order.OrderItem;
import com.garrinex.libs.utils.ImageUtil;

import java.util.List;

public class OrderCommonView extends LinearLayout {

	@SuppressWarnings("unused")
	private boolean is_promotions;// 是否是促销

	private Context context;

	private LayoutInflater inflater;

	/**
	 * Fixed title width read once from a dimension resource and applied to every cell's title.
	 */
	float titleWidth;

	public OrderCommonView(Context context) {
		super(context);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.HORIZONTAL);
		// The 10 of bottom padding is in raw pixels, not dp.
		setPadding(0, 0, 0, 10);
		titleWidth = getResources().getDimension(
				R.dimen.my_order_com_txt_width);
	}

	public void update(List<OrderItem> orderItems) {

		// A null or empty list returns before clearing, so the cells from the previous call stay
		// visible.
		if (orderItems == null || orderItems.size() <= 0) {
			return;
		}
		removeAllViews();
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		for (int i = 0; i < orderItems.size(); i++) {
			OrderItem item = orderItems.get(i);
			View convertView = View.inflate(context, R.layout.order_com_view,
					null);
			convertView.setClickable(false);

			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.iv_pic);
			TextView tv_title = (TextView) convertView
					.findViewById(R.id.product_title);

			tv_title.setWidth((int) titleWidth);
			// With two or more items the titles are hidden and the row shows thumbnails only.
			if (orderItems.size()>1) {
				tv_title.setVisibility(View.GONE);
			} else {
				tv_title.setVisibility(View.VISIBLE);
				tv_title.setText(item.getItem_title());
			}
			ImageUtil.getInstance().showImageUrl(item.getThumbnail_pic_url(), imageView);
			addView(convertView, params);
		}
	}

}
