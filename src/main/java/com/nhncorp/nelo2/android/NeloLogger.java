/*
 * Holds one logger's settings as nullable overrides that resolve to Nelo2Defaults, and sends fatal
 * reports through a NeloTransport once initialize has bound one. Settings may be changed before
 * initialize. initialize then copies the max file size into the transport's shared size holder and
 * the send mode into the transport. Each send checks, in order, that the logger is initialized,
 * that it is enabled, and that the level passes the filter. Failures are logged, not thrown.
 */
package com.nhncorp.nelo2.android;

import android.util.Log;

import com.nhncorp.nelo2.android.errorreport.BrokenInfo;
import com.nhncorp.nelo2.android.exception.Nelo2Exception;
import com.nhncorp.nelo2.android.util.StringUtil;

import java.util.UUID;

/**
 * Application의 config가 아닌 코드로 제어를 위함 클래스 
 * 
 */
public class NeloLogger {

	private String sessionId = null;
	private String logName = "NELO_Default";
	private NeloTransport sender = null;
	/**
	 * Taken from the transport in initialize and null until then, so before that the max file size
	 * lives only in maxFileSize.
	 */
	private ValueHolder sizeLimit = null;
	private boolean initialized = false;
	/**
	 * Each Boolean override is null until its setter runs, and the matching resolve method then
	 * falls back to the Nelo2Defaults value.
	 */
	private Boolean enabledOverride = null;
	private Boolean debugOverride = null;
	private Boolean sendInitLogOverride = null;
	/**
	 * Nothing in this class sets it, so the filter is DEFAULT_LOG_LEVEL unless the field is
	 * changed.
	 */
	private Nelo2LogLevel logLevelOverride = null;
	private NeloSendMode sendMode = null;
	private int maxFileSize = 1024 * 1024;
	

	public NeloLogger() {
	}



	/**
	 * Flushes the transport held by NeloLog, not this.sender. Before initialize, ensureInitialized
	 * throws and the exception is caught and logged.
	 */
	private synchronized void flushInternal() {
		try {
			ensureInitialized();
			NeloLog.getSender().flush();
		} 
		catch(Exception e){
			Log.e("[NELO2] NeloLog", "[flushInternal] : " + e.getMessage());
		}
	}

	/**
	 * This logger sends through the given transport, which keeps to its max file size.
	 */
	void initialize(NeloTransport sender) {
		this.sender = sender;
		// The holder is shared with the transport, so later applyMaxFileSize calls reach the
		// transport through it.
		this.sizeLimit = sender.sizeLimit;
		this.sizeLimit.setValue(this.maxFileSize);
		// A send mode set before initialize reaches the transport here. After initialize,
		// applySendMode forwards changes directly.
		sender.setSendMode(getSendMode());
		this.initialized = true;
	}

	private boolean resolveDebug() {
		return this.debugOverride != null ? this.debugOverride : Nelo2Defaults.DEFAULT_FALSE;
	}

	private Nelo2LogLevel resolveLogLevel() {
		return this.logLevelOverride != null ? this.logLevelOverride : Nelo2Defaults.DEFAULT_LOG_LEVEL;
	}

	/**
	 * After initialize the size comes from the shared holder rather than the local field.
	 */
	private int resolveMaxFileSize() {
		if(this.sizeLimit != null) {
			return this.sizeLimit.getLimit();
		}
		return this.maxFileSize;
	}

	private boolean resolveEnabled() {
		return this.enabledOverride != null ? this.enabledOverride : Nelo2Defaults.DEFAULT_TRUE;
	}
	public Nelo2LogLevel getLogLevelFilter() {
		return this.resolveLogLevel();
	}

	private NeloSendMode resolveSendMode() {
		return this.sendMode != null ? this.sendMode : Nelo2Defaults.DEFAULT_SEND_MODE;
	}

	private boolean resolveSendInitLog() {
		return this.sendInitLogOverride != null ? this.sendInitLogOverride.booleanValue() : Nelo2Defaults.DEFAULT_SEND_LOG.booleanValue();
	}

	private void ensureInitialized() {
		if(!this.initialized) {
			throw new RuntimeException("Nelo2Log: NeloLog is uninitialized or disabled!");
		}
	}

	protected void setMaxFileSize(int maxFileSize) {
		this.applyMaxFileSize(maxFileSize);
	}
	public void setEnabled(boolean value){

		this.applyEnabled(value);
	}
	public void setSendInitLog(boolean sendInitLog) {
		this.applySendInitLog(sendInitLog);
	}
	protected int getMaxFileSize() {
		return this.resolveMaxFileSize();
	}

	public boolean isEnabled() {
		return this.resolveEnabled();
	}

	public NeloSendMode getSendMode() {
		return this.resolveSendMode();
	}

	public boolean isSendInitLog() {
		return this.resolveSendInitLog();
	}

	protected String getSessionId() {
		if(this.sessionId == null) {
			// Generated on the first call and reused for the rest of this logger's lifetime.
			this.sessionId = StringUtil.uuidToString(UUID.randomUUID(), "-").toUpperCase();
		}

		return this.sessionId;
	}

	protected NeloTransport getSender() {
		return this.sender;
	}
	public boolean isActive(){
		return isInitialized();
	}
	public boolean isInitialized() {
		return this.initialized;
	}

	private void applySendMode(NeloSendMode sendMode) {
		this.sendMode = sendMode;
		if(this.sender != null) {
			this.sender.setSendMode(sendMode);
		}
	}

	private void applyDebug(boolean debug) {
		this.debugOverride = Boolean.valueOf(debug);
	}

	private void applyEnabled(boolean enabled) {
		this.enabledOverride = Boolean.valueOf(enabled);
	}

	private void applySendInitLog(boolean sendInitLog) {
		this.sendInitLogOverride = Boolean.valueOf(sendInitLog);
	}

	protected void flush() {
		this.flushInternal();
	}

	public ValueHolder getSizeListener() {
		return this.sizeLimit;
	}

	public void setDebug(boolean debug) {
		this.applyDebug(debug);
	}

	public void setSendMode(NeloSendMode sendMode) {
		this.applySendMode(sendMode);
	}

	private void applyMaxFileSize(int maxFileSize) {
		this.maxFileSize = maxFileSize;
		if(this.sizeLimit != null) {
			this.sizeLimit.setValue(maxFileSize);
		}

	}

	public boolean isDebug() {
		return this.resolveDebug();
	}

	/**
	 * The sessionId argument is sent as given and is not replaced by this logger's own
	 * getSessionId.
	 */
	protected void reportFatal(Throwable th, String sessionId, String presetIp) {
		// This path carries no log source or type; both reach the sender as null.
		this.sendWithThrowable(Nelo2LogLevel.FATAL, null, null, sessionId, presetIp, th);
	}
	protected void reportFatal(BrokenInfo info, String logSource, String logType, String sessionId, String presetIp) {
		this.sendWithBrokenInfo(Nelo2LogLevel.FATAL, logSource, logType, sessionId, presetIp, info);
	}


	private void sendWithThrowable(Nelo2LogLevel logLevel, String logSource, String logType, String sessionId, String presetIp, Throwable tr) {
		try {
			ensureInitialized();
			if(isEnabled()==false){
				
				Log.w("[NELO2] NeloLog", "[NELO2] Nelo2 is diasbled. don't send Nelo Log");
				return;
			}
			else if(getLogLevelFilter().getSeverity() > logLevel.getSeverity()){
				Log.d("[NELO2] NeloLog", "[NELO2] Log did't send to Nelo2. because LogLevel filterd, LogLevelFilter : " + getLogLevelFilter().name() + " / now LogLevel : "+ logLevel.name());
				return;
			}
			
			// The fifth argument is always null on this path. The throwable is sent as the event
			// payload.
			sender.createEvent(logLevel, sessionId, logSource, logType, null, presetIp, tr);
		} catch (Nelo2Exception ne) {
			Log.e("[NELO2] NeloLog", "[sendCrashInteranl] : " + ne.getMessage());
			return;
		} catch (Exception ee) {
			Log.e("[NELO2] NeloLog", "[sendCrashInteranl] : " + ee.getMessage());
		}
	}

	private void sendWithBrokenInfo(Nelo2LogLevel logLevel, String logSource, String logType, String sessionId, String presetIp, BrokenInfo info) {
		try {
			ensureInitialized();
			if(isEnabled()==false){
				
				Log.w("[NELO2] NeloLog", "[NELO2] Nelo2 is diasbled. don't send Nelo Log");
				return;
			}
			else if(getLogLevelFilter().getSeverity() > logLevel.getSeverity()){
				Log.d("[NELO2] NeloLog", "[NELO2] Log did't send to Nelo2. because LogLevel filterd, LogLevelFilter : " + getLogLevelFilter().name() + " / now LogLevel : "+ logLevel.name());
				return;
			}
			// Same checks as sendWithThrowable, but the BrokenInfo is sent as the payload, and
			// every exception, Nelo2Exception included, falls into the single catch.
			sender.createEvent(logLevel, sessionId, logSource, logType, null, presetIp, info);
		} catch (Exception ee) {
			Log.e("[NELO2] NeloLog", "[sendCrashInteranl] : " + ee.getMessage());
		}
	}

}
