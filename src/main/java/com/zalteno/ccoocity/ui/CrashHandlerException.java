/*
 * Keeps one process-wide handler. init records the handler that was set before and puts this one
 * in its place. On a crash, the thread name and stack trace are appended to crash.log, and the
 * crash is then passed to the earlier handler.
 */
package com.zalteno.ccoocity.ui;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

import android.content.Context;

/**
 * 异常捕获
 * 
 * Writes an uncaught exception to crash.log in the app's files folder, then hands it on to the
 * handler that was there before.
 */
public class CrashHandlerException implements Thread.UncaughtExceptionHandler {

	private static CrashHandlerException instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	public static CrashHandlerException getInstance() {
		if (instance == null) {
			instance = new CrashHandlerException();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// Skipping this when the handler is already set stops a second init from making the
		// handler chain to itself.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			// The log is opened in append mode, so earlier crashes are kept. If writing fails, the
			// error is only printed, and the crash is still passed on.
			PrintWriter pw = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "crash.log"), true));
			pw.println(new Date() + " " + thread.getName());
			ex.printStackTrace(pw);
			pw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
