/*
 * Turns a zero-result search payload into product cards. The constructors inflate a fixed layout
 * that holds two column containers and a button. setData then clears the columns and fills them
 * with one inflated card per product, putting even indexes in the left column and odd indexes in
 * the right. Each card and the button carry their data as a view tag, so the click handlers read
 * the product or keyword back from the clicked view and pass it to the registered ONClickListener.
 * The listener is read at click time, so it may be registered before or after setData.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.newsearch.NewCommodityProDto;
import com.garrinex.buyermob.model.newsearch.NewCommodityZeroDto;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.libs.utils.ImageUtil;
import com.garrinex.libs.utils.ResourceUtil;

import java.util.List;

/**
 * Two-column product grid shown when a search returns nothing. setData needs the containers built
 * in initListView, which every constructor calls.
 */
public class NewCommodityEmptySimilarSearchView extends LinearLayout {

	/**
	 * Left column; receives items at even indexes (0, 2, 4...), while col2_container receives the
	 * odd ones.
	 */
	private LinearLayout col1_container;
	private LinearLayout col2_container;
	/**
	 * Visible only when more than six items arrive; its label carries the total item count.
	 */
	private Button btn_view_more;

	/**
	 * Receiver of card and button taps; while null, taps are ignored.
	 */
	private ONClickListener mListener;

	public NewCommodityEmptySimilarSearchView(Context context) {
		super(context);
		initListView();
	}

	public NewCommodityEmptySimilarSearchView(Context context,
			AttributeSet attrs) {
		super(context, attrs);

		initListView();

	}

	public NewCommodityEmptySimilarSearchView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initListView();

	}

	/**
	 * Inflates with no parent and then adds the whole layout as this view's child, matching width
	 * and wrapping height; the three fields are looked up here so later fills can reach them
	 * directly.
	 */
	private void initListView() {
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		View parent = View
				.inflate(getContext(), R.layout.newcommodity_empty_view, null);
		col1_container = (LinearLayout) parent.findViewById(R.id.similar_search_co1);
		col2_container = (LinearLayout) parent.findViewById(R.id.similar_search_co2);
		btn_view_more = (Button) parent.findViewById(R.id.view_more);
		addView(parent, param);

	}

	/**
	 * Null data is ignored, which leaves any cards from an earlier call on screen.
	 */
	public void setData(NewCommodityZeroDto data) {
		if (data != null) {
			initItemView(data);
		}

	}

	private void initItemView(NewCommodityZeroDto data) {
		// Every card gets a fixed 200dp height, converted to pixels for the device density.
		int height = BaseUtil.dip2px(getContext(), 200);
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
				height);
		List<NewCommodityProDto> itemList = data.getZeroProductinfoList();
		final String key_word = data.getNewKeyword();
		String itemNum = data.getTotalItems();
		// Clearing both columns first makes a repeated call replace the cards instead of appending
		// to them.
		col1_container.removeAllViews();
		col2_container.removeAllViews();
		for (int i = 0; i < itemList.size(); i++) {
			View itemView = View.inflate(getContext(),
					R.layout.newcommodity_empty_view_item, null);
			ImageView pro_pic = (ImageView) itemView.findViewById(R.id.pro_pic);
			ImageView app_only = (ImageView) itemView
					.findViewById(R.id.pro_app_only);
			TextView pro_discount = (TextView) itemView
					.findViewById(R.id.pro_discount_info);
			TextView pro_price_unit = (TextView) itemView
					.findViewById(R.id.pro_price);

			NewCommodityProDto item = itemList.get(i);

			ImageUtil.getInstance().showImageUrl(item.getImageurl(), pro_pic);
			// The mobile-only badge appears only when the flag is exactly the string "1".
			if (item.getHasMobilePrice().equals("1")) {
				app_only.setVisibility(View.VISIBLE);

			} else {
				app_only.setVisibility(View.GONE);
			}
			// The promo type picks the badge text: 0 shows the discount rate with a percent-off
			// suffix, 10 the amount off, 20 a fixed VIP label, 30 a club promo built from the rate
			// plus "%", and 40 the same club string with the off count; any other type hides the
			// badge.
			if (TextUtils.equals(item.getPromoType(), "0")) {
				pro_discount.setText(item.getDiscountRate()
						+ ResourceUtil.getString(R.string.icon_percent_off));
			} else if (TextUtils.equals(item.getPromoType(), "10")) {
				pro_discount.setText(item.getDownOffCount()
						+ ResourceUtil.getString(R.string.icon_off));
			} else if (TextUtils.equals(item.getPromoType(), "20")) {
				pro_discount.setText(getContext().getString(
						R.string.item_vip_show));
			} else if (TextUtils.equals(item.getPromoType(), "30")) {
				pro_discount.setText(getContext().getString(
						R.string.club_vip_promo, item.getDiscountRate() + "%"));
			} else if (TextUtils.equals(item.getPromoType(), "40")) {
				pro_discount.setText(getContext().getString(
						R.string.club_vip_promo, item.getDownOffCount()));
			} else {
				pro_discount.setVisibility(View.GONE);
			}
			// Builds an HTML price line from the international price, or from the plain price when
			// that is empty, followed by the unit in grey; for example, a price of 12.50 and a
			// unit of pc give "12.50" followed by a grey " /pc".
			StringBuffer sb = new StringBuffer();
			if (TextUtils.isEmpty(item.getInternationPrice())) {
				sb.append(item.getPrice());
			} else {
				sb.append(item.getInternationPrice());
			}
			sb.append("<font color='#969696'>");
			sb.append(" /" + item.getMeasure());
			sb.append("<font>");
			pro_price_unit.setText(Html.fromHtml(sb.toString()));
			// The product is stored on the card as a tag, so the shared click code reads it back
			// from the clicked view rather than capturing the loop variable.
			itemView.setTag(item);
			itemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NewCommodityProDto pro = (NewCommodityProDto) v.getTag();
					if (mListener != null) {
						mListener.OnItemClicked(pro);
					}
				}
			});
			// One LayoutParams object is reused for every card, so each card gets the same 200dp
			// height and 10dp bottom gap.
			param.bottomMargin = BaseUtil.dip2px(getContext(), 10);
			// Index parity picks the column: with five items, indexes 0, 2 and 4 go left, and 1
			// and 3 go right.
			if (i % 2 == 0) {
				col1_container.addView(itemView, param);
			} else {
				col2_container.addView(itemView, param);
			}

		}
		// Seven or more items show the button. Its label uses the payload's total count, parsed as
		// an int and passed through BaseUtil.formatNumberByComma.
		if (itemList.size() > 6) {
			btn_view_more.setVisibility(View.VISIBLE);
			itemNum = BaseUtil.formatNumberByComma(Integer.parseInt(itemNum));
			btn_view_more.setText(getContext().getString(R.string.new_commodity_empty_view_all_result, itemNum));
			// The keyword is stored as the button's tag and read back on click for
			// OnViewMoreClicked.
			btn_view_more.setTag(key_word);
			btn_view_more.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String key_word = (String)v.getTag();
					if (mListener != null) {
						mListener.OnViewMoreClicked(key_word);
					}
				}
			});
		} else {
			// Six or fewer items hide the button, including when a later call brings a shorter
			// list.
			btn_view_more.setVisibility(View.GONE);
		}

	}

	/**
	 * Replaces any earlier listener, because only one is held.
	 */
	public void addONClickListener(ONClickListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * Callbacks for a card tap, which passes the card's product, and for a view-more tap, which
	 * passes the search keyword.
	 */
	public interface ONClickListener {
		public void OnItemClicked(NewCommodityProDto item);
		public void OnViewMoreClicked(String keyword);
	}
}
