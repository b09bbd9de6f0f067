/*
 * Feeds a RecyclerView from a list of commodity DTOs that mixes two row kinds, product cards and
 * rows of keyword buttons, chosen per item by parsing its data type string. Binding a product card
 * fills in its picture, promo badge, price markup, shipping and coupon badges, minimum order and a
 * favorite heart whose state is kept in the adapter's list of item codes. A long press opens a
 * find-similar overlay and posts a request whose reply enables or disables the overlay button, but
 * only if the button is still bound to the same item. Taps on the card, heart, find-similar button
 * and keywords go to the one listener set by addONClickedListener; with none set, a tap only
 * changes local state.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.interf.NewCommodityONClickedListener;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.model.newsearch.NewCommodityProDto;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.libs.utils.ImageUtil;
import com.garrinex.libs.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCommodityGalleryViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list, indexed by adapter position; setData and addData copy into it, so the caller's
     * list is not kept.
     */
    private List<NewCommodityProDto> data = new ArrayList<>();
    /**
     * Adapter positions whose find-similar overlay a long press opened; hideFindSimilar rebinds
     * each one and then empties the list, and since it runs before every long press adds, it
     * normally holds only the latest position.
     */
    private List<Integer> findSimilared = new ArrayList<>();
    /** Item codes hearted on this list, so a card bound again keeps its heart. */
    private List<String> favorited = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * View types match the parsed dataType string: "1" gives a product card, "2" gives a keyword
     * row.
     */
    private final static int TYPE_PRO = 1;
    private final static int TYPE_WORD = 2;
    /**
     * Single listener for all clicks; it may be null, so every use checks it first.
     */
    private NewCommodityONClickedListener mListener;

    /**
     * The context is kept for strings, dimension conversion and the network task, and the inflater
     * is built from it once.
     */
    public NewCommodityGalleryViewAdapter(Context mContext) {
        inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
    }

    /**
     * Replaces the whole list and redraws every row; the argument must not be null, since addAll
     * throws on null.
     */
    public void setData(List<NewCommodityProDto> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, for example the next page of results, and still redraws every
     * row.
     */
    public void addData(List<NewCommodityProDto> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * The ID is the position itself, so an item's ID changes when items before it change.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null or non-numeric dataType makes parseInt throw NumberFormatException.
        int type = Integer.parseInt(data.get(position).getDataType());
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case TYPE_PRO:
                View proView = inflater.inflate(R.layout.newcommodity_galleryview_item, parent, false);
                viewHolder = new ProViewHolder(proView);
                break;

            case TYPE_WORD:
                View wordView = inflater.inflate(R.layout.newcommodity_galleryview_item_word, parent, false);
                viewHolder = new WordViewHolder(wordView);
                break;
        }

        return viewHolder;
    }

    // 填充onCreateViewHolder方法返回的holder中的控件
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The item is read by position at bind time; the listeners below capture this item and
        // holder.
        final NewCommodityProDto itemData = data.get(position);
        switch (getItemViewType(position)) {
            case TYPE_PRO:
                final ProViewHolder holderPro = (ProViewHolder) holder;

                // Each branch below sets visibility both ways, because a recycled holder still
                // shows the previous item's state.
                ImageUtil.getInstance().showImageUrl(itemData.getImageurl(), holderPro.pro_pic);

                // APP专享
                if (TextUtils.equals(itemData.getHasMobilePrice(), "1")) {
                    holderPro.commodity_info_app_only.setVisibility(View.VISIBLE);
                } else {
                    holderPro.commodity_info_app_only.setVisibility(View.GONE);
                }

                // 显示类型
                // promtype=30 俱乐部会员
                if (TextUtils.equals(itemData.getPromoType(), "0")) {
                    // Promo type "0" shows the rate plus the percent-off label; "10" shows a
                    // dollar amount, so downOffCount "5" gives "$5 " followed by the off label.
                    holderPro.commodity_info_discount.setText(itemData.getDiscountRate()
                            + ResourceUtil.getString(R.string.icon_percent_off));
                    holderPro.commodity_info_discount.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(itemData.getPromoType(), "10")) {
                    holderPro.commodity_info_discount.setText("$" + itemData.getDownOffCount() + " " + ResourceUtil.getString(R.string.icon_off));
                    holderPro.commodity_info_discount.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(itemData.getPromoType(), "20")) {
                    holderPro.commodity_info_discount.setText(mContext.getString(R.string.item_vip_show));
                    holderPro.commodity_info_discount.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(itemData.getPromoType(), "30")) {
                    // Types "30" and "40" reuse one club format string: rate "15" fills in "15%",
                    // while downOffCount "5" fills in "$5 ".
                    holderPro.commodity_info_discount.setText(mContext.getString(R.string.club_vip_promo, itemData.getDiscountRate() + "%"));
                    holderPro.commodity_info_discount.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(itemData.getPromoType(), "40")) {
                    holderPro.commodity_info_discount.setText(mContext.getString(R.string.club_vip_promo, "$" + itemData.getDownOffCount() + " "));
                    holderPro.commodity_info_discount.setVisibility(View.VISIBLE);
                } else {
                    holderPro.commodity_info_discount.setVisibility(View.GONE);
                }

                // The international price wins over the plain price. When both are empty, the
                // price text is cleared on this bind.
                if (TextUtils.isEmpty(itemData.getInternationPrice())) {
                    if (!TextUtils.isEmpty(itemData.getPrice())) {
                        // The price is bold and the measure follows it in grey, so price "2.50"
                        // with measure "Piece" renders as bold "2.50" then " / Piece".
                        String price_unit = "<strong>" + itemData.getPrice() + "</strong> <font color='#8c8c8c'> / " + itemData.getMeasure() + "</font>";
                        holderPro.commodity_info_price.setText(Html.fromHtml(price_unit));
                    } else {
                        holderPro.commodity_info_price.setText("");
                    }
                } else {
                    String price_unit = "<strong>" + itemData.getInternationPrice() + "</strong> <font color='#8c8c8c'> / " + itemData.getMeasure() + "</font>";
                    holderPro.commodity_info_price.setText(Html.fromHtml(price_unit));
                }
                // Free Shipping
                if (TextUtils.equals(itemData.getFreeShipping(), "1")) {
                    holderPro.commodity_info_ship.setVisibility(View.VISIBLE);
                } else {
                    holderPro.commodity_info_ship.setVisibility(View.GONE);
                    // The separator is hidden when either badge is missing and shown again only in
                    // the both-present case below.
                    holderPro.commodity_info_separator_shipcoupon.setVisibility(View.GONE);
                }
                // Coupon
                if (TextUtils.equals(itemData.getHasCoupon(), "1")) {
                    holderPro.commodity_info_coupon.setVisibility(View.VISIBLE);
                } else {
                    holderPro.commodity_info_coupon.setVisibility(View.GONE);
                    holderPro.commodity_info_separator_shipcoupon.setVisibility(View.GONE);
                }

                // The container is shown when at least one badge is present; the separator only
                // when both are.
                if (TextUtils.equals(itemData.getHasCoupon(), "1")
                    && TextUtils.equals(itemData.getFreeShipping(), "1")) {
                    holderPro.commodity_info_separator_shipcoupon.setVisibility(View.VISIBLE);
                    holderPro.commodity_ship_coupon_container.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(itemData.getHasCoupon(), "1")
                    || TextUtils.equals(itemData.getFreeShipping(), "1")) {
                    holderPro.commodity_ship_coupon_container.setVisibility(View.VISIBLE);
                } else {
                    holderPro.commodity_ship_coupon_container.setVisibility(View.GONE);
                }
                // 仅英文环境显示优惠券提示文字
                if(TextUtils.equals(BuyerApplication.getBuyerAppLanguage(), "en")){
                    holderPro.commodity_coupon_text.setVisibility(View.VISIBLE);
                }else{
                    holderPro.commodity_coupon_text.setVisibility(View.GONE);
                }
                boolean favorite = favorited.contains(itemData.getItemcode());
                holderPro.commodity_info_favorite.setImageResource(favorite ? R.drawable.fav_selected : R.drawable.fav_normal);
                // The tag holds the favorite state, set from the hearts tapped on this list, so a
                // heart selected earlier stays selected after the card is rebound.
                holderPro.commodity_info_favorite.setTag(favorite ? "1" : "0");
                // Each tap flips the heart from its tag, not from the list, then syncs the list
                // and reports the new state.
                holderPro.commodity_info_favorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean selected;
                        if (TextUtils.equals((String) v.getTag(), "0")) {
                            holderPro.commodity_info_favorite.setImageResource(R.drawable.fav_selected);
                            holderPro.commodity_info_favorite.setTag("1");
                            selected = true;
                        } else {
                            holderPro.commodity_info_favorite.setImageResource(R.drawable.fav_normal);
                            holderPro.commodity_info_favorite.setTag("0");
                            selected = false;
                        }
                        // Removing before the conditional add keeps at most one entry per item
                        // code, however often the heart is tapped.
                        favorited.remove(itemData.getItemcode());
                        if (selected) favorited.add(itemData.getItemcode());
                        if (mListener != null) {
                            mListener.onFavoriteClick(itemData, selected);
                        }
                    }
                });

                if (itemData.getMinOrder() != null) {
                    // Only the first space-separated token is compared: "10 Pieces" gives "10" and
                    // shows the label plus "10 Pieces", while "1 Piece" gives "1" and hides the
                    // line.
                    String orders = itemData.getMinOrder().split(" ")[0];
                    // An empty string splits into one empty token, and this check hides the line
                    // for it.
                    if (!TextUtils.isEmpty(itemData.getMinOrder())
                        && !TextUtils.equals(orders,"1")) {
                        holderPro.commodity_info_minorder.setText(ResourceUtil.getString(R.string.commodity_item_minOrder) + " " + itemData.getMinOrder());
                        holderPro.commodity_info_minorder.setVisibility(View.VISIBLE);
                    } else {
                        holderPro.commodity_info_minorder.setVisibility(View.GONE);
                    }
                } else {
                    holderPro.commodity_info_minorder.setVisibility(View.GONE);
                }

                // The click reads the item from the view's tag, so it always reports the item
                // bound most recently to this card.
                holderPro.item_container.setTag(itemData);
                holderPro.item_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewCommodityProDto pro = (NewCommodityProDto) v.getTag();
                        if (mListener != null) {
                            mListener.onItemClicked(pro);
                        }
                    }
                });
                // canFindSimilar compares the button's tag with the item it asked about, to drop
                // replies that arrive after the card was rebound.
                holderPro.find_similar.setTag(itemData);
                holderPro.find_similar_container.setTag(itemData);


                // The long press first rebinds cards whose overlay is open, which hides those
                // overlays, then records this position, shows its overlay and starts the request;
                // returning true consumes the press, so no click follows.
                holderPro.item_container.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        hideFindSimilar(0);
                        findSimilared.add(position);
                        // 显示查询相似项目
                        holderPro.find_similar_container.setVisibility(View.VISIBLE);
                        canFindSimilar(itemData, holderPro.find_similar);
                        return true;
                    }
                });

                // Every bind hides the overlay, which is what makes the rebinding in
                // hideFindSimilar close it.
                holderPro.find_similar_container.setVisibility(View.GONE);
                holderPro.find_similar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewCommodityProDto pro = (NewCommodityProDto) view.getTag();
                        if (mListener != null) {
                            mListener.onFindSimilarClicked(pro);
                        }
                    }
                });
                holderPro.find_similar_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the overlay background hides only this overlay and leaves
                        // findSimilared unchanged.
                        holderPro.find_similar_container.setVisibility(View.GONE);
                    }
                });
                break;

            case TYPE_WORD:
                WordViewHolder holderWord = (WordViewHolder) holder;
                // Keyword rows draw one inflated button per entry in the item's insert list.
                List<NewCommodityProDto.Word> list = itemData.getInsertKeyList();

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // One params object with a 5dp top margin is shared by every keyword view added
                // below.
                params.topMargin = BaseUtil.dip2px(mContext, 5);

                // A recycled row still holds the previous item's keywords, so they are removed
                // before adding new ones.
                holderWord.container_ll.removeAllViews();
                for (int i = 0; i < list.size(); i++) {
                    NewCommodityProDto.Word word = list.get(i);
                    // The view is inflated with no parent, so its layout comes from the params
                    // passed to addView.
                    View itemView = inflater.inflate(
                            R.layout.popular_search_item, null);
                    TextView key_word = (TextView) itemView.findViewById(R.id.tv_popular_searcg_word);
                    key_word.setText(word.getKeyword());
                    key_word.setTag(word);
                    key_word.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The word is read back from the tag, which holds the entry this view
                            // was built for.
                            NewCommodityProDto.Word word = (NewCommodityProDto.Word) v.getTag();
                            if(mListener != null) {
                                mListener.onKeyWordClick(word);
                            }
                        }
                    });
                    holderWord.container_ll.addView(itemView, params);
                }
                break;
        }


    }

    /**
     * Sets the one listener, replacing any earlier one.
     */
    public void addONClickedListener(NewCommodityONClickedListener listener) {
        this.mListener = listener;
    }

    /**
     * Asks the server whether similar items exist, sending the SEO name or, when that is empty,
     * the title.
     */
    private void canFindSimilar(final NewCommodityProDto pro, final Button find_similar) {
        Map<String, String> reqParams = new HashMap<String, String>();
        if (TextUtils.isEmpty(pro.getSeoName())) {
            reqParams.put("seoName", pro.getTitle());
        } else {
            reqParams.put("seoName", pro.getSeoName());
        }

        // The task is built with the context, null and the request parameters; the reply comes
        // back through onSuccess or onFailed.
        TaskString<String> task = new TaskString<String>(mContext, null,
                reqParams) {
            @Override
            protected void onSuccess(String data) {
                super.onSuccess(data);
                ResultDto<String> result = null;
                try {
                    // A parse exception is only logged and leaves result null, which the check
                    // below turns into the empty-request failure.
                    result = ResultDto.get(ResultDto.class, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result == null) {
                    onFailed(ResourceUtil.getString(R.string.request_empty));
                } else {
                    // Both the success code and an empty state count as success, and the boolean
                    // is then read from the raw JSON's "data" field.
                    if (TextUtils.equals(result.getState(), ErrorCode.err_0x0000) || "".equals(result.getState())) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            boolean canFind = jsonObject.getBoolean("data");
                            NewCommodityProDto dto = (NewCommodityProDto) find_similar.getTag();
                            // The holder may have been rebound to another item while the request
                            // was pending; a reply for another item code leaves the button as it
                            // is.
                            if (TextUtils.equals(pro.getItemcode(), dto.getItemcode())) {
                                // True enables the button with the normal label and colors; false
                                // disables it and shows the not-found text with the disabled
                                // colors.
                                if (canFind) {
                                    find_similar.setEnabled(true);
                                    find_similar.setText(ResourceUtil.getString(R.string.find_similar));
                                    find_similar.setBackgroundResource(R.drawable.btn_normal_bg);
                                    find_similar.setTextColor(ResourceUtil.getColor(R.color.btn_normal_text));
                                } else {
                                    find_similar.setEnabled(false);
                                    find_similar.setText(ResourceUtil.getString(R.string.not_found_similar_items));
                                    find_similar.setBackgroundResource(R.drawable.btn_disabled_bg);
                                    find_similar.setTextColor(ResourceUtil.getColor(R.color.btn_disable_text));
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A JSON error, or a missing or non-boolean "data" field, goes to
                            // onFailed with an empty message.
                            onFailed("");
                        }
                    } else if (ErrorCode.err_0x0083.equals(result.getState())) {
                        // These two error codes fail with an empty message, and any other state
                        // fails with the server's message.
                        onFailed("");
                    } else if (ErrorCode.err_0x0001.equals(result.getState())) {
                        onFailed("");
                    } else {
                        onFailed(result.getMessage());
                    }
                }
            }

            @Override
            protected void onFailed(String error) {
                // Failure handling is left entirely to the base task.
                super.onFailed(error);
            }
        };
        try {
            // The request is posted to this endpoint; a BuyerException is only logged, so the
            // button keeps its current look.
            task.doPostWork2("search-Search-canFindSimilar.do");
        } catch (BuyerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏查询相似
     * @param poc 未使用
     */
    public void hideFindSimilar(int poc) {
        // Each recorded position is rebound, and binding sets the overlay to GONE, which is how
        // the overlays close.
        for (int i = 0; i < findSimilared.size(); i++) {
            notifyItemChanged(findSimilared.get(i));
        }
        // Clearing after the loop stops the same positions from being rebound again on the next
        // call.
        findSimilared.clear();
    }


    //商品
    class ProViewHolder extends RecyclerView.ViewHolder {
        /**
         * The fields are filled once in the constructor, so each bind can reach the card's views
         * without looking them up again.
         */
        private LinearLayout item_container;
        private ImageView pro_pic;
        private RelativeLayout commodity_discount_container;
        private ImageView commodity_info_app_only;
        private TextView commodity_info_discount;
        private TextView commodity_info_price;
        private TextView commodity_info_unit;
        private RelativeLayout commodity_ship_coupon_container;
        private TextView commodity_info_ship;
        private View commodity_info_separator_shipcoupon;
        private LinearLayout commodity_info_coupon;
        private TextView commodity_coupon_text;
        private ImageView commodity_info_favorite;
        private TextView commodity_info_minorder;
        private RelativeLayout find_similar_container;
        private Button find_similar;

        /**
         * Looks up each view of one inflated product card, cast to the type the layout uses for
         * that ID.
         */
        public ProViewHolder(View itemView) {
            super(itemView);
            item_container = (LinearLayout) itemView.findViewById(R.id.item_container);
            pro_pic = (ImageView) itemView.findViewById(R.id.commodity_pic);
            commodity_discount_container = (RelativeLayout) itemView.findViewById(R.id.commodity_discount);
            commodity_info_app_only = (ImageView) itemView.findViewById(R.id.commodity_info_app_only);
            commodity_info_discount = (TextView) itemView.findViewById(R.id.commodity_info_discount);
            commodity_info_price = (TextView) itemView.findViewById(R.id.commodity_info_price);
            commodity_ship_coupon_container = (RelativeLayout) itemView.findViewById(R.id.commodity_ship_coupon);
            commodity_coupon_text = (TextView) itemView.findViewById(R.id.commodity_coupon_text);
            commodity_info_ship = (TextView) itemView.findViewById(R.id.commodity_info_ship);
            commodity_info_separator_shipcoupon = (View) itemView.findViewById(R.id.commodity_info_separator_shipcoupon);
            commodity_info_coupon = (LinearLayout) itemView.findViewById(R.id.commodity_info_coupon);
            commodity_info_favorite = (ImageView) itemView.findViewById(R.id.commodity_info_favorite);
            commodity_info_minorder = (TextView) itemView.findViewById(R.id.commodity_info_minorder);
            find_similar_container = (RelativeLayout) itemView.findViewById(R.id.find_similar_container);
            find_similar = (Button) itemView.findViewById(R.id.btn_find_similar);
        }
    }

    // 关键字
    class WordViewHolder extends RecyclerView.ViewHolder {
        /**
         * The row's container, emptied and refilled with keyword views on every bind.
         */
        private LinearLayout container_ll;

        /**
         * Looks up the container once for each inflated keyword row.
         */
        public WordViewHolder(View itemView) {
            super(itemView);
            container_ll = (LinearLayout) itemView.findViewById(R.id.container_ll);
        }
    }

}
