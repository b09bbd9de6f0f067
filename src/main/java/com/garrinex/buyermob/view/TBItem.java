/*
 * A tab-bar button built from an inflated layout. It has an icon that switches between the checked
 * and unchecked drawables, a label whose colour follows the checked state, and a count badge. The
 * caller adds the public llt layout to its bar. Tapping it notifies the delegate first and then
 * marks this item checked and repaints it. Unchecking is done from outside by clearing ischecked
 * and calling onclick.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.utils.CheckSyncListerner;

public class TBItem {
        Context context;
        int checkDrawable;// 选中tb drawable
        int uncheckDrawable; // 非选中tb drawable
        String btn_name;// 显示文字
        int check_bg_Drawable;// 选中背景
        View tabbaritem_checked;
        /**
         * Public so the owner can clear it on other items and then call onclick to repaint them.
         */
        public boolean ischecked;// 是否选中
        int checkTVColor;
        int uncheckTVColot;
        public RelativeLayout llt;
        ImageView img;
        TextView tv;
        CheckSyncListerner delegate;// 触发监听
        public TextView imgTip;//消息数量
        /**
         * Nothing in this class writes tipnum; SetTip reads only its argument.
         */
        public int tipnum = 0;

        public TBItem(Context context, int checkDrawable, int uncheckDrawabl,
                      String btn_name, int check_bg,boolean ischecked,CheckSyncListerner delegate) {
            this.context = context;
            this.checkDrawable = checkDrawable;
            this.uncheckDrawable = uncheckDrawabl;
            this.btn_name = btn_name;
            this.check_bg_Drawable = check_bg;
            this.ischecked=ischecked;
            // Both colour fields are fixed to opaque white, because the constructor takes no
            // colour arguments.
            this.checkTVColor =  0xffffffff ;
            this.uncheckTVColot =  0xffffffff ;
            this.delegate=delegate;
            initDate();
        }

        /**
         * Creates every view the other methods use, so it has to run before SetTip or onclick,
         * which the constructor ensures.
         */
        void initDate() {
            llt = (RelativeLayout) LayoutInflater.from(context)
                    .inflate(R.layout.tabbaritem, null);
            imgTip = (TextView) llt.findViewById(R.id.img_tip);
            imgTip.setVisibility(View.GONE);
            img = (ImageView) llt.findViewById(R.id.tabbaritem_btn);
            tv = (TextView) llt.findViewById(R.id.tabbaritem_tv);
            tv.setText(btn_name);
            tabbaritem_checked = llt.findViewById(R.id.tabbaritem_checked);
            tabbaritem_checked.setVisibility(View.GONE);
            // Paints the initial state from the ischecked value passed to the constructor.
            onclick();
            llt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delegate runs before this item sets itself checked. If the delegate
                    // unchecks every item, this one is still checked and repainted afterwards.
                    delegate.checkClick();
                    ischecked = true;
                    onclick();
                }
            });
        }
        public void SetTip(int num) {
            // Zero or a negative count hides the badge. A count of 7 shows "7", and anything above
            // 99, such as 150, shows "99+".
            if (num > 0) {
                imgTip.setVisibility(View.VISIBLE);
                imgTip.setText((num > 99) ? "99+" : (num + ""));
            } else {
                imgTip.setVisibility(View.GONE);
            }
        }
        public void onclick() {
            int currectDraw;// 图片
            if (ischecked) {
                currectDraw = checkDrawable;
                int 	currentTColor = checkTVColor;
                // Checked labels use the titlebar_color resource and unchecked labels use a fixed
                // grey, argb(255, 99, 106, 116). The checked indicator view stays hidden in both
                // states.
                tv.setTextColor(context.getResources().getColor(R.color.titlebar_color));
                tabbaritem_checked.setVisibility(View.GONE);
            } else {
                currectDraw = uncheckDrawable;
                int currentTColot = uncheckTVColot;
                // The background is cleared only when unchecked; the checked branch does not set
                // one.
                llt.setBackgroundResource(0);
                tabbaritem_checked.setVisibility(View.GONE);
                tv.setTextColor(Color.argb(255, 99, 106, 116));
            }
            img.setBackgroundResource(currectDraw);
        }

    }
