/*
 * Reads and clears the search history kept as SearchCache rows in the shared database. Errors are
 * logged through MyLoger and swallowed, so a failed read falls back to an empty list.
 */
package com.garrinex.buyermob.dao;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.orm.DataBaseProvider;
import com.garrinex.buyermob.orm.type.SearchCache;
import com.garrinex.libs.log.MyLoger;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.util.ArrayList;
import java.util.List;

public class SearchDao {

    private static final String tag = "SearchDao";

    public static List<SearchCache> getReceData() {
        List<SearchCache> data = new ArrayList<SearchCache>();
        try {
            DataBaseProvider provider = BuyerApplication.getShareData();
            Dao<Object, Integer> dao = provider.getShareDao(SearchCache.class);
            // Returns at most 10 entries of sc_type "0", newest sc_time first; rows of other types
            // are ignored here.
            List<Object> list = dao.queryBuilder().limit(10l)
                    .orderBy("sc_time", false).where().eq("sc_type", "0")
                    .query();
            if (list != null) {
                for (Object object : list) {
                    SearchCache info = (SearchCache) object;
                    data.add(info);
                }

            }
        } catch (Exception e) {
            MyLoger.e(tag, "error", e);
        }
        return data;
    }

    public static void deleteAllSearchData() {
        try {
            DataBaseProvider provider = BuyerApplication.getShareData();
            Dao<Object, Integer> dao = provider.getShareDao(SearchCache.class);
            // The delete has no where clause, so it removes rows of every sc_type, not only the
            // "0" entries that getReceData shows.
            DeleteBuilder<Object, Integer> db = dao.deleteBuilder();
            db.delete();
        } catch (Exception e) {
            MyLoger.e(tag, "error", e);
        }
    }

}
