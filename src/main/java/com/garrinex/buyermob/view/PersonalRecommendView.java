/*
 * Shows recommended products in a two-column grid under a title, with an optional see-more
 * control. Each constructor inflates personal_recommend_list and keeps references to the title,
 * both columns and the see-more area. setData and setDataItem each clear both columns and rebuild
 * one card per PersonalRecDto from different item layouts, and they differ in price formatting,
 * image handling and tracking. Cards alternate between columns by index. A tap opens ItemActivity
 * with the item code and then notifies the optional TrackListener with the card's position. The
 * listener is a field read at tap time, so it can be set before or after the data.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.ItemActivity;
import com.garrinex.buyermob.model.newdto.PersonalRecDto;
import com.garrinex.libs.utils.ImageUtil;
import com.garrinex.libs.utils.ResourceUtil;

import java.util.HashMap;
import java.util.List;

public class PersonalRecommendView extends LinearLayout {
    /**
     * The two columns that receive the product cards; the see-more area only receives a click
     * handler.
     */
    private LinearLayout left_column_ll, right_column_ll;
    private LinearLayout see_more_ll;
    private TextView title;

    /**
     * Optional; it stays null until setTrackListener is called, and taps still open the item
     * without it.
     */
    private TrackListener trackListener;

    /**
     * Every constructor calls initListView, so title, both columns and see_more_ll are set
     * before the setters below are used.
     */
    public PersonalRecommendView(Context _ctx) {
        super(_ctx);
        initListView();
    }

    public PersonalRecommendView(Context _ctx, AttributeSet attrs) {
        super(_ctx, attrs);
        initListView();
    }

    public PersonalRecommendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListView();
    }

    private void initListView() {
        // The inflated layout is added once as this view's only child, and later updates change
        // only the columns inside it, never this child.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        View parentView = View.inflate(getContext(), R.layout.personal_recommend_list, null);

        this.title = (TextView) parentView.findViewById(R.id.tv_recommend_title);
        this.left_column_ll = (LinearLayout) parentView.findViewById(R.id.products_list_col1);
        this.right_column_ll = (LinearLayout) parentView.findViewById(R.id.products_list_col2);
        this.see_more_ll = (LinearLayout) parentView.findViewById(R.id.see_more);

        addView(parentView, lp);
    }

    /**
     * Null or empty input is ignored, so the cards already shown stay in place instead of being
     * cleared.
     */
    public void setData(List<PersonalRecDto> recDto) {
        if (recDto != null && recDto.size() > 0) {
            initView(recDto);
        }

    }

    /**
     * Same guard as setData, but the cards are built by initViewItem with the
     * item_recommend_list_item layout.
     */
    public void setDataItem(List<PersonalRecDto> recDto) {
        if (recDto != null && recDto.size() > 0) {
            initViewItem(recDto);
        }

    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    /**
     * Rebuilds both columns from the list. Each item gets a price line, a fixed-height image, a
     * promotion badge picked by promo type, and a click handler that tracks the tap and opens the
     * item.
     */
    private void initView(List<PersonalRecDto> alist) {

        this.right_column_ll.removeAllViews();
        this.left_column_ll.removeAllViews();

        int len = alist.size();
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        View view;
        for (int i = 0; i < len; i++) {
            view = View.inflate(getContext(), R.layout.personal_recomend_list_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.news_pic);
            TextView priceView = (TextView) view.findViewById(R.id.news_title);
            // 优惠区域,背景色
            LinearLayout ll_item_discount = (LinearLayout) view.findViewById(R.id.ll_item_discount);
            ImageView iv_item_discount = (ImageView) view.findViewById(R.id.iv_item_discount);
            TextView tv_item_discount = (TextView) view.findViewById(R.id.tv_item_discount);
            TextView unitView = (TextView) view.findViewById(R.id.news_unit);

            // When nPrice is empty the price shown is the discount price if it is set, otherwise
            // the original price, and the measure becomes a unit suffix. For example, original
            // "12.00", discount "9.50" and measure "kg" give "9.50" and "/ kg".
            PersonalRecDto item = alist.get(i);

            // 如果价格字段为nPrice && nUnit
            if (TextUtils.isEmpty(item.getnPrice())) {
                String price = item.getOriginalPrice();
                // Both an empty and a null discount price fall back to the original price, and a
                // null original price then shows as an empty string rather than "null".
                if (!"".equals(item.getDiscountPrice()) && item.getDiscountPrice() != null) {
                    price = item.getDiscountPrice();
                }
                if (price == null) {
                    price = "";
                }
                priceView.setText(price);
                if (!TextUtils.isEmpty(item.getMeasure())) {
                    unitView.setVisibility(View.VISIBLE);
                    unitView.setText("/ " + item.getMeasure());
                } else {
                    unitView.setVisibility(View.GONE);
                }
            } else {
                // With nPrice set, nPrice and nUnit are shown as given and the unit line is always
                // visible, even if nUnit is empty.
                priceView.setText(item.getnPrice() + " ");
                unitView.setVisibility(View.VISIBLE);
                unitView.setText(item.getnUnit());
            }

            // Setting both the maximum and the minimum height to 600 pixels pins every card image
            // to the same height, so the two columns line up.
            imageView.setMaxHeight(600);
            imageView.setMinimumHeight(600);
            ImageUtil.getInstance().showImageUrl(item.getImgUrl(), imageView);

            // 优惠域处理
            ll_item_discount.setVisibility(View.VISIBLE);
            // Each card starts with a visible badge on the normal background, and the promo-type
            // branches below then hide it or restyle it.
            ll_item_discount.setBackgroundResource(R.color.icon_nomal);

            // Promo types come in pairs: 0/50 percent off, 10/60 amount off, 30/70 percent-off
            // plus, 40/80 amount-off plus. The higher code of each pair also shows
            // iv_item_discount, and an empty or null discount rate hides the whole badge for any
            // of these pairs.
            if ("0".equals(item.getPromoType()) || "50".equals(item.getPromoType())) {
                tv_item_discount.setText(item.getDiscountRate()
                        + ResourceUtil.getResources().getString(R.string.icon_percent_off));
                if (!"".equals(item.getDiscountRate()) && item.getDiscountRate() != null) {
                    if ("50".equals(item.getPromoType())) {
                        iv_item_discount.setVisibility(View.VISIBLE);
                    } else {
                        iv_item_discount.setVisibility(View.GONE);
                    }
                    ll_item_discount.setVisibility(View.VISIBLE);
                } else {
                    ll_item_discount.setVisibility(View.GONE);
                }
            } else if ("10".equals(item.getPromoType()) || "60".equals(item.getPromoType())) {
                // The rate is formatted into the currency string resource, then a space and the
                // "off" label are appended.
                tv_item_discount.setText(BuyerApplication.getInstance().getString(R.string.currency, item.getDiscountRate()) + " "
                        + ResourceUtil.getResources().getString(R.string.icon_off));
                if (!"".equals(item.getDiscountRate()) && item.getDiscountRate() != null) {
                    if ("60".equals(item.getPromoType())) {
                        iv_item_discount.setVisibility(View.VISIBLE);
                    } else {
                        iv_item_discount.setVisibility(View.GONE);
                    }
                    ll_item_discount.setVisibility(View.VISIBLE);
                } else {
                    ll_item_discount.setVisibility(View.GONE);
                }

            } else if ("20".equals(item.getPromoType())) {
                // Type 20 always shows the VIP label on the VIP background, whatever the discount
                // rate is.
                ll_item_discount.setBackgroundResource(R.color.icon_vip);
                iv_item_discount.setVisibility(View.GONE);
                tv_item_discount.setText(ResourceUtil.getResources().getString(R.string.icon_vip));
            } else if ("30".equals(item.getPromoType()) || "70".equals(item.getPromoType())) {
                tv_item_discount.setText(item.getDiscountRate()
                        + ResourceUtil.getResources().getString(R.string.icon_percent_off_plus));
                if (!"".equals(item.getDiscountRate()) && item.getDiscountRate() != null) {
                    if ("70".equals(item.getPromoType())) {
                        iv_item_discount.setVisibility(View.VISIBLE);
                    } else {
                        iv_item_discount.setVisibility(View.GONE);
                    }
                    ll_item_discount.setVisibility(View.VISIBLE);
                } else {
                    ll_item_discount.setVisibility(View.GONE);
                }
            } else if ("40".equals(item.getPromoType()) || "80".equals(item.getPromoType())) {
                tv_item_discount.setText(BuyerApplication.getInstance().getString(R.string.currency, item.getDiscountRate()) + " "
                        + ResourceUtil.getResources().getString(R.string.icon_off_plus));
                if (!"".equals(item.getDiscountRate()) && item.getDiscountRate() != null) {
                    if ("80".equals(item.getPromoType())) {
                        iv_item_discount.setVisibility(View.VISIBLE);
                    } else {
                        iv_item_discount.setVisibility(View.GONE);
                    }
                    ll_item_discount.setVisibility(View.VISIBLE);
                } else {
                    ll_item_discount.setVisibility(View.GONE);
                }
            } else {
                // Any other promo type, including null, hides the badge.
                ll_item_discount.setVisibility(View.GONE);
            }


            // 没有图片的商品不显示
            if (TextUtils.isEmpty(item.getImgUrl())) {
                // A card without an image URL is still added to a column and still takes its slot
                // in the left/right alternation, so the columns can end up uneven.
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }

            // The tag carries the DTO so the click handler reads the item back from the tapped
            // view; poc keeps the list index for the track listener.
            view.setTag(item);
            final int poc = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonalRecDto itemDto = (PersonalRecDto) v.getTag();
                    String itemCode = itemDto.getItemCode();
                    Intent intent = new Intent(getContext(), ItemActivity.class);
                    intent.putExtra("item_id", itemCode);
                    String ptype = "";
                    if(!TextUtils.isEmpty(itemDto.getD1Tag())){
                        // Every "|" in the D1 tag becomes "%7c" before it is used in the extra and
                        // in the tracking map; for example "a|b" becomes "a%7cb".
                        ptype = TextUtils.replace(itemDto.getD1Tag(), new String[]{"|"}, new String[]{"%7c"}).toString();
                        intent.putExtra("d1track", "impressioninfo=" + ptype);
                    }
                    HashMap<String, String> trackInfoMap = new HashMap<>();
                    trackInfoMap.put("itemcode", itemCode);
                    if (!TextUtils.isEmpty(itemDto.getD1Tag())) {
                        trackInfoMap.put("ptype", ptype);
                    }
                    // The tracking event always includes the item code and adds ptype only when a
                    // D1 tag exists; it is sent before the activity starts.
                    BuyerApplication.sendDHTrack(trackInfoMap, "APP_U0009_0010_YML");
                    getContext().startActivity(intent);
                    // The listener runs after startActivity and receives the index in the list
                    // passed to setData, not the position within a column.
                    if (trackListener != null) {
                        trackListener.tracked(poc, itemDto);
                    }
                }
            });
            // Even indices go to the left column and odd ones to the right, so five items place 0,
            // 2 and 4 on the left and 1 and 3 on the right.
            if (i % 2 == 0) {
                left_column_ll.addView(view, lp1);
            } else {
                right_column_ll.addView(view, lp1);
            }
        }

    }

    /**
     * Works like initView with three differences: only the original price is used, with a currency
     * symbol added, images are not pinned to a fixed height, and cards without an image stay
     * visible. A tap also sends no tracking event.
     */
    private void initViewItem(List<PersonalRecDto> alist) {

        this.right_column_ll.removeAllViews();
        this.left_column_ll.removeAllViews();

        int len = alist.size();
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        View view;
        for (int i = 0; i < len; i++) {
            PersonalRecDto item = alist.get(i);
            view = View.inflate(getContext(), R.layout.item_recommend_list_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.news_pic);
            TextView priceView = (TextView) view.findViewById(R.id.news_title);
            // 优惠区域,背景色
            LinearLayout ll_item_discount = (LinearLayout) view.findViewById(R.id.ll_item_discount);
            ImageView iv_item_discount = (ImageView) view.findViewById(R.id.iv_item_discount);
            TextView tv_item_discount = (TextView) view.findViewById(R.id.tv_item_discount);
            // nPrice, the discount price and the measure are ignored here; a null original price
            // becomes an empty string before the currency check.
            String price = item.getOriginalPrice();
            if (price == null) {
                price = "";
            }
            // 价格中没有货币符号时补上
            if (price.indexOf(ResourceUtil.getResources().getString(R.string.currency, "")) > -1) {
                // The currency resource formatted with an empty argument serves as the symbol to
                // look for; if the price already contains it, the original price is shown
                // unchanged.
                price = item.getOriginalPrice();
            } else {
                // Otherwise the price is formatted into the currency string resource, so the
                // symbol is added only once.
                price = ResourceUtil.getResources().getString(R.string.currency, price);
            }
            priceView.setText(price);
            ImageUtil.getInstance().showImageUrl(item.getImgUrl(), imageView);

            // 优惠域处理
            ll_item_discount.setVisibility(View.VISIBLE);
            ll_item_discount.setBackgroundResource(R.color.icon_nomal);

            // Badge selection follows the same promo-type rules as in initView.
            if ("0".equals(item.getPromoType()) || "50".equals(item.getPromoType())) {
                tv_item_discount.setText(item.getDiscountRate()
                        + ResourceUtil.getResources().getString(R.string.icon_percent_off));
                if (!"".equals(item.getDiscountRate()) && item.getDiscountRate() != null) {
                    if ("50".equals(item.getPromoType())) {
                        iv_item_discount.setVisibility(View.VISIBLE);
                    } else {
                        iv_item_discount.setVisibility(View.GONE);
                    }
                    ll_item_discount.setVisibility(View.VISIBLE);
                } else {
                    ll_item_discount.setVisibility(View.GONE);
                }
            } else if ("10".equals(item.getPromoType()) || "60".equals(item.getPromoType())) {
                tv_item_discount.setText(BuyerApplication.getInstance().getString(R.string.currency, item.getDiscountRate()) + " "
                        + ResourceUtil.getResources().getString(R.string.icon_off));
                if (!"".equals(item.getDiscountRate()) && item.getDiscountRate() != null) {
                    if ("60".equals(item.getPromoType())) {
                        iv_item_discount.setVisibility(View.VISIBLE);
                    } else {
                        iv_item_discount.setVisibility(View.GONE);
                    }
                    ll_item_discount.setVisibility(View.VISIBLE);
                } else {
                    ll_item_discount.setVisibility(View.GONE);
                }

            } else if ("20".equals(item.getPromoType())) {
                ll_item_discount.setBackgroundResource(R.color.icon_vip);
                iv_item_discount.setVisibility(View.GONE);
                tv_item_discount.setText(ResourceUtil.getResources().getString(R.string.icon_vip));
            } else if ("30".equals(item.getPromoType()) || "70".equals(item.getPromoType())) {
                tv_item_discount.setText(item.getDiscountRate()
                        + ResourceUtil.getResources().getString(R.string.icon_percent_off_plus));
                if (!"".equals(item.getDiscountRate()) && item.getDiscountRate() != null) {
                    if ("70".equals(item.getPromoType())) {
                        iv_item_discount.setVisibility(View.VISIBLE);
                    } else {
                        iv_item_discount.setVisibility(View.GONE);
                    }
                    ll_item_discount.setVisibility(View.VISIBLE);
                } else {
                    ll_item_discount.setVisibility(View.GONE);
                }
            } else if ("40".equals(item.getPromoType()) || "80".equals(item.getPromoType())) {
                tv_item_discount.setText(BuyerApplication.getInstance().getString(R.string.currency, item.getDiscountRate()) + " "
                        + ResourceUtil.getResources().getString(R.string.icon_off_plus));
                if (!"".equals(item.getDiscountRate()) && item.getDiscountRate() != null) {
                    if ("80".equals(item.getPromoType())) {
                        iv_item_discount.setVisibility(View.VISIBLE);
                    } else {
                        iv_item_discount.setVisibility(View.GONE);
                    }
                    ll_item_discount.setVisibility(View.VISIBLE);
                } else {
                    ll_item_discount.setVisibility(View.GONE);
                }
            } else {
                ll_item_discount.setVisibility(View.GONE);
            }

            view.setTag(item);
            final int poc = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonalRecDto itemDto = (PersonalRecDto) v.getTag();
                    String itemCode = itemDto.getItemCode();
                    Intent intent = new Intent(getContext(), ItemActivity.class);
                    intent.putExtra("item_id", itemCode);
                    if(!TextUtils.isEmpty(itemDto.getD1Tag())){
                        // The D1 tag is escaped the same way as in initView but is used only for
                        // the intent extra; no tracking map is built here.
                        String ptype = TextUtils.replace(itemDto.getD1Tag(), new String[]{"|"}, new String[]{"%7c"}).toString();
                        intent.putExtra("d1track", "impressioninfo=" + ptype);
                    }
                    getContext().startActivity(intent);
                    if (trackListener != null) {
                        trackListener.tracked(poc, itemDto);
                    }
                }
            });
            // Cards alternate between the columns exactly as in initView.
            if (i % 2 == 0) {
                left_column_ll.addView(view, lp1);
            } else {
                right_column_ll.addView(view, lp1);
            }
        }

    }

    /**
     * 设置查看更多点击事件
     */
    public void setSeeMoreOnClickListener(final SeeMoreOnClickListener listener) {
        // Each call replaces the see-more click handler, and the listener is called with no
        // arguments.
        see_more_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }

    /**
     * 查看更多点击事件
     */
    public interface SeeMoreOnClickListener {
        void onClick();
    }

    /**
     * Gets the list index and the DTO of each tapped card, after the item activity has been
     * started.
     */
    public interface TrackListener {
        void tracked(int pos, PersonalRecDto itemDto);
    }

    /**
     * Passing null removes the listener; taps then only open the item.
     */
    public void setTrackListener(TrackListener listener) {
        trackListener = listener;
    }

}
