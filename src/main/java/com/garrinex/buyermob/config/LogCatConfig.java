package com.garrinex.buyermob.config;

/**
 * LogCatConfig Requires some parameters of the Config
 * 
 */
public class LogCatConfig {

	// default log level
	public static final String DEFAULT_LEVEL = "D";
	
}
