/*
 * Gives the app one locked entry point to two ORMLite databases: the shared "buyer.db" and, for a
 * logged-in buyer, a file named after the login name. Each public method synchronizes on the
 * provider, takes a DAO for the argument object's class from the matching helper, and runs a
 * query, upsert, delete or column update. Most buyer methods use the buyerHelper field as last
 * resolved. getBuyerDao re-resolves it first, so a changed login name opens a new file. Upserts
 * choose between update and create by first querying on a key column.
 */
package com.garrinex.buyermob.orm;

import android.text.TextUtils;

import com.garrinex.buyermob.BuyerApplication;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * @Description: 数据库操作类
 */
public class DataBaseProvider {

	/**
	 * Assigned only when the constructor receives an id other than "0"; otherwise it stays null.
	 */
	private BuyerDataBaseHelper buyerHelper;
	private ShareDataBaseHelper shareHelper;

	public DataBaseProvider(String userId) {
		// "0" means no buyer, so only the shared database is opened.
		if (userId.equals("0")) {
			initDataBase();
		} else {
			initDataBase(userId);
		}
	}

	private void initDataBase() {
		// Version 2 here is what makes ShareDataBaseHelper.onUpgrade add the search-cache columns
		// to older files.
		this.shareHelper = new ShareDataBaseHelper(BuyerApplication.getInstance(), "buyer.db", 2);
	}

	private void initDataBase(String useId) {
		// The buyer file name comes from the current login name that getBuyerHelper reads, not
		// from the argument.
		this.buyerHelper = getBuyerHelper();
		this.shareHelper = new ShareDataBaseHelper(BuyerApplication.getInstance(), "buyer.db", 2);
	}

	// 获取指定数据库控制类
	private BuyerDataBaseHelper getBuyerHelper() {
		// The login name doubles as the database key; "0" yields a null helper.
		String useId = BuyerApplication.getLoginDto().getLeyu_buyername();
		if (useId.equals("0")) {
			return null;
		}
		// The cached helper is reused when its buyerId matches; otherwise a new one opens
		// "<name>_buyer.db", e.g. login "abc" gives "abc_buyer.db".
		if (buyerHelper == null || !buyerHelper.buyerId.equals(useId)) {
			buyerHelper = new BuyerDataBaseHelper(BuyerApplication.getInstance(), useId + "_buyer.db", 2);
			buyerHelper.buyerId = useId;
		}
		return buyerHelper;
	}

	public Dao<Object, Integer> getBuyerDao(Class<?> clzz) throws SQLException {
		// getBuyerHelper may replace the field, so it runs under the same lock as the other
		// methods.
		synchronized (this) {
			return getBuyerHelper().getDao((Class) clzz);
		}
	}

	public Dao<Object, Integer> getShareDao(Class<?> clzz) throws SQLException {
		synchronized (this) {
			return shareHelper.getDao((Class) clzz);
		}
	}

	// --------------------------买家数据-----------------------------

	public void saveBuyerData(Object obj, String targetKey, Object value) throws SQLException {
		synchronized (this) {
			if (obj != null) {
				Dao<Object, Integer> dao = buyerHelper.getBuyerDao(obj.getClass());
				List<Object> cacheList = new LinkedList<Object>();

				// With an empty key every row counts, so obj is updated whenever its table holds
				// any row at all and is created only in an empty table.
				if (TextUtils.isEmpty(targetKey)) {
					cacheList = dao.queryForAll();
				} else {
					cacheList = dao.queryForEq(targetKey, value);
				}

				if (cacheList != null && cacheList.size() != 0) {
					dao.update(obj);
				} else {
					dao.create(obj);
				}
			}
		}
	}

	public void deleteBuyerData(Object obj, String targetKey, Object value) throws SQLException {
		synchronized (this) {
			if (obj != null) {
				Dao<Object, Integer> dao = buyerHelper.getBuyerDao(obj.getClass());
				// Deletes every row whose targetKey column equals value; obj only selects the
				// table.
				DeleteBuilder<Object, Integer> cacheList = dao.deleteBuilder();
				cacheList.where().eq(targetKey, value);
				cacheList.delete();
			}
		}
	}

	/**
	 * obj and value are parallel arrays: value[i] decides whether obj[i] is updated or created,
	 * and the loop length comes from value. The class of obj[0] picks the DAO for all elements,
	 * and everything runs inside one callBatchTasks batch.
	 */
	public void saveBuyerDatas(final Object[] obj, final String targetKey, final Object[] value) throws Exception {
		synchronized (this) {
			if (obj != null) {
				final Dao<Object, Integer> dao = buyerHelper.getBuyerDao(obj[0].getClass());
				dao.callBatchTasks(new Callable<Void>() {

					@Override
					public Void call() throws Exception {
						if (!TextUtils.isEmpty(targetKey) && value != null) {
							for (int i = 0; i < value.length; i++) {
								List<Object> cacheList = dao.queryForEq(targetKey, value[i]);

								if (cacheList != null && cacheList.size() != 0) {
									dao.update(obj[i]);
								} else {
									dao.create(obj[i]);
								}
							}
						} else {
							// Without a key or values, every element is inserted with no existence
							// check.
							for (int i = 0; i < obj.length; i++) {
								dao.create(obj[i]);
							}
						}

						return null;
					}
				});
			}
		}
	}

	public List<Object> getBuyerDataAll(Object obj) throws SQLException {
		synchronized (this) {
			Dao<Object, Integer> dao = buyerHelper.getBuyerDao(obj.getClass());
			// obj only chooses the table; every row of it is returned.
			List<Object> cacheList = dao.queryForAll();
			return cacheList;
		}
	}

	public List<Object> getBuyerDataForm(Object obj, String targetKey, Object value) throws SQLException {
		synchronized (this) {
			// Returns null, never an empty list, both for a null value and for no match, so
			// callers must check for null.
			if (value == null) {
				return null;
			}
			Dao<Object, Integer> dao = buyerHelper.getBuyerDao(obj.getClass());
			List<Object> cacheList = dao.queryForEq(targetKey, value);
			if (cacheList == null || cacheList.size() == 0) {
				return null;
			} else {
				return cacheList;
			}

		}

	}

	public Object getBuyerData(Object obj, String targetKey, Object value) throws SQLException {
		synchronized (this) {
			if (value == null || obj == null) {
				return null;
			}
			Dao<Object, Integer> dao = buyerHelper.getBuyerDao(obj.getClass());
			List<Object> cacheList = new LinkedList<Object>();

			// With an empty key this returns the table's first row whatever value is, though value
			// must still be non-null to get here.
			if (TextUtils.isEmpty(targetKey)) {
				cacheList = dao.queryForAll();
			} else {
				cacheList = dao.queryForEq(targetKey, value);
			}

			if (cacheList == null || cacheList.size() == 0) {
				return null;
			} else {
				return cacheList.get(0);
			}
		}
	}

	public void updataBuyerDataFieldValue(Object obj, String targetKey, Object value, String targetKeyField, Object valueField) throws SQLException {
		synchronized (this) {
			if (value != null) {
				Dao<Object, Integer> dao = buyerHelper.getBuyerDao(obj.getClass());
				UpdateBuilder<Object, Integer> cacheList = dao.updateBuilder();
				// Sets targetKeyField to valueField on matching rows. value has static type
				// Object, so in() receives it as a single IN element and the match is effectively
				// equality.
				cacheList.updateColumnValue(targetKeyField, valueField);
				cacheList.where().in(targetKey, value);
				cacheList.update();
			}
		}

	}

	// ------------------------公有数据----------------------------

	public void saveShareData(Object obj, String targetKey, Object value) throws SQLException {
		synchronized (this) {
			if (obj != null) {
				// The shared methods below mirror the buyer ones but always use shareHelper, which
				// every constructor path sets.
				Dao<Object, Integer> dao = shareHelper.getShareDao(obj.getClass());
				List<Object> cacheList = new LinkedList<Object>();

				if (TextUtils.isEmpty(targetKey)) {
					cacheList = dao.queryForAll();
				} else {
					cacheList = dao.queryForEq(targetKey, value);
				}

				if (cacheList != null && cacheList.size() != 0) {
					dao.update(obj);
				} else {
					dao.create(obj);
				}
			}
		}
	}

	public void deleteShareData(Object obj, String targetKey, Object value) throws SQLException {
		synchronized (this) {
			if (obj != null) {
				Dao<Object, Integer> dao = shareHelper.getShareDao(obj.getClass());
				DeleteBuilder<Object, Integer> cacheList = dao.deleteBuilder();
				cacheList.where().eq(targetKey, value);
				cacheList.delete();
			}
		}
	}

	public void saveShareDatas(final Object[] obj, final String targetKey, final Object[] value) throws Exception {
		synchronized (this) {
			if (obj != null) {
				// As in saveBuyerDatas, obj[0] fixes the DAO class and value[i] pairs with obj[i].
				final Dao<Object, Integer> dao = shareHelper.getShareDao(obj[0].getClass());
				dao.callBatchTasks(new Callable<Void>() {

					@Override
					public Void call() throws Exception {
						if (!TextUtils.isEmpty(targetKey) && value != null) {
							for (int i = 0; i < value.length; i++) {
								List<Object> cacheList = dao.queryForEq(targetKey, value[i]);

								if (cacheList != null && cacheList.size() != 0) {
									dao.update(obj[i]);
								} else {
									dao.create(obj[i]);
								}
							}
						} else {
							for (int i = 0; i < obj.length; i++) {
								dao.create(obj[i]);
							}
						}

						return null;
					}
				});
			}
		}
	}

	public List<Object> getShareDataAll(Object obj) throws SQLException {
		synchronized (this) {
			Dao<Object, Integer> dao = shareHelper.getShareDao(obj.getClass());
			List<Object> cacheList = dao.queryForAll();
			return cacheList;
		}
	}

	public List<Object> getShareDataForm(Object obj, String targetKey, Object value) throws SQLException {
		synchronized (this) {
			if (value == null) {
				return null;
			}
			Dao<Object, Integer> dao = shareHelper.getShareDao(obj.getClass());
			List<Object> cacheList = new LinkedList<Object>();

			// Unlike getBuyerDataForm, an empty key here returns every row of the table instead of
			// filtering.
			if (TextUtils.isEmpty(targetKey)) {
				cacheList = dao.queryForAll();
			} else {
				cacheList = dao.queryForEq(targetKey, value);
			}

			if (cacheList == null || cacheList.size() == 0) {
				return null;
			} else {
				return cacheList;
			}
		}

	}

	public Object getShareData(Object obj, String targetKey, Object value) throws SQLException {
		synchronized (this) {
			if (value == null || obj == null) {
				return null;
			}
			Dao<Object, Integer> dao = shareHelper.getShareDao(obj.getClass());
			List<Object> cacheList = new LinkedList<Object>();

			if (TextUtils.isEmpty(targetKey)) {
				cacheList = dao.queryForAll();
			} else {
				cacheList = dao.queryForEq(targetKey, value);
			}

			if (cacheList == null || cacheList.size() == 0) {
				return null;
			} else {
				return cacheList.get(0);
			}
		}
	}

	public void updataShareDataFieldValue(Object obj, String targetKey, Object value, String targetKeyField, Object valueField) throws SQLException {
		synchronized (this) {
			if (value != null) {
				Dao<Object, Integer> dao = shareHelper.getShareDao(obj.getClass());
				UpdateBuilder<Object, Integer> cacheList = dao.updateBuilder();
				cacheList.updateColumnValue(targetKeyField, valueField);
				// Same single-element IN as the buyer variant: rows whose targetKey equals value
				// get targetKeyField set to valueField.
				cacheList.where().in(targetKey, value);
				cacheList.update();
			}
		}

	}
}
