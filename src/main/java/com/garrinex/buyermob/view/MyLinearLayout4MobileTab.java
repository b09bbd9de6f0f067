/*
 * Shows one tab per DealCategory, using selected and normal colour resource ids. setData,
 * notifyDataChange and setItemSelect rebuild every child through initView. Taps go through
 * onClicked, which restyles only the old and new tab, stores the selection in the DTOs and
 * lastClickView, and reports the category and its index to the listener. setTabColor only changes
 * the fields, so new colours appear at the next rebuild or tap.
 */
package com.garrinex.buyermob.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.DealCategory;
import com.garrinex.libs.utils.ResourceUtil;

import java.util.List;

public class MyLinearLayout4MobileTab extends LinearLayout implements View.OnClickListener {
	/**
	 * These hold colour resource ids rather than colour values; they are resolved with
	 * getResources().getColor and ResourceUtil.getColor.
	 */
	int selectedColor=R.color.deal_mobile_scroll_text_selected;
	int normalColor=R.color.deal_mobile_scroll_text_normal;
	List<DealCategory> promos;
	RelativeLayout lastClickView;

	public MyLinearLayout4MobileTab(Context context) {
		super(context);
	}

	public MyLinearLayout4MobileTab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public MyLinearLayout4MobileTab(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setData(List<DealCategory> list) {
		promos = list;
		notifyDataChange();
	}

	public List<DealCategory> getData() {
		return promos;
	}

	public void notifyDataChange() {
		initView();
	}

	private void initView() {
		removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		for (DealCategory dto : promos) {
			View itemView = View
					.inflate(getContext(), R.layout.deal_home_scroll_item, null);
			RelativeLayout rl_item = (RelativeLayout) itemView
					.findViewById(R.id.rl_item);
			rl_item.setTag(dto);
			rl_item.setOnClickListener(this);

			TextView title = (TextView) itemView.findViewById(R.id.tv_title);
			View sep = itemView.findViewById(R.id.v_sep);
			title.setText(dto.getCategoryName());
			if (dto.isSelected()) {
				title.setTextColor(getResources().getColor(selectedColor));
				sep.setVisibility(View.VISIBLE);
				// Only a selected tab's underline is tinted, and the tint uses the selected
				// colour.
				sep.setBackgroundColor(ResourceUtil.getColor(selectedColor));
				lastClickView = rl_item;
			} else {
				title.setTextColor(getResources().getColor(normalColor));
				sep.setVisibility(View.INVISIBLE);
			}
			addView(itemView, params);
		}

	}

	@Override
	public void onClick(View v) {
		onClicked(v);
	}
	/**
	 * Public, so a tab's rl_item can be passed in to select it as if tapped; the view must be a
	 * RelativeLayout tagged with a DealCategory.
	 */
	public void onClicked(View v) {
		// The check compares view identity, so tapping the current tab does nothing and does not
		// call the listener.
		if (lastClickView == v){
			return;
		}
		if (lastClickView != null) {
			DealCategory lastDto = (DealCategory) lastClickView.getTag();
			lastDto.setIsSelected(false);

			TextView title = (TextView) lastClickView
					.findViewById(R.id.tv_title);
			View sep = lastClickView.findViewById(R.id.v_sep);
			title.setTextColor(getResources().getColor(normalColor));
			sep.setVisibility(View.INVISIBLE);
		}

		RelativeLayout rl_item = (RelativeLayout) v;
		DealCategory dto = (DealCategory) v.getTag();
		dto.setIsSelected(true);
		TextView title = (TextView) rl_item.findViewById(R.id.tv_title);
		View sep = rl_item.findViewById(R.id.v_sep);
		sep.setVisibility(View.VISIBLE);
		sep.setBackgroundColor(ResourceUtil.getColor(selectedColor));
		title.setTextColor(getResources().getColor(selectedColor));
		// The position is the first index whose element equals the tapped DealCategory.
		int position = promos.indexOf(dto);
		listener.onItemClick(dto, rl_item, position);
		lastClickView = rl_item;
	}

	public void setItemSelect(String name) {
		if (promos != null) {
			for (DealCategory item : promos) {
				item.setIsSelected(false);
			}
			// A null or empty name selects the first category. Otherwise the first category with
			// an equal name is selected, or none if no name matches.
			if (!TextUtils.isEmpty(name)) {
				for (int i = 0; i < promos.size(); i++) {
					if (TextUtils.equals(promos.get(i).getCategoryName(), name)) {
						promos.get(i).setIsSelected(true);
						break;
					}
				}
			} else {
				// 默认选中第一项
				promos.get(0).setIsSelected(true);
			}

			initView();
		}
	}
	/**
	 * [功能描述]设置Tab标题颜色
	 * @param selectColor 选中颜色
	 * @param normalColor 正常颜色
	 */
	public void setTabColor(int selectColor, int normalColor) {
	  // Both arguments are colour resource ids. For example, passing the two deal_mobile ids
	  // restores the defaults once the tabs are next rebuilt.
	  this.selectedColor=selectColor;
	  this.normalColor=normalColor;
	}

	/* 描述：item被点击事件的回调接口 */
	private onItemClickListener listener;

	// 设置接口监听--由外部传入听者
	public void setOnItemClickListener(onItemClickListener listener) {

		// onClicked calls this listener without a null check, so it must be set before any tab is
		// tapped.
		this.listener = listener;
	}

	// 自定义接口
	public interface onItemClickListener {
		/*
		 * item 点击回调:如果点击的已选中项就不响应 如果不是则 刷新选中效果
		 */
		void onItemClick(DealCategory dto, RelativeLayout rl_item, int position);
	}
}
