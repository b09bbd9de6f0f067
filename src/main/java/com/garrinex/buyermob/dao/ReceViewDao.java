/*
 * Stores and reads the recently viewed items as RecentHistory rows in the shared ORMLite tables.
 * Saving uses createOrUpdate, so saving an entity whose id already exists updates that row instead
 * of adding another. Reads return the newest rows first by rh_time. Every method catches all
 * exceptions and logs them through MyLoger, so callers never see a database failure.
 */
package com.garrinex.buyermob.dao;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.orm.DataBaseProvider;
import com.garrinex.buyermob.orm.type.RecentHistory;
import com.garrinex.libs.log.MyLoger;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.util.ArrayList;
import java.util.List;

public class ReceViewDao {

    private static final String tag = "ReceViewDao";

    public static void saveRecentHis(RecentHistory recentHistory) {
        // 保存最近浏览
        DataBaseProvider provider = BuyerApplication.getBuyerData();
        try {
            Dao<Object, Integer> dao = provider
                    .getShareDao(RecentHistory.class);
            dao.createOrUpdate(recentHistory);
            MyLoger.e(tag, "save history:" + recentHistory.getRh_item_id());
        } catch (Exception e) {
            MyLoger.e(tag, "error", e);
        }
    }

    public static List<RecentHistory> getRecentHis(long size) {
        List<RecentHistory> data = new ArrayList<RecentHistory>();
        DataBaseProvider provider = BuyerApplication.getBuyerData();

        try {
            Dao<Object, Integer> dao = provider.getShareDao(RecentHistory.class);
            // At most size rows are returned, newest rh_time first; size 20 with 35 stored rows
            // gives the 20 most recent.
            List<Object> list = dao.queryBuilder().limit(size)
                    .orderBy("rh_time", false).query();
            if (list != null) {
                for (Object object : list) {
                    RecentHistory info = (RecentHistory) object;
                    data.add(info);
                }
            }
        } catch (Exception e) {
            MyLoger.e(tag, "error", e);
        }
        // An empty result, including one caused by a failed query, is returned as null rather than
        // as an empty list, so callers must check for null.
        if (data.size() == 0) {
            data = null;
        }

        return data;
    }

    public static void deleteAllRecentHis() {
        try {
            DataBaseProvider provider = BuyerApplication.getShareData();
            Dao<Object, Integer> dao = provider
                    .getShareDao(RecentHistory.class);
            // A DeleteBuilder with no where clause removes every RecentHistory row.
            DeleteBuilder<Object, Integer> db = dao.deleteBuilder();
            db.delete();
        } catch (Exception e) {
            MyLoger.e(tag, "error", e);
        }
    }

    public static void deleteRecentHis(RecentHistory recentHistory) {
        DataBaseProvider provider = BuyerApplication.getBuyerData();

        try {
            Dao<Object, Integer> dao = provider.getShareDao(RecentHistory.class);
            // Deletes by the entity's id, so the object must match a stored row for anything to be
            // removed.
            dao.delete(recentHistory);
            MyLoger.e(tag, "delete history:" + recentHistory.getRh_item_id());
        } catch (Exception e) {
            MyLoger.e(tag, "error", e);
        }

    }

    public static long getRecentCount() {
        DataBaseProvider provider = BuyerApplication.getShareData();

        // If counting fails, 100 is returned instead of the real count.
        long count = 100;
        try {
            Dao<Object, Integer> dao = provider.getShareDao(RecentHistory.class);
            count = dao.queryBuilder().countOf();
        } catch (Exception e) {
            MyLoger.e(tag, "error", e);
        }

        return count;
    }
}
