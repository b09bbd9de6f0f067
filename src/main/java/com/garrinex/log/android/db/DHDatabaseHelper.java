/*
 * Owns the SQLite database file that DHDBManager works on and creates the event and
 * dhuser_activity tables on first open. One static instance from getInstance is shared by all
 * callers. A static counter tracks outstanding connections: getReadDB and getWriteDB raise it, and
 * close lowers it, only really closing the database at zero. The INDEX_ constants give column
 * positions in the event table and must change together with its create statement.
 */
package com.garrinex.log.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DHDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * single instance
	 */
	private static DHDatabaseHelper helper = null;  
	
	/**
	 * current connections 
	 */
    private static int openConnections = 0;
    
    /**
     * database name
     */
    private static final String DB_NAME = "statistics.db";
    
    /**
     * default version
     */
    private static final int version = 4;
    
    /**
     * Table of stored events; DHDBManager also names it by the literal "event" in several queries.
     */
    protected static final String TABLE_NAME = "event";
    
    /**
     * Table that DHDBManager.insertUserActivty clears and refills with one row.
     */
    protected static final String TABLE_ACTIVITY = "dhuser_activity";
    
    /**
     * Zero-based positions in a select of all event columns, following the order of the create
     * statement in onCreate; eventid is 0 because it is declared first.
     */
    protected static final int INDEX_EVENTID = 0;
    protected static final int INDEX_CURRENTEVENT = 1;
    protected static final int INDEX_ISFIRST = 2;
    protected static final int INDEX_EVENTTIME = 3;
    protected static final int INDEX_DURATION = 4;
    protected static final int INDEX_DEFINEID = 5;
    protected static final int INDEX_PAGEID = 6;
    protected static final int INDEX_SESSIONID = 7;
    protected static final int INDEX_PARAMS = 8;
    protected static final int INDEX_PAGEDUR = 9;
    protected static final int INDEX_PREPAGEID = 10;
    protected static final int INDEX_MODULEID = 11;
    protected static final int INDEX_MODULECNT = 12;
    protected static final int INDEX_FIRSTVISIT = 13;
    protected static final int INDEX_LASTVISIT = 14;
    protected static final int INDEX_TOTALPV = 15;
    protected static final int INDEX_SESSIONPV = 16;
    protected static final int INDEX_TOTALCLICK = 17;
    protected static final int INDEX_SESSIONCLICK = 18;
    protected static final int INDEX_USERID = 19;
	
	/**
	 * Private, so instances come only from getInstance; the version number decides when onUpgrade
	 * or onDowngrade runs.
	 */
	private DHDatabaseHelper(Context context) {
		super(context, DB_NAME, null, version);
	}
	
	/**
	 * get single instance
	 * @param context
	 * @return
	 */
	protected static synchronized DHDatabaseHelper getInstance(Context context) {
		// Synchronized on the class, so concurrent first calls cannot create two helpers.
		if (helper == null) {  
            helper = new DHDatabaseHelper(context);  
        }
        return helper;  
	}

	/**
	 * SQLiteOpenHelper calls this only when the database file has no tables yet; "if not exists"
	 * keeps the statements harmless if run again.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		/**
		 * 创建事件的表
		 */
		String create_sql="create table if not exists " + TABLE_NAME + " (" +
				"eventid integer primary key autoincrement ," +
				"currevent varchar(20)," +
				"isfirst varchar(20)," +
				"eventtime varchar(20)," +
				"duration varchar(20)," +
				"defineid varchar(64)," +
				"pageid varchar(40)," +
				"sessionid varchar(64)," +
				"params varchar(100)," +
				"pagedur varchar(20)," +
				"prepageid varchar(40)," +
				"moduleid varchar(20)," +
				"modulecnt varchar(100)," +
				"firstvisittime varchar(20)," +
				"lastvisittime varchar(20)," +
				"totalpvcnt integer," +
				"sessionpvcnt integer," +
				"totalclickcnt integer," +
				"sessionclickcnt integer," + 
				"userid varchar(40))";
		db.execSQL(create_sql);
		/**
		 * 创建用户状态的表
		 */
		String create_sql_user="create table if not exists " + TABLE_ACTIVITY + " (" +
				"eventid integer primary key autoincrement ," +
				"firstvisittime varchar(20)," +
				"lastvisittime varchar(20)," +
				"totalpvcnt integer," +
				"sessionpvcnt integer," +
				"totalclickcnt integer," +
				"sessionclickcnt integer," +
				"sessionid varchar(40))";
		db.execSQL(create_sql_user);
	}

	/**
	 * With an empty body, an existing database keeps its tables unchanged when the version rises.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * Overriding replaces SQLiteOpenHelper's default, which throws when the stored version is
	 * higher than the requested one.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * get a database connection to read database and increase connections
	 * @return
	 */
	public synchronized SQLiteDatabase getReadDB () {
		// Counted before opening, so each call must be matched by exactly one close.
		openConnections ++;
		return getReadableDatabase();
	}
	
	/**
	 * get a database connection to write database and increase connections
	 * @return
	 */
	public synchronized SQLiteDatabase getWriteDB () {
		SQLiteDatabase db = null;
		openConnections ++;
		try {
			// A failure is logged and null returned instead of thrown; the count has already been
			// raised by then.
			db = getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return db;
	}
	
	/**
	 * close database connection and decrease connections
	 */
    @Override
    public synchronized void close() {  
        openConnections--;  
        // Two nested users raise the count to 2; the first close leaves 1 and the database open,
        // and the second reaches 0 and closes it.
        if(openConnections == 0) {  
            super.close();  
        }  
    }
}
