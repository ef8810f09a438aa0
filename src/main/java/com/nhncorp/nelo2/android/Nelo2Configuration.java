/*
 * Holds logging-client settings and answers the ResDialogProvider queries for the crash dialog's
 * icon, title and text. Each answer prefers an id set on this object, then the provider passed to
 * the constructor, then a built-in fallback; toString reports every setting.
 */
package com.nhncorp.nelo2.android;

import nelo.android.config.annotation.ResDialogProvider;

import java.lang.annotation.Annotation;

public class Nelo2Configuration implements ResDialogProvider {
    private Boolean debugEnabled;
    private Boolean enableSendLogCatEvents;
    private Boolean enableSendLogCatMain;
    private Boolean enableSendLogCatRadio;
    private String collectorUrl = null;
    private ResDialogProvider neloConfig;
    private String projectName = null;
    private String projectVersion = null;
    private String logSource = null;
    private String logType = null;
    private Nelo2LogLevel logLevel = null;
    private Boolean sendInitLog;
    private int serverPort = -1;
    private CrashReportMode mode = null;
    private NeloSendMode sendMode = null;
    /**
     * A value of 0 or below means unset, since each getter accepts only ids greater than zero.
     */
    int resDialogIconId = 0;
    int resDialogTitleId = 0;
    int resDialogTextId = 0;

    public Nelo2Configuration(ResDialogProvider neloConf) {
        this.neloConfig = neloConf;
    }

    /**
     * Example: resDialogIconId 0 with no provider gives android.R.drawable.ic_dialog_alert;
     * resDialogIconId 0 with a provider returns whatever the provider gives.
     */
    @Override
    public int resDialogIcon() {
        return this.resDialogIconId > 0 ? this.resDialogIconId : (this.neloConfig != null ? this.neloConfig.resDialogIcon() : android.R.drawable.ic_dialog_alert);
    }

    /**
     * Unlike the icon, text and title fall back to 0 when neither an id nor a provider is set.
     */
    @Override
    public int resDialogText() {
        return this.resDialogTextId > 0 ? this.resDialogTextId : (this.neloConfig == null ? 0 : this.neloConfig.resDialogText());
    }

    @Override
    public int resDialogTitle() {
        return this.resDialogTitleId > 0 ? this.resDialogTitleId : (this.neloConfig == null ? 0 : this.neloConfig.resDialogTitle());
    }

    /**
     * Fields never assigned print their initial values here: null, or -1 for serverPort.
     */
    public String toString() {
        return "Nelo2Configuration{resDialogIcon=" + this.resDialogIconId + ", resDialogTitle=" + this.resDialogTitleId + ", resDialogText=" + this.resDialogTextId + ", neloConf=" + this.neloConfig + ", collectorUrl='" + this.collectorUrl + '\'' + ", serverPort=" + this.serverPort + ", projectName='" + this.projectName + '\'' + ", projectVersion='" + this.projectVersion + '\'' + ", logType='" + this.logType + '\'' + ", logSource='" + this.logSource + '\'' + ", mode=" + this.mode + ", sendMode=" + this.sendMode + ", enableSendLogCatMain=" + this.enableSendLogCatMain + ", enableSendLogCatRadio=" + this.enableSendLogCatRadio + ", enableSendLogCatEvents=" + this.enableSendLogCatEvents + ", debug=" + this.debugEnabled + ", sendInitLog=" + this.sendInitLog + ", logLevel=" + this.logLevel + '}';
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return null;
    }
}
