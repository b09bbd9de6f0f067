/*
 * Builds a vertical list of wholesale price rows, one per quantity range, and highlights the row
 * whose range contains the ordered count. update() rebuilds every row, choosing original,
 * promotional or VIP prices from the constructor flags and the logged-in user's VIP level. When an
 * SKU is selected, update() copies the matched row's price into the caller's labels and derives a
 * local-currency price from that text. For user type "C" with more than three ranges, a toggle row
 * collapses the list to three rows. update() reads and flips the showmore flag, so the next call
 * renders the other state, and clicks on the toggle are reported through MyMoreInterface.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.newdto.NItemBaseDto;
import com.garrinex.buyermob.model.newdto.NWholesaleQtyRangeDto;
import com.garrinex.buyermob.utils.BaseUtil;

import java.util.List;

public class ItemWholeSaleView extends LinearLayout {
	private Context _ctx;
	/**
	 * Receives toggle-row clicks; while it is null, clicks do nothing.
	 */
	private MyMoreInterface mi;
	private boolean hasPromo = false;
	private boolean hasVip = false;
	/**
	 * When true, update() skips the rows after the first three for user type "C"; each update()
	 * that draws the toggle row flips it.
	 */
	private boolean showmore = false;
	private LayoutInflater inflater;
	private String userType;
	public void setMoreClick(MyMoreInterface _mi) {
		mi = (MyMoreInterface) _mi;
	}
	
	public ItemWholeSaleView(Context context, boolean _hasVip, boolean _hasPromo,
			boolean _showmore, String _userType) {
		super(context);
		_ctx = context;
		inflater = LayoutInflater.from(context);
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		setOrientation(LinearLayout.VERTICAL);
		this.hasVip = _hasVip;
		this.hasPromo = _hasPromo;
		this.showmore = _showmore;
		this.userType = _userType;
		setPadding(0, 0, 0, 0);
	}

	/**
	 * Returns at once for a null or empty range list, leaving earlier rows in place; otherwise it
	 * clears and rebuilds. count selects the row: for ranges 1-9, 10-49 and 50+, a count of 20
	 * matches the second row and 60 matches the last. Of the passed labels, only sku_price is
	 * read, because its text feeds the local-price conversion.
	 */
	public void update(final NItemBaseDto itemDto, final List<NWholesaleQtyRangeDto> iwrs, int count, TextView sku_price, TextView sku_price_LocalPrice, 
			TextView tv_item_discountPrice, TextView tv_item_itemPrice, TextView tv_item_itemLocalPrice, String measureName, boolean is_selectSKU) {
		if (iwrs == null || iwrs.size() <= 0) {
			return;
		} 
		removeAllViews();
		LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		for (int i = 0; i < iwrs.size(); i++) {
			final NWholesaleQtyRangeDto iwr = iwrs.get(i);
			View con = inflater.inflate(R.layout.activity_item_wholesale_price_item, null);
			TextView wholeprice_quantity = (TextView) con.findViewById(R.id.tv_item_wholeprice_quantity);
			TextView wholeprice_price = (TextView) con.findViewById(R.id.tv_item_wholeprice_price);
			TextView discount_price = (TextView) con.findViewById(R.id.tv_item_discount_price);
			LinearLayout layout = (LinearLayout) con.findViewById(R.id.ll_item);
			// Stays true only while the row shows the plain wholesale price; any promo or VIP
			// price clears it, which decides the text copied to the SKU labels below.
			boolean iswhole_price = true;
			// With a promotion the original price is always struck through, and the second label
			// shows the VIP price for level-"1" users on a VIP item, otherwise the promotional
			// price.
			if ( hasPromo) {
				iswhole_price = false;
				wholeprice_price.setText(_ctx.getResources().getString(R.string.currency_uint)+iwr.getOriginalPrice());
				if (hasVip && BuyerApplication.getLoginDto()!=null && "1".equals(BuyerApplication.getLoginDto().getUser().getViplevelid())) {
					// vip
					discount_price.setText(_ctx.getResources().getString(R.string.currency_uint)+iwr.getVipPrice());
				} else {
					// not vip
					discount_price.setText(_ctx.getResources().getString(R.string.currency_uint)+iwr.getPromDiscountPrice());
				}
				wholeprice_price.getPaint().setFlags(wholeprice_price.getPaint().getFlags()
						| Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				// Without a promotion, only a VIP price produces a second label; otherwise the
				// original price is greyed and the discount label is removed.
				wholeprice_price.setText(_ctx.getResources().getString(R.string.currency_uint)+iwr.getOriginalPrice());
				if (hasVip && BuyerApplication.getLoginDto()!=null && "1".equals(BuyerApplication.getLoginDto().getUser().getViplevelid())) {
					// vip
					discount_price.setText(_ctx.getResources().getString(R.string.currency_uint)+iwr.getVipPrice());
					wholeprice_price.getPaint().setFlags(wholeprice_price.getPaint().getFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);
					iswhole_price = false;
				} else {
					// not vip
					wholeprice_price
							.setTextColor(_ctx.getResources().getColor(R.color.track_item_text_info));
					discount_price.setVisibility(View.GONE);
				}
			}
			
			// The last range has no upper bound, so any count at or above its start matches it.
			if (i == iwrs.size() - 1) {// 最后一栏
				if (count >= iwr.getStartQty()) {
					wholeprice_quantity.setTextColor(_ctx.getResources().getColor(R.color.common_btn_bg));
					// The original price is highlighted only when it is the effective price, that
					// is, when it is not struck through.
					if (!hasPromo && !(hasVip && BuyerApplication.getLoginDto()!=null && "1".equals(BuyerApplication.getLoginDto().getUser().getViplevelid()))) {
						wholeprice_price.setTextColor(_ctx.getResources().getColor(R.color.common_btn_bg));
					}
					discount_price.setTextColor(_ctx.getResources().getColor(R.color.common_btn_bg));
					// The matched row's displayed text, currency sign included, becomes the
					// selected SKU's price; with a discount, the struck original price plus the
					// measure goes to the item price label.
					if (is_selectSKU) {
						if (iswhole_price) {
							sku_price.setText(wholeprice_price.getText());
							tv_item_discountPrice.setText(wholeprice_price.getText());
						}else {
							sku_price.setText(discount_price.getText());
							tv_item_discountPrice.setText(discount_price.getText());
							tv_item_itemPrice.setText(wholeprice_price.getText() + " / "+ measureName);
						}
					}
				}
				wholeprice_quantity.setText(iwr.getStartQty() + "+");
			} else {
				// 非最后一栏
				if (count >= iwr.getStartQty() && count <= iwr.getEndQty()) {
					wholeprice_quantity.setTextColor(_ctx.getResources().getColor(R.color.common_btn_bg));
					if (!hasPromo && !(hasVip && BuyerApplication.getLoginDto()!=null && "1".equals(BuyerApplication.getLoginDto().getUser().getViplevelid()))) {
						wholeprice_price.setTextColor(_ctx.getResources().getColor(R.color.common_btn_bg));
					}
					discount_price.setTextColor(_ctx.getResources().getColor(R.color.common_btn_bg));
					
					if (is_selectSKU) {
						if (iswhole_price) {
							sku_price.setText(wholeprice_price.getText());
							tv_item_discountPrice.setText(wholeprice_price.getText());
						}else {
							sku_price.setText(discount_price.getText());
							tv_item_discountPrice.setText(discount_price.getText());
							tv_item_itemPrice.setText(wholeprice_price.getText() + " / "+ measureName);
						}
					}
				}
				if (iwr.getStartQty() != iwr.getEndQty()) {
					wholeprice_quantity.setText(iwr.getStartQty() + "+");
				} else {
					wholeprice_quantity.setText(iwr.getStartQty() + "+");
				}
			}
			
			// Runs once per row, so the local price comes from sku_price as it stands after this
			// row; the value left is the one from the final iteration. Stripping the currency sign
			// must leave a plain number, otherwise parsing throws and the local labels keep their
			// old text.
			if (!TextUtils.equals("en", BuyerApplication.getBuyerAppLanguage())) {
				sku_price_LocalPrice.setVisibility(View.VISIBLE);
				String sPrice = sku_price.getText().toString().replace(_ctx.getResources().getString(R.string.currency_uint), "");
				try {
					double dLocalPrice = Double.parseDouble(sPrice);
					// Russian shows the converted amount alone. Other languages append a unit: per
					// lot when the item sells in lots above one, otherwise per measure. Layout 1
					// puts the currency text after the amount with a space; any other value puts
					// it before the amount with no space.
					if (TextUtils.equals("ru", BuyerApplication.getBuyerAppLanguage())) 
					{
						if (itemDto.getLocalCurrencyLayout() == 1) {
							sku_price_LocalPrice.setText("("+BaseUtil.getLanguageAmount(dLocalPrice, itemDto.getRate().doubleValue(), itemDto.getLocalCurrencyFlag()) + " " + itemDto.getLocalCurrencyText()+")");
							tv_item_itemLocalPrice.setText("("+BaseUtil.getLanguageAmount(dLocalPrice, itemDto.getRate().doubleValue(), itemDto.getLocalCurrencyFlag()) + " " + itemDto.getLocalCurrencyText()+")");
						}else {
							sku_price_LocalPrice.setText("(" + itemDto.getLocalCurrencyText() + BaseUtil.getLanguageAmount(dLocalPrice, itemDto.getRate().doubleValue(), itemDto.getLocalCurrencyFlag()) + ")");
							tv_item_itemLocalPrice.setText("(" + itemDto.getLocalCurrencyText() + BaseUtil.getLanguageAmount(dLocalPrice, itemDto.getRate().doubleValue(), itemDto.getLocalCurrencyFlag()) + ")");
						}
					}
					else 
					{
						if (itemDto.getLot() > 1) {
							//包装展示
							if (itemDto.getLocalCurrencyLayout() == 1) {
								sku_price_LocalPrice.setText("("+BaseUtil.getLanguageAmount(dLocalPrice, itemDto.getRate().doubleValue(), itemDto.getLocalCurrencyFlag()) + " " + itemDto.getLocalCurrencyText()+ "/" + _ctx.getString(R.string.item_lot)+")");
								tv_item_itemLocalPrice.setText("("+BaseUtil.getLanguageAmount(dLocalPrice, itemDto.getRate().doubleValue(), itemDto.getLocalCurrencyFlag()) + " " + itemDto.getLocalCurrencyText()+ "/" + _ctx.getString(R.string.item_lot)+")");
							}else {
								sku_price_LocalPrice.setText("(" + itemDto.getLocalCurrencyText() + BaseUtil.getLanguageAmount(dLocalPrice, itemDto.getRate().doubleValue(), itemDto.getLocalCurrencyFlag()) + "/" +_ctx.getString(R.string.item_lot) +")");
								tv_item_itemLocalPrice.setText("(" + itemDto.getLocalCurrencyText() + BaseUtil.getLanguageAmount(dLocalPrice, itemDto.getRate().doubleValue(), itemDto.getLocalCurrencyFlag()) + "/" +_ctx.getString(R.string.item_lot) +")");
							}
						}else {
							//单位展示
							if (itemDto.getLocalCurrencyLayout() == 1) {
								sku_price_LocalPrice.setText("("+BaseUtil.getLanguageAmount(dLocalPrice, itemDto.getRate().doubleValue(), itemDto.getLocalCurrencyFlag()) + " " + itemDto.getLocalCurrencyText()+ "/" + itemDto.getMeasureName()+")");
								tv_item_itemLocalPrice.setText("("+BaseUtil.getLanguageAmount(dLocalPrice, itemDto.getRate().doubleValue(), itemDto.getLocalCurrencyFlag()) + " " + itemDto.getLocalCurrencyText()+ "/" + itemDto.getMeasureName()+")");
							}else {
								sku_price_LocalPrice.setText("(" + itemDto.getLocalCurrencyText() + BaseUtil.getLanguageAmount(dLocalPrice, itemDto.getRate().doubleValue(), itemDto.getLocalCurrencyFlag()) + "/" +itemDto.getMeasureName() +")");
								tv_item_itemLocalPrice.setText("(" + itemDto.getLocalCurrencyText() + BaseUtil.getLanguageAmount(dLocalPrice, itemDto.getRate().doubleValue(), itemDto.getLocalCurrencyFlag()) + "/" +itemDto.getMeasureName() +")");
							}
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}else {
				sku_price_LocalPrice.setVisibility(View.GONE);
			}
			// For user type "C" with showmore set, rows at index 3 and beyond are inflated but not
			// added, leaving three visible.
			if (TextUtils.equals("C", userType)) {
				if (i > 2 && showmore) {
				}else {
					addView(con,llp);
				}
			}else {
				addView(con,llp);
			}
			
		}

		// Example with 5 ranges and showmore true: rows 0-2 are shown, the toggle gets the "more"
		// text and showmore becomes false, so a click reports false. A following update() shows
		// all five rows with the "less" text and flips the flag back.
		if (TextUtils.equals("C", userType) && iwrs.size() > 3) {// 超过3栏有more按钮
			View con = inflater.inflate(R.layout.activity_item_wholesale_more, null);
			TextView see_more = (TextView) con.findViewById(R.id.tv_item_more);
			TextView tv_item_more_pic = (TextView) con.findViewById(R.id.tv_item_more_pic);
			
			final NWholesaleQtyRangeDto iwr = iwrs.get(iwrs.size()-1);
			
			if (hasPromo) {
				if (hasVip && BuyerApplication.getLoginDto()!=null && "1".equals(BuyerApplication.getLoginDto().getUser().getViplevelid())) {
					// vip
					iwr.getVipPrice();
				} else {
					// not vip
					iwr.getPromDiscountPrice();
				}
			} else {
				iwr.getOriginalPrice();
				if (hasVip && BuyerApplication.getLoginDto()!=null && "1".equals(BuyerApplication.getLoginDto().getUser().getViplevelid())) {
					// vip
					iwr.getVipPrice();
				}
			}
			
			if (showmore) {
				showmore = false;
				see_more.setText(_ctx.getResources().getString(R.string.item_sku_buymore_more)+ " ");
				tv_item_more_pic.setBackgroundResource(R.drawable.item_sku_more);
			} else {
				showmore = true;
				see_more.setText(_ctx.getResources().getString(R.string.item_sku_buymore_less)+ " ");
				tv_item_more_pic.setBackgroundResource(R.drawable.item_sku_less);
			}
			
			// The listener reads the field at click time, so it reports the flipped value set just
			// above.
			con.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mi != null) {
						mi.onClickMore(showmore);
					}
				}
			});
			addView(con,llp);
		}
	}


	/**
	 * Callback for the toggle row; morestatus is the showmore value after update() flipped it.
	 */
	public interface MyMoreInterface {
		public void onClickMore(boolean morestatus);
	}
}
