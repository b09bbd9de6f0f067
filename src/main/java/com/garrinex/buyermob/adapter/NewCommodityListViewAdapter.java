/*
 * Binds a mixed RecyclerView list of product cards and keyword-suggestion rows, picking the row
 * layout from each item's numeric data type. A product card shows the title, image, seller, promo
 * label, price, shipping and coupon badges, minimum order, sold count and rating, plus a heart.
 * The heart's on/off state lives in the adapter's favorited list, so a recycled row redraws it
 * correctly. Card taps, heart toggles, keyword taps and find-similar choices all go to one
 * registered listener. A long press opens a find-similar overlay on a card, closes overlays opened
 * earlier by rebinding their recorded positions, and sends a request whose reply enables or
 * disables the overlay's button.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

/**
 * The view type of each row is the item's data type, so every item must carry "1" or "2" for a
 * layout to be chosen.
 */
public class NewCommodityListViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    /**
     * The adapter's own row list: setData and addData copy the caller's items into it instead of
     * keeping the caller's list.
     */
    private List<NewCommodityProDto> data = new ArrayList<NewCommodityProDto>();
    private LayoutInflater inflater;
    /**
     * These match the int value of an item's data type string: 1 is a product card and 2 is a row
     * of suggested keywords.
     */
    private static final int TYPE_PRO = 1;
    private static final int TYPE_WORD = 2;

    private NewCommodityONClickedListener mListener;
    /**
     * Adapter positions whose find-similar overlay was opened by a long press; hideFindSimilar
     * rebinds them and then empties the list.
     */
    private List<Integer> findSimilared = new ArrayList<>();
    /** Item codes hearted on this list, so a row bound again keeps its heart. */
    private List<String> favorited = new ArrayList<>();

    /**
     * Zero hides the seller line on every card; any other value shows it whenever the item has a
     * seller name.
     */
    private int searchType = 0;
    public NewCommodityListViewAdapter(Context mContext,int searchType) {
        inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.searchType = searchType;
    }


    /**
     * Clears the rows before copying the new ones in, so an empty list empties the view, then
     * redraws everything.
     */
    public void setData(List<NewCommodityProDto> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends a page of rows after the current ones, then refreshes the whole list rather than
     * only the inserted range.
     */
    public void addData(List<NewCommodityProDto> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The data type arrives as a numeric string; its int value is both the view type and the
        // key for onCreateViewHolder's switch.
        int type = Integer.parseInt(data.get(position).getDataType());
        return type;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they follow the slot and not the item in it.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_PRO:
                viewHolder = new ProViewHolder(inflater.inflate(R.layout.newcommodity_listview_item, parent, false));
                break;
            case TYPE_WORD:
                viewHolder = new WordViewHolder(inflater.inflate(R.layout.newcommodity_listview_item_word, parent, false));

                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder , final int position) {
        // Every view of a recycled holder is set on both branches below, so nothing from the item
        // it showed before remains.
        final NewCommodityProDto itemData = data.get(position);
        switch (getItemViewType(position)) {
            case TYPE_PRO:
                final  ProViewHolder holderPro = (ProViewHolder) holder;
                holderPro.pro_name.setText(itemData.getTitle());
                ImageUtil.getInstance().showImageUrl(itemData.getImageurl(),holderPro.pro_pic);

                // The seller line needs both a non-empty seller name and a nonzero search type.
                if (!TextUtils.isEmpty(itemData.getSellername()) && searchType != 0){
                    holderPro.pro_seller.setText(mContext.getString(R.string.by_upper, itemData.getSellername()));
                    holderPro.pro_seller.setVisibility(View.VISIBLE);
                } else {
                    holderPro.pro_seller.setVisibility(View.GONE);
                }

                // A mobile price flag of "1" shows the app-only icon.
                if (TextUtils.equals(itemData.getHasMobilePrice(), "1")) {
                    holderPro.app_only_ico.setVisibility(View.VISIBLE);
                } else {
                    holderPro.app_only_ico.setVisibility(View.GONE);
                }
                //判断折扣类型
                if (TextUtils.equals(itemData.getPromoType(), "0")){
                    // Promo type "0" is a percentage: a discount rate of "15" gives "15" followed
                    // by the percent-off text.
                    holderPro.discount_info.setText(itemData.getDiscountRate() + ResourceUtil.getString(R.string.icon_percent_off));
                    holderPro.discount_info.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(itemData.getPromoType(), "10")) {
                    // Promo type "10" is a flat amount: downOffCount "5" gives "$5 " followed by
                    // the off text.
                    holderPro.discount_info.setText("$" + itemData.getDownOffCount() + " " + ResourceUtil.getString(R.string.icon_off));
                    holderPro.discount_info.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(itemData.getPromoType(), "20")) {
                    holderPro.discount_info.setText(mContext.getString(R.string.item_vip_show));
                    holderPro.discount_info.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(itemData.getPromoType(), "30")) {
                    // Types "30" and "40" fill the same club template, one with the rate plus "%"
                    // and the other with a dollar amount.
                    holderPro.discount_info.setText(mContext.getString(R.string.club_vip_promo, itemData.getDiscountRate() + "%"));
                    holderPro.discount_info.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(itemData.getPromoType(), "40")) {
                    holderPro.discount_info.setText(mContext.getString(R.string.club_vip_promo, "$" + itemData.getDownOffCount() + " "));
                    holderPro.discount_info.setVisibility(View.VISIBLE);
                } else {
                    holderPro.discount_info.setVisibility(View.GONE);
                }

                // The international price takes precedence. If both prices are empty, price and
                // unit text are cleared.
                if (TextUtils.isEmpty(itemData.getInternationPrice())) {
                    if (!TextUtils.isEmpty(itemData.getPrice())) {
                        holderPro.pro_price.setText(itemData.getPrice());
                        holderPro.pro_units.setText("/ " + itemData.getMeasure());
                    } else {
                        holderPro.pro_price.setText("");
                        holderPro.pro_units.setText("");
                    }
                } else {
                    holderPro.pro_price.setText(itemData.getInternationPrice());
                    holderPro.pro_units.setText("/ " + itemData.getMeasure());
                }

                // Each missing badge hides the shared separator, and the combined check below
                // shows it again only when both flags are "1", so it appears only between two
                // visible badges.
                if (TextUtils.equals(itemData.getFreeShipping(), "1")) {
                    holderPro.pro_ship.setVisibility(View.VISIBLE);
                } else {
                    holderPro.pro_ship.setVisibility(View.GONE);
                    holderPro.separator_shipcoupon.setVisibility(View.GONE);
                }

                if (TextUtils.equals(itemData.getHasCoupon(), "1")) {
                    holderPro.pro_coupon.setVisibility(View.VISIBLE);
                } else {
                    holderPro.pro_coupon.setVisibility(View.GONE);
                    holderPro.separator_shipcoupon.setVisibility(View.GONE);
                }

                // The container stays visible when either badge is shown and is hidden only when
                // neither is.
                if (TextUtils.equals(itemData.getHasCoupon(), "1") && TextUtils.equals(itemData.getFreeShipping(), "1")) {
                    holderPro.separator_shipcoupon.setVisibility(View.VISIBLE);
                    holderPro.pro_ship_coupon_container.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(itemData.getHasCoupon(), "1") || TextUtils.equals(itemData.getFreeShipping(), "1")) {
                    holderPro.pro_ship_coupon_container.setVisibility(View.VISIBLE);
                } else {
                    holderPro.pro_ship_coupon_container.setVisibility(View.GONE);
                }


                // Favorite state comes from the hearts tapped on this list and is kept in the view's
                // tag ("0" off, "1" on), not in the item.
                boolean favorite = favorited.contains(itemData.getItemcode());
                holderPro.pro_favorite.setImageResource(favorite ? R.drawable.fav_selected : R.drawable.fav_normal);
                holderPro.pro_favorite.setTag(favorite ? "1" : "0");
                // A fresh listener is set on every bind, replacing the one left by the row's
                // previous item, so it always acts on the current itemData.
                holderPro.pro_favorite.setOnClickListener( new View.OnClickListener() {
                    public void onClick(View v ) {
                        boolean type ;
                        // The tag, not the image, decides the toggle: "0" turns the heart on and
                        // "1" turns it off.
                        if(TextUtils.equals((String) v.getTag(), "0")){
                            holderPro.pro_favorite.setImageResource(R.drawable.fav_selected);
                            holderPro.pro_favorite.setTag("1");
                            type = true;
                        } else {
                            holderPro.pro_favorite.setImageResource(R.drawable.fav_normal);
                            holderPro.pro_favorite.setTag("0");
                            type = false;
                        }
                        // Removing before a possible add keeps at most one copy of each item code
                        // in favorited.
                        favorited.remove(itemData.getItemcode());
                        if (type) favorited.add(itemData.getItemcode());
                        // The listener gets the new state, true right after the heart is turned
                        // on.
                        mListener.onFavoriteClick(itemData,type);
                    }
                });

                if (itemData.getMinOrder() != null) {
                    String orders = itemData.getMinOrder();
                    // Only the leading word decides visibility: "5 Pieces" gives "5", so the label
                    // is shown with the full text, while "1 Piece" hides the line.
                    orders = orders.split(" ")[0];
                    if (!TextUtils.isEmpty(itemData.getMinOrder()) && !TextUtils.equals(orders, "1")) {
                        holderPro.pro_minorder.setText(ResourceUtil.getString(R.string.commodity_item_minOrder) + " " + itemData.getMinOrder());
                        holderPro.pro_minorder.setVisibility(View.VISIBLE);
                    } else {
                        holderPro.pro_minorder.setVisibility(View.GONE);
                    }
                } else {
                    holderPro.pro_minorder.setVisibility(View.GONE);
                }

                // An empty or "0" count hides the line and its separator; "1" takes the singular
                // label and "3" gives "3 " plus the plural label.
                if (!TextUtils.isEmpty(itemData.getQuantitysold()) && !TextUtils.equals(itemData.getQuantitysold(),"0")) {
                    holderPro.pro_sold.setVisibility(View.VISIBLE);
                    if (Integer.parseInt(itemData.getQuantitysold()) > 1) {
                        holderPro.pro_sold.setText(itemData.getQuantitysold() + " " + ResourceUtil.getString(R.string.item_orders));
                    } else {
                        holderPro.pro_sold.setText(itemData.getQuantitysold() + " " + ResourceUtil.getString(R.string.item_order));
                    }
                } else {
                    holderPro.pro_sold.setVisibility(View.GONE);
                    holderPro.separator_soldrating.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(itemData.getReviewslevel())) {
                    holderPro.pro_rating.setVisibility(View.VISIBLE);
                    // scale the review level down by 20 and truncate to one decimal place
                    int rate = Integer.parseInt(itemData.getReviewslevel());
                    // For example, a level of "73" becomes 3.65, then 36.5 truncated to 36, and is
                    // shown as 3.6.
                    float rating = rate / (float) 20;
                    rating = ((int) (rating * 10)) / (float) 10;
                    holderPro.pro_rating.setText(rating + " " + ResourceUtil.getString(R.string.rating));
                } else {
                    holderPro.pro_rating.setVisibility(View.GONE);
                    holderPro.separator_soldrating.setVisibility(View.GONE);
                }

                // Reads the visibilities set just above, so it must stay after the sold and rating
                // blocks; it follows the same separator rule as the shipping and coupon badges.
                if (holderPro.pro_rating.getVisibility() == View.VISIBLE && holderPro.pro_sold.getVisibility() == View.VISIBLE) {
                    holderPro.separator_soldrating.setVisibility(View.VISIBLE);
                    holderPro.pro_sold_rating_container.setVisibility(View.VISIBLE);
                } else if (holderPro.pro_rating.getVisibility() == View.VISIBLE || holderPro.pro_sold.getVisibility() == View.VISIBLE) {
                    holderPro.pro_sold_rating_container.setVisibility(View.VISIBLE);
                } else {
                    holderPro.pro_sold_rating_container.setVisibility(View.GONE);
                }

                // The item is stored in the view's tag, so a click reads whichever item the holder
                // shows at that moment.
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
                // The button's tag is what canFindSimilar compares with when its reply arrives, to
                // tell whether the holder still shows the same item.
                holderPro.btn_find_similar.setTag(itemData);
                holderPro.find_similar_container.setTag(itemData);
                holderPro.item_container.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Rebinding earlier positions runs the hide step further down this bind,
                        // closing every overlay opened before this one.
                        hideFindSimilar(0);

                        // The position recorded is the one captured when this row was bound.
                        findSimilared.add(position);
                        holderPro.find_similar_container.setVisibility(View.VISIBLE);
                        canFindSimilar(itemData,holderPro.btn_find_similar);
                        return true;
                    }
                });
                // Every bind starts with the overlay hidden; this is what lets hideFindSimilar
                // close an overlay by rebinding its row.
                holderPro.find_similar_container.setVisibility(View.GONE);
                holderPro.btn_find_similar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewCommodityProDto pro = (NewCommodityProDto) v.getTag();
                        // Choosing find-similar closes the overlay first, then reports the item
                        // from the button's tag.
                        holderPro.find_similar_container.setVisibility(View.GONE);
                        if (mListener != null) {
                            mListener.onFindSimilarClicked(pro);
                        }
                    }
                });
                // A tap on the overlay outside the button only closes it.
                holderPro.find_similar_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holderPro.find_similar_container.setVisibility(View.GONE);
                    }
                });

                break;
            case TYPE_WORD:
                WordViewHolder holderWord = (WordViewHolder) holder;
                List<NewCommodityProDto.Word> list = itemData.getInsertKeyList();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = BaseUtil.dip2px(mContext,5);
                // Emptying both lines first stops a recycled row from keeping the previous item's
                // keywords.
                holderWord.word_line1.removeAllViews();
                holderWord.word_line2.removeAllViews();
                for (int i=0; i< list.size();i++){
                    final NewCommodityProDto.Word word = list.get(i);
                    // Each keyword gets its own inflated view carrying its Word in the tag for the
                    // click handler.
                    View itemView = inflater.inflate(R.layout.popular_search_item,null);
                    TextView key_word = (TextView) itemView.findViewById(R.id.tv_popular_searcg_word);
                    key_word.setText(word.getKeyword());
                    key_word.setTag(word);
                    key_word.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NewCommodityProDto.Word word = (NewCommodityProDto.Word) v.getTag();
                            if (mListener != null){
                                mListener.onKeyWordClick(word);
                            }
                        }
                    });
                    // Keywords alternate between the two lines: with five words, the 1st, 3rd and
                    // 5th go on the first line and the other two on the second.
                    if( i % 2 == 0) {
                        holderWord.word_line1.addView(itemView,params);
                    } else {
                        holderWord.word_line2.addView(itemView,params);
                    }
                }

                break;
        }
    }


    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void addONClickedListener( NewCommodityONClickedListener listener) {
        this.mListener = listener;
    }



    /**
     * Holds the two line containers that keyword views are added to on each bind.
     */
    class WordViewHolder extends RecyclerView.ViewHolder {

        LinearLayout word_line1,word_line2;

        public WordViewHolder(View view) {
            super(view);
            word_line1 = (LinearLayout) view.findViewById(R.id.word_line1);
            word_line2 = (LinearLayout) view.findViewById(R.id.word_line2);
        }
    }
    /**
     * Looks up every card view once per inflated layout so that binding does no view searches.
     */
    class ProViewHolder extends RecyclerView.ViewHolder {
        LinearLayout item_container;
        ImageView pro_pic;
        TextView pro_name;
        TextView pro_seller;
        RelativeLayout pro_discount_container;
        ImageView app_only_ico;
        TextView discount_info;
        TextView pro_price, pro_units;
        RelativeLayout pro_ship_coupon_container;
        TextView pro_ship;
        View separator_shipcoupon;
        LinearLayout pro_coupon;
        ImageView pro_favorite;
        TextView pro_minorder;
        RelativeLayout pro_sold_rating_container;
        TextView pro_sold;
        View separator_soldrating;
        TextView pro_rating;
        RelativeLayout find_similar_container;

        private Button btn_find_similar;

        public ProViewHolder(View view) {
            super(view);
            item_container = (LinearLayout) view.findViewById(R.id.item_container);
            pro_pic = (ImageView) view.findViewById(R.id.iv_commodity_pic);
            pro_name = (TextView) view.findViewById(R.id.commodity_proName);
            pro_seller = (TextView) view.findViewById(R.id.commodity_seller);
            pro_discount_container = (RelativeLayout) view.findViewById(R.id.commodity_discount);
            app_only_ico = (ImageView) view.findViewById(R.id.commodity_info_app_only);
            discount_info = (TextView) view.findViewById(R.id.commodity_info_discount);
            pro_price = (TextView) view.findViewById(R.id.commodity_info_price);
            pro_units = (TextView) view.findViewById(R.id.commodity_info_unit);
            pro_ship_coupon_container = (RelativeLayout) view.findViewById(R.id.commodity_ship_coupon);
            pro_ship = (TextView) view.findViewById(R.id.commodity_info_ship);
            separator_shipcoupon = view.findViewById(R.id.commodity_info_separator_shipcoupon);
            pro_coupon = (LinearLayout) view.findViewById(R.id.commodity_info_coupon);
            pro_favorite = (ImageView) view.findViewById(R.id.commodity_info_favorite);
            pro_minorder = (TextView) view.findViewById(R.id.commodity_info_minorder);
            pro_sold_rating_container = (RelativeLayout) view.findViewById(R.id.commodity_sold_rating);
            pro_sold = (TextView) view.findViewById(R.id.commodity_info_sold);
            separator_soldrating = view.findViewById(R.id.commodity_info_separator_soldrating);
            pro_rating = (TextView) view.findViewById(R.id.commodity_info_rating);
            find_similar_container = (RelativeLayout) view.findViewById(R.id.find_similar_container);
            btn_find_similar = (Button) view.findViewById(R.id.btn_find_similar);
        }
    }


    /**
     * Asks the server whether similar items exist for the product and styles the given button from
     * the reply, which arrives after this method has returned.
     */
    private void canFindSimilar(final NewCommodityProDto pro ,final Button find_similar){
        Map<String, String> reqParams = new HashMap<String, String>();

        // The product title stands in when the item has no SEO name.
        if (TextUtils.isEmpty(pro.getSeoName())){
            reqParams.put("seoName", pro.getTitle());
        } else {
            reqParams.put("seoName", pro.getSeoName());
        }

        TaskString<String> string = new TaskString<String>(mContext, null, reqParams) {
            @Override
            protected void onSuccess(String response) {
                super.onSuccess(response);
                ResultDto<String> sp = null;
                try {
                    // A parse error is only logged, and the null result is handled just below.
                    sp = ResultDto.get(ResultDto.class, response);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // A body that cannot be read as a ResultDto is reported through onFailed with the
                // request-empty text.
                if (sp == null) {
                    onFailed(ResourceUtil.getString(R.string.request_empty));
                    return ;
                }
                // Success is the state err_0x0000 or an empty state; only then is the raw body
                // read again as JSON for its boolean "data" field.
                if (TextUtils.equals(sp.getState(), ErrorCode.err_0x0000) || "".equals(sp.getState())) {
                    try {
                        JSONObject json = new JSONObject(response);
                        boolean canFind = json.getBoolean("data");
                        NewCommodityProDto dto = (NewCommodityProDto) find_similar.getTag();
                        // the holder may have been rebound to another item while the request was running
                        if (TextUtils.equals(pro.getItemcode(), dto.getItemcode())) {
                            // True enables the button with the normal label and colours; false
                            // disables it with the not-found label and disabled colours.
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
                    } catch (JSONException e){
                        e.printStackTrace();
                        // A body without a boolean "data" field fails with an empty message and
                        // leaves the button unchanged.
                        onFailed("");
                    }

                } else if(ErrorCode.err_0x0083.equals(sp.getState())){
                    // States err_0x0083 and err_0x0001 fail with an empty message; any other state
                    // passes the server's message on.
                    onFailed("");
                }else if(ErrorCode.err_0x0001.equals(sp.getState())){
                    onFailed("");
                }else{
                    onFailed(sp.getMessage());
                }
            }

            @Override
            protected void onFailed(String error) {
                // Defers entirely to TaskString's failure handling; the button keeps its prior
                // look.
                super.onFailed(error);
            }

        };
        try {
            // A BuyerException thrown while posting is only logged, so the overlay stays open with
            // the button as it was.
            string.doPostWork2("search-Search-canFindSimilar.do");
        } catch (BuyerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebinds each recorded position, which hides its overlay, then forgets all of them.
     */
    public void hideFindSimilar(int poc) {
        for (int i = 0 ;i < findSimilared.size();i++){
            notifyItemChanged(findSimilared.get(i));
        }
        findSimilared.clear();
    }
}
