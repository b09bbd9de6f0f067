/*
 * Binds followed-store rows for a BaseQuickAdapter. convert fills the logo, name, follow icon,
 * feedback percent and promo badge, plus a horizontal strip of product thumbnails backed by a
 * fresh ShopsItemAdapter. Tapping a thumbnail opens ItemActivity. Tapping the strip footer opens
 * SellerStoreActivity through the fragment, so the result returns to that fragment. Taps on the
 * store info and the follow icon are only registered as child clicks here and are handled by
 * whoever listens for them.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.ItemActivity;
import com.garrinex.buyermob.activity.SellerStoreActivity;
import com.garrinex.buyermob.fragment.FavoritesStoreFragment;
import com.garrinex.buyermob.model.ShopItemDto;
import com.garrinex.buyermob.model.list.FavoritesStoreInfo;
import com.garrinex.buyermob.utils.PreferenceUtil;
import com.garrinex.buyermob.utils.ViewUtil;
import com.garrinex.libs.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class FavoritesStoreAdapter extends BaseQuickAdapter<FavoritesStoreInfo, BaseViewHolder> {
    private Context mContext;
    /**
     * Fragment used to start the seller store for a result, instead of starting it from the
     * context.
     */
    private FavoritesStoreFragment mf;

    public FavoritesStoreAdapter(Context context, List<FavoritesStoreInfo> data, FavoritesStoreFragment favoritesStoreFragment) {
        super(R.layout.favorite_list_store_item,data);
        this.mContext = context;
        this.mf = favoritesStoreFragment;
    }


    /**
     * Runs for each bound row. Every field is set on both paths, so recycled holders do not show a
     * previous store's data.
     */
    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final FavoritesStoreInfo favoritesStoreInfo) {

        // Registered as a child click, so the tap reaches the adapter's child-click listener
        // rather than code in this class.
        baseViewHolder.addOnClickListener(R.id.favorites_store_info);
        //图片
        if (!TextUtils.isEmpty(favoritesStoreInfo.getStoreLogo())) {
            ImageUtil.getInstance().showImageUrl(favoritesStoreInfo.getStoreLogo(), (ImageView) baseViewHolder.getView(R.id.favorites_store_icon));
        } else {
            ((ImageView) baseViewHolder.getView(R.id.favorites_store_icon)).setImageResource(R.drawable.favorites_store_logo);
        }
        //名字
        if (!TextUtils.isEmpty(favoritesStoreInfo.getStoreName())) {
            baseViewHolder.setText(R.id.favorites_store_name, favoritesStoreInfo.getStoreName());
        } else {
            // Set explicitly to empty so a recycled row drops the previous store's name.
            baseViewHolder.setText(R.id.favorites_store_name, "");
        }

        //关注
        baseViewHolder.setImageResource(R.id.favorites_store_follow, R.drawable.shops_seller_follow_active);
        baseViewHolder.addOnClickListener(R.id.favorites_store_follow);
        if (!TextUtils.isEmpty(PreferenceUtil.getFavoritesStore())) {
            if (!TextUtils.isEmpty(favoritesStoreInfo.getSupplierId())) {
                // The saved favourites string is searched for the supplier id as a whole entry.
                // Finding it means the store is already followed, so the inactive icon is shown.
                if (!PreferenceUtil.hasFavoritesStore(favoritesStoreInfo.getSupplierId())) {
                    // 不含字符 收藏
                    baseViewHolder.setImageResource(R.id.favorites_store_follow, R.drawable.shops_seller_follow_active);
                } else {
                    // 已经收藏了
                    baseViewHolder.setImageResource(R.id.favorites_store_follow, R.drawable.shops_seller_follow_inactive);
                }

            } else {
                baseViewHolder.setImageResource(R.id.favorites_store_follow, R.drawable.shops_seller_follow_active);
            }
        }

        //好评
        if (!TextUtils.isEmpty(favoritesStoreInfo.getFeedbackPercent())) {
            // A percent of "92" reads "92% " followed by the item_positive_feedback string.
            baseViewHolder.setVisible(R.id.favorites_store_feedback,true);
            baseViewHolder.setText(R.id.favorites_store_feedback, favoritesStoreInfo.getFeedbackPercent() + "% " + mContext.getString(R.string.item_positive_feedback));
        } else {
            baseViewHolder.setVisible(R.id.favorites_store_feedback,false);
        }

        //有无优惠
        baseViewHolder.setVisible(R.id.favorites_store_dis,favoritesStoreInfo.isHasStorePromo());



        //list
        baseViewHolder.setVisible(R.id.favorites_store_item_close, !favoritesStoreInfo.isHaveStore() || favoritesStoreInfo.getProductList() == null);
        baseViewHolder.setVisible(R.id.favorites_store_item_list, favoritesStoreInfo.isHaveStore() && favoritesStoreInfo.getProductList() != null);

        RecyclerView item_list = (RecyclerView) baseViewHolder.getView(R.id.favorites_store_item_list);
        // The layout manager and the spacing decoration are added only once per recycled
        // RecyclerView. Without this check, each bind would stack another decoration.
        if (!(item_list.getLayoutManager() instanceof ViewUtil.SyLinearLayoutManager)) {
            item_list.setLayoutManager(new ViewUtil.SyLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            item_list.addItemDecoration(new ViewUtil.HorizonSpaceItemDecoration(30));
        }
        // Only itemcode and imageurl are copied into the ShopItemDto thumbnails. A non-null but
        // empty list falls to the else branch, which forces the close view and hides the strip.
        if (favoritesStoreInfo.getProductList() != null && !favoritesStoreInfo.getProductList().isEmpty()) {
            List<ShopItemDto> items = new ArrayList<>();
            for (int i = 0; i < favoritesStoreInfo.getProductList().size(); i++) {
                ShopItemDto item = new ShopItemDto();
                item.setItemcode(favoritesStoreInfo.getProductList().get(i).getItemcode());
                item.setItemImgUrl(favoritesStoreInfo.getProductList().get(i).getImageurl());
                items.add(item);
            }

            ShopsItemAdapter adapter = new ShopsItemAdapter(items, mContext, new ShopsItemAdapter.OnRecyViewItemClickListener() {
                @Override
                public void clickOnItem(View view, ShopItemDto myDto, int pos) {
                    Intent my = new Intent(mContext, ItemActivity.class);
                    my.putExtra("item_id", myDto.getItemcode());
                    mContext.startActivity(my);

                   // Records the thumbnail tap together with the item code.
                   BuyerApplication.sendTrack("APP_FAVORITE_TAPSTOREITEM", "null", myDto.getItemcode(), "null", "null", "null");
                }
            }, new ShopsItemAdapter.OnRecyViewFooterClickListener() {
                @Override
                public void clickOnFooter(View view) {
                    // The footer does nothing unless the store exists and supplierSeq is
                    // non-empty.
                    if (favoritesStoreInfo.isHaveStore() && !TextUtils.isEmpty(favoritesStoreInfo.getSupplierSeq())) {
                        Intent intentStore = new Intent(mContext, SellerStoreActivity.class);
                        intentStore.putExtra("seller_id", favoritesStoreInfo.getSupplierSeq());
                        // Request code 10101 is delivered to the fragment's onActivityResult when
                        // the store screen finishes.
                        mf.startActivityForResult(intentStore, 10101);

                        BuyerApplication.sendTrack("APP_FAVORITE_TAPSTORE", "null", "null", "null", "null", "null");
                    }
                }
            });
            item_list.setAdapter(adapter);
        }else{
            baseViewHolder.setVisible(R.id.favorites_store_item_close, true);
            baseViewHolder.setVisible(R.id.favorites_store_item_list, false);
        }


    }
}
