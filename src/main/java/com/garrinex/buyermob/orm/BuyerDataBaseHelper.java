/*
 * Opens a per-buyer SQLite database through ORMLite and, when the file is first created, builds
 * tables for buyer info, favorites, addresses, message topics and messages. DataBaseProvider names
 * the file after the login name and stores that name in buyerId. It later compares buyerId with
 * the current login to decide whether this helper can be reused. Entity DAOs come from
 * getBuyerDao.
 */
package com.garrinex.buyermob.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.Address;
import com.garrinex.buyermob.model.message.MessageInfo;
import com.garrinex.buyermob.model.message.MessageTopic;
import com.garrinex.buyermob.orm.type.BuyerInfo;
import com.garrinex.buyermob.orm.type.FavoriteInfo;
import com.garrinex.buyermob.utils.LogUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class BuyerDataBaseHelper extends OrmLiteSqliteOpenHelper {
	/**
	 * Not set by the constructor, so it stays null until DataBaseProvider assigns it right after
	 * construction.
	 */
	public String buyerId;

	public BuyerDataBaseHelper(Context context, String databaseName, int databaseVersion) {
		// Passing a null cursor factory makes SQLite use its default cursor factory.
		super(context, databaseName, null, databaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		// All five creations share one try, so a failure stops the remaining tables; the error is
		// only logged and onCreate still returns normally.
		try {
			TableUtils.createTable(connectionSource, BuyerInfo.class); // 买家信息表
			TableUtils.createTable(connectionSource, FavoriteInfo.class);// 收藏
			TableUtils.createTable(connectionSource, Address.class);
			TableUtils.createTable(connectionSource, MessageTopic.class);
			TableUtils.createTable(connectionSource, MessageInfo.class);
		} catch (SQLException e) {
			LogUtil.getInstance().error("Creat DB", R.id.log_error, "<<Creat/Open Error>>:'%s'" + e);
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Upgrading this database only logs the version change; no schema migration runs here.
		LogUtil.getInstance().info("Upgrade DB", R.id.log_info, BuyerDataBaseHelper.class.getName() + "onUpgrade from version " + oldVersion
				+ " to version " + newVersion);
	}

	@Override
	public void close() {

		super.close();
	}

	Dao<Object, Integer> getBuyerDao(Class<?> clazz) throws SQLException {
		// The raw cast satisfies getDao's generics, so every entity's DAO is typed with Object
		// rows and Integer ids.
		return getDao((Class) clazz);
	}
}
