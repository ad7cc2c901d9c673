package com.cn.fenvonix.westoreclerk.utils;

import android.util.Log;

public class THLog {
	/**
	 * Blocks instantiation, including by reflection, since only static methods are meant to be
	 * used.
	 */
	private THLog() {
		throw new AssertionError();
	}
	
	/**
	 * 所有日志输出的tag
	 */
    public static final String TAG = "WestoreClerk";

    /**
     * Log.i()
     * 
     * @param tag
     *            tag
     * @param content
     *            content
     */
    public static void info(String tag, String content) {
        // Every tag gets the shared prefix, e.g. tag "Net" logs as "WestoreClerk-Net".
        Log.i(TAG + "-" + tag, content);
    }

    /**
     * Log.d()
     * 
     * @param tag
     *            tag
     * @param content
     *            content
     */
    public static void debug(String tag, String content) {
        Log.d(TAG + "-" + tag, content);
    }
    
    /**
     * Log.w()
     * 
     * @param tag
     *            tag
     * @param content
     *            content
     */
    public static void warn(String tag, String content) {
        Log.w(TAG + "-" + tag, content);
    }
    
    /**
     * Log.e()
     * 
     * @param tag
     *            tag
     * @param content
     *            content
     */
    public static void error(String tag, String content) {
        Log.e(TAG + "-" + tag, content);
    }

    /**
     * Class overloads use the fully qualified class name as the tag suffix.
     */
    public static void info(Class cls, String content){
        info( cls.getName(), content);
    }
    
    public static void debug(Class cls, String content){
        debug( cls.getName(), content); 
    }
    
    public static void warn(Class cls, String content){
        warn( cls.getName(), content);
    }
    
    public static void error(Class cls, String content){
        error( cls.getName(), content);
    }
}
