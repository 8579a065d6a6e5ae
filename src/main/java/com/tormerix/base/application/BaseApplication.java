/*
 * Application subclass that runs once per process start. It publishes itself as a static singleton
 * and registers with ApplicationHolder. It then reads three integer flags from config.xml to
 * decide whether to install the crash handler, the database manager and ServiceManager. Each flag
 * lookup sits in its own try block, so a missing or unreadable flag makes that initializer run
 * rather than be skipped.
 */
package com.tormerix.base.application;

import android.app.Application;

import com.tormerix.services.ServiceManager;
import com.renletro.app.ApplicationHolder;
import com.renletro.config.ConfigReader;
import com.renletro.crash.CrashHandler;
import com.renletro.database.DatabaseManager;
import com.renletro.exception.ConfigException;
import com.renletro.log.DebugLog;

public class BaseApplication extends Application {
    /**
     * Null until onCreate runs; getInstance and getApp return it without any check.
     */
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static BaseApplication getApp(){
        return getInstance();
    }
    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationHolder.init(this);
    	instance = this;
        try {
            DebugLog.debug(this.getClass(),"debug标志为 " + new ConfigReader().readInt(this.getApplicationContext(), "config.xml","debug"));
            // A debug value of 0 installs the crash handler and any other value leaves it off,
            // while a ConfigException installs it anyway.
            if(new ConfigReader().readInt(this.getApplicationContext(), "config.xml","debug") == 0){
                CrashHandler.getInstance().init(this.getApplicationContext());
            }
        } catch (ConfigException e) {
            e.printStackTrace();
            CrashHandler.getInstance().init(this.getApplicationContext());
        }
        try {
            DebugLog.debug(this.getClass(),"initDataBase标志为 " + new ConfigReader().readInt(this.getApplicationContext(), "config.xml","initDataBase"));
            if(new ConfigReader().readInt(this.getApplicationContext(), "config.xml","initDataBase") == 1){
                DatabaseManager.getInstance().init(this.getApplicationContext());
            }
        } catch (ConfigException e) {
            e.printStackTrace();
            DatabaseManager.getInstance().init(this.getApplicationContext());
        }

        try {
            DebugLog.debug(this.getClass(),"initServiceManager标志为 " + new ConfigReader().readInt(this.getApplicationContext(), "config.xml","initServiceManager"));
            // Unlike the two blocks above, this catch takes any Exception, so if the flag reads 1
            // and init itself throws, init is tried a second time inside its own guarded block.
            if(new ConfigReader().readInt(this.getApplicationContext(), "config.xml","initServiceManager") == 1){
                ServiceManager.getInstence().init(this.getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            try{
                ServiceManager.getInstence().init(this.getApplicationContext());
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }

    }
}
