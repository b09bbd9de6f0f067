/*
 * Shows DealPromoDto rows with a picture, final price, measure and an optional discount label. The
 * adapter keeps the caller's list by reference: setDataList swaps it, addData appends into it, and
 * both redraw. getView reuses rows through a ViewHolder tag and picks the discount text from the
 * pair of itemType and promoType.
 */
package com.garrinex.buyermob.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.DealPromoDto;
import com.garrinex.libs.utils.ImageUtil;
import com.garrinex.libs.utils.ResourceUtil;

import java.util.List;

public class DealExclusiveAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Not copied, so the caller and the adapter share this list. It may be null, and getCount then
	 * reports zero rows.
	 */
	private List<DealPromoDto> dataList;

	public DealExclusiveAdapter(Context context, List<DealPromoDto> orders) {
		mContext = context;
		dataList = orders;
	}

	public void setDataList(List<DealPromoDto> dataList) {
		this.dataList = dataList;
		this.notifyDataSetChanged();
	}

	public List<DealPromoDto> getDataList() {
		return dataList;
	}
	
	/**
	 * Appends into the same list object the caller handed over, so the caller's list grows as
	 * well. dataList must be non-null here.
	 */
	public void addData(List<DealPromoDto> list){
		dataList.addAll(list);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList == null ? null : dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just its position, so ids change when rows are inserted or removed.
		return position;
	}

	@SuppressLint("SetTextI18n")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			holder = new ViewHolder();

			// Inflating with the parent but without attaching gives the row the parent's layout
			// params and leaves attaching to the ListView.
			convertView = mInflater.inflate(R.layout.deal_list_item, parent,
					false);

			holder.imageView_promo_pic = (ImageView) convertView
					.findViewById(R.id.news_pic);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.news_title);
			holder.tv_item_unit = (TextView) convertView
					.findViewById(R.id.news_unit);
			holder.iv_item_discount = (ImageView) convertView
					.findViewById(R.id.iv_item_discount);
			holder.tv_item_discount = (TextView) convertView
					.findViewById(R.id.tv_item_discount);
			holder.ll_discount_item = (LinearLayout) convertView.findViewById(R.id.ll_item_discount);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DealPromoDto dto = dataList.get(position);

		// The image is requested for every row, including rows whose imgurl is empty.
		ImageUtil.getInstance().showImageUrl(dto.getImgurl(),
				holder.imageView_promo_pic);
		// An empty final price hides the price text instead of showing a blank.
		if (!TextUtils.isEmpty(dto.getFinalPrice())) {
			holder.contentView.setText(dto.getFinalPrice());
			holder.contentView.setVisibility(View.VISIBLE);
		}else {
			holder.contentView.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(dto.getMeasure())) {
			holder.tv_item_unit.setText(" / " + dto.getMeasure());
			holder.tv_item_unit.setVisibility(View.VISIBLE);
		}else {
			holder.tv_item_unit.setVisibility(View.GONE);
		}
		// The discount icon is always made visible, so whether it shows is decided by the
		// ll_discount_item container below.
		holder.iv_item_discount.setVisibility(View.VISIBLE);
				// A missing discount or itemType hides the whole container. Otherwise the
				// container shows, and the text stays hidden unless one of the type pairs below
				// matches.
				if (dto.getDiscount() == null || dto.getDiscount().equals("")
						 || dto.getItemType() == null) {
	  					 holder.ll_discount_item.setVisibility(View.GONE);
	                   	 holder.tv_item_discount.setVisibility(View.GONE);
	             	}else {
	    	               holder.ll_discount_item.setVisibility(View.VISIBLE);
					holder.tv_item_discount.setVisibility(View.GONE);
					// For itemType "2", promoType "0" gives the discount plus icon_percent_off and
					// "10" gives the discount, a space and icon_off. Type "4" uses the "_plus"
					// variants, so type "4" with "10" and discount "5" gives "5 " followed by the
					// icon_off_plus text. promoType must be non-null once a discount and itemType
					// exist.
					if (dto.getItemType().equals("2")) {

						if (dto.getPromoType().equals("0")) {
							holder.tv_item_discount
									.setText(dto.getDiscount()
											+ ResourceUtil.getResources().getString(
													R.string.icon_percent_off));
							holder.tv_item_discount.setVisibility(View.VISIBLE);
						} else if (dto.getPromoType().equals("10")) {

							holder.tv_item_discount.setText(dto.getDiscount() + " "
									+ ResourceUtil.getResources().getString(
													R.string.icon_off));
							holder.tv_item_discount.setVisibility(View.VISIBLE);
						}

					} else if (dto.getItemType().equals("4")) {
						if (dto.getPromoType().equals("0")) {
							holder.tv_item_discount.setText(dto.getDiscount()
									+ ResourceUtil.getResources().getString(
											R.string.icon_percent_off_plus));
							holder.tv_item_discount.setVisibility(View.VISIBLE);
						} else if (dto.getPromoType().equals("10")) {

							holder.tv_item_discount.setText(dto.getDiscount() + " "
									+ ResourceUtil.getResources().getString(
											R.string.icon_off_plus));
							holder.tv_item_discount.setVisibility(View.VISIBLE);

						}
					}
				}

		return convertView;
	}

	class ViewHolder {
		ImageView imageView_promo_pic;
		TextView contentView;
		TextView tv_item_unit;
		ImageView iv_item_discount;
		TextView tv_item_discount;
		LinearLayout ll_discount_item;
	
	}


}
