/*
 * Holds app-wide settings in one lazily created shared instance: counts for retries, page size and
 * threads, plus flags for network, auto play, cache and progress display. Callers reach it through
 * getInstance and read or change values with the getters and setters, while refreshNetworkState
 * replaces the network flag with a value read from stored preferences.
 */
package app.config;

import android.content.Context;

import app.util.SystemPrefs;

import java.util.ArrayList;

/**
 * 应用配置
 */

public class AppConfig {
    /**
     * Volatile so that a thread passing the unlocked null test in getInstance sees a fully
     * constructed object.
     */
    public static volatile AppConfig instance;

    public int retryCount = 2;

    public int pageSize = 6;
    public int threadCount = 6;

    public boolean networkAvailable = false;
    public boolean autoPlay = true;
    public boolean cacheEnabled = true;
    public boolean showProgress = true;

    /**
     * The first null test skips locking once the instance exists, and the second, under the class
     * lock, stops two threads that both saw null from each creating one.
     */
    public static AppConfig getInstance() {
        if (AppConfig.instance == null) {
            synchronized (AppConfig.class) {
                if (AppConfig.instance == null) {
                    AppConfig.instance = new AppConfig();
                }
            }
        }
        return AppConfig.instance;
    }

    public AppConfig() {
        new ArrayList<>();
    }
    public void refreshNetworkState(Context ctx) {
        // Overwrites whatever setNetworkAvailable last stored with the result of
        // SystemPrefs.getAgreement for this context.
        networkAvailable = SystemPrefs.getAgreement(ctx);
    }
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }
    public int getPageSize() {
        return pageSize;
    }
    public void setLogEnabled(boolean enable) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setNetworkAvailable(boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
    }
}
