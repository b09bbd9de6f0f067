/*
 * Loads member info on every resume through TaskMemberInfo and shows its privilege data in a
 * vertical RecyclerView. The base class receives the inflated view through getConView, and
 * ensureUi binds the list. Success with data fills the list through initPrerogativeList, then
 * calls obtainData. A null result, a failure or a thrown BuyerException all lead to emptyData. The
 * empty state's refresh listener hides the content and runs the same load again.
 */
package com.garrinex.buyermob.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.MemberItemAdapter;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.MemberInfo;
import com.garrinex.buyermob.task.BaseTask;
import com.garrinex.buyermob.task.TaskMemberInfo;
import com.garrinex.libs.utils.SuperToastsUtil;

/**
 * MemberShip UI
 */
public class MemberShipFragment extends BaseProgressFragment {
	
	public static final String TAG = MemberShipFragment.class.getSimpleName();
	
	private static final String HOME_SCHEME = "member";
	private static final String HOME_AUTHORITY = "ship";
	
	public static final Uri HOME_URI = new Uri.Builder().scheme(HOME_SCHEME)
			.authority(HOME_AUTHORITY).build();
	
	private RecyclerView member_list;
	
	private View mContentView;
	private MemberItemAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_member, null);
		// The content view is assigned before the super call, so getConView already returns it if
		// the base class asks during that call.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the data is requested again each time the screen returns to the
		// front.
		initMemberData();
	}
	
	@Override
	protected void ensureUi() {
		member_list = (RecyclerView)mContentView.findViewById(R.id.member_list);
	}
	
	private void initPrerogativeList(final MemberInfo member_info){
		member_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		// Both lists must be non-null. The adapter is replaced only when both are non-empty;
		// otherwise the previous adapter, or null on the first load, is set again.
		if(!member_info.getPregatInfoList().isEmpty() && !member_info.getExpGetWay().isEmpty()){
			adapter = new MemberItemAdapter(member_info, member_info.getPregatInfoList(),member_info.getExpGetWay(), getActivity());
		}
		member_list.setAdapter(adapter);
		obtainData();
	}  
	
	private TaskMemberInfo task_member;
	private void initMemberData(){
		// Skips the request while one is still running, for example after a fast resume followed
		// by a refresh tap.
		if(task_member == null || task_member.getStatus() != BaseTask.RUNNING_STATUS){
			task_member = new TaskMemberInfo(getActivity(), null){
				@Override
				protected void onSuccess() {
					super.onSuccess();
					// A successful call that yields no member info is treated like empty data.
					if(getMember_info() != null){
						initPrerogativeList(getMember_info());
					}else{
						emptyData();
					}
				}

				@Override
				protected void onFailed(String error) {
					super.onFailed(error);
					// The toast is skipped for an empty message, but the empty state is shown
					// either way.
					if(!TextUtils.isEmpty(error)){
						SuperToastsUtil.showNormalToasts(error);
					}
					emptyData();
				}
			};
			try {
				task_member.onGetMemberInfo();
			} catch (BuyerException e) {
				e.printStackTrace();
				emptyData();
			}
		}
	}

	@Override
	protected View getConView() {
		return mContentView;
	}
	
	@Override
	protected View.OnClickListener onRefreshEmpty() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Content is hidden before reloading, and the reload again ends in either the list
				// or the empty state.
				setContentShown(false);
				initMemberData();
			}
		};
	}
}
