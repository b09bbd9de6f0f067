/*
 * Collects email, nickname, password and repeated password, checks them locally, then posts the
 * registration to dhnew.User.Register through a TaskString. initData runs the checks in a fixed
 * order and shows the first failure in an error dialog. It builds and starts the request only when
 * every check passes and no earlier request is still running. On a success reply, the info object
 * becomes a LoginDto that is stored through AuthInfo, BaseUtil, the userinfo preferences and
 * BuyerApplication, and then a login-state broadcast is sent and the screen closes. The login
 * button and the agreement text open LoginActivity2 and AgreementActivity.
 */
package com.garrinex.buyermob.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Info;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.LoginDto;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.AuthInfo;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.utils.DebugUtil;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.listener.DialogListener;
import com.garrinex.libs.log.MyLoger;
import com.garrinex.libs.utils.DES;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private static final String tag = "RegisterActivity";

    private AutoCompleteTextView tv_email, tv_nickname, tv_pwd, tv_re_pwd;
    private TextView tv_register_agree;
    private Button btn_register, btn_login;
    /**
     * Current registration request, kept so a later tap can tell whether it is still running.
     */
    private TaskString<LoginDto> task;
    /**
     * Held for the AuthInfo call inside the request's success callback.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        initView();
    }

    /**
     * Looks up views from the layout given by getLayout, so it runs after super.onCreate.
     */
    private void initView() {
        tv_email = (AutoCompleteTextView) findViewById(R.id.auto_txt_email);
        tv_nickname = (AutoCompleteTextView) findViewById(R.id.auto_txt_nickname);
        tv_pwd = (AutoCompleteTextView) findViewById(R.id.auto_txt_password);
        tv_re_pwd = (AutoCompleteTextView) findViewById(R.id.auto_txt_re_password);
        tv_register_agree = (TextView) findViewById(R.id.tv_register_agree);

        btn_register = (Button) findViewById(R.id.btn_register);
        btn_login = (Button) findViewById(R.id.btn_login);

        tv_register_agree.setText(res.getString(R.string.regist_agreement_tip));

        tv_register_agree.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_register.setOnClickListener(this);
    }

    @Override
    protected void ensureUi() {
        super.ensureUi();
        setTitleBarBackGround(R.drawable.titlebar_bg);
        this.setLeftAction(R.drawable.ic_titlebar_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitActivity();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected int getActivityTitle() {
        return R.string.regist_title;
    }

    @Override
    protected boolean getShowTitleBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The login button closes this screen before starting LoginActivity2.
        switch (v.getId()) {
        case R.id.btn_register:// 注册按钮
            initData();
            break;
        case R.id.btn_login:// 登录按钮
            exitActivity();
            intent = new Intent(this, LoginActivity2.class);
            startActivity(intent);
            break;

        case R.id.tv_register_agree:// 同意协议
            intent = new Intent(this, AgreementActivity.class);
            startActivity(intent);

            break;

        default:
            break;
        }
    }

    /**
     * Validates the fields in order: empty required fields, then email, nickname and password
     * format via BaseUtil, then that both passwords match. Each input is trimmed first, so a field
     * of spaces counts as empty. The repeated password is not in the empty check; left blank, it
     * fails the match test instead.
     */
    private void initData() {
        String uname = tv_email.getText().toString().trim();
        String nickname = tv_nickname.getText().toString().trim();
        String pwd = tv_pwd.getText().toString().trim();
        String re_pwd = tv_re_pwd.getText().toString().trim();

        // Names of the empty required fields in form order, used to build the error message.
        List<String> list_s = new ArrayList<String>();

        if ("".equals(uname)) {
            list_s.add("email");
        }
        if ("".equals(nickname)) {
            list_s.add("nickname");
        }
        if ("".equals(pwd)) {
            list_s.add("password");
        }
        if (list_s.size() == 1) {
            // 提示：请输入
            dialog(res.getString(R.string.error_empty, list_s.get(0)));
        } else if (list_s.size() > 1) {
            // Joins the names as a,b and c. The loop writes all but the last name, with a comma
            // after each except the one before the last, and then " and " plus the last name is
            // added. With all three empty this gives email,nickname and password; with two empty
            // it gives email and nickname.
            StringBuffer s_b = new StringBuffer();
            for (int ii = 0; ii < list_s.size() - 1; ii++) {
                if (ii == list_s.size() - 2) {
                    s_b.append(list_s.get(ii));
                } else {
                    s_b.append(list_s.get(ii));
                    s_b.append(",");
                }
            }
            s_b.append(" and " + list_s.get(list_s.size() - 1));
            // 提示：请输入
            dialog(res.getString(R.string.error_empty, s_b.toString()));
        } else if (!BaseUtil.checkEmail(uname)) {
            // 提示：不合格的邮箱地址
            dialog(getResources().getString(R.string.error_email));
        } else if (!BaseUtil.checkNickname(nickname)) {
            dialog(getResources().getString(R.string.error_nickname));
        } else if (!BaseUtil.checkPassword(pwd)) {
            dialog(getResources().getString(R.string.error_pwd));
        } else if (!pwd.equals(re_pwd)) {
            // 提示：两次输入的密码 不一致
            dialog(getResources().getString(R.string.error_re_pwd));
        } else {
            // A tap while the previous request is still running is ignored, so only one
            // registration is in flight.
            if (task != null) {
                if (task.getStatus() == TaskString.RUNNING_STATUS) {
                    return;
                }
            }

            // Parameters: uname, pwd DES-encrypted with the key from DebugUtil.getApiSecurity,
            // nick and the device UUID. If encryption throws, the stack trace is printed and the
            // map goes on without a pwd entry.
            Map<String, String> map = new HashMap<String, String>();
            map.put("uname", uname);
            try {
                map.put("pwd", DES.encrypt(pwd, DebugUtil.getApiSecurity()));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            map.put("nick", nickname);
            map.put("device_id", BaseUtil.getUUID());

            Loading load = new Loading();
            load.setMessage(R.string.show_loading_message);
            task = new TaskString<LoginDto>(this, load, map) {
                @Override
                protected void onSuccess(String s) {
                    super.onSuccess(s);
                    // The reply is first parsed as a generic Info to read its code; a parse
                    // failure leaves sp null, which is reported as an empty response.
                    Info<String> sp = null;
                    try {
                        sp = Info.get(Info.class, s);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    if (sp == null) {
                        dialog(ResourceUtil.getString(R.string.request_empty));
                    } else {
                        // Either the success code or an empty code counts as success; any other
                        // code shows the server's err_msg in the dialog.
                        if (TextUtils.equals(sp.getCode(), ErrorCode.err_0x0000) || "".equals(sp.getCode())) {
                            try {
                                Class<LoginDto> c = LoginDto.class;
                                // The LoginDto is built from the info object of the same reply,
                                // not from the whole body.
                                JSONObject jo = new JSONObject(s).getJSONObject("info");
                                LoginDto ld = (LoginDto) LoginDto.get(c, jo.toString());

                                // 提示：注册成功
                                SuperToastsUtil.showNormalToasts(ld.getLeyu_buyername() + ":"
                                        + res.getString(R.string.pay_success).toLowerCase());
                                // Stores the raw info JSON as the login info, then the VIP level
                                // and user id of the new account.
                                AuthInfo.getInstance().setLoginInfo(jo.toString(),context);
                                // set id
                                BaseUtil.saveVipBuyerType(ld.getUser().getViplevelid());
                                BaseUtil.saveBuyerId(ld.getUser().getUserid());

                                // Keeps the entered email and password in the private userinfo
                                // preferences; commit writes them synchronously.
                                SharedPreferences sharedPrefs = RegisterActivity.this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPrefs.edit();
                                editor.putString("username", tv_email.getText().toString().trim());
                                editor.putString("password", tv_pwd.getText().toString().trim());
                                editor.commit();
                                BuyerApplication.setLoginDto(ld);
                                // Result code 1 and the com.garrinex.buyer.login.state broadcast
                                // carrying login_state true tell the caller and any registered
                                // receivers that a buyer is now logged in.
                                RegisterActivity.this.setResult(1);
                                Intent intent = new Intent();
                                intent.putExtra("login_state", true);
                                intent.setAction("com.garrinex.buyer.login.state");
                                RegisterActivity.this.sendBroadcast(intent);

                                exitActivity();
                            } catch (Exception e) {
                                // A failure while parsing or storing is only logged; no dialog is
                                // shown and the screen stays open.
                                MyLoger.e(tag, "error", e);
                                e.printStackTrace();
                            }
                        } else {
                            dialog(sp.getErr_msg());
                        }
                    }
                }

                @Override
                protected void onFailed(String error) {
                    super.onFailed(error);
                    // A failed request shows a generic error toast rather than the error dialog.
                    SuperToastsUtil.showNormalToasts(res.getString(R.string.request_error));
                }
            };
            try {
                // Starts the post to the registration method; a BuyerException thrown when
                // starting is only printed.
                task.doPostWork("dhnew.User.Register");
            } catch (BuyerException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Shows ms under the registration error title with only an OK button; both button callbacks
     * are empty.
     */
    private void dialog(String ms) {
        showDialog(res.getString(R.string.regist_error_title), ms, null, res.getString(R.string.ok), new DialogListener() {

            @Override
            public void leftBtnClick() {
            }

            @Override
            public void RightBtnClick() {
            }
        });

    }

    @Override
    protected boolean getActivityTitleGravity() {
        return true;
    }

    @Override
    protected String getFlurryKey() {
        return BuyerApplication.getFlurryKey();
    }
}
