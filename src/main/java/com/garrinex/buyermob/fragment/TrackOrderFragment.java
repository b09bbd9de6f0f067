package com.garrinex.buyermob.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.TrackItemAdapter;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.list.TrackInfo;
import com.garrinex.buyermob.task.TaskTrackItem;
import com.garrinex.buyermob.view.AnimatedExpandableListView;
import com.garrinex.libs.utils.SuperToastsUtil;

import java.util.ArrayList;
import java.util.List;

public class TrackOrderFragment extends BaseProgressFragment {
    private static final String HOME_SCHEME = "order";
    private static final String HOME_AUTHORITY = "track";


    public static final Uri HOME_URI = new Uri.Builder().scheme(HOME_SCHEME)
            .authority(HOME_AUTHORITY).build();
    
    TaskTrackItem task_task;

    AnimatedExpandableListView track_list;

    TrackItemAdapter track_adapter;

    List<TrackInfo> allitems = new ArrayList<TrackInfo>();
    private View mContentView;
    String order_id;
    public static final String TAG = TrackOrderFragment.class.getSimpleName();
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		mContentView = inflater.inflate(R.layout.fragment_track_order, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void ensureUi() {
		track_list = (AnimatedExpandableListView)mContentView.findViewById(R.id.order_track_list);
		initTrackData();
	}
	
	@Override
	protected View getConView() {
		return mContentView;
	}

    private void initTrackData() {
        if (task_task != null && task_task.getStatus() == TaskTrackItem.RUNNING_STATUS) {
            return;
        }

        task_task = new TaskTrackItem(getActivity(), null, getOrder_id()) {
            @Override
            protected void onSuccess() {
                super.onSuccess();
                if (getInfo() == null || getInfo().size() == 0) {
                	emptyData();
                } else if (getInfo().size() > 0) {
                    if (allitems.size() > 0) {
                        allitems.clear();
                    }
                    allitems.addAll(getInfo());
                    obtainData();
                    showTrackList();
                }
            }

            @Override
            protected void onFailed(String message, String state) {
                super.onFailed(message, state);
                if (!TextUtils.isEmpty(state)) {
                    SuperToastsUtil.showNormalToasts(message);
                }
                emptyData();
            }
        };
        try {
            task_task.onGetTrackList();
        } catch (BuyerException e) {
            e.printStackTrace();
            emptyData();
        }
    }

    private void showTrackList() {
        track_adapter = new TrackItemAdapter(getActivity(), allitems);
        track_list.setAdapter(track_adapter);
        if (allitems.size() <= 1) {
            TrackInfo item = allitems.get(0);
            if (item.isTrackable()) {
                if (!track_list.isGroupExpanded(0)) {
                    track_list.expandGroupWithAnimation(0);
                }
            }
        }
        track_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                boolean flag = true;
                TrackInfo item = allitems.get(groupPosition);
                if (item.isTrackable()) {
                    if (track_list.isGroupExpanded(groupPosition)) {
                        track_list.collapseGroupWithAnimation(groupPosition);
                    } else {
                        track_list.expandGroupWithAnimation(groupPosition);
                    }
                	flag = true;
                }
                
                return flag;
            }
        });
    }
    
    @Override
    protected View.OnClickListener onRefreshEmpty() {

    	View.OnClickListener onRefresh = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContentShown(false);
				initTrackData();
			}
		};
        return onRefresh;
    }


    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
