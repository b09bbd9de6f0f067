/*
 * Renders one catalogue item as a grid cell. init throws away the previous children, inflates a
 * fresh layout and fills its image, price, saving label, unit suffix and mobile-only badge from
 * the item. Which price and saving text appear depends first on whether a user is logged in, then
 * on whether the item has a promotion, a VIP price block or a mobile-only price block. The item
 * stays in a field so that getItemId can report its code, which means init must run before
 * getItemId.
 */
package com.garrinex.buyermob.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.newdto.NItemBaseDto;
import com.garrinex.buyermob.utils.FormatDateUtil;
import com.garrinex.libs.utils.ImageUtil;

public class VipClubItemView extends LinearLayout {

	private final Context m_context;
	/**
	 * Item bound by the last init call. It is null until then, so calling getItemId before init
	 * fails with a NullPointerException.
	 */
	private NItemBaseDto m_commodity;
	
	/**
	 * Only stores the context. The view stays empty until init is called.
	 */
	public VipClubItemView(Context context) {
		super(context);
		m_context = context;
	}
	
	/**
	 * Each call rebuilds the whole cell, so reusing this view for another item needs only another
	 * init call.
	 */
	@SuppressLint({ "InflateParams", "SetTextI18n" })
	public void init(NItemBaseDto item) {
		m_commodity = item;
		// Clearing first stops repeated init calls from stacking one inflated layout under
		// another, and it resets every child to the layout's defaults.
		removeAllViews();
		// Inflating with a null parent drops the root's XML layout params, so addView applies
		// LinearLayout defaults. This is why InflateParams is suppressed.
		View mView = LayoutInflater.from(m_context).inflate(R.layout.commodity_list_grid, null);
		addView(mView);
		
		ImageView icon = (ImageView) mView.findViewById(R.id.vip_item_img);
		// With a null or empty image list nothing is loaded, and the ImageView keeps whatever the
		// layout gives it.
		if (m_commodity.getOriImgList() != null && m_commodity.getOriImgList().length > 0) {
			// Load the 320x320 variant instead of the thumbnail
			ImageUtil.getInstance().showImageUrl(m_commodity.getOriImgList()[0].replace("thumb", "320x320"), icon);
		}
		TextView piece = (TextView) mView.findViewById(R.id.vip_item_price);
		TextView saving = (TextView) mView.findViewById(R.id.vip_item_info);
		
		saving.setVisibility(m_commodity.getPromoDto() != null ? VISIBLE : INVISIBLE);
		TextView unit = (TextView) mView.findViewById(R.id.vip_item_unit);
		// The badge is left at its layout visibility when there is no mobile-only block.
		if(m_commodity.getMobileOnlyDto() != null) {
			mView.findViewById(R.id.vip_item_mobile).setVisibility(m_commodity.getMobileOnlyDto().isMobileOnly() ? VISIBLE : GONE);
		}
		
		// Collects the saving label. The paths that fall back to base or VIP-only prices may leave
		// it empty.
		StringBuilder save_temp = new StringBuilder();
		// VIP pricing is only considered for a logged-in user. The logged-out path ignores
		// ItemVipDto entirely.
		if (BuyerApplication.getLoginDto() != null) {
			if (m_commodity.getPromoDto() != null) {

				String unit_temp = ""; 

				// Promo type 0 is shown as a percentage with no prefix. Any other type prefixes
				// the uint string.
				if (m_commodity.getPromoDto().getPromoTypeId() == 0) {
					unit_temp = "";
				} else {
					unit_temp = m_context.getString(R.string.uint);
				}
				if (m_commodity.getItemVipDto() != null) {
					save_temp.append(unit_temp);
					// Example: a VIP discount of 0.85 gives round(100 - 85) = 15, formatted as
					// "15%" into club_vip_promo. Other promo types pass 15 as a bare number.
					if (m_commodity.getPromoDto().getPromoTypeId() == 0) {
						save_temp.append(m_context.getString(
								R.string.club_vip_promo,
								Math.round((100 - (m_commodity.getItemVipDto().getDiscount()*100))) + "%"));
					} else {
						save_temp.append(m_context.getString(R.string.club_vip_promo, Math.round((100 - (m_commodity.getItemVipDto().getDiscount()*100)))));
					}
					// The VIP min and max are compared with equals. If they differ, the price
					// shows as "min - max" after the currency prefix; otherwise it shows a single
					// value.
					if (!m_commodity.getItemVipDto().getMaxVipPrice().equals(m_commodity.getItemVipDto().getMinVipPrice())) {
						piece.setText(m_context.getString(R.string.currency_uint)
								+ FormatDateUtil.formatDouble(m_commodity.getItemVipDto().getMinVipPrice().doubleValue())
								+ " - " 
								+ FormatDateUtil.formatDouble(m_commodity.getItemVipDto().getMaxVipPrice().doubleValue()));
					} else {
						piece.setText(m_context.getString(R.string.currency_uint)
								+ FormatDateUtil.formatDouble(m_commodity.getItemVipDto().getMaxVipPrice().doubleValue()));
					}
				} else {
					
					save_temp.append(unit_temp);
					
					// Example: a rate of 0.9 gives 10, so the label reads "10% " plus the discount
					// title. Other types print the rate itself through formatDouble.
					if (m_commodity.getPromoDto().getPromoTypeId() == 0) {
						save_temp.append(Math.round((100 - (m_commodity.getPromoDto().getDiscountRate()*100))))
								.append("% ")
								.append(m_context.getString(R.string.item_title_discount));
						
					} else {
						save_temp.append(FormatDateUtil.formatDouble(m_commodity.getPromoDto().getDiscountRate().doubleValue()))
								.append(" ")
								.append(m_context.getString(R.string.item_title_discount));
					}
					// When a mobile-only block exists, its price range replaces the promo range,
					// whether or not isMobileOnly is true.
					if (m_commodity.getMobileOnlyDto() != null) {

						if (m_commodity.getMobileOnlyDto().getMobileOnlyMaxPrice() != m_commodity.getMobileOnlyDto().getMobileOnlyMinPrice()) {
							piece.setText(m_context.getString(R.string.currency_uint)
									+ FormatDateUtil.formatDouble(m_commodity.getMobileOnlyDto().getMobileOnlyMinPrice())
									+ " - "
									+ FormatDateUtil.formatDouble(m_commodity.getMobileOnlyDto().getMobileOnlyMaxPrice()));
						} else {
							piece.setText(m_context.getString(R.string.currency_uint)
									+ FormatDateUtil.formatDouble(m_commodity.getMobileOnlyDto().getMobileOnlyMinPrice()));
						}
					} else {
						if (!m_commodity.getPromoDto().getPromoMaxPrice().equals(m_commodity.getPromoDto().getPromoMinPrice())) {
							piece.setText(m_context.getString(R.string.currency_uint)
									+ FormatDateUtil.formatDouble(m_commodity.getPromoDto().getPromoMinPrice().doubleValue())
									+ " - "
									+ FormatDateUtil.formatDouble(m_commodity.getPromoDto().getPromoMaxPrice().doubleValue()));
						} else {
							piece.setText(m_context.getString(R.string.currency_uint)
									+ FormatDateUtil.formatDouble(m_commodity.getPromoDto().getPromoMinPrice().doubleValue()));
						}
					}
				}
			} else {
				if (m_commodity.getItemVipDto() != null) {
					saving.setVisibility(VISIBLE);
					save_temp.append(m_context.getString(R.string.club_vip_exclusive_discoutn_content_part2));
					if (!m_commodity.getItemVipDto().getMaxVipPrice().equals(m_commodity.getItemVipDto().getMinVipPrice())) {
						piece.setText(m_context.getString(R.string.currency_uint)
								+ FormatDateUtil.formatDouble(m_commodity.getItemVipDto().getMinVipPrice().doubleValue())
								+ " - "
								+ FormatDateUtil.formatDouble(m_commodity.getItemVipDto().getMaxVipPrice().doubleValue()));
					} else {
						piece.setText(m_context.getString(R.string.currency_uint)
								+ FormatDateUtil.formatDouble(m_commodity.getItemVipDto().getMinVipPrice().doubleValue()));
					}
				} else {
					// Plain item: the base min/max price is shown and the saving label stays empty
					// and hidden.
					if (!m_commodity.getMaxPrice().equals(m_commodity.getMinPrice())) {
						piece.setText(m_context.getString(R.string.currency_uint)
								+ FormatDateUtil.formatDouble(m_commodity.getMinPrice().doubleValue())
								+ " - "
								+ FormatDateUtil.formatDouble(m_commodity.getMaxPrice().doubleValue()));
					} else {
						piece.setText(m_context.getString(R.string.currency_uint)
								+ FormatDateUtil.formatDouble(m_commodity.getMinPrice().doubleValue()));
					}
				}
			}

		} else {
			// Same as the logged-in branch for a promotion without VIP data.
			if (m_commodity.getPromoDto() != null) {
				String unit_temp = "";
				if (m_commodity.getPromoDto().getPromoTypeId() == 0) {
					unit_temp = "";
				} else {
					unit_temp = m_context.getString(R.string.uint);
				}

				save_temp.append(unit_temp);
				if (m_commodity.getPromoDto().getPromoTypeId() == 0) {
					save_temp.append(Math.round((100 - (m_commodity.getPromoDto().getDiscountRate() * 100))))
							.append("% ")
							.append(m_context.getString(R.string.item_title_discount));
				} else {
					save_temp.append(FormatDateUtil.formatDouble(m_commodity.getPromoDto().getDiscountRate().doubleValue()))
							.append(" ")
							.append(m_context.getString(R.string.item_title_discount));
				}

				if (m_commodity.getMobileOnlyDto() != null) {

					if (m_commodity.getMobileOnlyDto().getMobileOnlyMaxPrice() != m_commodity.getMobileOnlyDto().getMobileOnlyMinPrice()) {
						piece.setText(m_context.getString(R.string.currency_uint)
								+ FormatDateUtil.formatDouble(m_commodity.getMobileOnlyDto().getMobileOnlyMinPrice())
								+ " - "
								+ FormatDateUtil.formatDouble(m_commodity.getMobileOnlyDto().getMobileOnlyMaxPrice()));
					} else {
						piece.setText(m_context.getString(R.string.currency_uint)
								+ FormatDateUtil.formatDouble(m_commodity.getMobileOnlyDto().getMobileOnlyMinPrice()));
					}
				} else {
					if (!m_commodity.getPromoDto().getPromoMaxPrice().equals(m_commodity.getPromoDto().getPromoMinPrice())) {
						piece.setText(m_context.getString(R.string.currency_uint)
								+ FormatDateUtil.formatDouble(m_commodity.getPromoDto().getPromoMinPrice().doubleValue())
								+ " - "
								+ FormatDateUtil.formatDouble(m_commodity.getPromoDto().getPromoMaxPrice().doubleValue()));
					} else {
						piece.setText(m_context.getString(R.string.currency_uint)
								+ FormatDateUtil.formatDouble(m_commodity.getPromoDto().getPromoMinPrice().doubleValue()));
					}
				}

			} else {
				if (!m_commodity.getMaxPrice().equals(m_commodity.getMinPrice())) {
					piece.setText(m_context.getString(R.string.currency_uint)
							+ FormatDateUtil.formatDouble(m_commodity.getMinPrice().doubleValue())
							+ " - "
							+ FormatDateUtil.formatDouble(m_commodity.getMaxPrice().doubleValue()));
				} else {
					piece.setText(m_context.getString(R.string.currency_uint)
							+ FormatDateUtil.formatDouble(m_commodity.getMinPrice().doubleValue()));
				}
			}
		}

		// The text is only set when something was collected. Otherwise the freshly inflated label
		// keeps its layout text.
		if (!TextUtils.isEmpty(save_temp.toString())) {
			saving.setText(save_temp.toString());
		}
		
		// Example: a measure name of "kg" shows as " /  kg". An empty or null name leaves the unit
		// view untouched.
		if (!TextUtils.isEmpty(m_commodity.getMeasureName())) {
			unit.setText(" /  " + m_commodity.getMeasureName());
		}
	}
	

	/**
	 * Returns the bound item's code as a string. It needs a prior init call.
	 */
	public String getItemId() {
		return String.valueOf(m_commodity.getItemCode());
	}
}
