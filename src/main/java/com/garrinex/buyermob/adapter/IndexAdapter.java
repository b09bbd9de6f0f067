/*
 * Builds product tiles for an adapter-backed list: each tile shows the product image, a price with
 * unit text, and a discount badge whose text, colour and icon depend on a promo type code. getView
 * picks the price text first, then loads the image, then resets the badge to visible with the
 * normal colour and lets the promo branch adjust it. Last, it hides the whole tile when there is
 * no image URL. Views are cached in a ViewHolder stored as the row's tag.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.newdto.NProductDto;
import com.garrinex.libs.utils.ImageUtil;
import com.garrinex.libs.utils.ResourceUtil;

import java.util.List;

public class IndexAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Public, and read directly by getCount, getItem and getView, so it must be non-null.
	 * Replacing it takes effect only after the caller calls notifyDataSetChanged.
	 */
	public List<NProductDto> mInfos;
	public IndexAdapter(Context c,List<NProductDto> dataInfos) {
		mContext = c;
		mInfos=dataInfos;
	}
	
	public int getCount() {
		return mInfos.size();
	}

	public Object getItem(int position) {
		return mInfos.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		NProductDto productDto = mInfos.get(position);
		if(null==convertView){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_list_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.news_pic);
			viewHolder.contentView = (TextView) convertView.findViewById(R.id.news_title);
			viewHolder.ll_item_discount = (LinearLayout) convertView.findViewById(R.id.ll_item_discount);
			viewHolder.iv_item_discount = (ImageView) convertView.findViewById(R.id.iv_item_discount);
			viewHolder.tv_item_discount = (TextView) convertView.findViewById(R.id.tv_item_discount);
			viewHolder.tv_item_unit = (TextView) convertView.findViewById(R.id.news_unit);
			convertView.setTag(viewHolder);
		}
		// The holder is read back from the tag for both new and recycled rows, so the code below
		// runs the same either way.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Without an nPrice, a non-empty discount price is shown in place of the original price:
		// for original "20" and discount "15" the text is "15". A null result becomes "", so
		// setText never gets null. The unit shows as "/ " plus the unit, and only when a unit is
		// present.
		if (TextUtils.isEmpty(productDto.getnPrice())) {
			String price = productDto.getOriginalPrice();
			if (!"".equals(productDto.getDiscountPrice()) && productDto.getDiscountPrice() != null) {
				price = productDto.getDiscountPrice();
			}
			if (price == null) {
				price = "";
			}
			holder.contentView.setText(price);
			if (!TextUtils.isEmpty(productDto.getUnit())) {
				holder.tv_item_unit.setVisibility(View.VISIBLE);
				holder.tv_item_unit.setText("/ " + productDto.getUnit());
			} else {
				holder.tv_item_unit.setVisibility(View.GONE);
			}
		} else {
			// With an nPrice, that value with a trailing space and the nUnit are shown, and the
			// unit view is always made visible.
			holder.contentView.setText(productDto.getnPrice() + " ");
			holder.tv_item_unit.setVisibility(View.VISIBLE);
			holder.tv_item_unit.setText(productDto.getnUnit());
		}
		ImageUtil.getInstance().showImageUrl (productDto.getImgUrl(),holder.imageView);
		// Badge visibility and background are reset on every bind because a recycled row may still
		// carry the VIP colour or a hidden badge from its previous product.
		holder.ll_item_discount.setVisibility(View.VISIBLE);
		holder.ll_item_discount.setBackgroundResource(R.color.icon_nomal);
		// Types "0" and "50" show the discount rate as a percent off, and only "50" shows the
		// extra icon. The whole badge is hidden when the rate is empty or null, even though its
		// text was already set.
		if("0".equals(productDto.getPromoType())||"50".equals(productDto.getPromoType())){
			holder.tv_item_discount.setText(productDto.getDiscountRate() + ResourceUtil.getResources().getString(R.string.icon_percent_off) + "");
			if (!"".equals(productDto.getDiscountRate()) && productDto.getDiscountRate() != null) {
				if ("50".equals(productDto.getPromoType())) {
					holder.iv_item_discount.setVisibility(View.VISIBLE);
				} else {
					holder.iv_item_discount.setVisibility(View.GONE);
				}
				holder.ll_item_discount.setVisibility(View.VISIBLE);
			} else {
				holder.ll_item_discount.setVisibility(View.GONE);
			}

		} else if ("10".equals(productDto.getPromoType()) || "60".equals(productDto.getPromoType())) {
			// Types "10" and "60" pass the rate through the currency string as an amount off, and
			// only "60" adds the icon.
			holder.tv_item_discount.setText(BuyerApplication.getInstance().getString(R.string.currency,productDto.getDiscountRate()) + " " + ResourceUtil.getResources().getString(R.string.icon_off) + "");
			if (!"".equals(productDto.getDiscountRate()) && productDto.getDiscountRate() != null) {
				if ("60".equals(productDto.getPromoType())) {
					holder.iv_item_discount.setVisibility(View.VISIBLE);
				} else {
					holder.iv_item_discount.setVisibility(View.GONE);
				}
				holder.ll_item_discount.setVisibility(View.VISIBLE);
			} else {
				holder.ll_item_discount.setVisibility(View.GONE);
			}
		}else if ("20".equals(productDto.getPromoType())) {
			// Type "20" is a VIP badge with the VIP background, no icon and no rate. It stays
			// visible because of the reset above.
			holder.ll_item_discount.setBackgroundResource(R.color.icon_vip);
			holder.iv_item_discount.setVisibility(View.GONE);
			holder.tv_item_discount.setText(ResourceUtil.getResources().getString(R.string.icon_vip) + "");
		}else if ("30".equals(productDto.getPromoType())||"70".equals(productDto.getPromoType())) {
			// Types "30" and "70" work like "0"/"50" but use the percent-off-plus label, and "70"
			// shows the icon.
			holder.tv_item_discount.setText(productDto.getDiscountRate() + ResourceUtil.getResources().getString(R.string.icon_percent_off_plus) + "");
			if (!"".equals(productDto.getDiscountRate()) && productDto.getDiscountRate() != null) {
				if ("70".equals(productDto.getPromoType())) {
					holder.iv_item_discount.setVisibility(View.VISIBLE);
				} else {
					holder.iv_item_discount.setVisibility(View.GONE);
				}
				holder.ll_item_discount.setVisibility(View.VISIBLE);
			} else {
				holder.ll_item_discount.setVisibility(View.GONE);
			}
		}else if ("40".equals(productDto.getPromoType()) || "80".equals(productDto.getPromoType())) {
			// Types "40" and "80" work like "10"/"60" but use the off-plus label, and "80" shows
			// the icon.
			holder.tv_item_discount.setText(BuyerApplication.getInstance().getString(R.string.currency,productDto.getDiscountRate()) + " " + ResourceUtil.getResources().getString(R.string.icon_off_plus) + "");
			if (!"".equals(productDto.getDiscountRate()) && productDto.getDiscountRate() != null) {
				if ("80".equals(productDto.getPromoType())) {
					holder.iv_item_discount.setVisibility(View.VISIBLE);
				} else {
					holder.iv_item_discount.setVisibility(View.GONE);
				}
				holder.ll_item_discount.setVisibility(View.VISIBLE);
			} else {
				holder.ll_item_discount.setVisibility(View.GONE);
			}
		} else {
			// Any other promo type, including null, hides the badge.
			holder.ll_item_discount.setVisibility(View.GONE);
		}
		// A product without an image URL hides the whole tile, not just its image.
		if (TextUtils.isEmpty(productDto.getImgUrl())) {
			convertView.setVisibility(View.GONE);
		} else {
			convertView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	class ViewHolder {
		ImageView imageView;
		TextView contentView;
		LinearLayout ll_item_discount;
		ImageView iv_item_discount;
		TextView tv_item_discount;
		TextView tv_item_unit;
	}

}
