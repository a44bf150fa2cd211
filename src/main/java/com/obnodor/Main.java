/*
 * Sets up the app process at start. It initializes an upgrade manager, a file downloader,
 * analytics and a crash SDK. When the "日志" switch in the "set" preferences is off, it also
 * installs a handler that records each uncaught exception and then kills the process. The crash
 * record goes both into the "error" preferences under "崩溃日志" and into a text file in the app's
 * external files folder. getVersionCode is shared by the crash record and LocalWebSocketServer.
 */
package com.obnodor;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.icu.text.SimpleDateFormat;
import android.os.Bundle;
import android.util.Log;

import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.upgrade.bean.UpgradeConfig;
import com.tencent.upgrade.core.UpgradeManager;
import com.uc.crashsdk.export.CrashApi;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;

public class Main extends Application {
	Context context;
    @Override
    public void onCreate() {
        super.onCreate();
        // Kept so that the inner handler can reach the app context through Main.this.
        context=this;
		
        UpgradeConfig.Builder build = new UpgradeConfig.Builder();
        build.appId("YOUR_UPGRADE_APP_ID"); // 填写您申请的 appId
        build.appKey("YOUR_UPGRADE_APP_KEY"); // 填写您申请的 appKey
        UpgradeConfig upgradeConfig = build.build();
        UpgradeManager.getInstance().init(this, upgradeConfig);
        
        FileDownloader.setup(this);
		
		String appKey="YOUR_UMENG_APP_KEY";
		UMConfigure.init(this,appKey,"奇妙应用",UMConfigure.DEVICE_TYPE_PHONE,null);
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
		UMConfigure.setProcessEvent(true);
		
		//让崩溃 SDK 继续调用原生默认处理器
		Bundle bundle = new Bundle();
		bundle.putBoolean("mCallNativeDefaultHandler",true);
		CrashApi.getInstance().updateCustomInfo(bundle);
		
		SharedPreferences sp=getSharedPreferences("set",MODE_PRIVATE);
		// The switch defaults to true, so the custom handler is installed only after the user
		// turns it off.
		boolean rz=sp.getBoolean("日志", true);
		if(!rz){
            // 设置全局异常处理器
            Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this));
		}
    }

    public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {
        private Context context;

        public MyExceptionHandler(Context context) {
            this.context = context;
        }

        /**
         * Saves the log first, then ends the process; System.exit follows killProcess as a second
         * exit path.
         */
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // 保存崩溃日志
            saveCrashLogToFile(thread, ex);

            // 结束应用程序进程
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }

        private void saveCrashLogToFile( Thread thread,Throwable ex) {
            String crashLog = Log.getStackTraceString(ex);
			String name = thread.getName();
			// The record header lists the thread name, the time in this pattern and the version
			// code, followed by the stack trace.
			SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy_MM_dd   HH:mm(ss)",Locale.getDefault());
            crashLog="线程："+name+"\n时间："+dateFormat.format(new Date()) +"\n版本："+getVersionCode(Main.this.context)+"\n\n"+crashLog;
			SharedPreferences log_sp=Main.this.context.getSharedPreferences("error",MODE_PRIVATE);
			// commit writes synchronously, which matters because the process is killed right
			// after; an asynchronous write could be lost.
			log_sp.edit().putString("崩溃日志",crashLog).commit();
            // 保存文件
            try {
                // File names carry the month, day and time to the second, and FileWriter
                // truncates, so two crashes in the same second keep only the later log.
                SimpleDateFormat sdf = new SimpleDateFormat("MMdd_HHmmss", Locale.getDefault());
                String currentDateAndTime = sdf.format(new Date());
                String fileName = "crash_log_" + currentDateAndTime + ".txt";
                File logFile=new File(context.getExternalFilesDir(null),fileName);
                FileWriter fileWriter = new FileWriter(logFile);
                fileWriter.append(crashLog);
                fileWriter.flush();
                fileWriter.close();
                        } catch(IOException e) {e.printStackTrace();}
        }


    }

    public static int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Reads the integer versionCode of this app's own package.
            return packageInfo.versionCode;
                    } catch(PackageManager.NameNotFoundException e) {
            Log.e("VersionInfo", "Failed to get version code", e);
            return -1; // Return -1 if an error occurs
                    }
    }


}
