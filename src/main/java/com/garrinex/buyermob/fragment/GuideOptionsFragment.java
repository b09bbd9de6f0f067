/*
 * Shows a two-choice guide screen whose options b and c act as mutually exclusive toggles. The
 * host is checked for OnNextListener in onAttach, arguments are read in onCreateView, and
 * onActivityCreated wires the views, in that order. The flags b_selected and c_selected drive
 * every visual in updateUI and also decide whether the submit button reacts. Submitting sends only
 * b_selected through TaskGuideUpdate. On success the host's getNext is called; on failure the
 * button is reset so the user can retry.
 */
package com.garrinex.buyermob.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dd.CircularProgressButton;
import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.GuideActivity;
import com.garrinex.buyermob.activity.UserConfigActivity;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.interf.OnNextListener;
import com.garrinex.buyermob.task.TaskGuideUpdate;
import com.garrinex.buyermob.task.TaskItem;
import com.garrinex.libs.BaseFragment;

public class GuideOptionsFragment extends BaseFragment {

	public static final String TAG = GuideOptionsFragment.class.getSimpleName();
	
	private static final String HOME_SCHEME = "guide";
	private static final String HOME_AUTHORITY = "options";
	public static final Uri HOME_URI = new Uri.Builder().scheme(HOME_SCHEME)
			.authority(HOME_AUTHORITY).build();
	
	private CircularProgressButton options_button;
	private FrameLayout layout_b;
	private ImageView layout_b_ic;
	private FrameLayout layout_c;
	private ImageView layout_c_ic;
	
	/**
	 * At most one of these two flags is true, because each click handler clears the other one;
	 * when both are false nothing is chosen and the submit button ignores taps.
	 */
	private boolean b_selected;
	private boolean c_selected;
	/**
	 * Read from the "options" argument; it only matters in config mode, where it picks which
	 * option starts selected.
	 */
	private boolean is_b;
	/**
	 * Read from the "is_config" argument; it sets the button label, the preselection, and the code
	 * passed to getNext (11 instead of 0).
	 */
	private boolean is_config;
	private OnNextListener mNext;
	private View mContentView;
	
	/**
	 * Kept in a field so that a tap while a request is running does not start a second one.
	 */
	private TaskGuideUpdate task_guide;
	
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		
    	// Casting here makes a host without OnNextListener fail at attach time rather than later
    	// inside the success callback.
    	try {
    		mNext = (OnNextListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnNextListener");
        }
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_guide_options, null);
		// Without arguments, both is_b and is_config stay false, so the plain guide flow starts
		// with nothing selected.
		if(getArguments() != null){
			is_b = getArguments().getBoolean("options");
			is_config = getArguments().getBoolean("is_config");
		}
		return mContentView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		showActionBar(false);
		ensureUi();
	}
	

	private void ensureUi(){
		layout_b = (FrameLayout)mContentView.findViewById(R.id.guide_options_b);
		layout_b_ic = (ImageView)mContentView.findViewById(R.id.guide_options_b_ic);
		layout_c = (FrameLayout)mContentView.findViewById(R.id.guide_options_c);
		layout_c_ic = (ImageView)mContentView.findViewById(R.id.guide_options_c_ic);
		options_button = (CircularProgressButton)mContentView.findViewById(R.id.guide_options_button);
		options_button.setIndeterminateProgressMode(true);
		
		// In config mode one option is always preselected: is_b true selects b, otherwise c, so
		// the button starts enabled and reads "done".
		if(is_config){
			if(is_b){
				b_selected = true;
			}else{
				c_selected = true;
			}
			options_button.setText(res.getString(R.string.done));
		}
		
		// Applied before the listeners are attached so that any preselection is visible straight
		// away.
		updateUI();
		layout_b.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Tapping the already selected b clears it, leaving no choice and disabling
				// submit.
				b_selected = !b_selected;
				c_selected = false;
				updateUI();
				// The tracking event depends on the host activity's type; any other host sends no
				// event.
				if(getContext() instanceof UserConfigActivity){
					BuyerApplication.sendFireBaseTrack("personalize_b");
				}else if(getContext() instanceof GuideActivity){
					BuyerApplication.sendFireBaseTrack("first_open_b");
				}
			}
		});
		
		layout_c.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				c_selected = !c_selected;
				b_selected = false;
				updateUI();
				if(getContext() instanceof UserConfigActivity){
					BuyerApplication.sendFireBaseTrack("personalize_c");
				}else if(getContext() instanceof GuideActivity){
					BuyerApplication.sendFireBaseTrack("first_open_c");
				}
			}
		});
		
		options_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isSelected mirrors b_selected||c_selected from updateUI, and a nonzero progress
				// means a submit is in flight; with indeterminate mode, progress 50 shows a
				// spinner until failure resets it to 0.
				if(!options_button.isSelected() || options_button.getProgress()!=0){
					return;
				}
				options_button.setProgress(50);
				updateGuideOptions();
			}
		});
	}
	
	
	private void updateUI(){
		layout_b.setBackgroundResource(b_selected?R.drawable.guide_shape_top_s:R.drawable.guide_shape_top);
		layout_b_ic.setVisibility(b_selected?View.VISIBLE:View.GONE);
		layout_c.setBackgroundResource(c_selected?R.drawable.guide_shape_bottom_s:R.drawable.guide_shape_bottom);
		layout_c_ic.setVisibility(c_selected?View.VISIBLE:View.GONE);
		// The selected state doubles as the enable flag that the submit listener checks.
		options_button.setSelected(b_selected||c_selected);
		options_button.setStrokeColor((b_selected||c_selected)?res.getColor(R.color.guide_button_upload):res.getColor(R.color.guide_button_normal));
		options_button.setBackgroundColor((b_selected||c_selected)?res.getColor(R.color.guide_button_upload):res.getColor(R.color.guide_button_normal));
		options_button.setTextColor((b_selected||c_selected)?res.getColor(R.color.guide_button_next_text):res.getColor(R.color.guide_button_normal_text));
	}
	
	private void updateGuideOptions(){
		// A new task is built only when there is none yet or the last one is no longer running.
		if(task_guide == null || task_guide.getStatus() != TaskItem.RUNNING_STATUS){
			task_guide = new TaskGuideUpdate(getActivity(), null) {
				@Override
				protected void onSuccess() {
					super.onSuccess();
					if(!is_config){
						// Because submit needs one option selected, false here means c was chosen.
						mNext.getNext(0, b_selected);
					}else{
						mNext.getNext(11, b_selected);
					}
				}
				
				@Override
				protected void onFailed(String error) {
					super.onFailed(error);
					// Progress 0 lets the submit listener accept taps again.
					options_button.setProgress(0);
					options_button.setCompleteText(res.getString(R.string.next));
					showToastText(error);
				}
			};
			try {
				task_guide.onUpdateOptions(b_selected);
			} catch (BuyerException e) {
				e.printStackTrace();
				options_button.setProgress(0);
			}
		}
	}
	
}
