/*
 * Adapts a list of TrackInfo groups to an AnimatedExpandableListView. Each group row is a
 * TrackItemView built from the TrackInfo. Its children are the group's items from the second entry
 * on, each drawn by a TrackItemInfoView. A recycled view is reused only when it has the expected
 * class, with its holder kept in the view's tag; otherwise a new view is built and tagged.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garrinex.buyermob.model.list.TrackInfo;
import com.garrinex.buyermob.model.list.TrackItem;
import com.garrinex.buyermob.view.AnimatedExpandableListView;
import com.garrinex.buyermob.view.TrackItemInfoView;
import com.garrinex.buyermob.view.TrackItemView;

import java.util.ArrayList;
import java.util.List;

public class TrackItemAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    private Context myContext;

    /**
     * This is a copy of the caller's list, filled in the constructor; no shown method changes it
     * afterwards.
     */
    private List<TrackInfo> myListItems = new ArrayList<TrackInfo>();

    public TrackItemAdapter(Context context, List<TrackInfo> allitems) {
        this.myContext = context;
        myListItems.addAll(allitems);
    }

    static class GroupHolder {
        public TrackItemView info;
    }

    @Override
    public int getGroupCount() {
        return myListItems.size();
    }

    @Override
    public TrackInfo getGroup(int groupPosition) {
        return myListItems.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Ids are plain positions, which stay valid because the group list is not changed after
     * construction.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupHolder gholder = null;
        TrackInfo item = getGroup(groupPosition);

        // A recycled view of another class would carry no GroupHolder tag, so it is replaced
        // rather than cast.
        if ((null != convertView)
                && (convertView instanceof TrackItemView)) {
            gholder = (GroupHolder) convertView.getTag();
        } else {
            TrackItemView myView = new TrackItemView(myContext);
            gholder = new GroupHolder();
            gholder.info = myView;
            myView.setTag(gholder);
        }

        gholder.info.init(item, groupPosition, isExpanded);
        return gholder.info;
    }

    static class ChildHolder {
        public TrackItemInfoView info;
    }

    // The first entry of a group's items is shown in the group row, children start after it
    @Override
    public TrackItem getChild(int groupPosition, int childPosition) {
        // Child 0 maps to item index 1, child 1 to index 2, and so on.
        return (TrackItem) myListItems.get(groupPosition).getItems().get(childPosition + 1);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // For example, a group with 4 items shows one in its row and 3 as children, so each group
        // needs at least one item.
        return myListItems.get(groupPosition).getItems().size() - 1;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = null;
        TrackItem cur_item = getChild(groupPosition, childPosition);
        // As with groups, only a recycled TrackItemInfoView is reused, because its tag holds a
        // ChildHolder.
        if (convertView != null
                && (convertView instanceof TrackItemInfoView)) {
            holder = (ChildHolder) convertView.getTag();
        } else {
            TrackItemInfoView myView = new TrackItemInfoView(myContext);
            holder = new ChildHolder();
            holder.info = myView;
            myView.setTag(holder);
        }
        holder.info.init(cur_item, isLastChild);
        return holder.info;
    }

}
