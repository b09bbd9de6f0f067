/*
 * Lists favourite items, with each row being a FavoritesItemView filled through init. The adapter
 * keeps its own copy of the items: alterDataList replaces them (ignoring empty input), addDataList
 * appends, and refreshDataList drops every entry with a given product number. All three redraw the
 * list.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrinex.buyermob.model.list.FavoritesInfo;
import com.garrinex.buyermob.view.FavoritesItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹的列表的Adapter
 */
public class FavoritesAdapter extends BaseAdapter {

    private List<FavoritesInfo> myListItems = new ArrayList<FavoritesInfo>();
    private Context myContext;

    /**
     * The constructor copies allitems into the adapter's own list. allitems must not be null,
     * because addAll is called on it directly.
     */
    public FavoritesAdapter(Context context, List<FavoritesInfo> allitems) {
        this.myContext = context;
        myListItems.addAll(allitems);

    }

    @Override
    public int getCount() {
        return myListItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null rather than throwing.
        return myListItems != null && position < myListItems.size() ? myListItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FavoritesInfo info = (FavoritesInfo) getItem(position);
        ViewHolder holder;
        // Any recycled view that is not a FavoritesItemView is replaced, so the tag is only cast
        // on views this adapter created.
        if ((convertView == null) || (!(convertView instanceof FavoritesItemView))) {
            FavoritesItemView fvi = new FavoritesItemView(myContext);
            holder = new ViewHolder();
            holder.info = fvi;
            fvi.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // init runs on every bind, new or recycled, so the row always reflects the current info.
        holder.info.init(info);

        return holder.info;
    }

    /**
     * 替换列表数据
     * 
     * @param alterList
     */
    public void alterDataList(List<FavoritesInfo> alterList) {
        if (alterList != null && alterList.size() > 0) {
            myListItems.clear();
            myListItems.addAll(alterList);
        }
        notifyDataSetChanged();

    }

    /**
     * 在列表中添加列表数据
     * 
     * @param addList
     */
    public void addDataList(List<FavoritesInfo> addList) {
        if (addList != null && addList.size() > 0) {
            myListItems.addAll(addList);
        }
        notifyDataSetChanged();

    }
    /**
     * 取消收藏否刷新列表
     * @param productno
     */
    public void refreshDataList(String productno) {
        // After a removal, i-- re-checks the element that moved into slot i. This way adjacent
        // duplicates are all removed: matches at 2 and 3 both go.
        for (int i = 0; i < myListItems.size(); i++) {
            if (TextUtils.equals(productno, myListItems.get(i).getProductno())) {
                myListItems.remove(i);
                i--;
            }
        }
        notifyDataSetChanged();
    }

    static class ViewHolder {
        public FavoritesItemView info;
    }

}
