/*
 * Shows products two per row, each row taken from one ProductLPListDto's pDtos. getView always
 * fills the first slot and fills the second only when the row holds more than one product. For
 * each slot it sets the price text, a struck-through price range and a discount badge. The badge's
 * text, background and extra icon depend on the VIP flag, the parsed discount rate and the promo
 * type id. Taps on either slot go to the LpItemInterface set by setOnItemClick, with the item id
 * and a 1-based flat position.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.index.ProductLPDto;
import com.garrinex.buyermob.model.index.ProductLPListDto;
import com.garrinex.libs.utils.ImageUtil;

import java.util.List;

public class LPAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Each entry is one row, and only the first two products of its getpDtos() are shown.
	 */
	private List<ProductLPListDto> list;

	public LPAdapter(Context context, List<ProductLPListDto> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		if (convertView == null) {
			holder = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.lp_item,
					null);
			holder.ll_discount1 = (LinearLayout) convertView
					.findViewById(R.id.ll_discount1);
			holder.ll_discount2 = (LinearLayout) convertView
					.findViewById(R.id.ll_discount2);
			holder.tv_discount1 = (TextView) convertView
					.findViewById(R.id.tv_discount1);
			holder.tv_discount2 = (TextView) convertView
					.findViewById(R.id.tv_discount2);
			holder.iv_discount1 = (ImageView) convertView
					.findViewById(R.id.iv_discount1);
			holder.iv_discount2 = (ImageView) convertView
					.findViewById(R.id.iv_discount2);
			holder.ll_item1 = (LinearLayout) convertView
					.findViewById(R.id.ll_item1);
			holder.ll_item2 = (LinearLayout) convertView
					.findViewById(R.id.ll_item2);
			holder.iv_img_url1 = (ImageView) convertView
					.findViewById(R.id.iv_img_url1);
			holder.iv_img_url2 = (ImageView) convertView
					.findViewById(R.id.iv_img_url2);
			holder.tv_price_prom1 = (TextView) convertView
					.findViewById(R.id.tv_price_prom1);
			holder.tv_price_prom2 = (TextView) convertView
					.findViewById(R.id.tv_price_prom2);
			holder.tv_price_range1 = (TextView) convertView
					.findViewById(R.id.tv_price_range1);
			holder.tv_price_range2 = (TextView) convertView
					.findViewById(R.id.tv_price_range2);
			holder.tv_price_prom_unit1=(TextView) convertView
                    .findViewById(R.id.tv_price_prom_unit1);
            holder.tv_price_prom_unit2=(TextView) convertView
                    .findViewById(R.id.tv_price_prom_unit2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}

		// Index 0 is read without a size check, so a row with an empty product list throws
		// IndexOutOfBoundsException.
		final List<ProductLPDto> item = list.get(position).getpDtos();
		ImageUtil.getInstance().showImageUrl(item.get(0).getImg_url(),
				holder.iv_img_url1);
		// This is the regular promotional price. The VIP branch below overwrites it with the VIP
		// price.
		holder.tv_price_prom1.setText(item.get(0).getPrice_prom());
		holder.tv_price_range1.setText(item.get(0).getPrice_range());
		holder.tv_price_prom_unit1.setText("/"+item.get(0).getUnit());
		// STRIKE_THRU is ORed into the existing paint flags so other flags are kept, and repeating
		// it on each bind changes nothing. The second slot gets it too, even when that slot is
		// hidden.
		holder.tv_price_range1.getPaint().setFlags(holder.tv_price_range1.getPaint().getFlags()
				| Paint.STRIKE_THRU_TEXT_FLAG);
		holder.tv_price_range2.getPaint().setFlags(holder.tv_price_range2.getPaint().getFlags()
				| Paint.STRIKE_THRU_TEXT_FLAG);
		// Holds the parsed discount rate. It stays 0 when the string is null or not an integer,
		// because parseInt throws and the exception is ignored, and a rate of 0 hides the badge.
		int ct = 0;
		// Reset on every bind, because a reused row may still carry the VIP background from an
		// earlier product.
		holder.ll_discount1.setBackgroundResource(R.color.icon_nomal);
		// VIP products read the VIP discount rate and use a separate set of promo type ids.
		if ("1".equals(item.get(0).getIs_vip_pro())) {
			holder.tv_price_prom1.setText(item.get(0).getVip_price());
			try {
				ct = Integer.parseInt(item.get(0)
						.getVip_discountRate());
			} catch (Exception e) {
			}
			// Example: vip_discountRate "15" with promoTypeId "80" shows the extra icon, then the
			// currency string formatted with 15, a space and the icon_off_plus text.
			if (ct > 0) {
				if ("10".equals(item.get(0).getPromoTypeId())
						|| "40".equals(item.get(0)
								.getPromoTypeId())
						|| "80".equals(item.get(0)
								.getPromoTypeId())) {
					if ("80".equals(item.get(0).getPromoTypeId())) {
						holder.iv_discount1.setVisibility(View.VISIBLE);
					} else {
						holder.iv_discount1.setVisibility(View.GONE);
					}
					// getString(R.string.currency, ct) formats ct into the currency resource,
					// giving an amount-off label rather than a percentage.
					holder.tv_discount1.setText(BuyerApplication
							.getInstance()
							.getResources()
							.getString(R.string.currency, ct)
							+ " "
							+ BuyerApplication
									.getInstance()
									.getResources()
									.getString(
											R.string.icon_off_plus));
				} else if ("0".equals(item.get(0)
						.getPromoTypeId())
						|| "30".equals(item.get(0)
								.getPromoTypeId())
						|| "70".equals(item.get(0)
								.getPromoTypeId())) {
					if ("70".equals(item.get(0).getPromoTypeId())) {
						holder.iv_discount1.setVisibility(View.VISIBLE);
					} else {
						holder.iv_discount1.setVisibility(View.GONE);
					}
					// ct is an int and the resource is a String, so + joins them as text. For
					// example, 20 becomes "20" followed by the icon_percent_off_plus text.
					holder.tv_discount1.setText(ct
							+ BuyerApplication
									.getInstance()
									.getResources()
									.getString(
											R.string.icon_percent_off_plus));
				} else {
					// For any other promo type id, a VIP product shows the VIP label on the VIP
					// background instead of the rate.
					holder.iv_discount1.setVisibility(View.GONE);
					holder.ll_discount1
							.setBackgroundResource(R.color.icon_vip);
					holder.tv_discount1.setText(BuyerApplication
							.getInstance().getResources()
							.getString(R.string.icon_vip));
				}
				holder.ll_discount1.setVisibility(View.VISIBLE);
			} else {
				holder.ll_discount1.setVisibility(View.GONE);
			}
		} else {
			// In the non-VIP path, type ids "10" and "60" give an amount-off label and every other
			// id gives percent-off. The icon shows only for "60" and "50".
			try {
				ct = Integer.parseInt(item.get(0).getDiscountRate());
			} catch (Exception e) {
			}
			if (ct > 0) {
				if ("10".equals(item.get(0).getPromoTypeId())
						|| "60".equals(item.get(0).getPromoTypeId())) {
					if ("60".equals(item.get(0).getPromoTypeId())) {
						holder.iv_discount1.setVisibility(View.VISIBLE);
					} else {
						holder.iv_discount1.setVisibility(View.GONE);
					}
					holder.tv_discount1.setText(BuyerApplication
							.getInstance()
							.getResources()
							.getString(R.string.currency, ct)
							+ " "
							+ BuyerApplication
									.getInstance()
									.getResources()
									.getString(
											R.string.icon_off));
				} else if ("50".equals(item.get(0)
						.getPromoTypeId())) {
					holder.iv_discount1.setVisibility(View.VISIBLE);
					holder.tv_discount1.setText(ct
							+ BuyerApplication
									.getInstance().getResources()
									.getString(
											R.string.icon_percent_off));
				} else {
					holder.iv_discount1.setVisibility(View.GONE);
					holder.tv_discount1.setText(ct
							+ BuyerApplication
									.getInstance().getResources()
									.getString(
											R.string.icon_percent_off));
				}
				holder.ll_discount1.setVisibility(View.VISIBLE);
			} else {
				holder.ll_discount1.setVisibility(View.GONE);
			}
		}
		// Kept final so the click listener captures this bind's id rather than reading the reused
		// holder later.
		final String itemid1 = item.get(0).getItem_id();
		// The second slot repeats the first slot's logic with its own holder fields. ct is reset
		// to 0 in both paths so a failed parse here does not reuse the first slot's rate.
		if (item.size() > 1) {
			if ("1".equals(item.get(1).getIs_vip_pro())) {
				holder.tv_price_prom2.setText(item.get(1).getVip_price());
				holder.ll_discount2
						.setBackgroundResource(R.color.icon_nomal);
				ct = 0;
				try {
					ct = Integer.parseInt(item.get(1)
							.getVip_discountRate());
				} catch (Exception e) {
				}
				if (ct > 0) {
					if ("10".equals(item.get(1).getPromoTypeId())
							|| "40".equals(item.get(1)
									.getPromoTypeId())
							|| "80".equals(item.get(1)
									.getPromoTypeId())) {
						if ("80".equals(item.get(1)
								.getPromoTypeId())) {
							holder.iv_discount2
									.setVisibility(View.VISIBLE);
						} else {
							holder.iv_discount2
									.setVisibility(View.GONE);
						}
						holder.tv_discount2.setText(BuyerApplication
								.getInstance()
								.getResources()
								.getString(R.string.currency, ct)
								+ " "
								+ BuyerApplication
										.getInstance()
										.getResources()
										.getString(
												R.string.icon_off_plus));
					} else if ("0".equals(item.get(1)
							.getPromoTypeId())
							|| "30".equals(item.get(1)
									.getPromoTypeId())
							|| "70".equals(item.get(1)
									.getPromoTypeId())) {
						if ("70".equals(item.get(1)
								.getPromoTypeId())) {
							holder.iv_discount2
									.setVisibility(View.VISIBLE);
						} else {
							holder.iv_discount2
									.setVisibility(View.GONE);
						}
						holder.tv_discount2.setText(ct
								+ BuyerApplication
										.getInstance()
										.getResources()
										.getString(
												R.string.icon_percent_off_plus));
					} else {
						holder.iv_discount2.setVisibility(View.GONE);
						holder.ll_discount2
								.setBackgroundResource(R.color.icon_vip);
						holder.tv_discount2.setText(BuyerApplication
								.getInstance().getResources()
								.getString(R.string.icon_vip));
					}
					holder.ll_discount2.setVisibility(View.VISIBLE);
				} else {
					holder.ll_discount2.setVisibility(View.GONE);
				}
			} else {
				holder.ll_discount2
						.setBackgroundResource(R.color.icon_nomal);
				ct = 0;
				try {
					ct = Integer.parseInt(item.get(1)
							.getDiscountRate());
				} catch (Exception e) {
				}
				if (ct > 0) {
					if ("10".equals(item.get(1).getPromoTypeId())
							|| "60".equals(item.get(1)
									.getPromoTypeId())) {
						if ("60".equals(item.get(1)
								.getPromoTypeId())) {
							holder.iv_discount2
									.setVisibility(View.VISIBLE);
						} else {
							holder.iv_discount2
									.setVisibility(View.GONE);
						}
						holder.tv_discount2.setText(BuyerApplication
								.getInstance()
								.getResources()
								.getString(R.string.currency, ct)
								+ " "
								+ BuyerApplication
										.getInstance()
										.getResources()
										.getString(
												R.string.icon_off));
					} else if ("50".equals(item.get(1)
							.getPromoTypeId())) {
						holder.iv_discount2
								.setVisibility(View.VISIBLE);
						holder.tv_discount2.setText(ct
								+ BuyerApplication
										.getInstance()
										.getResources()
										.getString(
												R.string.icon_percent_off));
					} else {
						holder.iv_discount2.setVisibility(View.GONE);
						holder.tv_discount2.setText(ct
								+ BuyerApplication
										.getInstance()
										.getResources()
										.getString(
												R.string.icon_percent_off));
					}
					holder.ll_discount2.setVisibility(View.VISIBLE);
				} else {
					holder.ll_discount2.setVisibility(View.GONE);
				}
				// The second slot's regular promotional price is set only here, after its badge,
				// while the first slot's was set before its badge.
				holder.tv_price_prom2
						.setText(item.get(1).getPrice_prom());
			}
			ImageUtil.getInstance().showImageUrl(
					item.get(1).getImg_url(), holder.iv_img_url2);
			holder.tv_price_prom_unit2.setText("/"+item.get(1).getUnit());
			holder.tv_price_range2
					.setText(item.get(1).getPrice_range());
			// Shown again on each bind, because a reused row may have hidden it for a
			// single-product row.
			holder.ll_item2.setVisibility(View.VISIBLE);
			final String itemid2 = item.get(1).getItem_id();
			holder.ll_item2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (lif != null) {
						// Second slot's 1-based flat position: row 3 gives 3*2+2 = 8.
						lif.onItemClick(itemid2, position * 2 + 2);
					}
				}
			});
		} else {
			// A row with one product hides its second slot, so an odd product count leaves the
			// last row half filled.
			holder.ll_item2.setVisibility(View.GONE);
		}

		// Set again on every bind so a reused row reports its current product. Row 3's first slot
		// gives 3*2+1 = 7.
		holder.ll_item1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (lif != null) {
					lif.onItemClick(itemid1, position * 2 + 1);
				}
			}
		});
		return convertView;
	}

	public void setOnItemClick(LpItemInterface lif) {
		this.lif = lif;
	}

	/**
	 * Null until setOnItemClick is called. Both click handlers check for null and ignore taps
	 * while no listener is set.
	 */
	private LpItemInterface lif;

	public interface LpItemInterface {
		/**
		 * position counts across the flattened product list starting at 1: row r maps to 2r+1 and
		 * 2r+2.
		 */
		public void onItemClick(String itemId, int position);
	}

	class ViewHodler {
		LinearLayout ll_discount1;
		LinearLayout ll_discount2;
		TextView tv_discount1;
		TextView tv_discount2;
		ImageView iv_discount1;
		ImageView iv_discount2;
		LinearLayout ll_item1;
		LinearLayout ll_item2;
		ImageView iv_img_url1;
		ImageView iv_img_url2;
		TextView tv_price_prom1;
		TextView tv_price_prom2;
		TextView tv_price_range1;
		TextView tv_price_range2;
		TextView tv_price_prom_unit1;
		TextView tv_price_prom_unit2;
	}
}
