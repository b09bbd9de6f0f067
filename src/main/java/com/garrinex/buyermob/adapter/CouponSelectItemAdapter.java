/*
 * Builds a RecyclerView list for picking at most one store coupon and one dh coupon against a
 * total amount. The caller passes both coupon lists and the total through setCoupons and the
 * current picks through setCouponSelect, both before the list is shown. setCoupons appends a "-1"
 * no-coupon row to each non-empty list. getItemViewType, getItemCount, onBindViewHolder and the
 * click handlers all share one position layout: a title, the store rows, a second title, then the
 * dh rows, with the title and rows of an empty list left out. A tap on a pickable row passes its
 * NCouponDto, including a "-1" row, to the listener.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.CouponSelectDto;
import com.garrinex.buyermob.model.newdto.NCouponDto;
import com.garrinex.buyermob.utils.FormatDateUtil;
import com.garrinex.libs.utils.ResourceUtil;

import java.util.List;

public class CouponSelectItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private OnRecyViewItemClickListener mClickListener;

    /**
     * Store coupons after setCoupons; when non-empty, the last item is the appended "-1" row.
     */
    private List<NCouponDto> storeItems;
    /**
     * Dh coupons after setCoupons; when non-empty, the last item is the appended "-1" row.
     */
    private List<NCouponDto> dhItems;
    /**
     * Amount checked against each coupon's minimum spend (getOrderAmo) in getItemViewType.
     */
    private long mTotal;

    /**
     * Current picks: getStore_code and getDh_code mark the selected row, and getStore_amount and
     * getDh_amount are subtracted from mTotal when checking the other section. It must be set
     * before the list is laid out when both lists are non-empty, and before any normal row is
     * bound.
     */
    private CouponSelectDto coupons;

    public CouponSelectItemAdapter(Context context, OnRecyViewItemClickListener mc) {
        this.mContext = context;
        mClickListener = mc;
    }

    /**
     * Only stores the picks; it does not refresh the list.
     */
    public void setCouponSelect(CouponSelectDto c) {
        coupons = c;
    }

    /**
     * Keeps the given lists themselves, not copies, so the "-1" rows are added to the caller's
     * lists. Calling it again with the same lists adds a second "-1" row to each. Both lists must
     * be non-null. An empty list gets no "-1" row and no section.
     */
    public void setCoupons(List<NCouponDto> store, List<NCouponDto> dh, long total) {
        storeItems = store;
        if (!storeItems.isEmpty()) {
            // The "-1" code marks the no-coupon row: onBindViewHolder hides its coupon details and
            // shows the "none" text, and a tap hands it to the listener like any coupon.
            NCouponDto not = new NCouponDto();
            not.setCouponcode("-1");
            not.setAmount(0L);
            storeItems.add(not);
        }

        dhItems = dh;
        if (!dhItems.isEmpty()) {
            NCouponDto not = new NCouponDto();
            not.setCouponcode("-1");
            not.setAmount(0L);
            // Unlike the store "-1" row, this one carries type "1", which onBindViewHolder reads
            // when choosing the scope label.
            not.setType("1");
            dhItems.add(not);
        }

        mTotal = total;
    }


    /**
     * Receives the tapped row's coupon. The adapter keeps no pick of its own, so the shown pick
     * changes only after the caller calls setCouponSelect and refreshes the list.
     */
    public interface OnRecyViewItemClickListener {
        public void clickOnItem(NCouponDto coupon);
    }

    /**
     * View types returned by getItemViewType and matched in onCreateViewHolder; for 0 or any other
     * value, onCreateViewHolder returns null.
     */
    public static final int ITEM_TYPE_TITLE = 2;
    public static final int ITEM_TYPE_ITEM_STORE_NORMAL = 3;
    public static final int ITEM_TYPE_ITEM_DH_NORMAL = 4;
    public static final int ITEM_TYPE_ITEM_UNAVAILABLE = 5;


    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView ) itemView.findViewById(R.id.coupon_select_item_title);
        }
    }

    /**
     * Row for a store coupon that can be picked. The coupon fields sit inside the normal group,
     * while the scope label and the "none" text sit outside it.
     */
    class StoreNormalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        OnRecyViewItemClickListener mListener;
        ImageView icon;
        LinearLayout normal;
        TextView value;
        TextView order;
        TextView date;
        TextView type;
        TextView no_text;


        public StoreNormalViewHolder(View itemView, OnRecyViewItemClickListener ls) {
            super(itemView);
            mListener = ls;
            icon = (ImageView)itemView.findViewById(R.id.select_icon);
            normal = (LinearLayout)itemView.findViewById(R.id.select_normal);
            value = (TextView)normal.findViewById(R.id.select_value);
            order = (TextView)normal.findViewById(R.id.select_order);
            date = (TextView)normal.findViewById(R.id.select_date);
            type = (TextView)itemView.findViewById(R.id.select_type);
            no_text = (TextView)itemView.findViewById(R.id.select_null_text);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Layout position 0 is the store title, so the store index is the position minus 1;
            // for example, position 3 maps to storeItems.get(2).
            mListener.clickOnItem(storeItems.get(getLayoutPosition()-1));
        }
    }

    class DhNormalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        OnRecyViewItemClickListener mListener;
        ImageView icon;
        LinearLayout normal;
        TextView value;
        TextView order;
        TextView date;
        TextView type;
        TextView no_text;


        public DhNormalViewHolder(View itemView, OnRecyViewItemClickListener ls) {
            super(itemView);
            mListener = ls;
            icon = (ImageView)itemView.findViewById(R.id.select_icon);
            normal = (LinearLayout)itemView.findViewById(R.id.select_normal);
            value = (TextView)normal.findViewById(R.id.select_value);
            order = (TextView)normal.findViewById(R.id.select_order);
            date = (TextView)normal.findViewById(R.id.select_date);
            type = (TextView)itemView.findViewById(R.id.select_type);
            no_text = (TextView)itemView.findViewById(R.id.select_null_text);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With a store section, the dh rows follow both titles and all store rows. For
            // example, 3 store rows put the first dh row at position 5, and 5-2-3 gives index 0.
            // Without a store section, only one title comes first.
            if (!storeItems.isEmpty()) {
                mListener.clickOnItem(dhItems.get(getLayoutPosition()-2 - storeItems.size() ));
            } else {
                mListener.clickOnItem(dhItems.get(getLayoutPosition()-1));
            }

        }
    }

    /**
     * Greyed row for a coupon whose minimum spend is not met. It has no click listener, so it
     * cannot be picked.
     */
    class UnAvailableViewHolder extends RecyclerView.ViewHolder   {
        TextView value;
        TextView order;
        TextView date;
        TextView type;

        public UnAvailableViewHolder(View itemView) {
            super(itemView);
            value = (TextView)itemView.findViewById(R.id.select_value);
            order = (TextView)itemView.findViewById(R.id.select_order);
            date = (TextView)itemView.findViewById(R.id.select_date);
            type = (TextView)itemView.findViewById(R.id.select_type);
        }

    }


    /**
     * Maps a position to a row kind. With both lists, a coupon that is its section's current pick
     * stays pickable. Otherwise it is greyed when the total minus the other section's picked
     * amount is below its minimum. For example, a total of 100 and a picked dh amount of 30 leave
     * 70, so a store coupon needing 80 is greyed. With one list, the full total is compared and
     * the current pick is not checked.
     */
    @Override
    public int getItemViewType(int position) {


        if (!storeItems.isEmpty() && !dhItems.isEmpty()) {
            if (position == 0) {
                return ITEM_TYPE_TITLE;
            } else if (position >0 && position <=storeItems.size()) {
                if(TextUtils.equals(coupons.getStore_code(),storeItems.get(position-1).getCouponcode())){
                    return ITEM_TYPE_ITEM_STORE_NORMAL;
                }else if(mTotal - coupons.getDh_amount() < storeItems.get(position - 1).getOrderAmo()){
                    return ITEM_TYPE_ITEM_UNAVAILABLE;
                }else{
                    return ITEM_TYPE_ITEM_STORE_NORMAL;
                }
            } else if (position == storeItems.size() +1) {
                return ITEM_TYPE_TITLE;
            } else if (position > storeItems.size() +1) {
                if(TextUtils.equals(coupons.getDh_code(),dhItems.get(position -2 - storeItems.size()).getCouponcode())){
                    return ITEM_TYPE_ITEM_DH_NORMAL;
                }else if(mTotal - coupons.getStore_amount() <dhItems.get(position -2 - storeItems.size()).getOrderAmo()){
                    return ITEM_TYPE_ITEM_UNAVAILABLE;
                }else{
                    return ITEM_TYPE_ITEM_DH_NORMAL;
                }
            }

        } else if (!storeItems.isEmpty()) {
            if (position == 0) {
                return ITEM_TYPE_TITLE;
            } else {
                return mTotal < storeItems.get(position - 1).getOrderAmo() ?
                        ITEM_TYPE_ITEM_UNAVAILABLE : ITEM_TYPE_ITEM_STORE_NORMAL;
            }
        } else if (!dhItems.isEmpty()) {
            if (position == 0) {
                return ITEM_TYPE_TITLE;
            } else {
                return mTotal < dhItems.get(position - 1).getOrderAmo() ?
                        ITEM_TYPE_ITEM_UNAVAILABLE : ITEM_TYPE_ITEM_DH_NORMAL;
            }

        }
        // Only reached when both lists are empty; getItemCount is then 0, so no position is asked
        // for.
        return 0;
    }

    /**
     * Inflates a view per type. Store and dh normal rows share coupon_list_item and differ only in
     * how a tap maps the position to a list index.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_TITLE) {
            return new TitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.coupon_list_item_title, parent, false));
        } else if (viewType == ITEM_TYPE_ITEM_STORE_NORMAL) {
            return new StoreNormalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.coupon_list_item, parent, false),
                    mClickListener);
        } else if (viewType == ITEM_TYPE_ITEM_DH_NORMAL) {
            return new DhNormalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.coupon_list_item, parent, false),
                    mClickListener);
        } else if (viewType == ITEM_TYPE_ITEM_UNAVAILABLE) {
            return new UnAvailableViewHolder(LayoutInflater.from(mContext).inflate(R.layout.coupon_list_item_grey, parent, false));
        }
        return null;
    }

    /**
     * Each branch sets every field's text and visibility because holders are reused across
     * positions and would otherwise keep the last coupon's state.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleViewHolder) {
            // Position 0 is the store title only when store rows exist; every other title,
            // including position 0 with no store rows, is the dh title.
            if (!storeItems.isEmpty() && position == 0) {
                ((TitleViewHolder) holder).title.setText(mContext.getString(R.string.select_coupon_store_title));
            } else {
                ((TitleViewHolder) holder).title.setText(mContext.getString(R.string.select_coupon_dh_title));
            }
        } else if (holder instanceof StoreNormalViewHolder) {
            NCouponDto coupon = storeItems.get(position - 1);

            ((StoreNormalViewHolder)holder).no_text.setText(mContext.getString(R.string.select_coupon_store_null));
            ((StoreNormalViewHolder)holder).normal.setVisibility(TextUtils.equals("-1" , coupon.getCouponcode()) ? View.GONE : View.VISIBLE);
            ((StoreNormalViewHolder)holder).no_text.setVisibility(TextUtils.equals("-1" , coupon.getCouponcode()) ? View.VISIBLE : View.GONE);

            // An empty or null store pick highlights no row, even a coupon whose code is also
            // empty.
            if (!TextUtils.isEmpty(coupons.getStore_code()) &&
                    TextUtils.equals(coupons.getStore_code(), coupon.getCouponcode())) {
                ((StoreNormalViewHolder)holder).icon.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(Color.parseColor("#fffcef"));
            } else {
                ((StoreNormalViewHolder)holder).icon.setVisibility(View.INVISIBLE);
                // Unpicked rows are reset to white so a reused holder does not keep the highlight
                // colour.
                holder.itemView.setBackgroundResource(R.color.white);
            }

            ((StoreNormalViewHolder)holder).value.setText(mContext.getString(R.string.currency_uint) +
                    coupon.getAmount() + " " + mContext.getString(R.string.item_title_discount));
            ((StoreNormalViewHolder)holder).order.setText(mContext.getString(R.string.item_coupon_ordersover) + " " +
                    mContext.getString(R.string.uint) +
                    coupon.getOrderAmo());//满多少，消费金额，消费多少可用
            String startDate;
            // French dates are used only when the app language is "fr"; any other value, including
            // null, gets English dates.
            if(!TextUtils.equals(BuyerApplication.getBuyerAppLanguage(),"fr")){
                startDate=FormatDateUtil.formatToEnglishDate(coupon.getStartDate());
            }else{
                startDate=FormatDateUtil.formatToFranceDate(coupon.getStartDate());
            }

            String endDate;
            if(!TextUtils.equals(BuyerApplication.getBuyerAppLanguage(),"fr")){
                endDate=FormatDateUtil.formatToEnglishDate(coupon.getEndDate());
            }else{
                endDate=FormatDateUtil.formatToFranceDate(coupon.getEndDate());
            }
            ((StoreNormalViewHolder)holder).date.setText(mContext.getString(R.string.coupon_list_item_order_validity,
                    startDate, endDate));


            ((StoreNormalViewHolder)holder).type.setVisibility(View.VISIBLE);
            // Scope label: type "1" with allcategory "1" shows the all-items scope, and type "1"
            // otherwise shows a category scope. Type "6" shows a specific scope, and any other
            // type hides the label, which is why it is made visible first.
            if (TextUtils.equals(coupon.getType(), "1")) {
                if (TextUtils.equals("1", coupon.getAllcategory())) {
                    ((StoreNormalViewHolder)holder).type.setText((mContext.getString(R.string.coupon_list_item_order_scope, ResourceUtil.getResources().getString(R.string.coupon_list_item_order_scope_all))));

                } else {
                    ((StoreNormalViewHolder)holder).type.setText((mContext.getString(R.string.coupon_list_item_order_scope, ResourceUtil.getResources().getString(R.string.coupon_list_item_order_scope_specific_category))));
                }
            } else if (TextUtils.equals(coupon.getType(), "6")) {
                ((StoreNormalViewHolder)holder).type.setText((mContext.getString(R.string.coupon_list_item_order_scope, ResourceUtil.getResources().getString(R.string.coupon_list_item_order_scope_specific))));

            } else {
                ((StoreNormalViewHolder)holder).type.setVisibility(View.GONE);
            }


        } else if (holder instanceof DhNormalViewHolder) {
            NCouponDto coupon;
            // Uses the same index mapping as DhNormalViewHolder.onClick.
            if(!storeItems.isEmpty()) {
                coupon = dhItems.get(position-2-storeItems.size());
            }else{
                coupon = dhItems.get(position-1);
            }
            ((DhNormalViewHolder)holder).no_text.setText(mContext.getString(R.string.select_coupon_dh_null));
            ((DhNormalViewHolder)holder).normal.setVisibility(TextUtils.equals("-1" , coupon.getCouponcode()) ? View.GONE : View.VISIBLE);
            ((DhNormalViewHolder)holder).no_text.setVisibility(TextUtils.equals("-1" , coupon.getCouponcode()) ? View.VISIBLE : View.GONE);

            // Same highlight rule as the store pick, compared with getDh_code.
            if (!TextUtils.isEmpty(coupons.getDh_code()) &&
                    TextUtils.equals(coupons.getDh_code(), coupon.getCouponcode())) {
                ((DhNormalViewHolder)holder).icon.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(Color.parseColor("#fffcef"));
            } else {
                ((DhNormalViewHolder)holder).icon.setVisibility(View.INVISIBLE);
                holder.itemView.setBackgroundResource(R.color.white);
            }
            ((DhNormalViewHolder)holder).value.setText(mContext.getString(R.string.currency_uint) +
                    coupon.getAmount() + " " + mContext.getString(R.string.item_title_discount));
            ((DhNormalViewHolder)holder).order.setText(mContext.getString(R.string.item_coupon_ordersover) + " " +
                    mContext.getString(R.string.uint) +
                    coupon.getOrderAmo());//满多少，消费金额，消费多少可用
            String startDate;
            if(!TextUtils.equals(BuyerApplication.getBuyerAppLanguage(),"fr")){
                startDate=FormatDateUtil.formatToEnglishDate(coupon.getStartDate());
            }else{
                startDate=FormatDateUtil.formatToFranceDate(coupon.getStartDate());
            }

            String endDate;
            if(!TextUtils.equals(BuyerApplication.getBuyerAppLanguage(),"fr")){
                endDate=FormatDateUtil.formatToEnglishDate(coupon.getEndDate());
            }else{
                endDate=FormatDateUtil.formatToFranceDate(coupon.getEndDate());
            }
            ((DhNormalViewHolder)holder).date.setText(mContext.getString(R.string.coupon_list_item_order_validity,
                    startDate, endDate));


            ((DhNormalViewHolder)holder).type.setVisibility(View.VISIBLE);
            if (TextUtils.equals(coupon.getType(), "1")) {
                if (TextUtils.equals("1", coupon.getAllcategory())) {
                    ((DhNormalViewHolder)holder).type.setText((mContext.getString(R.string.coupon_list_item_order_scope, ResourceUtil.getResources().getString(R.string.coupon_list_item_order_scope_all))));

                } else {
                    ((DhNormalViewHolder)holder).type.setText((mContext.getString(R.string.coupon_list_item_order_scope, ResourceUtil.getResources().getString(R.string.coupon_list_item_order_scope_specific_category))));
                }
            } else if (TextUtils.equals(coupon.getType(), "6")) {
                ((DhNormalViewHolder)holder).type.setText((mContext.getString(R.string.coupon_list_item_order_scope, ResourceUtil.getResources().getString(R.string.coupon_list_item_order_scope_specific))));

            } else {
                ((DhNormalViewHolder)holder).type.setVisibility(View.GONE);
            }
        } else if (holder instanceof UnAvailableViewHolder) {

            // The index mapping mirrors getItemViewType; title positions never reach this branch
            // because they are always typed as titles.
            NCouponDto coupon = null;
            if (!storeItems.isEmpty() && !dhItems.isEmpty()) {
                if (position >0 && position <=storeItems.size()) {
                    coupon = storeItems.get(position-1);
                } else if (position > storeItems.size() +1) {
                    coupon = dhItems.get(position-2-storeItems.size());
                }
            } else if (!storeItems.isEmpty()) {
                coupon = storeItems.get(position - 1);
            } else {
                coupon = dhItems.get(position - 1);
            }

            ((UnAvailableViewHolder) holder).value.setText(mContext.getString(R.string.currency_uint) +
                    coupon.getAmount() + " " + mContext.getString(R.string.item_title_discount));
            ((UnAvailableViewHolder) holder).order.setText(mContext.getString(R.string.item_coupon_ordersover) + " " +
                    mContext.getString(R.string.uint) +
                    coupon.getOrderAmo());//满多少，消费金额，消费多少可用
            String startDate;
            if(!TextUtils.equals(BuyerApplication.getBuyerAppLanguage(),"fr")){
                startDate=FormatDateUtil.formatToEnglishDate(coupon.getStartDate());
            }else{
                startDate=FormatDateUtil.formatToFranceDate(coupon.getStartDate());
            }

            String endDate;
            if(!TextUtils.equals(BuyerApplication.getBuyerAppLanguage(),"fr")){
                endDate=FormatDateUtil.formatToEnglishDate(coupon.getEndDate());
            }else{
                endDate=FormatDateUtil.formatToFranceDate(coupon.getEndDate());
            }
            ((UnAvailableViewHolder) holder).date.setText(mContext.getString(R.string.coupon_list_item_order_validity,
                    startDate,endDate));


            ((UnAvailableViewHolder) holder).type.setVisibility(View.VISIBLE);
            if (TextUtils.equals(coupon.getType(), "1")) {
                if (TextUtils.equals("1", coupon.getAllcategory())) {
                    ((UnAvailableViewHolder) holder).type.setText((mContext.getString(R.string.coupon_list_item_order_scope, ResourceUtil.getResources().getString(R.string.coupon_list_item_order_scope_all))));

                } else {
                    ((UnAvailableViewHolder) holder).type.setText((mContext.getString(R.string.coupon_list_item_order_scope, ResourceUtil.getResources().getString(R.string.coupon_list_item_order_scope_specific_category))));
                }
            } else if (TextUtils.equals(coupon.getType(), "6")) {
                ((UnAvailableViewHolder) holder).type.setText((mContext.getString(R.string.coupon_list_item_order_scope, ResourceUtil.getResources().getString(R.string.coupon_list_item_order_scope_specific))));

            } else {
                ((UnAvailableViewHolder) holder).type.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each non-empty list adds one title plus its rows, which already include the "-1" row. For
     * example, 3 store rows and 2 dh rows give 3+1+1+2 = 7.
     */
    @Override
    public int getItemCount() {
        if (!storeItems.isEmpty() && !dhItems.isEmpty()) {
            return storeItems.size() + 1 + 1 + dhItems.size();
        } else if (!storeItems.isEmpty()) {
            return storeItems.size() + 1;
        } else if (!dhItems.isEmpty()) {
            return dhItems.size() + 1;
        } else {
            return 0;
        }
    }


}
