/*
 * Stores events and one user-activity record in the local SQLite database owned by
 * DHDatabaseHelper, and reads, counts and removes them. Events go in as rows of the event table
 * through insertEvent. They come back oldest first through query, with their eventid filled in,
 * and are removed by delete, which matches them by column values and falls back to eventid.
 * Methods take a connection from getReadDB or getWriteDB and give it back with helper.close, which
 * only shuts the database once the helper's open count drops to zero. Every public method is
 * synchronized on this manager instance.
 */
package com.garrinex.log.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrinex.log.android.event.DHEvent;
import com.garrinex.log.android.event.DHUserActivityHis;
import com.garrinex.log.android.utils.DHLog;

import java.util.ArrayList;

public class DHDBManager {

	/**
	 * Shared singleton, so all managers count their connections against the same helper and the
	 * same open database.
	 */
	private DHDatabaseHelper helper;
	
	public DHDBManager (Context context) {
		try {
			// The singleton keeps the context of its first creator; contexts passed by later
			// managers are not used by the helper.
			helper = DHDatabaseHelper.getInstance(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * insert events into database
	 * @param events events need to be inserted
	 * @return
	 */
	public synchronized boolean insertEvent (ArrayList<DHEvent> events) {
		// Taken before the null and empty check, so an empty list still opens and then closes a
		// connection and returns true.
		SQLiteDatabase db = helper.getWriteDB();
		long result = 0;
		if (events != null && events.size() > 0) {
			for (int k = 0; k < events.size(); k++) {
				DHEvent event = events.get(k);
				String event_name = event.getCurrentEvent();
				String isFrist = event.getIsFirst();
				String eventTime = event.getEventTime();
				String duration = event.getDuration();
				String defineid = event.getDefineId();
				String pageid = event.getPageid();
				String sessionid = event.getSessionId();
				String params = event.getParams();
				String pagedur = event.getPagedur();
				String prepageid = event.getPrepageid();
				String moduleid = event.getModuleid();
				String modulecnt = event.getModulecnt();
				String first_visit_time = event.getFirstVisitTime();
				String last_visit_time = event.getLastVisitTime();
				int total_pv_cnt = event.getTotalPageViewCnt();
				int session_pv_cnt = event.getSessionPageViewCnt();
				int total_click_cnt = event.getTotalClick();
				int session_click_cnt = event.getSessionClick();
				String user_id = event.getUserid();
				
				// Keys must match the event table columns from DHDatabaseHelper.onCreate; eventid
				// is left out so SQLite assigns it by autoincrement.
				ContentValues values = new ContentValues();
				values.put("currevent", event_name);
				values.put("isfirst", isFrist);
				values.put("eventtime", eventTime);
				values.put("duration", duration);
				values.put("defineid", defineid);
				values.put("pageid", pageid);
				values.put("sessionid", sessionid);
				values.put("params", params);
				values.put("pagedur", pagedur);
				values.put("prepageid", prepageid);
				values.put("moduleid", moduleid);
				values.put("modulecnt", modulecnt);
				values.put("firstvisittime", first_visit_time);
				values.put("lastvisittime", last_visit_time);
				values.put("totalpvcnt", total_pv_cnt);
				values.put("sessionpvcnt", session_pv_cnt);
				values.put("totalclickcnt", total_click_cnt);
				values.put("sessionclickcnt", session_click_cnt);
				values.put("userid", user_id);
				
				try {
					// insert returns the new row id, or -1 when the row could not be written.
					result = db.insert("event", null, values);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Stops at the first failed row while earlier rows of the batch stay stored; with
				// 5 events and the third failing, two rows remain and false is returned.
				if (result == -1) {
					// Releases the connection taken by getWriteDB before the early return, keeping
					// the helper's open count balanced.
					helper.close();
					return false;
				}
				
			}
		}
		
		helper.close();
		return true;
	}
	
	/**
	 * query events from database
	 * @param limit limit count
	 * @return
	 */
	public synchronized ArrayList<DHEvent> query (int limit) {
		SQLiteDatabase db = helper.getReadDB();
		
		ArrayList<DHEvent> events = null;
		
		Cursor cursor = null;
		try {
			// A null column list selects all columns in table order, which the INDEX_ constants
			// rely on; with limit 50 and 120 stored rows, the 50 lowest eventids come back in
			// ascending order.
			cursor = db.query("event", null, null, null, null, null, "eventid asc", String.valueOf(limit));
			if (cursor == null) {
				return null;
			}
			// An empty table gives an empty list rather than null; null means the query failed.
			events = new ArrayList<DHEvent>();
			while (cursor.moveToNext()) {
				DHEvent event = new DHEvent();
				// The primary key is read back so delete can fall back to removing rows by
				// eventid.
				event.setEventId(cursor.getInt(DHDatabaseHelper.INDEX_EVENTID));
				event.setCurrentEvent(cursor.getString(DHDatabaseHelper.INDEX_CURRENTEVENT));
				event.setIsFirst(cursor.getString(DHDatabaseHelper.INDEX_ISFIRST));
				event.setEventTime(cursor.getString(DHDatabaseHelper.INDEX_EVENTTIME));
				event.setDuration(cursor.getString(DHDatabaseHelper.INDEX_DURATION));
				event.setDefineId(cursor.getString(DHDatabaseHelper.INDEX_DEFINEID));
				event.setPageid(cursor.getString(DHDatabaseHelper.INDEX_PAGEID));
				event.setSessionId(cursor.getString(DHDatabaseHelper.INDEX_SESSIONID));
				event.setParams(cursor.getString(DHDatabaseHelper.INDEX_PARAMS));
				event.setPagedur(cursor.getString(DHDatabaseHelper.INDEX_PAGEDUR));
				event.setPrepageid(cursor.getString(DHDatabaseHelper.INDEX_PREPAGEID));
				event.setModuleid(cursor.getString(DHDatabaseHelper.INDEX_MODULEID));
				event.setModulecnt(cursor.getString(DHDatabaseHelper.INDEX_MODULECNT));
				event.setFirstVisitTime(cursor.getString(DHDatabaseHelper.INDEX_FIRSTVISIT));
				event.setLastVisitTime(cursor.getString(DHDatabaseHelper.INDEX_LASTVISIT));
				event.setTotalPageViewCnt(cursor.getInt(DHDatabaseHelper.INDEX_TOTALPV));
				event.setSessionPageViewCnt(cursor.getInt(DHDatabaseHelper.INDEX_SESSIONPV));
				event.setTotalClick(cursor.getInt(DHDatabaseHelper.INDEX_TOTALCLICK));
				event.setSessionClick(cursor.getInt(DHDatabaseHelper.INDEX_SESSIONCLICK));
				event.setUserid(cursor.getString(DHDatabaseHelper.INDEX_USERID));
				
				events.add(event);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every exit, including the early null returns, so the connection count drops
			// once per call.
			helper.close();
		}
		return events;
	}
	
	/**
	 * insert user activity
	 * @param userActivityHis
	 * @return
	 */
	public synchronized boolean insertUserActivty (DHUserActivityHis userActivityHis) {
		SQLiteDatabase db = helper.getWriteDB();
		long result = 0;
		
		// A null argument writes nothing and returns true.
		if (userActivityHis != null) {
			ContentValues values = new ContentValues();
			values.put("firstvisittime", userActivityHis.getFirstVisitTime());
			values.put("lastvisittime", userActivityHis.getLastVisitTime());
			values.put("totalpvcnt", userActivityHis.getTotalPageViewCnt());
			values.put("sessionpvcnt", userActivityHis.getSessionPageViewCnt());
			values.put("totalclickcnt", userActivityHis.getTotalClick());
			values.put("sessionclickcnt", userActivityHis.getSessionClick());
			values.put("sessionid", userActivityHis.getSessionId());
			
			// Removing every row before the insert leaves the activity table with a single row,
			// which queryActivity reads back.
			try {
				//first delete all records
				db.execSQL("delete from " + DHDatabaseHelper.TABLE_ACTIVITY + " where 1=1;");
				//then insert a new record
				result = db.insert(DHDatabaseHelper.TABLE_ACTIVITY, null, values);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				helper.close();
			}
			
			if (result == -1) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * query user activity
	 * @return
	 */
	public synchronized DHUserActivityHis queryActivity() {
		DHUserActivityHis userActivityHis = null;
		SQLiteDatabase db = helper.getReadDB();
		
		Cursor cursor = null;
		try {
			// Ordered by firstvisittime and limited to one row, so only the first row is read even
			// if several exist.
			cursor = db.query(DHDatabaseHelper.TABLE_ACTIVITY, null, null, null, null, null, "firstvisittime", "1");
			if (cursor == null) {
				return null;
			}
			
			// Created before reading, so an empty table yields an object with null times and zero
			// counters, not null.
			userActivityHis = new DHUserActivityHis();
			while (cursor.moveToNext()) {
				// Positions 1 to 7 follow the dhuser_activity column order; position 0 is that
				// table's eventid key and is skipped.
				userActivityHis.setFirstVisitTime(cursor.getString(1));
				userActivityHis.setLastVisitTime(cursor.getString(2));
				userActivityHis.setTotalPageViewCnt(cursor.getInt(3));
				userActivityHis.setSessionPageViewCnt(cursor.getInt(4));
				userActivityHis.setTotalClick(cursor.getInt(5));
				userActivityHis.setSessionClick(cursor.getInt(6));
				userActivityHis.setSessionId(cursor.getString(7));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			helper.close();
		}
		
		return userActivityHis;
	}
	
	/**
	 * delete events that have been sent successfully from database
	 * @param events events that have been sent successfully
	 * @return
	 */
	public synchronized boolean delete (ArrayList<DHEvent> events) {
		SQLiteDatabase db = helper.getWriteDB();
		
		String whereCasues = null;
		String[] whereArgs = null;
		
		int deleteCount = 0;
		if (events != null && events.size() > 0) {
			for (DHEvent event : events) {
				// Matches on 17 column values; moduleid, modulecnt and eventid take no part, so
				// two rows equal in those 17 columns are both removed for a single event.
				whereCasues = "currevent = ? and isfirst = ? and eventtime = ? and duration = ? and defineid = ? and pageid = ? and sessionid = ? and params = ? and pagedur = ? and prepageid = ? and firstvisittime=? and lastvisittime=? and totalpvcnt=? and sessionpvcnt=? and totalclickcnt=? and sessionclickcnt=? and userid=?";
				// Counters are bound as strings; SQLite's integer affinity on those columns lets
				// the text "3" match a stored 3.
				whereArgs = new String[]{event.getCurrentEvent(), 
						event.getIsFirst(),
						event.getEventTime(), 
						event.getDuration(), 
						event.getDefineId(), 
						event.getPageid(), 
						event.getSessionId(), 
						event.getParams(),
						event.getPagedur(),
						event.getPrepageid(),
						event.getFirstVisitTime(),
						event.getLastVisitTime(),
						String.valueOf(event.getTotalPageViewCnt()),
						String.valueOf(event.getSessionPageViewCnt()),
						String.valueOf(event.getTotalClick()),
						String.valueOf(event.getSessionClick()),
						event.getUserid()};
				
				try {
					// delete returns how many rows it removed, which for one event can be 0, 1 or
					// more.
					deleteCount += db.delete("event", whereCasues, whereArgs);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Counts must match exactly. A null list reaches events.size() here and throws
		// NullPointerException. For example, 10 events with 9 rows deleted removes the sent events
		// by eventid below and returns false.
		if (deleteCount == events.size()) {
			DHLog.d("clear data success");
			helper.close();
			return true;
		}
		
		DHLog.d("clear data failed, deleteCount=" + deleteCount + ", eventsCount=" + events.size());
		for (DHEvent event : events) {
			try {
				// Relies on the eventid set by query; an event never read from the database keeps
				// eventId 0, and autoincrement keys start at 1.
				db.delete(DHDatabaseHelper.TABLE_NAME, "eventid = ?", new String[]{String.valueOf(event.getEventId())});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		helper.close();
		
		return false;
	}
	
	/**
	 * get count of events in database
	 * @return
	 */
	public synchronized int getCount () {
		SQLiteDatabase db = helper.getReadDB();
		
		Cursor c = null;
		try {
			// Counts by opening a cursor over the whole table; 0 is returned when no cursor comes
			// back or the query throws.
			c = db.query("event", null, null, null, null, null, null);
			if (c == null) {
				return 0;
			}
			int length = c.getCount();
			c.close();
			return length;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Also runs when the try block returns, releasing the read connection on both paths.
			helper.close();
		}
		return 0;
	}
}
