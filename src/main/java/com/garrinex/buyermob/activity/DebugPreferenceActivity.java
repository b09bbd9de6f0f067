/*
 * Debug settings screen kept in its own private preference file, with headers loaded from a
 * resource. In single-pane mode onPostCreate looks up the logging, host, condition and
 * remote-service preferences and wires their click handling. On every pause the logging flag and
 * the chosen API host set are pushed to DebugUtil. Fragment names from the headers are accepted
 * only if they name one of this class's own nested classes.
 */
package com.garrinex.buyermob.activity;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.text.TextUtils;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.utils.DebugUtil;

import net.saik0.android.unifiedpreference.UnifiedPreferenceActivity;
import net.saik0.android.unifiedpreference.UnifiedPreferenceFragment;

/**
 * 测试模块
 */
public class DebugPreferenceActivity extends UnifiedPreferenceActivity {
    /**
     * Member classes declared in this activity, which excludes anonymous classes; isValidFragment
     * uses them as its list of accepted names.
     */
    static final Class<?>[] INNER_CLASSES = DebugPreferenceActivity.class.getDeclaredClasses();

    CheckBoxPreference showLog;
    CheckBoxPreference isEdit;
    EditTextPreference hostApi;
    ListPreference condition;

    CheckBoxPreference showXmpp;
    Preference restartXmpp;
    ListPreference logLevel;
    Preference sendLog;

    /**
     * One click handler shared by three preferences; returning true marks each click as handled.
     * Toggling host editing enables the condition list only while editing is off.
     */
    private Preference.OnPreferenceClickListener itemClick = new Preference.OnPreferenceClickListener() {

        @Override
        public boolean onPreferenceClick(Preference preference) {
            if (preference.getKey().equals("edit_host_state")) {
                condition.setEnabled(!isEdit.isChecked());
            } else if (preference.getKey().equals("restart_xmpp")) {
                DebugUtil.restartXmppService();
            } else if (preference.getKey().equals("send_log")) {
                DebugUtil.sendLogToServ(logLevel.getValue());
            }
            return true;
        }
    };

    @Override
    protected boolean isValidFragment(String fragmentName) {
        boolean knownFrag = false;
        // A name passes only on an exact match with a nested class name, such as the notification
        // or data sync fragment.
        for (Class<?> cls : INNER_CLASSES) {
            if (cls.getName().equals(fragmentName)) {
                knownFrag = true;
                break;
            }
        }
        return knownFrag;
    }

    public static class NotificationPreferenceFragment extends UnifiedPreferenceFragment {
    }

    public static class DataSyncPreferenceFragment extends UnifiedPreferenceFragment {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The header resource, preference file name and mode are all set before super.onCreate
        // runs.
        setHeaderRes(R.xml.pref_headers);
        setSharedPreferencesName("GarriNexDebug");
        setSharedPreferencesMode(MODE_PRIVATE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The preference fields are looked up only in single-pane mode; in any other layout they
        // stay null.
        if (isSinglePane()) {
            initGeneraPreference();
        }
    }

    private void initGeneraPreference() {
        showLog = (CheckBoxPreference) findPreference("show_log");
        isEdit = (CheckBoxPreference) findPreference("edit_host_state");
        hostApi = (EditTextPreference) findPreference("edit_host");
        condition = (ListPreference) findPreference("condition");

        showXmpp = (CheckBoxPreference) findPreference("show_xmpp");
        restartXmpp = findPreference("restart_xmpp");
        logLevel = (ListPreference) findPreference("log_level");
        sendLog = findPreference("send_log");

        condition.setEnabled(!isEdit.isChecked());

        isEdit.setOnPreferenceClickListener(itemClick);
        restartXmpp.setOnPreferenceClickListener(itemClick);
        sendLog.setOnPreferenceClickListener(itemClick);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Covers the case where initGeneraPreference never ran, so the fields are still null.
        if (showLog == null) {
            return;
        }

        // 写日志
        DebugUtil.setDEBUG(showLog.isChecked());

        //写地址
        if (isEdit.isChecked()) {
            // A hand-typed host takes priority: it is used for both API hosts, together with the
            // test security value.
            DebugUtil.setApiHost(hostApi.getText().toString());
            DebugUtil.setNewApiHost(hostApi.getText().toString());
            DebugUtil.setApiSecurity("TEST_API_SECURITY");
        } else if (TextUtils.equals(condition.getValue(), "192.168.222.114")) {
            DebugUtil.setApiHost("api.shop.example");
            DebugUtil.setNewApiHost("m.shop.example");
            DebugUtil.setApiSecurity("TEST_API_SECURITY");
        } else if (TextUtils.equals(condition.getValue(), "api.shop.example")) {
            DebugUtil.setApiHost("api.shop.example");
            DebugUtil.setNewApiHost("m.shop.example");
            DebugUtil.setApiSecurity("PROD_API_SECURITY");
        }
    }
}
