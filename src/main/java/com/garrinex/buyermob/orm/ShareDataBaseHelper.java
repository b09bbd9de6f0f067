/*
 * Opens the shared database, which DataBaseProvider opens as "buyer.db" at version 2, through
 * ORMLite. It holds data not tied to a buyer: goods, search history, categories, recently viewed
 * items and VAT-number countries. onCreate builds these tables; onUpgrade migrates the
 * search-cache table for files older than version 2. getShareDao serves both DataBaseProvider and
 * the upgrade step.
 */
package com.garrinex.buyermob.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.list.CategoryParent;
import com.garrinex.buyermob.orm.type.GoodsInfo;
import com.garrinex.buyermob.orm.type.RecentHistory;
import com.garrinex.buyermob.orm.type.SearchCache;
import com.garrinex.buyermob.orm.type.VatNumCountry;
import com.garrinex.buyermob.utils.LogUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class ShareDataBaseHelper extends OrmLiteSqliteOpenHelper {

	public ShareDataBaseHelper(Context context, String databaseName, int databaseVersion) {
		super(context, databaseName, null, databaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			// One try covers all five tables, so one failed creation skips the rest and is only
			// logged.
			TableUtils.createTable(connectionSource, GoodsInfo.class);
			TableUtils.createTable(connectionSource, SearchCache.class); // 历史搜索
			TableUtils.createTable(connectionSource, CategoryParent.class);
			TableUtils.createTable(connectionSource, RecentHistory.class); // 最近浏览
			TableUtils.createTable(connectionSource, VatNumCountry.class);
		} catch (SQLException e) {
			LogUtil.getInstance().error("Creat DB", R.id.log_error, "<<Creat/Open Error>>:'%s'" + e);
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		LogUtil.getInstance().info("Upgrade DB", R.id.log_info, ShareDataBaseHelper.class.getName() + "onUpgrade from version " + oldVersion
				+ " to version " + newVersion);

		// For example, a file at version 1 opened with version 2 runs both ALTERs. Both share one
		// try, so if the first fails the second is skipped, yet the upgrade still completes.
		if (oldVersion < 2) {
			try {
				// The columns are added without a declared type, which SQLite accepts.
				getShareDao(SearchCache.class).executeRaw("ALTER TABLE `t_search_cache` ADD COLUMN sc_cateName;");
				getShareDao(SearchCache.class).executeRaw("ALTER TABLE `t_search_cache` ADD COLUMN sc_cid;");
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void close() {

		super.close();
	}

	/**
	 * Package-private, so only this helper's own upgrade code and classes in this package such as
	 * DataBaseProvider reach DAOs through it.
	 */
	Dao<Object, Integer> getShareDao(Class<?> clazz) throws SQLException {
		return getDao((Class) clazz);
	}

}
