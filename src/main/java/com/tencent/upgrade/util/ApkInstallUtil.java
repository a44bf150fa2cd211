/*
 * Launches the system installer for an APK file. The file's mode is set to 644 so other apps can
 * read it. A content URI is obtained by passing the FileProvider class and getUriForFile names to
 * ReflectUtil.invokeReflectMethod, and an ACTION_VIEW intent with the APK MIME type is started.
 * Returns true once that activity is launched, and false, with a log entry, on a null URI or any
 * exception.
 */
package com.tencent.upgrade.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;

public class ApkInstallUtil {
    public static final String CLZ_NAME = "androidx.core.content.FileProvider";
    public static final String METHOD_NAME = "getUriForFile";
    public static final String MIME_TYPE = "application/vnd.android.package-archive";
    private static final String TAG = "ApkInstallUtil";
    private static final String FILE_PROVIDER_SUFFIX = ".UpdateFileProvider";
    private static final String CHMOD_COMMAND_PREFIX = "chmod 644 ";

    public static boolean installApk(Context context, String apkPath) {
        LogUtil.d(TAG, "installApk called");

        try {
            File file = new File(apkPath);
            String cmd = CHMOD_COMMAND_PREFIX + file.getAbsolutePath();
            // Makes the file readable by other apps. The process is waited for, then destroyed,
            // which closes its streams.
            Process chmod = Runtime.getRuntime().exec(cmd);
            // waitFor blocks until chmod exits; its exit status is not checked.
            chmod.waitFor();
            chmod.destroy();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Lets the installer read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Throws ClassNotFoundException when the androidx core classes are absent; the catch
            // below then returns false.
            Class.forName(CLZ_NAME);
            // Package name plus .UpdateFileProvider, for example
            // com.example.app.UpdateFileProvider; getUriForFile accepts only an authority declared
            // by a FileProvider.
            String fileProviderAuthority = context.getPackageName() + FILE_PROVIDER_SUFFIX;
            Class[] clzArray = new Class[]{Context.class, String.class, File.class};
            Object[] paramsArray = new Object[]{context, fileProviderAuthority, file};
            Uri contentUri = (Uri) ReflectUtil.invokeReflectMethod(CLZ_NAME, METHOD_NAME, null, clzArray, paramsArray);
            if (contentUri == null) {
                LogUtil.e(TAG, "file location is " + file.toString());
                LogUtil.e(TAG, "install failed, contentUri is null!");
                return false;
            } else {
                LogUtil.d(TAG, "contentUri is " + contentUri);
                intent.setDataAndType(contentUri, MIME_TYPE);
                // Needed when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "installApk exception " + Log.getStackTraceString(e));
            e.printStackTrace();
            return false;
        }
    }
}
