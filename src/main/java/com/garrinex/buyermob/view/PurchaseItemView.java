/*
 * Renders one past-purchase row by inflating a layout into this LinearLayout and filling in the
 * image, title, promotion badge, price and unit from a PurchaseItemInfo. The hosting Context must
 * implement both listener interfaces. They are read from it when the view is attached to a window,
 * and the two buttons' click handlers forward the item to them. init can be called again on the
 * same view, because it clears all children before inflating.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.PurchaseItemInfo;
import com.garrinex.libs.utils.ImageUtil;

public class PurchaseItemView extends LinearLayout {
    /**
     * Neither listener has a setter: both are taken from the Context in onAttachedToWindow, so
     * they are only set once the view has been attached.
     */
    private OnBuyAgainListener buyListener;
    private OnFindSimilarListener findListener;
    private View mView;
    private final Context m_context;

    private OnBuyAgainListener getBuyListener() {
        return buyListener;
    }

    private OnFindSimilarListener getFindListener() {
        return findListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both casts run on the same Context, so it must implement both interfaces. A failed cast
        // on either one is rethrown as a ClassCastException that carries the context's toString.
        try {
            this.buyListener = (OnBuyAgainListener) getContext();
            this.findListener = (OnFindSimilarListener) getContext();
        } catch (ClassCastException e) {
            throw new ClassCastException(getContext().toString() + " must implement OnBuyAgainListener");
        }
    }

    public PurchaseItemView(Context context) {
        super(context);
        m_context = context;
    }

    public void init(final PurchaseItemInfo item) {
        // Removing the old children first means a repeated call replaces the row instead of
        // stacking a second inflated layout under the first.
        removeAllViews();
        // Inflating with a null parent means the layout's root layout_* attributes are not
        // applied, and addView gives it this LinearLayout's default parameters.
        mView = LayoutInflater.from(m_context).inflate(R.layout.item_purchase_list_view, null);
        addView(mView);
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            // Every "thumb" in the URL is replaced by "200x200", so ".../thumb/a.jpg" is requested
            // as ".../200x200/a.jpg". Nothing is loaded when the URL is empty.
            ImageUtil.getInstance().showImageUrl(
                    item.getImageUrl().replace("thumb", "200x200"), (ImageView) mView.findViewById(R.id.item_purchase_icon));
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            ((TextView) mView.findViewById(R.id.item_purchase_info)).setText(item.getTitle());
        }
        // The promo container is shown exactly when a promo type is present, which is the same
        // condition that guards the switch below.
        mView.findViewById(R.id.item_purchase_promo_ll).setVisibility(TextUtils.isEmpty(item.getPromoType()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(item.getHasMobilePrice())) {
            // The mobile-price marker shows only for the value "1". When the value is empty, the
            // layout's default visibility is left as it is.
            mView.findViewById(R.id.item_purchase_promo_mobile).setVisibility(TextUtils.equals("1", item.getHasMobilePrice()) ? View.VISIBLE : View.GONE);
        }
        if (!TextUtils.isEmpty(item.getPromoType())) {
            // The promo type is parsed as an int, so a non-numeric value throws
            // NumberFormatException. Types other than 0, 10, 20, 30 and 40 leave the layout's
            // default promo text in a visible container.
            switch (Integer.valueOf(item.getPromoType())) {
                // Type 0 appends the percent-off string to the rate, so a rate of 15 shows "15"
                // followed by that string.
                case 0:
                    ((TextView) mView.findViewById(R.id.item_purchase_promo_text)).setText(item.getDiscountRate() + m_context.getString(R.string.icon_percent_off));
                    break;
                case 10:
                    ((TextView) mView.findViewById(R.id.item_purchase_promo_text)).setText(item.getDownOffCount() + m_context.getString(R.string.item_title_discount));
                    break;
                case 20:
                    ((TextView) mView.findViewById(R.id.item_purchase_promo_text)).setText(m_context.getString(R.string.item_vip_show));
                    break;
                case 30:
                    ((TextView) mView.findViewById(R.id.item_purchase_promo_text)).setText(m_context.getString(R.string.club_vip_promo, Integer.valueOf(item.getDiscountRate())));
                    break;
                case 40:
                    ((TextView) mView.findViewById(R.id.item_purchase_promo_text)).setText(m_context.getString(R.string.club_vip_promo, Integer.valueOf(item.getDownOffCount())));
                    break;
            }
        }
        // The price is prefixed with the currency string resource. It is left at the layout
        // default when empty.
        if (!TextUtils.isEmpty(item.getPrice()))
            ((TextView) mView.findViewById(R.id.item_purchase_price)).setText(m_context.getString(R.string.currency_uint) + item.getPrice());
        // The unit is shown after a slash, so "kg" becomes "/kg".
        if (!TextUtils.isEmpty(item.getMeasure()))
            ((TextView) mView.findViewById(R.id.item_purchase_measure)).setText("/" + item.getMeasure());
        // 查看更多商品事件
        mView.findViewById(R.id.item_purchase_find).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole item goes to the find-similar listener.
                getFindListener().onFindSimilar(item);
            }
        });
        // 再次购买事件
        mView.findViewById(R.id.item_purchase_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the item code reaches the buy-again listener, through onSellerStore.
                getBuyListener().onSellerStore(item.getItemCode());
            }
        });
    }

    public interface OnFindSimilarListener {
        void onFindSimilar(PurchaseItemInfo item);
    }

    public interface OnBuyAgainListener {
        void onSellerStore(String itemCode);
    }
}
