/*
 * Backs a product-deal list. The adapter holds its own list of NProductDto rows, which callers
 * replace with alterDataList or extend with addDataList, and both calls redraw the list. getView
 * inflates a row or reuses one, keeps its four views in a ViewHolder tag, and then fills the
 * image, promo label, price and unit from the row's DTO. The currency prefix given to the
 * constructor goes in front of every price shown.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.newdto.NProductDto;
import com.garrinex.libs.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class DailyDealsItemAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Incoming lists are copied in with addAll, so the adapter owns this list. getmInfos hands out
	 * this same list object, and edits made through it show up only when the list is next redrawn.
	 */
	private List<NProductDto> mInfos = new ArrayList<NProductDto>();
	/**
	 * Prefix put directly in front of nPrice or discountPrice when the price text is built in
	 * getView.
	 */
	private String currencyT;

	public DailyDealsItemAdapter(Context context,String currencyT) {
		this.mContext = context;
		this.currencyT = currencyT;
	}

    public List<NProductDto> getmInfos() {
        return mInfos;
    }

    /**
     * A null or empty list leaves the current rows in place rather than clearing them, but
     * notifyDataSetChanged still runs.
     */
    public void alterDataList(List<NProductDto> alterList) {
		if (alterList != null && alterList.size() > 0) {
			mInfos.clear();
			mInfos.addAll(alterList);
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends after the existing rows. A null or empty list adds nothing, but the list is still
	 * redrawn.
	 */
	public void addDataList(List<NProductDto> addList) {
		if (addList != null && addList.size() > 0) {
			mInfos.addAll(addList);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NProductDto dto = mInfos.get(position);
		ViewHolder mHolder;
		// A fresh row is inflated and its views are cached in the tag. A recycled row reads the
		// same ViewHolder back from the tag set below.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.view_daily_deals_list_item, null);
			mHolder = new ViewHolder();
			mHolder.img = (ImageView) convertView
					.findViewById(R.id.dd_list_item_img);
			mHolder.discount = (TextView) convertView
					.findViewById(R.id.dd_list_item_discount);
			mHolder.price = (TextView) convertView
					.findViewById(R.id.dd_list_item_price);
			mHolder.unit = (TextView) convertView
					.findViewById(R.id.dd_list_item_unit);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
        // An empty URL clears the drawable, so a recycled row does not keep the picture of the
        // product it showed before.
        if (!TextUtils.isEmpty(dto.getImgUrl())) {
			ImageUtil.getInstance().showImageUrl(dto.getImgUrl(), mHolder.img);
		} else {
			mHolder.img.setImageDrawable(null);
		}
		// The label text depends on promoType. With "0" or "50" it is the rate plus
		// icon_percent_off. With "10" or "60" it is the rate formatted through R.string.currency
		// plus icon_off. With "20" it is icon_vip alone. With "30" or "70" it is the rate plus
		// icon_percent_off_plus. With "40" or "80" it is currency plus icon_off_plus. For example,
		// type "0" with rate "15" shows "15" followed by the icon_percent_off text.
		if (!TextUtils.isEmpty(dto.getPromoType())) {
			mHolder.discount.setVisibility(View.VISIBLE);
			if (TextUtils.equals("0", dto.getPromoType())
					|| TextUtils.equals("50", dto.getPromoType())) {
				mHolder.discount.setText(dto.getDiscountRate()
						+ mContext
								.getString(R.string.icon_percent_off));
			} else if (TextUtils.equals("10", dto.getPromoType())
					|| TextUtils.equals("60", dto.getPromoType())) {
				mHolder.discount.setText(mContext.getString(R.string.currency,
						dto.getDiscountRate())+ " "
						+ mContext.getString(R.string.icon_off));
			} else if (TextUtils.equals("20", dto.getPromoType())) {
				mHolder.discount.setText(
								mContext.getString(R.string.icon_vip));
			} else if (TextUtils.equals("30", dto.getPromoType())
					|| TextUtils.equals("70", dto.getPromoType())) {
				mHolder.discount.setText(dto.getDiscountRate()+ mContext
								.getString(R.string.icon_percent_off_plus)
								);
						
			} else if (TextUtils.equals("40", dto.getPromoType())
					|| TextUtils.equals("80", dto.getPromoType())) {
				mHolder.discount.setText(mContext.getString(R.string.currency, dto.getDiscountRate())+ " "
								+ mContext
										.getString(R.string.icon_off_plus));
			}
		} else {
			mHolder.discount.setVisibility(View.GONE);
		}
		// With no nPrice, the price is currencyT plus discountPrice, or blank when discountRate is
		// empty, and the unit appears only if present, as "/ kg" for unit "kg". With an nPrice,
		// both nPrice and nUnit are shown as given, and the unit is always visible.
		if (TextUtils.isEmpty(dto.getnPrice())) {
			mHolder.price.setText(TextUtils.isEmpty(dto
                    .getDiscountRate()) ? ""
                    : currencyT
					+ dto.getDiscountPrice());
			if (!TextUtils.isEmpty(dto
					.getUnit())) {
				mHolder.unit.setText("/ " + dto.getUnit());
				mHolder.unit.setVisibility(View.VISIBLE);
			}else {
				mHolder.unit.setVisibility(View.GONE);
			}
		} else {
			mHolder.price.setText(currencyT
					+ dto.getnPrice());
			mHolder.unit.setText(dto.getnUnit());
			mHolder.unit.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView discount;
		TextView price;
		TextView unit;
	}

}
