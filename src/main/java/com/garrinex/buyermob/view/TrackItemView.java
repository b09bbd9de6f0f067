/*
 * Builds one row of the order-tracking list from a TrackInfo. init throws away any earlier
 * content, inflates a fresh row layout and fills in the order number, shipping method, submission
 * time and delivery time. It then adds a one-line summary taken from the first tracking entry.
 * Untrackable orders instead show a grey icon and the untrackable description, and hide the
 * summary time and the expand arrow. The caller's group position and expanded state decide the top
 * divider, the vertical line and the arrow direction.
 */
package com.garrinex.buyermob.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.list.TrackInfo;
import com.garrinex.buyermob.model.list.TrackItem;
import com.garrinex.buyermob.utils.FormatDateUtil;
import com.garrinex.libs.utils.SuperToastsUtil;

//订单跟踪，每一条数据的Item
public class TrackItemView extends LinearLayout{

	Context m_context;
	View mView;
	
	private TextView number;  // 单号
	private TextView shipping; // 运送方式
	private TextView time; // 下单时间
	private TextView deliver; // 配送时间
	
	private TextView expand_address_info; // 首条查询地址
	private TextView expand_address_time; // 首条查询时间
	private ImageView expand_icon;//； 展开列表按钮
	
	public TrackItemView(Context context){
		super(context);
		m_context=context;
	}
	
	@SuppressWarnings("deprecation")
	public void init(TrackInfo item, int groupPosition, boolean isExpanded){
		
		// Each call inflates a new layout, so the old children are dropped first. Any value
		// skipped below falls back to the layout default, not to a previous order's text.
		removeAllViews();
		
		mView=LayoutInflater.from(m_context).inflate(R.layout.track_info, null);
		addView(mView);
		
		// 单号
		number = (TextView)mView.findViewById(R.id.track_item_number);
		number.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				ClipboardManager copy=(ClipboardManager)BuyerApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
				copy.setText(number.getText());
				SuperToastsUtil.showNormalToasts(m_context.getString(R.string.invite_copied));
				// Returning false leaves the long click unconsumed, so other long-click handling
				// still runs after the number is copied.
				return false;
			}
		});
		if(!TextUtils.isEmpty(item.getTrackingNumer())){
			number.setText(item.getTrackingNumer());
		}
		
		// 运送方式
		shipping = (TextView)mView.findViewById(R.id.track_item_shipping);
		if( !TextUtils.isEmpty(item.getShippingMethod())){
			shipping.setText(item.getShippingMethod());
		}
		
		// 下单时间
		time = (TextView)mView.findViewById(R.id.track_item_time);
		// Zero counts as no submission time, and any other value is formatted for the context's
		// locale.
		if(0 != item.getTimeOfSubmission()){
			time.setText(FormatDateUtil.formatDateTimeLocale(m_context, item.getTimeOfSubmission()));
		}
		
		// 配送时间
		deliver = (TextView)mView.findViewById(R.id.track_item_deliver);
		if(!TextUtils.isEmpty(item.getDeliveredTime())){
			deliver.setText(item.getDeliveredTime());
		}
		
		// 展开icon
		expand_icon =  (ImageView)mView.findViewById(R.id.track_button_icon);
		
		// 展开的内容简介的地址
		expand_address_info = (TextView)mView.findViewById(R.id.track_address);
		
		// 展开的内容简介的时间
		expand_address_time = (TextView)mView.findViewById(R.id.track_time);
		
		if(!item.isTrackable()){	// 不允许跟踪
			
			((ImageView)mView.findViewById(R.id.track_list_item_origin)).setImageResource(R.drawable.trackicon_big_gray);
			// 12.0f uses the TextView default unit, scaled pixels.
			expand_address_info.setTextSize(12.0f);
			expand_address_info.setTextColor(getResources().getColor(R.color.track_item_text_time));
			expand_address_info.setText(item.getUntrackableDesc());

			
			// The summary time and the arrow are hidden only in this branch. A trackable order
			// with no entries keeps both visible with their layout defaults.
			expand_address_time.setVisibility(View.GONE);
			
			expand_icon.setVisibility(View.GONE);
			
		}else if(null != item.getItems() && item.getItems().size() > 0){	// 允许跟踪
			
			// 设置简介地址
			StringBuffer sb=new StringBuffer();
			
			// The summary comes from the first entry. With both parts it reads "address , desc",
			// so address "Depot" and desc "Arrived" give "Depot , Arrived". One part alone is used
			// as is, and neither gives an empty string.
			if(!TextUtils.isEmpty(((TrackItem)item.getItems().get(0)).getAddress()) && !TextUtils.isEmpty(((TrackItem)item.getItems().get(0)).getDesc())){
				sb.append(((TrackItem)item.getItems().get(0)).getAddress()).append(" , ").append(((TrackItem)item.getItems().get(0)).getDesc());
			}else{
				if(!TextUtils.isEmpty(((TrackItem)item.getItems().get(0)).getAddress())){
					sb.append(((TrackItem)item.getItems().get(0)).getAddress());
				}
				if(!TextUtils.isEmpty(((TrackItem)item.getItems().get(0)).getDesc())){
					sb.append(((TrackItem)item.getItems().get(0)).getDesc());
				}
			}
			
			expand_address_info.setText(sb.toString());
			
			// 设置简介时间
			expand_address_time.setText(((TrackItem)item.getItems().get(0)).getDate());
			
		}
		
		// Only the first group hides its top divider, and every other group keeps the layout's
		// default.
		if(groupPosition == 0){ // 第一项
			mView.findViewById(R.id.track_top_divider).setVisibility(View.GONE);
		}
		
		mView.findViewById(R.id.track_v_line).setVisibility(isExpanded ? View.VISIBLE : View.GONE);
		// The arrow image is set even when the arrow was hidden above for an untrackable order.
		expand_icon.setImageResource(isExpanded ? R.drawable.trackicon_up : R.drawable.trackicon_down);
	}
}
