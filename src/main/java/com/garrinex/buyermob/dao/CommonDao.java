/*
 * Sends three requests to the buyer backend that are built the same way: a parameter map, then an
 * anonymous TaskString whose onSuccess parses the reply and routes errors to onFailed, then a post
 * call whose BuyerException is only printed. getUserAtten reads the ResultDto envelope
 * (state/message) from a .do endpoint. ClientIdUserIdSave and LastActivity read the Info envelope
 * (code/err_msg) from dotted method names. Two of the replies may carry data.userAttention.gender,
 * which is stored through BaseUtil.saveUserGender, and nothing is returned to the caller.
 */
package com.garrinex.buyermob.dao;

import android.content.Context;
import android.text.TextUtils;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Info;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.libs.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommonDao {
    private static final String tag = "CommonDao";

    public static void getUserAtten(Context mContext) {

        Map<String, String> params = new HashMap<String, String>();

        TaskString<String> task = new TaskString<String>(mContext, null, params) {

            @Override
            protected void onSuccess(String result) {
                super.onSuccess(result);
                ResultDto<String> info = null;
                try {
                    // A parse failure is printed and leaves info null, so a malformed reply falls
                    // into the request_empty branch below instead of escaping the callback.
                    info = ResultDto.get(ResultDto.class, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (info == null) {
                    onFailed(ResourceUtil.getString(R.string.request_empty));
                } else if (TextUtils.equals(info.getState(),
                        ErrorCode.err_0x0000) || "".equals(info.getState())) {
                    // Reached when state is err_0x0000 or empty. The gender sits at
                    // data.userAttention.gender; a missing key or bad JSON is swallowed silently,
                    // so gender is simply not saved.
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String gender = jsonObject.getJSONObject("data")
                                .getJSONObject("userAttention")
                                .getString("gender");
                        // 将性别记录
                        BaseUtil.saveUserGender(gender);
                    } catch (Exception e) {
                    }
                } else {
                    // Any other state passes the server's message to onFailed, which here only
                    // defers to the base class.
                    onFailed(info.getMessage());
                }
            }

            @Override
            protected void onFailed(String err_msg) {
                super.onFailed(err_msg);
            }
        };

        try {
            // Here doPostWork2 carries the .do endpoint; a BuyerException thrown while starting
            // the request is printed and otherwise ignored.
            task.doPostWork2("user-Attention-getUserAttention.do");
        } catch (BuyerException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 保存用户的信息和客户端的信息
     * @param mContext
     */
    public static void ClientIdUserIdSave(Context mContext) {
        // 调用接口：dhnew.App.ClientUser.Save
        // 参数：
        // clientid：clientid
        // clienttype：clienttype
        // device_id：设备ID
        // userid：用户ID
        // 每次都进行发送
        if(BuyerApplication.getLoginDto()!=null){
        	// Runs only with a logged-in user, because the user id is read from the login DTO;
        	// with no login nothing is sent. clientid and device_id come from BaseUtil, and
        	// clienttype is fixed to android.
        	Map<String, String> params = new HashMap<String, String>();
        	params.put("clientid", BaseUtil.getClientId());
        	params.put("device_id", BaseUtil.getUUID());
        	params.put("userid", BuyerApplication.getLoginDto().getUser().getUserid());
        	params.put("clienttype", "android");
        	TaskString<String> task = new TaskString<String>(mContext, null, params) {
        		@Override
        		protected void onSuccess(String result) {
        			super.onSuccess(result);
        			Info<String> info = null;
        			try {
        				info = Info.get(Info.class, result);
        			} catch (Exception e) {
        				e.printStackTrace();
        			}
        			if (info == null) {
        				onFailed(ResourceUtil.getString(R.string.request_empty));
        			} else if (TextUtils.equals(info.getCode(), ErrorCode.err_0x0000) || TextUtils.equals(info.getCode(), ErrorCode.err_0x0002) || "".equals(info.getCode())) {
        				// The codes err_0x0000 and err_0x0002 and an empty code all count as
        				// success here. Like getUserAtten, it then looks for
        				// data.userAttention.gender in the reply and saves it when present,
        				// ignoring any parse failure.
        				try {
        					JSONObject jsonObject = new JSONObject(result);
        					String gender = jsonObject.getJSONObject("data").getJSONObject("userAttention").getString("gender");
        					//将性别记录
        					BaseUtil.saveUserGender(gender);
        				} catch (Exception e) {
        				}
        				
        			} else {
        				// Other codes report err_msg from the Info envelope.
        				onFailed(info.getErr_msg());
        			}

        		}

        		@Override
        		protected void onFailed(String err_msg) {
        			super.onFailed(err_msg);
        		}
        	};

        	try {
        		task.doPostWork("dhnew.App.ClientUser.Save");
        	} catch (BuyerException e) {
        		e.printStackTrace();
        	}
        }
        
    }
    /**
     * 保存用户的上次启动时间
     * @param mContext
     */
    public static void LastActivity(Context mContext){
    	// Unlike ClientIdUserIdSave, this sends without checking for a login: only the client id
    	// and platform are posted.
    	Map<String, String> params = new HashMap<String, String>();
    	
    	params.put("clientid",  BaseUtil.getClientId());
    	params.put("clienttype", "android");
    	TaskString<String> task = new TaskString<String>(mContext, null, params) {
    		@Override
    		protected void onSuccess(String result) {
    			super.onSuccess(result);
    			Info<String> info = null;
    			try {
    				info = Info.get(Info.class, result);
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    			// A null info (unparsable reply) reports request_empty. The codes err_0x0000,
    			// err_0x0002 or empty are accepted with no further work, and any other code
    			// reports err_msg.
    			if (info == null) {
    				onFailed(ResourceUtil.getString(R.string.request_empty));
    			} else if (TextUtils.equals(info.getCode(), ErrorCode.err_0x0000) || TextUtils.equals(info.getCode(), ErrorCode.err_0x0002) || "".equals(info.getCode())) {
    				// 成功时无需处理
    			} else {
    				onFailed(info.getErr_msg());
    			}
    			
    		}
    		
    		@Override
    		protected void onFailed(String err_msg) {
    			super.onFailed(err_msg);
    		}
    	};
    	
    	try {
    		// Uses doPostWork rather than doPostWork2, matching the dotted method-name endpoint as
    		// in ClientIdUserIdSave.
    		task.doPostWork("dhnew.App.Activity.Last");
    	} catch (BuyerException e) {
    		e.printStackTrace();
    	}
    }
}
