/*
 * Lists the products of an order as stacked rows, one inflated order_product_item per DTO, and
 * opens the product page when a row is tapped. update rebuilds all rows from the given list and
 * stores each DTO as its row's tag. onClick is shared by every row and reads that tag to start
 * ItemActivity with the item code.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.ItemActivity;
import com.garrinex.buyermob.model.order.OrderListOrderProDto;
import com.garrinex.libs.utils.ImageUtil;

import java.util.List;

public class OrderProductList extends LinearLayout implements View.OnClickListener{

	public OrderProductList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OrderProductList(Context context) {
		super(context);
	}

	private LayoutInflater inflater;
	private boolean is_promotions;
	public void update(List<OrderListOrderProDto> list){
		// A null or empty list returns before removeAllViews, so rows from an earlier update stay
		// on screen.
		if (list == null || list.size() <= 0) {
			return;
		}
		this.removeAllViews();
		LayoutParams lp = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		for (int i = 0; i < list.size(); i++) {

			OrderListOrderProDto orderProductDto = list.get(i);
			// 将数据显示在view中
			final View view = View.inflate(getContext(),
					R.layout.order_product_item, null);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.imageView);
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView count = (TextView) view.findViewById(R.id.count);
			TextView price = (TextView) view.findViewById(R.id.price);
			TextView unit = (TextView) view.findViewById(R.id.unit);
			TextView sku_attr = (TextView) view
					.findViewById(R.id.sku_attr);
			TextView specification = (TextView) view
					.findViewById(R.id.tv_leave_message);
			RelativeLayout rl_item = (RelativeLayout) view
					.findViewById(R.id.rl_item);

			String item_icon = orderProductDto.getImageurl();
			ImageUtil.getInstance().showImageUrl(item_icon, imageView);

			String t_title = orderProductDto.getProductName();
			title.setText(t_title);// 商品名字

			// The price is appended unformatted after the currency symbol.
			String t_price = getContext().getResources().getString(R.string.currency_uint) + orderProductDto.getPrice();
			price.setText(t_price);//商品价格
			
			// The unit is wrapped in parentheses, e.g. a measure name "box" shows "(box)".
			String t_unit = "(" + orderProductDto.getMeasureName() + ")";
			unit.setText(t_unit);// 商品单位

			// The quantity is prefixed with " x ", e.g. 3 shows " x 3".
			String t_count = " x " + orderProductDto.getQuantity();
			count.setText(t_count);// 商品数量
			// Only null hides the attribute line; an empty string keeps it visible but blank.
			if (orderProductDto.getProductAttrVal() != null) {
				sku_attr.setText(orderProductDto.getProductAttrVal());// 商品属性
			} else {
				sku_attr.setVisibility(View.GONE);
			}
			if (orderProductDto.getSpecification() != null) {
				specification.setText(orderProductDto.getSpecification());// 商品规格
			} else {
				specification.setVisibility(View.GONE);
			}
			// The tag carries the DTO to onClick, so one listener serves every row.
			view.setTag(orderProductDto);
			view.setOnClickListener(this);

			this.addView(view, lp);
		}

	}

	@Override
	public void onClick(View v) {
		// The cast relies on update having tagged every row with its OrderListOrderProDto.
		OrderListOrderProDto orderProduct = (OrderListOrderProDto) v.getTag();
		Intent it = new Intent(this.getContext(), ItemActivity.class);
		it.putExtra("item_id", orderProduct.getItemcode());
		this.getContext().startActivity(it);
		BuyerApplication.sendFireBaseTrack("myorder_visit_items");
	}
}
