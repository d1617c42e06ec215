/*
 * Configures log4j through LogConfigurator to write DEBUG and above to a file on external storage,
 * while org.apache loggers record only errors. One instance is kept: the first getInstance call
 * fixes the file and the logger's class. Later calls return that instance whatever they pass.
 */
package com.lorrarel.www.util;

import android.os.Environment;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * 用于输出日志信息
 */
public class LoggerUtil {
	
	private Logger logger;
	private LogConfigurator logConfigurator;
	private String format=null;
	private static LoggerUtil lu;
	
	private static final String DEFAULTFORMAT="%d{ISO8601} %-5p %l->%M->[%20]-[操作行:%L] %m %n%n";
	private static final String DEFALUTPATH="user.log";
	
	private LoggerUtil(Class<?> target){
		logConfigurator = new LogConfigurator();
		logger=writeLogger(DEFALUTPATH, target);
	}
	
	private LoggerUtil(String logPath,Class<?> target){
		logConfigurator = new LogConfigurator();
		logger=writeLogger(logPath, target);
	}
	
	public final static LoggerUtil getInstance(Class<?> target){
		if(lu==null){
			lu=new LoggerUtil(target);
		}
		return lu;
	}
	
	public final static LoggerUtil getInstance(String logPath,Class<?> target){
		if(lu==null){
			lu=new LoggerUtil(logPath,target);
		}
		return lu;
	}
	
	private Logger writeLogger(String logPath,Class<?> target){
		// logPath is relative to the external storage root, user.log by default.
		logConfigurator.setFileName(Environment.getExternalStorageDirectory() + File.separator
				+ logPath);
		logConfigurator.setRootLevel(Level.DEBUG);
		logConfigurator.setLevel("org.apache", Level.ERROR);
		// With format null, DEFAULTFORMAT becomes the file pattern.
		if (format==null){
			logConfigurator.setFilePattern(DEFAULTFORMAT);
		}else{
			logConfigurator.setFilePattern(format);
		}
			
		logConfigurator.configure();
		return Logger.getLogger(target);
	}
	
	public void debug(String message){
		logger.debug(message);
	}
	
    public void error(String message){
    	logger.error(message);
	}

	
	
}
