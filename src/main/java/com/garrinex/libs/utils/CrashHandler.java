/*
 * Installs one shared handler as the default for uncaught exceptions and remembers the handler it
 * replaces. init must run before anything is caught, and later calls do nothing because of the
 * static flag. On a crash the error is logged, then passed to the previous handler, or, if there
 * was none, the process kills itself.
 */
package com.garrinex.libs.utils;

import android.content.Context;
import android.util.Log;

/**
 * 如果因抛出异常而导致Application的进程死亡时，会调用uncaughtException方法
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	private Thread.UncaughtExceptionHandler defUncaughtExcep; //系统默认的UncaughtException处理类 
	private static CrashHandler crashHandler;
	private Context context;
	private static boolean isInit = false;
	
	/**
	 * Returns an instance of this object for you to use. 
	 */
	public static CrashHandler newInstance()
	{
		// Checked twice, the second time under the class lock, so concurrent first calls still
		// build only one instance.
		if(null == crashHandler)
		{
			synchronized (CrashHandler.class) {
				if(null == crashHandler)
					crashHandler = new CrashHandler();
			}
		}
		return crashHandler;
	}
	
	//保证只有一个CrashHandler实例   
    private CrashHandler() {   
    	  
    }   
       
      //获取系统默认的UncaughtException处理器,设置该CrashHandler为程序的默认处理器   
    public void init(Context context) { 
    	if(!isInit){
    	   this.context = context;
    	   defUncaughtExcep = Thread.currentThread().getDefaultUncaughtExceptionHandler();   
    	   Thread.currentThread().setDefaultUncaughtExceptionHandler(this);
    	   isInit = true;
    	}
    	   
    }   
       
    @Override   
    public void uncaughtException(Thread thread, Throwable ex) {   
    	Log.e(TAG, "error", ex);
    	if (defUncaughtExcep != null) {
    		defUncaughtExcep.uncaughtException(thread, ex);
    	} else {
    		android.os.Process.killProcess(android.os.Process.myPid());
    	}
    }  

}
