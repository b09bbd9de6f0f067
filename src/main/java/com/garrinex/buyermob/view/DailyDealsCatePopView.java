/*
 * A full-width popup that lists deal categories and reports taps, with the item position, through
 * OnCateSelectedListener. setCatesData loads the categories, builds the adapter on first use and
 * scrolls to the first category flagged selected. setCateSelect later moves the highlight and
 * scroll position to a category by id, and it needs setCatesData to have created the adapter
 * first.
 */
package com.garrinex.buyermob.view;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.DailyDealsCateAdapter;
import com.garrinex.buyermob.model.DealCategory;

import java.util.ArrayList;
import java.util.List;

public class DailyDealsCatePopView extends PopupWindow {

    private Context mContext;
    private View mView;

    private OnCateSelectedListener mClickListener;

    private List<DealCategory> cates = new ArrayList<>();

    private DailyDealsCateAdapter adapter; // 分类信息

    private RecyclerView cate_list;

    public DailyDealsCatePopView(Context context) {
        this(context, null);
    }

    public DailyDealsCatePopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mView = LayoutInflater.from(context).inflate(R.layout.view_daily_deals_cate_ll, null, false);
        setFocusable(true);// 可以触摸
        setAnimationStyle(R.style.PopupAnimationDeal);
        setBackgroundDrawable(new BitmapDrawable());// 在dismiss时可以隐藏所有的Pop
        // 窗口
        setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        // Together with the focusable flag and the background drawable, this lets a touch outside
        // close the popup.
        setOutsideTouchable(true);

        cate_list = mView.findViewById(R.id.dd_cate_list);

        setContentView(mView);
    }

    /**
     * 显示数据
     */
    public void setCatesData(List<DealCategory> cate, final OnCateSelectedListener cateSelectedListener) {
        // Old categories are cleared only when the new list is non-empty, so an empty list keeps
        // the previous entries and they are shown again.
        if (!cate.isEmpty())
            cates.clear();
        cates.addAll(cate);

        mClickListener = cateSelectedListener;
        cate_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        if (!cates.isEmpty()) {
            if (null == adapter) {
                // The adapter is built once. Its callback reads mClickListener at click time, so
                // taps go to the listener from the latest setCatesData call.
                adapter = new DailyDealsCateAdapter(mContext, new DailyDealsCateAdapter.OnRecyViewItemClickListener() {
                    @Override
                    public void clickOnItem(int position, DealCategory dealCategory) {
                        mClickListener.cateSelectedCate(position);
                    }
                });

            }
            adapter.setCate(cates);
            // Only the first category flagged selected is highlighted and scrolled into view.
            for (int i = 0; i < cates.size(); i++) {
                if (cates.get(i).isSelected()) {
                    adapter.setSeclect(cates.get(i).getCategoryId());
                    cate_list.scrollToPosition(i);
                    break;
                }
            }
        }
        cate_list.setAdapter(adapter);
    }

    public void setCateSelect(String cate_id) {
        // Throws if no adapter exists yet. An id that matches no category leaves the scroll
        // position unchanged.
        adapter.setSeclect(cate_id);
        adapter.notifyDataSetChanged();
        for (int i = 0; i < cates.size(); i++) {
            if (TextUtils.equals(cate_id, cates.get(i).getCategoryId())) {
                cate_list.scrollToPosition(i);
                break;
            }
        }
    }

    public interface OnCateSelectedListener {

        void cateSelectedCate(int position);

    }

}
