/*
 * Builds one tab per PromotionDto and styles the tabs marked selected. Selection state lives in
 * the DTOs and in lastClickView. setData and setItemSelect rebuild every child through initView.
 * onClick restyles only the previous tab and the tapped tab, then reports the DTO and its list
 * index to the listener set by setOnItemClickListener.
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
import com.garrinex.buyermob.model.PromotionDto;

import java.util.List;

public class MyLinearLayout extends LinearLayout implements View.OnClickListener {
    /* 描述：促销信息 */
    List<PromotionDto> promos;
    /* 描述：上次点击的view */
    RelativeLayout lastClickView;
    /* 描述：item被点击事件的回调接口 */
	private onItemClickListener listener;

	public MyLinearLayout(Context context) {
		super(context);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@SuppressLint("NewApi")
	public MyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 设置数据
	 * @param list 列表信息
	 */
	public void setData(List<PromotionDto> list){
		promos = list;
		notifyDataChange();
	}
	
	/*描述：更新数据*/
	public void notifyDataChange() {
		initView();
	}

	/*描述：初始化 view*/
	private void initView() {
		removeAllViews();
		LinearLayout.LayoutParams params = 
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// promos must be set before this runs. If several DTOs are selected, lastClickView ends up
		// as the last of them.
		for (PromotionDto dto : promos) {
			View itemView = View.inflate(getContext(), R.layout.home_scroll_item, null);
			RelativeLayout rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
			// The tag ties each tab view to its DTO, so onClick can read and update the DTO's
			// selection.
			rl_item.setTag(dto);
			rl_item.setOnClickListener(this);

			TextView title = (TextView) itemView.findViewById(R.id.tv_title);
			View sep = itemView.findViewById(R.id.v_sep);
			title.setText(dto.getPromoName());
			if(dto.isSelected()){
				title.setTextColor(getResources().getColor(R.color.home_scroll_text_selected));
				sep.setVisibility(View.VISIBLE);
				lastClickView = rl_item;
			}else{
				title.setTextColor(getResources().getColor(R.color.home_scroll_text_normal));
				sep.setVisibility(View.INVISIBLE);
			}
			addView(itemView, params);
		}

	}

	/*描述：点击事件*/
	@Override
	public void onClick(View v) {
		PromotionDto dto = (PromotionDto) v.getTag();
		if (lastClickView != null) {
			PromotionDto lastDto = (PromotionDto) lastClickView.getTag();
			// Tabs are compared by promo name, so a tap on the selected tab, or on a tab with the
			// same name, returns before anything is restyled or reported.
			if (TextUtils.equals(lastDto.getPromoName(), dto.getPromoName()))
				return;
			lastDto.setSelected(false);

			TextView title = (TextView) lastClickView.findViewById(R.id.tv_title);
			View sep = lastClickView.findViewById(R.id.v_sep);
			title.setTextColor(getResources().getColor(R.color.home_scroll_text_normal));
			sep.setVisibility(View.INVISIBLE);
		}

		RelativeLayout rl_item = (RelativeLayout) v;
		dto.setSelected(true);
		TextView title = (TextView) rl_item.findViewById(R.id.tv_title);
		View sep = rl_item.findViewById(R.id.v_sep);
		sep.setVisibility(View.VISIBLE);
		title.setTextColor(getResources().getColor(R.color.home_scroll_text_selected));
		
		// indexOf uses PromotionDto equality and returns the first match.
		int position = promos.indexOf(dto);
		listener.onItemClick(dto, rl_item, position);
		lastClickView = rl_item;
	}

	/**
	 * 设置选中的效果:颜色、下划线
	 * @param name 名字
	 */
	public void setItemSelect(String name) {
		if (promos != null) {
			// All flags are cleared, and then only the first tab with a matching name is selected;
			// with no match, every tab is drawn unselected.
			for (PromotionDto item : promos) {
				item.setSelected(false);
			}
			for (PromotionDto item : promos) {
				if (item.getPromoName().equals(name)) {
					item.setSelected(true);
					break;
				}
			}
			initView();
		}
	}

	/**
	 * 设置点击事件监听者
	 * @param listener 监听者
	 */
	public void setOnItemClickListener(onItemClickListener listener){
		this.listener = listener;
	}
	
	/** 自定义点击事件接口 */
	public interface onItemClickListener{
		/**
		 * item 点击回调:如果点击的已选中项就不响应 如果不是则 刷新选中效果
		 * @param dto 对象
		 * @param rl_item 每一个view
		 * @param position 位置
		 */
		void onItemClick(PromotionDto dto, RelativeLayout rl_item, int position);
	}
}
