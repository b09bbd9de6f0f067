/*
 * Builds a two-slot row from the welcome_c_item layout, keeping references to each slot's frame,
 * image, title and selection check mark. The constructor inflates the layout, looks up each child
 * by id, then attaches the inflated tree to this LinearLayout. Callers reach the child views
 * through the getters, and updateView shows or hides one slot's check mark.
 */
package com.garrinex.buyermob.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.WelcomeListDto;

public class WelcomecViewHolder extends LinearLayout {

    private Context mContext;
    private View mView;

    // 左边的外层布局
    private FrameLayout fl_item1;
    // 中间的外层布局
    private FrameLayout fl_item2;
    // 左边图片
    private ImageView iv_img_url1;
    // 左边文字
    private TextView tv_produt_title1;
    // 中间图片
    private ImageView iv_img_url2;
    // 中间文字
    private TextView tv_produt_title2;
    // 左边的选中图片
    private ImageView iv_welcome_right1;
    // 中间的选中图片
    private ImageView iv_welcome_right2;

    public View getmView() {
        return mView;
    }

    /**
     * The id lookups run against mView, so they depend on the inflate call coming first; an id
     * absent from the layout leaves its field null.
     */
    public WelcomecViewHolder(Context context) {
        super(context);
        this.mContext = context;

        // 使用打气筒 把xml 布局转换成 view 对象
        mView = LayoutInflater.from(context).inflate(R.layout.welcome_c_item, null);

        // 左边的外层布局
        fl_item1 = (FrameLayout) mView.findViewById(R.id.fl_item1);
        // 中间的外层布局
        fl_item2 = (FrameLayout) mView.findViewById(R.id.fl_item2);

        // 左边图片
        iv_img_url1 = (ImageView) mView.findViewById(R.id.iv_img_url1);
        // 左边文字
        tv_produt_title1 = (TextView) mView.findViewById(R.id.tv_produt_title1);

        // 中间图片
        iv_img_url2 = (ImageView) mView.findViewById(R.id.iv_img_url2);

        // 中间文字
        tv_produt_title2 = (TextView) mView.findViewById(R.id.tv_produt_title2);

        // 左边的选中图片
        iv_welcome_right1 = (ImageView) mView.findViewById(R.id.iv_welcome_right1);
        // 中间的选中图片
        iv_welcome_right2 = (ImageView) mView.findViewById(R.id.iv_welcome_right2);
        // Because the layout was inflated with a null parent, its root XML size attributes are
        // ignored, so the size is set here: full width, height fitted to content.
        this.addView(mView, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only position 1 drives the left check mark; any other value, such as 0 or 2, drives the
     * middle one. For example updateView(x, true, 2) shows iv_welcome_right2 and leaves
     * iv_welcome_right1 as it was, so showing one mark never hides the other.
     */
    public void updateView(WelcomeListDto info,boolean isSelect,int position){
        if (position==1) {
            if (isSelect) {
                iv_welcome_right1.setVisibility(VISIBLE);
            } else {
                iv_welcome_right1.setVisibility(GONE);
            }
        }else {
            if (isSelect) {
                iv_welcome_right2.setVisibility(VISIBLE);
            } else {
                iv_welcome_right2.setVisibility(GONE);
            }
        }
    }

    /**
     * Returns the context given to the constructor, or whatever setmContext last stored.
     */
    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public FrameLayout getFl_item1() {
        return fl_item1;
    }

    /**
     * Like the other setters, this only replaces the stored reference; the view found in the
     * inflated layout stays attached and on screen.
     */
    public void setFl_item1(FrameLayout fl_item1) {
        this.fl_item1 = fl_item1;
    }

    public FrameLayout getFl_item2() {
        return fl_item2;
    }

    public void setFl_item2(FrameLayout fl_item2) {
        this.fl_item2 = fl_item2;
    }

    public TextView getTv_produt_title1() {
        return tv_produt_title1;
    }

    public void setTv_produt_title1(TextView tv_produt_title1) {
        this.tv_produt_title1 = tv_produt_title1;
    }

    public TextView getTv_produt_title2() {
        return tv_produt_title2;
    }

    public void setTv_produt_title2(TextView tv_produt_title2) {
        this.tv_produt_title2 = tv_produt_title2;
    }

    public ImageView getIv_welcome_right1() {
        return iv_welcome_right1;
    }

    public void setIv_welcome_right1(ImageView iv_welcome_right1) {
        this.iv_welcome_right1 = iv_welcome_right1;
    }

    public ImageView getIv_welcome_right2() {
        return iv_welcome_right2;
    }

    public void setIv_welcome_right2(ImageView iv_welcome_right2) {
        this.iv_welcome_right2 = iv_welcome_right2;
    }

    public ImageView getIv_img_url1() {
        return iv_img_url1;
    }

    public void setIv_img_url1(ImageView iv_img_url1) {
        this.iv_img_url1 = iv_img_url1;
    }

    public ImageView getIv_img_url2() {
        return iv_img_url2;
    }

    public void setIv_img_url2(ImageView iv_img_url2) {
        this.iv_img_url2 = iv_img_url2;
    }

    /**
     * Replacing mView does not detach the view added in the constructor, so getmView may then
     * return a view that is not shown.
     */
    public void setmView(View mView) {
        this.mView = mView;
    }
}
