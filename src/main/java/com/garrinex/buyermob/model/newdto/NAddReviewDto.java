/*
 * Carries the working state of one review entry while it is edited. It holds the Android views
 * that show the entry (text box, rating bar, photo grid with its adapter, image row and root item
 * view), the item and order-item identifiers, a thumbnail URL, a list of Bitmap objects and two
 * string lists, local_pics and up_urls. The text and rating are never copied into fields here, so
 * they must be read from the views when needed. The accessors only store and return references.
 */
package com.garrinex.buyermob.model.newdto;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.garrinex.buyermob.adapter.GridViewImageAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NAddReviewDto implements Serializable {


    /**
     * The review text lives only in this EditText, so read getMsgContent().getText() at the moment
     * the current content is needed.
     */
    private EditText msgContent;
    private RatingBar rb_rating;
    /**
     * The three lists start as empty ArrayLists, so their getters return non-null until a setter
     * stores null. Each getter hands back the field itself, so callers can add to the returned
     * list in place.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Nothing here keeps bitmaps, local_pics and up_urls the same length or in the same order.
     * Code that indexes them together must keep them aligned itself.
     */
    private List<String> local_pics = new ArrayList<>();
    private List<String> up_urls = new ArrayList<>();
    private String order_item_id;
    private String thumbnail_pic_url;
    private String item_id;
    private String item_code;

    private GridViewImageAdapter adapter;
    private GridView gv_photo;

    private LinearLayout ll_images;

    private View itemView;

    public View getItemView() {
        return itemView;
    }

    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public List<String> getLocal_pics() {
        return local_pics;
    }

    public void setLocal_pics(List<String> local_pics) {
        this.local_pics = local_pics;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    public LinearLayout getLl_images() {
        return ll_images;
    }

    public void setLl_images(LinearLayout ll_images) {
        this.ll_images = ll_images;
    }

    public GridView getGv_photo() {
        return gv_photo;
    }

    public void setGv_photo(GridView gv_photo) {
        this.gv_photo = gv_photo;
    }

    public RatingBar getRb_rating() {
        return rb_rating;
    }

    public void setRb_rating(RatingBar rb_rating) {
        this.rb_rating = rb_rating;
    }

    public GridViewImageAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(GridViewImageAdapter adapter) {
        this.adapter = adapter;
    }

    public List<String> getUp_urls() {
        return up_urls;
    }

    public void setUp_urls(List<String> up_urls) {
        this.up_urls = up_urls;
    }


    public EditText getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(EditText msgContent) {
        this.msgContent = msgContent;
    }

    public String getOrder_item_id() {
        return order_item_id;
    }

    public void setOrder_item_id(String order_item_id) {
        this.order_item_id = order_item_id;
    }

    public String getThumbnail_pic_url() {
        return thumbnail_pic_url;
    }

    public void setThumbnail_pic_url(String thumbnail_pic_url) {
        this.thumbnail_pic_url = thumbnail_pic_url;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_code() {
        return item_code;
    }

    public void setItem_code(String item_code) {
        this.item_code = item_code;
    }


}
