/*
 * Shows one VIP main category's items in a grid, read from the serialized "mainCategory" argument.
 * Tapping an item sends the recommendation tracking event and opens ItemActivity, passing that
 * item's code as item_id. Without arguments the grid gets no adapter and no click handler.
 */
package com.garrinex.buyermob.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.ItemActivity;
import com.garrinex.buyermob.adapter.VipClubItemAdapter;
import com.garrinex.buyermob.model.newdto.NVipMainCategoryDto;

public class ViewPagerFragment extends Fragment{
	
	private NVipMainCategoryDto vipCategoryDto;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_pager_fragment_list, container, false);
		GridView gView=(GridView)view.findViewById(R.id.vip_club_list);
		Bundle bundle = getArguments();
		if(bundle!=null){
			vipCategoryDto = (NVipMainCategoryDto) bundle.getSerializable("mainCategory");
			// The grid is made non-focusable so it does not take focus.
			gView.setFocusable(false);
			final VipClubItemAdapter mAdapter = new VipClubItemAdapter(getActivity(),vipCategoryDto.getItemList());
			gView.setAdapter(mAdapter);
			gView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The tapped item is looked up by position in the category's item list, which
					// is the list the adapter was given.
					BuyerApplication.sendTrack("APP_U0001_VIPPAGE_REC_ITEM", "null", 
							vipCategoryDto.getItemList().get(position).getItemCode()+"",
							"null", "null", "pos="+position+"~prepage=VIPCLUB-REC");
					Intent intent = new Intent(getActivity(),ItemActivity.class);
					intent.putExtra("item_id", vipCategoryDto.getItemList().get(position).getItemCode()+"");
					startActivity(intent);
				}
			});
		}
		
		return view;
	}
}
