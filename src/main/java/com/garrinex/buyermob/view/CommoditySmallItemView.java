/*
 * Builds one compact product row from a Commodity. init inflates a fresh layout, replacing any
 * earlier one, and fills in the image, the promotion or VIP badge, title, price, local price,
 * minimum order, seller feedback, sales count, the free-shipping label and two optional icons.
 * Most fields are set only when the data is present or non-negative; otherwise the layout's own
 * text stays or the view is hidden. init must run before getItemId, which reads the stored
 * commodity.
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
import com.garrinex.buyermob.model.list.Commodity;
import com.garrinex.libs.utils.ImageUtil;

public class CommoditySmallItemView extends LinearLayout {

    private final Context m_context;
    private Commodity m_commodity;

    public CommoditySmallItemView(Context context) {
        super(context);
        m_context = context;
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    public void init(Commodity item) {
        this.m_commodity = item;
        // Clearing first lets the same view be rebound to another commodity without stacking rows.
        this.removeAllViews(); // remove all

        View mView = LayoutInflater.from(m_context).inflate(R.layout.commodity_list_small, null);
        addView(mView);
        ImageView icon = mView.findViewById(R.id.icon);
        // The image is only requested for a non-empty URL, with each "thumb" in the URL replaced
        // by "200x200".
        if (!TextUtils.isEmpty(m_commodity.getThumbnail_pic_url())) {
            ImageUtil.getInstance().showImageUrl(m_commodity.getThumbnail_pic_url().replace("thumb",
                    "200x200"), icon);
        }
        LinearLayout ll_discount = mView.findViewById(R.id.ll_discount);
        ImageView iv_discount = mView.findViewById(R.id.iv_discount);
        TextView tv_discount = mView.findViewById(R.id.tv_discount);
        // Default badge background; only the branch for VIP items without a promotion changes it.
        ll_discount.setBackgroundResource(R.color.icon_nomal);
        //promote
        if (m_commodity.getPromInfo() != null) {
            ll_discount.setVisibility(VISIBLE);
            // A promoTypeId of 0 gives a bare number with the percent-off label; any other type
            // puts the unit string before the number and a space before the off label. For
            // example, type 0 with rate 14.6 yields "15" followed by the percent-off text.
            String unit = m_commodity.getPromInfo().getPromoTypeId() == 0 ? "" : m_context.getString(R.string.uint);
            // Promoted VIP items use the "plus" variants of the labels. In both branches the
            // mobile-only icon shows only when the promotion is mobile-only.
            if (m_commodity.getIs_vip_pro() != null && "1".equals(m_commodity.getIs_vip_pro())) {//vip&promotion
                if (m_commodity.getPromInfo().isMobileOnly())
                    iv_discount.setVisibility(VISIBLE);
                else
                    iv_discount.setVisibility(GONE);
                String txt_end = m_commodity.getPromInfo().getPromoTypeId() == 0 ? m_context.getString(R.string.icon_percent_off_plus)
                        : " " + m_context.getString(R.string.icon_off_plus);
                tv_discount.setText(unit + Math.round(m_commodity.getPromInfo().getDiscountRate()) + txt_end);
            } else {//promotion
                if (m_commodity.getPromInfo().isMobileOnly())
                    iv_discount.setVisibility(VISIBLE);
                else
                    iv_discount.setVisibility(GONE);
                String s = m_commodity.getPromInfo().getPromoTypeId() == 0 ? m_context.getString(R.string.icon_percent_off)
                        : " " + m_context.getString(R.string.icon_off);
                tv_discount.setText(unit + Math.round(m_commodity.getPromInfo().getDiscountRate()) + s);
            }
        } else {
            // Without a promotion, a VIP item still gets a badge in the VIP colour and text; other
            // items hide the badge entirely.
            if (m_commodity.getIs_vip_pro() != null && "1".equals(m_commodity.getIs_vip_pro())) {//vip
                ll_discount.setVisibility(VISIBLE);
                ll_discount.setBackgroundResource(R.color.icon_vip);
                tv_discount.setText(m_context.getString(R.string.icon_vip));
            } else
                ll_discount.setVisibility(GONE);
        }

        // detail
        TextView detail = mView.findViewById(R.id.detail);
        if (!TextUtils.isEmpty(m_commodity.getItem_title())) {
            detail.setText(m_commodity.getItem_title());
        }

        // piece
        TextView piece = mView.findViewById(R.id.piece);
        if (!TextUtils.isEmpty(m_commodity.getPrice_range())) {
            piece.setText(m_commodity.getPrice_range());
        }
        TextView unit = mView.findViewById(R.id.unit);
        if (!TextUtils.isEmpty(m_commodity.getUnit())) {
            unit.setText(" /" + m_commodity.getUnit());
        }
        // other piece
        TextView other_piece = mView.findViewById(R.id.other_piece);
        // The local-currency price is hidden when the app language is English. For other languages
        // it is shown as "(range/unit)" only when both parts are non-empty.
        if (!TextUtils.equals(BuyerApplication.getBuyerAppLanguage(), "en")) {
            if (!TextUtils.isEmpty(m_commodity.getLocalPriceRange())
                    && !TextUtils.isEmpty(m_commodity.getLocalUnit())) {
                other_piece.setText("(" + m_commodity.getLocalPriceRange() + "/"
                        + m_commodity.getLocalUnit() + ")");
            }
        } else {
            other_piece.setVisibility(GONE);
        }

        // min order lable
        TextView min_order = mView.findViewById(R.id.minOrder);
        if (!TextUtils.isEmpty(m_commodity.getMin_ordersize()))
            min_order.setText(getResources().getString(R.string.commodity_item_minOrder)
                    + m_commodity.getMin_ordersize());

        // feedback lable
        TextView feedback = mView.findViewById(R.id.feedback);
        // A missing seller or a negative rate counts as no feedback, and the separator line is
        // hidden along with the label.
        if (null != m_commodity.getSeller() && m_commodity.getSeller().getSeller_feedback_rate() >= 0) {

            feedback.setText(getResources().getString(R.string.commodity_item_feedBack)
                    + m_commodity.getSeller().getSeller_feedback_rate()
                    + "%");
        } else {
            mView.findViewById(R.id.line).setVisibility(GONE);
            feedback.setVisibility(GONE);
        }

        // sold lable
        TextView sold = mView.findViewById(R.id.sold);
        // A volume of zero is still shown; only a negative volume leaves the label as inflated.
        if (m_commodity.getVolume() >= 0) {
            sold.setText(getResources().getString(R.string.commodity_item_sold)
                    + m_commodity.getVolume());
        }

        // Post free
        TextView ship = mView.findViewById(R.id.explain);
        if (!m_commodity.isPost_free()) {
            ship.setVisibility(GONE);
        }

        // item icons
        ImageView upload = mView.findViewById(R.id.upload);
        ImageView coupon = mView.findViewById(R.id.coupon);

        // Icon code 100 shows the upload icon and 103 shows the coupon icon; other codes are
        // ignored. equals receives boxed Integers, so only Integer entries with those values
        // match.
        if (null != m_commodity.getItem_icons() && m_commodity.getItem_icons().size() > 0) {
            for (int i = 0; i < m_commodity.getItem_icons().size(); i++) {
                int uploadIndex = 100;
                int couponIndex = 103;
                if (m_commodity.getItem_icons().get(i).equals(uploadIndex)) {
                    upload.setVisibility(VISIBLE);
                } else if (m_commodity.getItem_icons().get(i).equals(couponIndex)) {
                    coupon.setVisibility(VISIBLE);
                }
            }
        }
    }

    public String getItemId() {
        // Throws if init has not been called, because m_commodity is still null.
        return m_commodity.getItem_id();
    }
}
