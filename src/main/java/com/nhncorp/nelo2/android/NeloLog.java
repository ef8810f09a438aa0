/*
 * Keeps one default reporting logger plus the settings for each logger name, and starts or
 * replaces the uncaught-exception crash handler. Setters write to the logger registered under a
 * name when there is one, and also record the value in that name's map. Getters read the
 * registered logger first, then the map, then a default, so values set before init seed the logger
 * that init creates. Public static wrappers catch any exception, log it at error level and return
 * the default instead of throwing. Crash reports and broken-info reports reach the default logger
 * only after init has registered it.
 */
package com.nhncorp.nelo2.android;

import android.app.Application;
import android.util.Log;

import com.nhncorp.nelo2.android.errorreport.BrokenInfo;

import java.util.HashMap;

import nelo.android.config.annotation.ResDialogProvider;

/**
 * 
 * Nelo2에서 제공하는 기능들을 간편하게 사용할 수 있는 config 역할이다.
 * 
 */
public class NeloLog {

	/**
	 * Created when the class loads and reached through getInstance; it owns the per-name maps and
	 * the crash report mode, while the logger registry, transport, configuration and Application
	 * live in static fields.
	 */
	private static NeloLog instance = new NeloLog();
	private static CrashHandler crashHandler = null;
	private static NeloTransport sender;
	private static Nelo2Configuration config = null;
	private static Application application = null;
	/**
	 * Key under which init registers its logger; every overload without a name argument uses it.
	 */
	private static String defaultName = "NELO_Default";
	/**
	 * Created lazily by getLoggers and keyed by logger name.
	 */
	private static HashMap<String, NeloLogger> loggers = null;
	
	/**
	 * Settings recorded per name by the setters. Getters consult a map only when no logger is
	 * registered for that name.
	 */
	private HashMap<String, Boolean> enabledMap = new HashMap<String, Boolean>();
	private HashMap<String, Boolean> debugMap = new HashMap<String, Boolean>();
	private HashMap<String, Integer> maxFileSizeMap = new HashMap<String, Integer>();
	private HashMap<String, Boolean> sendInitLogMap = new HashMap<String, Boolean>();
	private HashMap<String, NeloSendMode> sendModeMap = new HashMap<String, NeloSendMode>();
	/**
	 * Null means getCrashReportMode reports Nelo2Defaults.DEFAULT_REPORT_MODE.
	 */
	private CrashReportMode crashReportMode = null;	

	public NeloLog() {
	}

	/**
	 * Reads the ResDialogProvider annotation from the concrete Application subclass. A class without
	 * it yields null, the same as having no context at all.
	 */
	protected static Nelo2Configuration createConfig(Application context) {
		Nelo2Configuration configuration;
		if(context != null){
			configuration = new Nelo2Configuration(context.getClass().getAnnotation(ResDialogProvider.class));
		} else {
			configuration = new Nelo2Configuration(null);
		}
		
		return configuration;
	}
	
	protected static Nelo2Configuration getConfig() {
		// Built once on first use and then cached. If init has not yet stored the Application, the
		// configuration is built from null and stays cached, because init does not reset config.
		if(config == null){
			if(application == null) {
				Log.i("[NELO2] NeloLog", "[NeloLog] getConfig : empty nelo2Configuration");
			}
			config = createConfig(application);
		}
		return config;
		
	}
	
	/**
	 * Starts reporting: the default logger sends to the collector at collectorUrl, with the settings
	 * made for its name so far.
	 */
	public static void init(Application application, String collectorUrl, String projectName, String projectVersion) {
		// The Application stored here is also what applyCrashReportMode later passes to the crash
		// handler.
		NeloLog.application = application;
		NeloLog.sender = new NeloTransport(collectorUrl, projectName, projectVersion);
		NeloLogger logger = new NeloLogger();
		// No logger is registered on the first call, so each setting comes from its map or
		// default. On a repeated call the previous default logger is still registered here, so its
		// current settings are copied into the new one.
		logger.setEnabled(isEnabled(defaultName));
		logger.setDebug(isDebug(defaultName));
		logger.setSendInitLog(isSendInitLog(defaultName));
		logger.setSendMode(getSendMode(defaultName));
		logger.setMaxFileSize(getMaxFileSize(defaultName));
		// Called after the setters so that the logger's max file size and send mode are pushed
		// into the transport.
		logger.initialize(sender);
		// Replaces any logger already registered under the default name.
		getLoggers().put(defaultName, logger);
	}

	public static String getDefaultName() {
		return defaultName;
	}
	
	public static int getMaxFileSize(String name) {
		try {
			return NeloLog.getInstance().getMaxFileSizeInternal(name);
		} catch (Exception e) {
			Log.e("[NELO2] NeloLog", "[NELO2] getMaxFileSize" + " > error occur : " + e.getMessage());
		}
		// 1048576 equals 1024 × 1024, the same value getMaxFileSizeInternal and NeloLogger fall
		// back to.
		return 1048576;
	}

	/**
	 * The value goes to the live logger if one exists, and into debugMap either way, so it also
	 * survives until a later init.
	 */
	private void setDebugInternal(String name, boolean isDebug) {
		NeloLogger logger = getLogger(name);
		if(logger != null) {
			logger.setDebug(isDebug);
		}
				
		debugMap.put(name, Boolean.valueOf(isDebug));
	}
	
	public static boolean isDebug() {
		return NeloLog.isDebug(defaultName);
	}

	protected static NeloLogger getLogger() {
		return NeloLog.getLogger(defaultName);
	}

	public static HashMap<String, NeloLogger> getLoggers() {
		if(loggers == null) {
			loggers = new HashMap<String, NeloLogger>();
		}
		
		return loggers;
	}

	protected static NeloTransport getSender() {
		return NeloLog.sender;
	}

	public static int getMaxFileSize() {
		return NeloLog.getMaxFileSize(defaultName);
	}
	
	public static boolean isEnabled() {
		return NeloLog.isEnabled(defaultName);
	}
	
	protected static NeloLog getInstance() {
		return instance;
	}

	public static NeloSendMode getSendMode() {
		return NeloLog.getSendMode(defaultName);
	}

	public static boolean isSendInitLog() {
		return NeloLog.isSendInitLog(defaultName);
	}
	
	/**
	 * 자동생성된 Session Id를 반환한다.
	 */
	protected static String getSessionId() {
		// Before init this returns an empty string, and isInitialized logs an error.
		if(isInitialized() == false) {
			return "";
		}
		
		return getLogger().getSessionId();
	}
	
	public static boolean isActive(){
		// The && short-circuit stops getLogger() from being dereferenced when no default logger is
		// registered.
		return isInitialized() && getLogger().isActive();
	}

	/**
	 * Removal succeeds only while this handler is still the thread default and restoring the
	 * previous handler succeeds. In every other case crashHandler is kept and false is returned.
	 */
	private boolean removeCrashHandler() {
		if(crashHandler == null)
			return false;
		if(crashHandler != Thread.getDefaultUncaughtExceptionHandler())
			return false;
		if(!crashHandler.restoreDefaultHandler())
			return false;
		crashHandler = null;
		return true;
	}

	protected static NeloLogger getLogger(String name) {
		return NeloLog.getLoggers().get(name);
	}


	public static void setEnabled(String name, boolean isEnable) {
		try{
			NeloLog.getInstance().setEnabledInternal(name, isEnable);
		} catch(Exception e) {
			Log.e("[NELO2] NeloLog", "[NELO2] setNeloEnable > error occur : " + e.getMessage());
		}
	}
	
	public static NeloSendMode getSendMode(String name) {
		try{
			return NeloLog.getInstance().getSendModeInternal(name, Nelo2Defaults.DEFAULT_SEND_MODE);
		} catch(Exception e) {
			Log.e("[NELO2] NeloLog", "[NELO2] getNeloSendMode > error occur : " + e.getMessage());
		}
		return Nelo2Defaults.DEFAULT_SEND_MODE;
	}
	
	private void setSendInitLogInternal(String name, boolean isSend) {
		NeloLogger logger = getLogger(name);
		if(logger != null) {
			logger.setSendInitLog(isSend);
		}
				
		sendInitLogMap.put(name, Boolean.valueOf(isSend));
	}
	public static void setSendInitLog(boolean isSend) {
		NeloLog.setSendInitLog(defaultName, isSend);
	}
	
	public static void setMaxFileSize(int maxFileSize) {
		NeloLog.setMaxFileSize(defaultName, maxFileSize);
	}

	/**
	 * Lookup order: the registered logger, then the recorded map value, then defaultValue. The
	 * other Internal getters follow the same order.
	 */
	private boolean isSendInitLogInternal(String name, boolean defaultValue) {
		NeloLogger logger = getLogger(name);
		if(logger != null) {
			return logger.isSendInitLog();
		}
		if(sendInitLogMap.get(name) != null) {
			return sendInitLogMap.get(name);
		}
		return defaultValue;
	}
	
	public static void setDebug(String name, boolean isDebug) {
		try {
			NeloLog.getInstance().setDebugInternal(name, isDebug);
		} catch (Exception e) {
			Log.e("[NELO2] NeloLog", "[NELO2] setDebug > error occur : " + e.getMessage());
		}
	}

	public static void setMaxFileSize(String name, int maxFileSize) {
		try {
			NeloLog.getInstance().setMaxFileSizeInternal(name, maxFileSize);
		} catch (Exception e) {
			Log.e("[NELO2] NeloLog", "[NELO2] setMaxFileSize" + " > error occur : " + e.getMessage());
		}
	}
	
	public static boolean isEnabled(String name) {
		try{
			return NeloLog.getInstance().isEnabledInternal(name, Nelo2Defaults.DEFAULT_TRUE);
		} catch(Exception e) {
			Log.e("[NELO2] NeloLog", "[NELO2] getNeloEnable > error occur : " + e.getMessage());
		}
		return Nelo2Defaults.DEFAULT_TRUE;
	}


	public static void setSendInitLog(String tag, boolean isSend) {
		try{
			NeloLog.getInstance().setSendInitLogInternal(tag, isSend);
		} catch(Exception e) {
			Log.e("[NELO2] NeloLog", "[NELO2] setSendInitLog > error occur : " + e.getMessage());
		}
	}
	private CrashReportMode getConfiguredCrashReportMode() {
		return (crashReportMode != null) ? crashReportMode : Nelo2Defaults.DEFAULT_REPORT_MODE;
	}
	private void setEnabledInternal(String tag, boolean isEnable) {
		NeloLogger logger = NeloLog.getLogger(tag);
		
		if(logger != null) {
			logger.setEnabled(isEnable);
		}
		enabledMap.put(tag, Boolean.valueOf(isEnable));		
	}
	public static CrashReportMode getCrashReportMode() {
		return getInstance().getConfiguredCrashReportMode();
	}


	/**
	 * A missing logger counts as uninitialized and is logged at error level.
	 */
	private static boolean isInitialized(String name){
		try{
			if(NeloLog.getLogger(name) != null){
				return true;
			}else{
				Log.e("[NELO2] NeloLog", "[Nelo2] Nelo need initialized. ");
				return false;
			}
		}catch (Exception e) {
			Log.e("[NELO2] NeloLog", "[Nelo2] Nelo need initialized. : " + e.getMessage());
			return false;
		}
	}

	public static boolean isDebug(String name) {
		try {
			return NeloLog.getInstance().isDebugInternal(name, Nelo2Defaults.DEFAULT_FALSE);
		} catch (Exception e) {
			Log.e("[NELO2] NeloLog", "[NELO2] getDebug > error occur : " + e.getMessage());
		}
		return Nelo2Defaults.DEFAULT_FALSE;
	}
	
	public static boolean isSendInitLog(String name) {
		try {
			return NeloLog.getInstance().isSendInitLogInternal(name, Nelo2Defaults.DEFAULT_SEND_LOG);
		} catch (Exception e) {
			Log.e("[NELO2] NeloLog", "[NELO2] getSendInitLog" + " > error occur : " + e.getMessage());
		}
		return Nelo2Defaults.DEFAULT_SEND_LOG;
	}

	private void setSendModeInternal(String name, NeloSendMode sendMode) {
		NeloLogger logger = getLogger(name);
		if(logger != null) {
			logger.setSendMode(sendMode);
		}
		
		sendModeMap.put(name, sendMode);
	}

	public static void setSendMode(String name, NeloSendMode sendMode) {
		try {
			NeloLog.getInstance().setSendModeInternal(name, sendMode);
		} catch (Exception e) {
			Log.e("[NELO2] NeloLog", "[NELO2] setNeloSendMode > error occur : " + e.getMessage());
		}
		
	}

	private boolean isEnabledInternal(String name, boolean defaultValue) {
		NeloLogger logger = getLogger(name);
		if(logger != null) {
			return logger.isEnabled();
		}
		if(enabledMap.get(name) != null) {
			return enabledMap.get(name);
		}
		
		return defaultValue;
	}
	
	private static boolean isInitialized(){
		return NeloLog.isInitialized(defaultName);
	}
	/**
	 * Does nothing when init has not registered the default logger.
	 */
	public static void reportCrash(Throwable throwable,String sessionId, String presetIp) {
		NeloLogger logger = getLogger();
		if(logger != null) {
			logger.reportFatal(throwable, sessionId, presetIp);
		}
	}
	/**
	 * Like reportCrash, this drops the report silently when there is no default logger.
	 */
	protected static void reportBrokenInfo(BrokenInfo brokenInfo,String logSource, String logType, String sessionId, String presetIp) {
		NeloLogger logger = getLogger();
		if(logger != null) {
			logger.reportFatal(brokenInfo, logSource, logType, sessionId, presetIp);
		}
	}

	public static void setEnabled(boolean isEnable) {
		NeloLog.setEnabled(NeloLog.getDefaultName(), isEnable);
	}
	public static void setDebug(boolean isDebug){
		NeloLog.setDebug(NeloLog.getDefaultName(),isDebug);
	}
	
	public static void setSendMode(NeloSendMode sendMode) {
		NeloLog.setSendMode(NeloLog.getDefaultName(), sendMode);
	}

	public static void setCrashReportMode(CrashReportMode crashReportMode) {
		getInstance().applyCrashReportMode(crashReportMode);
	}

	/**
	 * Set crash report mode to send crash report
	 * @param mode
	 */
	private void applyCrashReportMode(CrashReportMode mode){
		// The return value is ignored. If removal fails, crashHandler stays non-null and
		// startCrashHandler returns false, yet the new mode is still stored and returned by
		// getCrashReportMode.
		this.removeCrashHandler();
		this.crashReportMode = mode;
		// Passes the statically stored Application, which is null if init has not run. The handler
		// is always registered under the default name.
		startCrashHandler(application,crashReportMode,defaultName);
	}
	
	/**
	 * Crash Handler를 등록한다.
	 * @param application
	 */
	public boolean startCrashHandler(Application application, CrashReportMode mode, String name) {
		// Only one handler is created through this class. A second call returns false until
		// removeCrashHandler clears the field.
		if(crashHandler != null) {
			Log.w("[NELO2] NeloLog", "[startCrashHandler] crashHandler already inited.");
			return false;
		}
		// Also refuses when the current thread default is already a CrashHandler, even one not
		// created here.
		if(Thread.getDefaultUncaughtExceptionHandler() instanceof com.nhncorp.nelo2.android.CrashHandler) {
			return false;
		}
		
		// The debug flag is read once, from the name's current setting, when the handler is
		// created.
		crashHandler = new CrashHandler(application, mode, name, NeloLog.isDebug(name));

		return true;
	}
	private void setMaxFileSizeInternal(String name, int maxFileSize) {
		NeloLogger logger = getLogger(name);
		if(logger != null) {
			logger.setMaxFileSize(maxFileSize);
		}
		
		maxFileSizeMap.put(name, maxFileSize);
	}
	
	private boolean isDebugInternal(String name, boolean defaultValue) {
		NeloLogger logger = getLogger(name);
		if(logger != null) {
			return logger.isDebug();
		}
		if(debugMap.get(name) != null) {
			return debugMap.get(name).booleanValue();
		}
		return defaultValue;
	}

	private NeloSendMode getSendModeInternal(String name, NeloSendMode sendModeInit) {
		NeloLogger logger = getLogger(name);
		if(logger != null) {
			return logger.getSendMode();
		}
		if(sendModeMap.get(name) != null) {
			return sendModeMap.get(name);
		}
		return sendModeInit;
	}

	/**
	 * Same lookup order as isSendInitLogInternal, ending at 1048576 when nothing was set.
	 */
	private int getMaxFileSizeInternal(String name) {
		NeloLogger logger = getLogger(name);
		if(logger != null) {
			return logger.getMaxFileSize();
		}
		if(maxFileSizeMap.get(name) != null) {
			return maxFileSizeMap.get(name).intValue();
		}
		
		return 1048576;
	}
}
