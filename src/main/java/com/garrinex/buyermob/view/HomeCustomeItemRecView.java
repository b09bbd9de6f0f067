/*
 * A recommendation block with a title, two product columns and a "see more" row. Each constructor
 * inflates the layout once and keeps the child views that the setters use. setData replaces the
 * products, placing them alternately in the left and right columns. Clicks on items and on "see
 * more" go to the listener set through setOnClickedListener; with none set they do nothing.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.newdto.PersonalRecDto;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.libs.utils.ImageUtil;

import java.util.List;

public class HomeCustomeItemRecView extends LinearLayout {


	private TextView title;
	private LinearLayout left_column_ll, right_column_ll;
	private LinearLayout see_more_ll;
	private TextView see_more_tv;


	private OnClickedListener mListener;



	public HomeCustomeItemRecView(Context context) {
		super(context);
		initListView();

	}

	/**
	 * Every constructor inflates the child views that setTitle, setMoreText and setData use.
	 */
	public HomeCustomeItemRecView(Context context, AttributeSet attrs) {

		super(context, attrs);
		initListView();

	}
	public HomeCustomeItemRecView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initListView();

	}
	private void initListView() {
		RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);

		View parentView = View.inflate(getContext(), R.layout.home_custom_rec_list_view, null);
		title = (TextView)parentView.findViewById(R.id.tv_recommend_title);
		left_column_ll = (LinearLayout)parentView.findViewById(R.id.products_list_col1);
		right_column_ll = (LinearLayout)parentView.findViewById(R.id.products_list_col2);
		see_more_tv=(TextView)parentView.findViewById(R.id.see_more_text);
		see_more_ll = (LinearLayout)parentView.findViewById(R.id.see_more);
		// mListener is read at click time, so a listener set after construction still receives
		// these clicks.
		see_more_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mListener != null) {
					mListener.onSeeMoreClicked();
				}
			}
		});

		this.addView(parentView, parentParams);


	}

	public void setData(List<PersonalRecDto> recDtos){
		// A null or empty list returns early and leaves the products already shown in place.
		if(recDtos!=null&&recDtos.size()>0){

			initView(recDtos);
		}
	}
	public void setTitle(String titleStr){
		title.setText(titleStr);
	}
	public void setMoreText(String txt){
		see_more_tv.setText(txt);
	}


	private void initView(final List<PersonalRecDto> recDtos){

		// Both columns are cleared first so that calling setData again replaces the items instead
		// of adding to them.
		right_column_ll.removeAllViews();
		left_column_ll.removeAllViews();
		int  recDtoNum = recDtos.size();
		LayoutParams  itemParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Each item gets a 4 dp bottom gap, converted to pixels for the device.
		itemParams.bottomMargin = BaseUtil.dip2px(getContext(), 4);
		for(int i = 0 ; i <recDtoNum ; i++){
			PersonalRecDto itemData = recDtos.get(i);
			View itemView = View.inflate(getContext(), R.layout.home_custome_pro_item, null);
			ImageView proImg =  (ImageView) itemView.findViewById(R.id.iv_pro_img);
			TextView proPrice = (TextView) itemView.findViewById(R.id.tv_pro_price);
			TextView proUnit = (TextView) itemView.findViewById(R.id.tv_pro_unit);
			ImageUtil.getInstance().showImageUrl(itemData.getImgUrl(), proImg);
			if (TextUtils.isEmpty(itemData.getnPrice())) {
				// Without nPrice, a non-empty discount price is shown in place of the original
				// price: original "10" with discount "8" shows "8", and a null result shows "".
				String str = itemData.getOriginalPrice();
				if (!"".equals(itemData.getDiscountPrice())
						&& itemData.getDiscountPrice() != null) {
					str = itemData.getDiscountPrice();
				}
				if (str == null) {
					str = "";
				}
				proPrice.setText(str);

				if (!TextUtils.isEmpty(itemData.getMeasure())){
					proUnit.setVisibility(View.VISIBLE);
					proUnit.setText("/ " + itemData.getMeasure());
				}
				else{
					proUnit.setVisibility(View.GONE);

				}

			} else {
				// With nPrice the unit text is always shown and is not prefixed with "/".
				proPrice.setText(itemData.getnPrice() + " ");
				proUnit.setVisibility(View.VISIBLE);
				proUnit.setText(itemData.getnUnit());
			}

			// Even indexes go left and odd ones right, so items 0, 2, 4 fill the left column and
			// 1, 3 the right.
			if(i%2==0){
				left_column_ll.addView(itemView,itemParams);

			}else{
				right_column_ll.addView(itemView,itemParams);

			}

			// The index in the whole list, not in the column, is what the item click reports.
			final int poc = i;
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onItemClicked(poc,itemData);
					}
				}
			});

		}
	}
	public void setOnClickedListener(OnClickedListener listener){
		mListener = listener;
	}

/**
 * Package-private, so only classes in this package can implement it.
 */
interface OnClickedListener{
	public void onItemClicked(int poc, PersonalRecDto item);
	public void onSeeMoreClicked();
}

}
