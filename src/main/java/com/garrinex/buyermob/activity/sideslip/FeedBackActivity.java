/*
 * Collects user feedback: the user ticks one or more feedback types, may add detail text and an
 * email, and the answers are posted to the server. initData inflates one checkbox per entry of the
 * feedback_content_title array into the flow layout. Each checkbox is tagged with its index, so
 * its listener updates the matching ContentTitleDto in datas. submit turns the ticked indexes into
 * a comma-separated id list, stops with a toast if none are ticked or the email is invalid, then
 * posts. A successful reply closes the activity. initView must run before initData, because
 * initData adds views to mFlowLayout.
 */
package com.garrinex.buyermob.activity.sideslip;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.view.FlowLayout;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 *
 * 意见反馈
 */

public class FeedBackActivity extends BaseActivity implements View.OnClickListener{

	private FlowLayout mFlowLayout;
	private EditText edt_content_detail;
	private EditText edt_user_email;
	private Button btn_submit;
	/**
	 * Parallel to the checkboxes: entry i holds the title and ticked state of the checkbox tagged
	 * i.
	 */
	private List<ContentTitleDto> datas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initData() {
		String[] titles = res.getStringArray(R.array.feedback_content_title);
		int len = titles.length;
		datas = new ArrayList<ContentTitleDto>();
		for (int i = 0; i < len; i++) {
			ContentTitleDto data = new ContentTitleDto();
			data.setContenttitle(titles[i]);
			data.setSelect(false);
			datas.add(data);
			// Inflated with no parent; the view is attached by the addView call at the end of the
			// loop.
			View view = LayoutInflater.from(this).inflate(R.layout.feed_back_content_type_item, null);
			CheckBox cb = (CheckBox) view.findViewById(R.id.cb_feedback_type);
			cb.setText(titles[i]);
			// The index tag lets one listener shape serve every box; for example, the third box
			// has tag 2 and updates datas.get(2).
			cb.setTag(i);
			cb.setChecked(false);
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					int poc  = (Integer) buttonView.getTag();
					datas.get(poc).setSelect(isChecked);
				}
			});
			mFlowLayout.addView(view);
		}
	}

	private void initView() {
		mFlowLayout = (FlowLayout) findViewById(R.id.flow_layout_feedback_comment);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		edt_content_detail = (EditText) findViewById(R.id.edt_feedback_content_detail);
		// Only the detail field gets the emoji filter; the email field accepts any input.
		edt_content_detail.setFilters(new InputFilter[] { emojiFilter });
		edt_user_email = (EditText) findViewById(R.id.edt_feedback_user_email);

		if (BuyerApplication.getLoginDto() != null) {
			// Prefills the email from the logged-in user when one exists and has a non-empty
			// email.
			String email = BuyerApplication.getLoginDto().getUser().getEmail();
			if (!TextUtils.isEmpty(email)) {
				edt_user_email.setText(email);
			}
		}

	}

	private void submit(){
		Map<String, String> params = new HashMap<String, String>();
		StringBuilder sb = new StringBuilder();
		// 1-based indexes of the selected types, comma separated
		for (int i = 0; i < datas.size(); i++) {
			if(datas.get(i).isSelect){
				// i+1 is added as a number before the comma is joined, so i=0 gives "1,". Ticking
				// the first and third boxes builds "1,3,", which the next step trims to "1,3".
				sb.append(i+1+",");
			}
		}
		if (sb.length()>0) {
			sb.replace(sb.length()-1, sb.length(), "");
		}
		// With no type ticked a toast is shown and nothing is sent.
		if(TextUtils.isEmpty(sb)){

			SuperToastsUtil.showNormalToasts(res.getString(R.string.feed_back_activity_no_content_title));
		}else{
			params.put("id", sb.toString());
			String detail =  edt_content_detail.getText().toString();
			// The remark is included only when it is not blank after trimming, but it is sent
			// untrimmed.
			if(!TextUtils.isEmpty(detail.trim())){
				params.put("remark", detail);
			}
			String email =	edt_user_email.getText().toString();
			if (!TextUtils.isEmpty(email.trim())) {
				// An empty email is allowed and left out of the request; a non-empty one that
				// fails the check stops the submit.
				if (BaseUtil.checkEmail(email)) {
					params.put("email", email);
				}else{
					SuperToastsUtil.showNormalToasts(res.getString(R.string.error_email));
					return;
				}
			}
			Loading loading = new Loading();
			loading.setMessage(R.string.loading);
			submitTask = new TaskString<String>(this, loading, params) {

				@Override
				protected void onSuccess(String response) {
					super.onSuccess(response);
					ResultDto<String> sp = null;
					Log.e("=========", "========"+response);
					try {
						// A parse exception leaves sp null, which takes the request_empty branch
						// below.
						sp = ResultDto.get(ResultDto.class, response);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (sp == null) {
						onFailed(ResourceUtil
								.getString(R.string.request_empty));
					} else if (TextUtils.equals(sp.getState(),
							ErrorCode.err_0x0000) || "".equals(sp.getState())) {
						try {
							// The activity closes only if the response parses as a JSON object;
							// otherwise it stays open and shows no message.
							new JSONObject(response);
							FeedBackActivity.this.exitActivity();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						onFailed(sp.getMessage());
					}
				}

				@Override
				protected void onFailed(String error) {
					// Also reached from onSuccess for an unparsable reply or a non-success state,
					// so every error ends in a toast.
					super.onFailed(error);
					SuperToastsUtil.showNormalToasts(error);
				}

			};
			try {
				submitTask.doPostWork2("order-OrderReviews-feedBack.do");
			} catch (BuyerException e) {
				e.printStackTrace();
				// Falls back to the request_empty text when the exception has no message.
				SuperToastsUtil.showNormalToasts(TextUtils.isEmpty(e.getMessage())
						? ResourceUtil.getString(R.string.request_empty) : e.getMessage());
			}
		}

	}

	/**
	 * Holds the task from the most recent submit; each tap on submit replaces it.
	 */
	private TaskString<String> submitTask ;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			submit();
			break;
		default:
			break;
		}
	}
	// rejects over-long input and input containing emoji
	 InputFilter emojiFilter = new InputFilter() {
	        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]|[\ud83d\ude80-\ud83d\udeff]",
	                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

	        // Returning "" drops the whole inserted chunk, while returning null accepts it
	        // unchanged. The length test measures only the text being inserted, not what the field
	        // already holds.
	        @Override
	        public CharSequence filter(CharSequence source, int start, int end,
	                                   Spanned dest, int dstart, int dend) {
	            if (source.toString().length() >= 10000) {
	                return "";
	            }
	            Matcher emojiMatcher = emoji.matcher(source);
	            if (emojiMatcher.find()) {
	                return "";
	            }
	            return null;
	        }
	    };
	/**
	 * Title and ticked flag for one feedback type; submit reads the isSelect field directly rather
	 * than through its getter.
	 */
	private class ContentTitleDto{
		private String contenttitle;
		private boolean isSelect;

		public String getContenttitle() {
			return contenttitle;
		}

		public void setContenttitle(String contenttitle) {
			this.contenttitle = contenttitle;
		}
		public boolean isSelect() {
			return isSelect;
		}

		public void setSelect(boolean isSelect) {
			this.isSelect = isSelect;
		}

	}

	@Override
	protected int getLayout() {
		return R.layout.activity_feed_back ;
	}
	@Override
	protected void ensureUi() {
		super.ensureUi();
		setTitleBarBackGround(R.drawable.titlebar_bg);
		setLeftAction(R.drawable.ic_titlebar_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FeedBackActivity.this.exitActivity();
				BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null", "null", "clkloc=other");
			}
		});
	}

	@Override
	protected int getTitleBarType() {
		return super.getTitleBarType();
	}

	@Override
	protected boolean getShowTitleBar() {
		return true;
	}

	@Override
	protected int getActivityTitle() {
		return R.string.commodity_filter_title_feedBack;
	}

	@Override
	protected String getFlurryKey() {
		return null;
	}

	@Override
	protected boolean getActivityTitleGravity() {
		return false;
	}

}
