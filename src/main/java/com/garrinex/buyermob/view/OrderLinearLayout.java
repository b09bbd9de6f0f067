/*
 * Draws a row of order-status tabs, each with an icon, a title, a count badge and a separator that
 * shows on the selected tab. setData turns parallel arrays into OrderTitle entries, and initView
 * re-inflates every tab from them. onClick then restyles only the previously selected tab and the
 * tapped tab in place, and reports the tap to the listener. showItemCount copies per-status counts
 * into the entries by matching names against the order_menus array, then redraws. Because initView
 * and these methods read orderTitles, setData must run first.
 */
package com.garrinex.buyermob.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.OrderTitle;
import com.garrinex.libs.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderLinearLayout extends LinearLayout implements View.OnClickListener {
	private static final String tag = OrderLinearLayout.class.getSimpleName();

	private onItemClickListener listener;
	/**
	 * Tab entries in display order; the position passed to the listener is an index into this
	 * list.
	 */
	List<OrderTitle> orderTitles;

	public OrderLinearLayout(Context context) {
		super(context);
	}

	public OrderLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public OrderLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The arrays are read by index alongside titles, so names and both image arrays need at least
	 * as many entries as titles. With null titles the existing list is kept and only redrawn.
	 */
	public void setData(String[] names, String[] titles,
			TypedArray normalImages, TypedArray selectedImages) {
		if (titles != null) {
			orderTitles = new ArrayList<OrderTitle>();
			for (int i = 0; i < titles.length; i++) {
				OrderTitle title = new OrderTitle();
				title.setTitle(titles[i]);
				title.setSelected(false);
				title.setNormalImage(normalImages.getDrawable(i));
				title.setSelectedImage(selectedImages.getDrawable(i));
				title.setName(names[i]);
				orderTitles.add(title);
			}
		}
		notifyDataChange();
	}

	public void notifyDataChange() {
		initView();
	}

	private void initView() {

		// Each redraw starts from nothing; selection and counts come only from the entries, so
		// they carry over between redraws.
		removeAllViews();
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		for (OrderTitle dto : orderTitles) {
			View itemView = View.inflate(getContext(),
					R.layout.order_scroll_item, null);
			RelativeLayout rl_item = (RelativeLayout) itemView
					.findViewById(R.id.rl_item);
			rl_item.setTag(dto);
			rl_item.setOnClickListener(this);

			TextView title = (TextView) itemView.findViewById(R.id.tv_title);
			View sep = itemView.findViewById(R.id.v_sep);
			TextView count =(TextView) itemView.findViewById(R.id.tv_num);
			// The count badge is hidden at zero or below, shows the number from 1 to 99, and shows
			// "99+" above that; for example, 150 displays "99+".
			if(dto.getNum()>0){
				if (dto.getNum()>99) {
					count.setText("99+");
				}else{
				count.setText(dto.getNum() + "");				
				
			}
			}else{
				count.setVisibility(View.GONE);
			}

			ImageView imageView = (ImageView) itemView
					.findViewById(R.id.iv_bg);

			title.setText(dto.getTitle());

			if (dto.isSelected()) {
				imageView.setBackgroundDrawable(dto.getSelectedImage());
				title.setTextColor(getResources().getColor(
						R.color.home_scroll_text_selected));
				sep.setVisibility(View.VISIBLE);

				// Remembers the drawn selected tab so the next tap can unselect it; if several
				// entries are selected, the last one drawn is kept.
				lastClickView = rl_item;

			} else {
				imageView.setBackgroundDrawable(dto.getNormalImage());
				title.setTextColor(getResources().getColor(
						R.color.home_scroll_text_normal));
				sep.setVisibility(View.INVISIBLE);

			}

			addView(itemView, params);
		}

	}

	/**
	 * Tab currently styled as selected; null until a selected tab is drawn or a tab is tapped.
	 */
	RelativeLayout lastClickView;

	/**
	 * Restyles views in place instead of calling initView. It first turns the previous tab back to
	 * normal, then marks the tapped tab selected, and it updates each entry's selected flag as
	 * well.
	 */
	@Override
	public void onClick(View v) {
		// 将上一个设置为非点亮状态
		// 处理下一个点亮状态
		// 处理图标的变化
		if (lastClickView != null) {
			OrderTitle lastDto = (OrderTitle) lastClickView.getTag();
			lastDto.setSelected(false);

			TextView title = (TextView) lastClickView.findViewById(R.id.tv_title);
			title.setTextColor(getResources().getColor(
					R.color.home_scroll_text_normal));
			lastClickView.findViewById(R.id.v_sep).setVisibility(View.INVISIBLE);
			ImageView imageView = (ImageView) lastClickView
					.findViewById(R.id.iv_bg);
			imageView.setBackgroundDrawable(lastDto.getNormalImage());
		}

		RelativeLayout rl_item = (RelativeLayout) v;
		OrderTitle dto = (OrderTitle) v.getTag();
		dto.setSelected(true);

		TextView title = (TextView) rl_item.findViewById(R.id.tv_title);
		title.setTextColor(getResources().getColor(
				R.color.home_scroll_text_selected));
		View sep = rl_item.findViewById(R.id.v_sep);
		sep.setVisibility(View.VISIBLE);

		ImageView imageView = (ImageView) v.findViewById(R.id.iv_bg);
		imageView.setBackgroundDrawable(dto.getSelectedImage());
		// The listener is called without a null check, so setOnItemClickListener must run before
		// any tab can be tapped.
		int position = orderTitles.indexOf(dto);
		listener.onItemClick(dto, rl_item, position);

		lastClickView = rl_item;

	}

	/**
	 * Marks the entry selected and redraws; the other entries keep their flags, so earlier
	 * selections are not cleared here.
	 */
	public void setItemSelect(int index) {
		orderTitles.get(index).setSelected(true);
		initView();
	}

	/**
	 * Tab names are matched case-insensitively against the first five order_menus strings, and
	 * each name maps to one count key. Counts arrive as doubles and are truncated; for example,
	 * 3.0 for awaitingPaymentCount sets 3 on the first-menu tab.
	 */
	public void showItemCount(Map<String, Double> order_countMap) {
		String[] countArry = ResourceUtil.getStringArray(R.array.order_menus);
		if (order_countMap != null) {
			try {

				for (OrderTitle item : orderTitles) {
					if (item.getName().equalsIgnoreCase(countArry[0])) {
						double num = order_countMap
								.get("awaitingPaymentCount");
						item.setNum((int) num);
					} else if (item.getName().equalsIgnoreCase(countArry[1])) {
						double num = order_countMap
								.get("awaitingShipmentCount");
						item.setNum((int) num);
					} else if (item.getName().equalsIgnoreCase(countArry[2])) {
						double num = order_countMap.get("shippedCount");
						item.setNum((int) num);
					} else if (item.getName().equalsIgnoreCase(countArry[3])) {
						double num = order_countMap
								.get("awaitingReviewsCount");
						item.setNum((int) num);
					} else if (item.getName().equalsIgnoreCase(countArry[4])) {
						double num = order_countMap.get("disputeCount");
						item.setNum((int) num);
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// A null map skips both the count update and the redraw.
			initView();
		}
	}

	public void setOnItemClickListener(onItemClickListener _listener) {
		this.listener = _listener;
	}

	public interface onItemClickListener {
		public void onItemClick(Object dto, View view, int position);
	}
}
