/*
 * Shows a list of earlier custom-size entries, each with its display text and a check mark on the
 * entry whose text matches the selected one, ignoring case. The list comes from the constructor or
 * setData, and setSelected_history moves the mark and refreshes the list.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.CustomMadeHistoryDto;

import java.util.List;

public class CustomMadeHistoryListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<CustomMadeHistoryDto> data;
    private Context mContext;
    private String selected_history;

    public CustomMadeHistoryListAdapter(Context context, List<CustomMadeHistoryDto> data) {

        this.data = data;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as an empty list instead of throwing.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are reused: a new row is inflated once and its views are cached in the tag, which
        // later calls read back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.custom_made_history_popu_list_item,
                    parent, false);
            viewHolder.tv_custom_made_size = (TextView) convertView.findViewById(R.id.tv_custom_made_history_list_item_custom_size);
            viewHolder.iv_custom_made_size_selected = (ImageView) convertView.findViewById(R.id.iv_custom_made_history_list_item_selected);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        CustomMadeHistoryDto dto = data.get(position);
        // The text is cleared for a null display value so a reused row does not show the previous
        // entry.
        if(dto.getAttrDisp()!=null){
            viewHolder.tv_custom_made_size.setText(dto.getAttrDisp());
        }else{
            viewHolder.tv_custom_made_size.setText("");
        }
        // A null selection marks nothing, and entries with null text never match. INVISIBLE keeps
        // the icon's space so the rows stay aligned.
        if(selected_history!=null&&selected_history.equalsIgnoreCase(dto.getAttrDisp())){
            viewHolder.iv_custom_made_size_selected.setVisibility(View.VISIBLE);
        }else{
            viewHolder.iv_custom_made_size_selected.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class ViewHolder {

        public TextView tv_custom_made_size;
        public ImageView iv_custom_made_size_selected;
    }

    public void setSelected_history(String selected_history){
        this.selected_history = selected_history;
        notifyDataSetChanged();

    }

    /**
     * Replaces the list without refreshing it; notifyDataSetChanged is needed afterwards for the
     * change to show.
     */
    public void setData(List<CustomMadeHistoryDto> data){
        this.data = data;
    }

    public List<CustomMadeHistoryDto> getData(){
        return this.data;
    }

}
