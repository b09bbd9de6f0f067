/*
 * Binds a list of product DTOs into a RecyclerView of similar-item cards, with position 0 drawn
 * from a head layout and the rest from a list-item layout. Callers fill the list through setData,
 * addData or addHeaderData, and each of these notifies the view. onBindViewHolder fills one
 * ProViewHolder per row and wires two click handlers that report to the listener set by
 * addONClickedListener. The favorited list of item codes outlives row recycling, so hearts tapped
 * here survive rebinding. Item taps also send a tracking event whose position is counted after the
 * head row.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.interf.NewCommodityONClickedListener;
import com.garrinex.buyermob.model.newsearch.NewCommodityProDto;
import com.garrinex.libs.utils.ImageUtil;
import com.garrinex.libs.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class FindSimilarItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Rows in display order; the adapter adds the elements of caller lists into this list rather
     * than keeping those lists.
     */
    private List<NewCommodityProDto> data = new ArrayList<NewCommodityProDto>();
    /** Item codes hearted on this list, so a row bound again keeps its heart. */
    private List<String> favorited = new ArrayList<>();

    private Context mContext;
    /**
     * Receives item taps and favorite toggles; it stays null until addONClickedListener is called.
     */
    private NewCommodityONClickedListener mListener;

    public FindSimilarItemsAdapter(Context Context) {
        this.inflater = LayoutInflater.from(Context);
        this.mContext = Context;
    }

    /**
     * Puts a row at index 0 and shifts the rest down by one, so the new row becomes the one drawn
     * with the head layout.
     */
    public void addHeaderData(NewCommodityProDto pro){
        data.add(0,pro);
        notifyItemInserted(0);
    }

    /**
     * Replaces every row, including any row added by addHeaderData, so whatever comes first in
     * newData is then drawn as the head.
     */
    public void setData(List<NewCommodityProDto> newData) {
        data.clear();
        data.addAll(newData);
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows, leaving the head row at index 0 in place.
     */
    public void addData(List<NewCommodityProDto> moreData) {
        data.addAll(moreData);
        notifyDataSetChanged();
    }


    private static final int TYPE_PRO = 1;
    private static final int TYPE_HEAD = 2;


    @Override
    public int getItemViewType(int position) {

       // Only index 0 is the head, whatever the row holds; every other index is a product row.
       return position==0?TYPE_HEAD:TYPE_PRO;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types share ProViewHolder and the same binding, so the head layout is read
        // through the same view ids as a product row.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_PRO:
                viewHolder = new ProViewHolder(
                        inflater.inflate(R.layout.findsimilar_listview_item, parent, false));
                break;

            case TYPE_HEAD:
                viewHolder = new ProViewHolder(
                        inflater.inflate(R.layout.find_similar_head_view, parent, false));
                break;

            default:

                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each branch below sets visibility both ways, since a recycled holder still shows the
        // state of the row it last bound.
        final NewCommodityProDto itemData = data.get(position);
        final ProViewHolder holderPro = (ProViewHolder) holder;

        holderPro.pro_name.setText(itemData.getTitle());

        ImageUtil.getInstance().showImageUrl(itemData.getImageurl(),holderPro.pro_pic);

        // An empty seller name hides the line; otherwise the name is put into the by_upper format
        // string.
        if(TextUtils.isEmpty(itemData.getSellername())){
            holderPro.pro_seller.setVisibility(View.GONE);
        }else {
            holderPro.pro_seller.setText(mContext.getString(R.string.by_upper,itemData.getSellername()));
            holderPro.pro_seller.setVisibility(View.VISIBLE);
        }


        // The app-only icon shows only when hasMobilePrice is exactly "1"; null or any other text
        // hides it.
        if(TextUtils.equals(itemData.getHasMobilePrice(), "1")){
            holderPro.app_only_ico.setVisibility(View.VISIBLE);
        }else{
            holderPro.app_only_ico.setVisibility(View.GONE);
        }

        // The promo type picks the discount text: "0" and "30" use discountRate with a percent,
        // "10" and "40" use downOffCount as a dollar amount, "20" shows the VIP text, and any
        // other value, null included, hides the label. For example, type "10" with downOffCount
        // "5" gives "$5 " followed by the icon_off string.
        if(TextUtils.equals(itemData.getPromoType(), "0")){ // 折扣

                holderPro.discount_info.setText(itemData.getDiscountRate() + ResourceUtil.getString(R.string.icon_percent_off));
                holderPro.discount_info.setVisibility(View.VISIBLE);

        }else if(TextUtils.equals(itemData.getPromoType(), "10")){ // 减价
                holderPro.discount_info.setText("$" + itemData.getDownOffCount() + " " + ResourceUtil.getString(R.string.icon_off));
                holderPro.discount_info.setVisibility(View.VISIBLE);

        }else if(TextUtils.equals(itemData.getPromoType(), "20")){ // vip价
                holderPro.discount_info.setText(mContext.getString(R.string.item_vip_show));
                holderPro.discount_info.setVisibility(View.VISIBLE);

        }else if(TextUtils.equals(itemData.getPromoType(), "30")){ //会员折扣
                holderPro.discount_info.setText(
                        mContext.getString(R.string.club_vip_promo,itemData.getDiscountRate() + "%" )
                );
                holderPro.discount_info.setVisibility(View.VISIBLE);
        }else if(TextUtils.equals(itemData.getPromoType(), "40")){ // 会员减价
                holderPro.discount_info.setText(mContext.getString(R.string.club_vip_promo, "$" + itemData.getDownOffCount() + " ") );
                holderPro.discount_info.setVisibility(View.VISIBLE);
        }else {
            holderPro.discount_info.setVisibility(View.GONE);
        }


        // The international price takes precedence over the price. When both are empty, the price
        // and unit text are cleared.
        if ( TextUtils.isEmpty(itemData.getInternationPrice())) {
            if ( TextUtils.isEmpty(itemData.getPrice()) == false) {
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

        // Free shipping and coupon each show when their flag is "1". When either flag is missing,
        // the separator between them is hidden here, and the block after both checks decides
        // whether it comes back.
        if(TextUtils.equals(itemData.getFreeShipping(), "1")){ // 免运费
                holderPro.pro_ship.setVisibility(View.VISIBLE);

        }else{
                holderPro.pro_ship.setVisibility(View.GONE);
                holderPro.separator_shipcoupon.setVisibility(View.GONE);
        }

        if(TextUtils.equals(itemData.getHasCoupon(), "1")){ // 优惠券
                holderPro.pro_coupon.setVisibility(View.VISIBLE);
        }else{
                holderPro.pro_coupon.setVisibility(View.GONE);
                holderPro.separator_shipcoupon.setVisibility(View.GONE);
        }

        
        // The separator shows only when both flags are set, and the container shows when at least
        // one is; with neither, the whole container is hidden.
        if(TextUtils.equals(itemData.getHasCoupon(), "1") && TextUtils.equals(itemData.getFreeShipping(), "1")){ // 优惠券
                holderPro.separator_shipcoupon.setVisibility(View.VISIBLE);
                holderPro.pro_ship_coupon_container.setVisibility(View.VISIBLE);
        }else if(TextUtils.equals(itemData.getHasCoupon(), "1") || TextUtils.equals(itemData.getFreeShipping(), "1")){
            holderPro.pro_ship_coupon_container.setVisibility(View.VISIBLE);
        }else{
            holderPro.pro_ship_coupon_container.setVisibility(View.GONE);
        }

        // The favorite state comes from the hearts tapped on this list. The tag then tracks the
        // clicks on this holder.
        boolean favorite = favorited.contains(itemData.getItemcode());
        holderPro.pro_favorite.setImageResource(favorite ? R.drawable.fav_selected : R.drawable.fav_normal);
        holderPro.pro_favorite.setTag(favorite ? "1" : "0");

        holderPro.pro_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag, not the favorited list, decides the toggle: "0" turns the heart on and
                // "1" turns it off.
                boolean type = false;
                if(TextUtils.equals((String) v.getTag(), "0")){
                    holderPro.pro_favorite.setImageResource(R.drawable.fav_selected);
                    holderPro.pro_favorite.setTag("1");
                    type = true;
                }else{
                    holderPro.pro_favorite.setImageResource(R.drawable.fav_normal);
                    holderPro.pro_favorite.setTag("0");
                    type = false;
                }
                // Removing first and adding back only when the heart is now on keeps each item
                // code in the list at most once.
                favorited.remove(itemData.getItemcode());
                if (type) favorited.add(itemData.getItemcode());
                // The listener gets the item and the new state, with true meaning hearted.
                mListener.onFavoriteClick(itemData,type);
            }
        });


        // The minimum-order line shows only when the text is non-empty and its first
        // space-separated word is not "1". For example, "1 piece" hides it, while "5 pieces" shows
        // the commodity_item_minOrder label, a space, then "5 pieces".
        if(itemData.getMinOrder() != null){
            String orders = itemData.getMinOrder().split(" ")[0];
            if(TextUtils.isEmpty(itemData.getMinOrder()) == false && TextUtils.equals(orders,"1") == false){
                holderPro.pro_minorder.setText(ResourceUtil.getString(R.string.commodity_item_minOrder) + " " + itemData.getMinOrder());
                holderPro.pro_minorder.setVisibility(View.VISIBLE);
            }else{
                holderPro.pro_minorder.setVisibility(View.GONE);
            }
        }else{
            holderPro.pro_minorder.setVisibility(View.GONE);
        }


        // A quantity sold that is empty or "0" hides the sold text and the sold/rating separator.
        // Any other value goes through Integer.parseInt, so it has to be integer text, and only a
        // count above 1 takes the plural order label.
        if(TextUtils.isEmpty(itemData.getQuantitysold()) || TextUtils.equals(itemData.getQuantitysold(), "0")){
            holderPro.pro_sold.setVisibility(View.GONE);
            holderPro.separator_soldrating.setVisibility(View.GONE);
        }else{
            holderPro.pro_sold.setVisibility(View.VISIBLE);
            if(Integer.parseInt(itemData.getQuantitysold()) > 1){
                holderPro.pro_sold.setText(itemData.getQuantitysold() + " " + ResourceUtil.getString(R.string.item_orders));
            }else{
                holderPro.pro_sold.setText(itemData.getQuantitysold() + " " + ResourceUtil.getString(R.string.item_order));
            }
        }
        if(TextUtils.isEmpty(itemData.getReviewslevel())){
            holderPro.pro_rating.setVisibility(View.GONE);
            holderPro.separator_soldrating.setVisibility(View.GONE);
        }else{
            holderPro.pro_rating.setVisibility(View.VISIBLE);

            // The reviews level is divided by 20 and cut, not rounded, to one decimal: 87 gives
            // 4.35, which is truncated to 4.3 and shown before the rating label.
            int rate = Integer.parseInt(itemData.getReviewslevel());
            float r = rate / 20f;
            r = (int) (r * 10) / 10.0f;

            holderPro.pro_rating.setText(r + " " +  ResourceUtil.getString(R.string.rating));
        }


        // This reads back the visibilities set just above, so it has to run after both the sold
        // and rating steps. Both shown brings back the separator, neither shown hides the
        // container, and one alone shows the container without the separator.
        if(holderPro.pro_rating.getVisibility() == View.VISIBLE && holderPro.pro_sold.getVisibility() == View.VISIBLE){
            holderPro.separator_soldrating.setVisibility(View.VISIBLE);
            holderPro.pro_sold_rating_container.setVisibility(View.VISIBLE);
        }else if(holderPro.pro_rating.getVisibility() != View.VISIBLE && holderPro.pro_sold.getVisibility() != View.VISIBLE){
            holderPro.pro_sold_rating_container.setVisibility(View.GONE);
        }else{
            holderPro.pro_sold_rating_container.setVisibility(View.VISIBLE);
        }


        // The bound item is kept on the container's tag so the tap reads the row's own data.
        holderPro.item_container.setTag(itemData);
        holderPro.item_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewCommodityProDto pro = (NewCommodityProDto) v.getTag();
                if (mListener != null) {
                    mListener.onItemClicked(pro);
                    //Track
                    if(holderPro.getAdapterPosition() > 0){
                        BuyerApplication.sendTrack("APP_RELATEDITEM_TAPITEM", "null", "null", "null", "null", "pos="+(holderPro.getAdapterPosition()-1)+"~prepage=RELATED");
                    }

                }
            }
        });
    }

    public void addONClickedListener(NewCommodityONClickedListener list) {
        this.mListener = list;
    }

    /**
     * Looks up every card view once by id, and onBindViewHolder then reads these fields directly
     * on each bind.
     */
    class ProViewHolder extends RecyclerView.ViewHolder {
        LinearLayout item_container;
        ImageView pro_pic;
        TextView pro_name;
        TextView pro_seller;

        RelativeLayout pro_discount_container;
        ImageView app_only_ico;
        TextView discount_info;
        TextView pro_price;
        TextView pro_units;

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

        public ProViewHolder(View view){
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

        }
    }
}
