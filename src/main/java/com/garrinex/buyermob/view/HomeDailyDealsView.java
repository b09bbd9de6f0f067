/*
 * Shows a daily-deals block made of three parts: a countdown in hours, minutes and seconds, a
 * title with a discount line, and product cards split between two columns. setData turns the
 * millisecond countdown into whole seconds, restarts the ticker and rebuilds both columns from the
 * result list. Card taps and the view-more area report to the listener from setOnClickedListener.
 * The Handler, its Runnable, setData and the attach and detach hooks all share count_down_value,
 * and the hooks pause and resume ticking so it only runs while the view is on screen.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.HomeDailyDealsDto;
import com.garrinex.buyermob.model.newdto.PersonalRecDto;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.libs.utils.ImageUtil;

import java.util.List;

public class HomeDailyDealsView extends LinearLayout {
	
	/**
	 * Remaining time in whole seconds, shared by setData, the tick Runnable and
	 * onAttachedToWindow.
	 */
	private long count_down_value ;
	
	private TextView count_down_hour;
	private TextView count_down_minute;
	private TextView count_down_second;
	
	private LinearLayout ll_colom_1;
	private LinearLayout ll_colom_2;
	private LinearLayout ll_view_more;
	private TextView tv_tivle;
	private TextView tv_discount_info;
	
	private OnClickedListener mListener;
	
	/**
	 * The position passed to OnItemClicked is the index in the full result list, not the index
	 * within a column.
	 */
	public interface OnClickedListener{
		void OnItemClicked(int position, PersonalRecDto item);
		void OnSeeMoreClicked(PersonalRecDto item);
	}
	
	/**
	 * A Handler built with no Looper binds to the thread that constructs the view, so ticks run on
	 * that thread and may touch the TextViews.
	 */
	private Handler countDownHandler = new Handler();
	Runnable countDownRun = new Runnable() {
		
		@Override
		public void run() {
			// The decrement comes before drawing, so the first tick already shows one second less.
			// A 10 s countdown first shows 00:00:09.
			if (count_down_value > 0) {
				count_down_value -= 1;
			}
			
	
			long second_value = count_down_value%60;
			if (second_value < 10) {
				count_down_second.setText("0"+second_value);
			}else {
				count_down_second.setText(""+second_value);
			}
			
			// Worked through for 3725 s: seconds are 3725%60 = 5, shown as "05", minutes are
			// 3725/60%60 = 2, shown as "02", and hours are 3725/3600 = 1, shown as "01".
			long minute_value = count_down_value/60%60;
			if (minute_value < 10) {
				count_down_minute.setText("0"+minute_value);
			}else {
				count_down_minute.setText(""+minute_value);
			}
			
			// Hours are not wrapped at 24, so 90000 s shows as 25.
			long hour_value = count_down_value/3600;
			if (hour_value < 10) {
				count_down_hour.setText("0"+hour_value);
			}else {
				count_down_hour.setText(""+hour_value);
			}
			
			
			// tick again in one second while time remains
			if (count_down_value > 0) {
				countDownHandler.postDelayed(this, 1000);
			}
		}
	}; 
	
	public HomeDailyDealsView(Context context) {
		super(context);
		initListView();
	}
	
	public HomeDailyDealsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListView();
	}
	
	public HomeDailyDealsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initListView();
	}
	
	private void initListView(){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		View parent_container = View.inflate(getContext(), R.layout.home_daily_deals_view, null);
		
		count_down_hour = (TextView) parent_container.findViewById(R.id.count_down_hours);
		count_down_minute = (TextView) parent_container.findViewById(R.id.count_down_minute);
		count_down_second = (TextView) parent_container.findViewById(R.id.count_down_second);
		tv_tivle = (TextView) parent_container.findViewById(R.id.tv_daily_deals_text);
		tv_discount_info = (TextView) parent_container.findViewById(R.id.tv_daily_deals_discount);
		
		ll_view_more = (LinearLayout) parent_container.findViewById(R.id.daily_deals_view_more);
		
		ll_colom_1 = (LinearLayout) parent_container.findViewById(R.id.ll_colom_1);
		ll_colom_2 = (LinearLayout) parent_container.findViewById(R.id.ll_colom_2);
		
		
		addView(parent_container, params);
	}
	
	public void setData(final HomeDailyDealsDto data){
		// The integer division drops the leftover milliseconds, so 12999 ms becomes 12 s.
		count_down_value = data.getCountDown()/1000;
		initCountDown();
		
		// The minimum rate gets a percent sign and is put into the string resource, so 30 becomes
		// "30%".
		tv_discount_info.setText(getContext().getString(R.string.up_up_xx_off, data.getMinRate()+"%"));
		tv_tivle.setText(data.getTitle());
		
		// Every card gets a 5 dp bottom margin, converted to pixels, and all cards share this
		// single params object.
		int margin = BaseUtil.dip2px(getContext(), 5);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param.bottomMargin = margin;
		
		// Old cards are cleared first so that calling setData again replaces the columns rather
		// than adding to them.
		ll_colom_1.removeAllViews();
		ll_colom_2.removeAllViews();
		
		final List<PersonalRecDto> proList = data.getResultList();
		
		for (int i = 0; i < proList.size(); i++) {
			View itemView = View.inflate(getContext(), R.layout.home_dailydeals_item_view, null);
			ImageView pro_pic = (ImageView) itemView.findViewById(R.id.img_pro_pic);
			TextView pro_price = (TextView) itemView.findViewById(R.id.tv_pro_price);
			TextView pro_unit = (TextView) itemView.findViewById(R.id.tv_pro_unit);
			TextView pro_original_price = (TextView) itemView.findViewById(R.id.tv_pro_original_price_unit);
			
			final PersonalRecDto itemData = proList.get(i);
			ImageUtil.getInstance().showImageUrl(itemData.getImgUrl(), pro_pic);
			pro_price.setText(itemData.getDiscountPrice());
			pro_unit.setText("/ "+itemData.getMeasure());
			pro_original_price.setText(itemData.getOriginalPrice()+" / "+itemData.getMeasure());
			// The OR keeps the paint's existing flags and adds strike-through to the original
			// price.
			pro_original_price.getPaint().setFlags(pro_original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			
			// This holds a final copy of i for the anonymous listener.
			final int poc = i;
			
			itemView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if (mListener != null) {
						mListener.OnItemClicked(poc, itemData);
					}
						
				}
			});
			
			// Even indices go to the first column and odd ones to the second, so items 0, 2 and 4
			// sit on the left and items 1 and 3 on the right.
			if (i%2 == 0) {
				ll_colom_1.addView(itemView, param);
			}else {
				ll_colom_2.addView(itemView, param);
			}
		}
		
		// The check guards proList.get(0), which the see-more callback passes as its item.
		if (proList.size()>0) {
			ll_view_more.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if (mListener != null) {
						mListener.OnSeeMoreClicked(proList.get(0));
					}
					
				}
			});
		}
		
	}
	
	/**
	 * Removing pending ticks before posting keeps a single tick chain. Without it, repeated
	 * setData calls would run two chains and count down twice as fast.
	 */
	private void initCountDown(){
		countDownHandler.removeCallbacks(countDownRun);
		countDownHandler.post(countDownRun);
	}
	
	public void setOnClickedListener(OnClickedListener listener){
		mListener = listener;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Ticking resumes from the stored value only if time remains.
		if (count_down_value > 0) {
			countDownHandler.removeCallbacks(countDownRun);
			countDownHandler.post(countDownRun);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Pending ticks are removed so that counting pauses while detached.
		countDownHandler.removeCallbacks(countDownRun);
		super.onDetachedFromWindow();
	}
}
