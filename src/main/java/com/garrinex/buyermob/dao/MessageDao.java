/*
 * Reads message topics and their messages from the local ORMLite database, and starts GET requests
 * that fetch topics, a topic's messages and the unread state. The read methods return lists
 * straight from the DB. The request methods only build parameters and hand them to TaskMessageBox,
 * TaskMessageInfo or TaskMessageUnRead, which handle the replies. All three request methods read
 * the session key from the login DTO, so they need a logged-in user.
 */
package com.garrinex.buyermob.dao;

import android.content.Context;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.LoginDto;
import com.garrinex.buyermob.model.message.MessageInfo;
import com.garrinex.buyermob.model.message.MessageTopic;
import com.garrinex.buyermob.orm.DataBaseProvider;
import com.garrinex.buyermob.task.TaskMessageBox;
import com.garrinex.buyermob.task.TaskMessageInfo;
import com.garrinex.buyermob.task.TaskMessageUnRead;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageDao {

    private static final String tag = "MessageDao";

    public static List<MessageTopic> getTopicsFromDB() {
        List<MessageTopic> data = new ArrayList<MessageTopic>();
        DataBaseProvider provider = BuyerApplication.getBuyerData();

        try {
            Dao<Object, Integer> dao = provider.getBuyerDao(MessageTopic.class);
            // Returns every stored topic in the order the DAO yields them; on a SQLException the
            // empty list is returned.
            List<Object> list = dao.queryForAll();
            if (data != null) {
                for (Object object : list) {
                    MessageTopic info = (MessageTopic) object;
                    data.add(info);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static List<MessageInfo> getInfoFromDB(MessageTopic messageTopic) {
        List<MessageInfo> data = new ArrayList<MessageInfo>();
        DataBaseProvider provider = BuyerApplication.getBuyerData();

        try {
            Dao<Object, Integer> dao = provider.getBuyerDao(MessageInfo.class);
            // Messages are filtered to the given topic id and sorted by createtime descending, so
            // the newest comes first; messageTopic must be non-null.
            List<Object> list = dao.queryBuilder()
                    .orderBy("createtime", false).where()
                    .eq("tdMessageTopicId", messageTopic.getTdMessageTopicId()).query();
            if (data != null) {
                for (Object object : list) {
                    MessageInfo info = (MessageInfo) object;
                    data.add(info);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void getMessageTopic2Db(Context context) {
        LoginDto dto = BuyerApplication.getLoginDto();
        Map<String, String> params = new HashMap<String, String>();
        // getLoginDto() must be non-null here; with no login this line throws before any request
        // is built.
        params.put("session", dto.getSessionkey());
        // Only the first page of up to 100 topics is requested; topics beyond that are not fetched
        // by this call.
        params.put("page_no", "1");
        params.put("page_size", "100");
        TaskMessageBox task = new TaskMessageBox(context, null, params);
        try {
            task.doGetWork("dhnew.Message.Get");
        } catch (BuyerException e) {
            e.printStackTrace();
        }
    }

    public static void getMessageInfo2Db(Context context,
            MessageTopic messageTopic) {
        LoginDto dto = BuyerApplication.getLoginDto();
        Map<String, String> params = new HashMap<String, String>();
        params.put("session", dto.getSessionkey());
        // The topic id is turned into a string by concatenation, so id 42 becomes "42".
        params.put("tpid", messageTopic.getTdMessageTopicId() + "");
        TaskMessageInfo task = new TaskMessageInfo(context, null, params);
        try {
            task.doGetWork("dhnew.MessageDetail.Get");
        } catch (BuyerException e) {
            e.printStackTrace();
        }
    }

    public static void getMessageUnRead(Context context) {
        LoginDto dto = BuyerApplication.getLoginDto();
        Map<String, String> params = new HashMap<String, String>();
        // Only the session is sent; the reply is handled by TaskMessageUnRead.
        params.put("session", dto.getSessionkey());
        TaskMessageUnRead task = new TaskMessageUnRead(context, null, params);
        try {
            task.doGetWork("dhnew.MessageUread.Get");
        } catch (BuyerException e) {
            e.printStackTrace();
        }
    }
}
