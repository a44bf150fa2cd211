/*
 * Shows the command packages stored as zip files in one shared folder, and lets the user download
 * more or open other screens from the toolbar menu. onCreate shows any saved crash log, may run an
 * upgrade check, then calls init to wire the list and pull-to-refresh before the first refresh.
 * refresh gets storage access, copies the bundled package once per version code, and rebuilds
 * dataList from each zip's "配置.json". dataList is shared with the adapter, so rescans fill the
 * same list and then notify the adapter. Download and permission callbacks call refresh again once
 * they finish.
 */
package com.obnodor;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obnodor.createview.CreateView;
import com.obnodor.window.Window;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.upgrade.core.DefaultUpgradeStrategyRequestCallback;
import com.tencent.upgrade.core.UpgradeManager;
import com.tencent.upgrade.core.UpgradeReqCallbackForUserManualCheck;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
	/**
	 * Folder that is scanned for packages, that downloads are saved into and that Export copies
	 * the bundled zip to.
	 */
	public static String filepath = "/storage/emulated/0/快捷命令";

	/**
	 * The same list object is handed to MainAdapter in init, so getZipList clears and refills it
	 * in place instead of replacing it.
	 */
	ArrayList<MainData> dataList = new ArrayList<>();
	MainAdapter adapter;
	RecyclerView recyclerView;
	SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Used for both the runtime permission request and the all-files-access settings screen; each
	 * result callback checks this code.
	 */
	int REQUEST_CODE = 1024;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_main, menu);
		// Each icon is mutated before tinting so the colour filter does not change the shared
		// drawable state that other users of the same resource see.
		for (int i = 0; i < menu.size(); i++) {
			Drawable drawable = menu.getItem(i).getIcon();
			if (drawable != null) {
				drawable.mutate();
				drawable.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_update) {
			try{
				// Passing true makes this a user-started check; any exception is swallowed so
				// tapping the item cannot crash the activity.
				UpgradeManager.getInstance().checkUpgrade(true, null, new UpgradeReqCallbackForUserManualCheck());
			}catch(Exception e){}
			return true;
		}
		if (id == R.id.menu_Feedback) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse("https://feedback.example/products/1");
			intent.setData(content_url);
			startActivity(intent);
			return true;
		}
		if (id == R.id.menu_qq) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse("https://channel.example/s/group");
			intent.setData(content_url);
			startActivity(intent);
			return true;
		}
		if (id == R.id.menu_download) {
			final EditText inputServer = new EditText(this);
			inputServer.setHint("命令包网络地址");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("命令包导入").setView(inputServer).setNegativeButton("关闭", null);
			builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					// setPath with true treats filepath as a directory, so the downloader picks
					// the file name. Toast and mRefresh post to the main looper, so these
					// callbacks work from whatever thread calls them.
					FileDownloader
						.getImpl()
						.create(inputServer.getText().toString())
						.setPath(filepath, true)
						.setListener(new FileDownloadListener() {
							@Override
							protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
								Toast("已添加到下列表");
							}

							@Override
							protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
								Toast("数据连接中");
							}

							@Override
							protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {}

							@Override
							protected void blockComplete(BaseDownloadTask task) {
								Toast("下载完毕✔️");
								// Rescans the folder so the newly downloaded zip shows up in the
								// list.
								mRefresh();
							}

							@Override
							protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {}

							@Override
							protected void completed(BaseDownloadTask task) {}

							@Override
							protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {}

							@Override
							protected void error(BaseDownloadTask task, Throwable e) {
								Toast(e.getMessage());
							}

							@Override
							protected void warn(BaseDownloadTask task) {}
						}).start();
				}
			});
			builder.show();
			return true;
		}
		if (id == R.id.menu_Agreement) {
			startActivity(new Intent(this, User.class));
			return true;
		}
		if (id == R.id.menu_set) {
			startActivity(new Intent(this, SetApp.class));
			return true;
		}


		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from the agreement screen without accepting it
		// opens that screen again.
		if(sp_set==null){
			sp_set = getSharedPreferences("set", MODE_PRIVATE);
		}
		boolean user = sp_set.getBoolean("用户协议", false);
		if (! user) {
			startActivity(new Intent(this, User.class));
		}

	}
    SharedPreferences sp_user;
	SharedPreferences sp_set;
	/**
	 * Holds a crash log under the key "崩溃日志"; an empty string means nothing is pending.
	 */
	SharedPreferences sp_error;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		if(sp_set==null){
			sp_set = getSharedPreferences("set", MODE_PRIVATE);
		}
		sp_user = getSharedPreferences("user", MODE_PRIVATE);
		 sp_error = getSharedPreferences("error", MODE_PRIVATE);
		String errorstr = sp_error.getString("崩溃日志","");
		
		// Defaults to "" when the key is missing, so the dialog only appears when a log has
		// actually been written.
		if(!errorstr.equals("")){
			AlertDialog dialog=
                            new AlertDialog.Builder(this)
                            .setTitle("发生崩溃异常")
                            .setMessage(errorstr)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dia, int which) {
									ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
									ClipData clipData = ClipData.newPlainText("Label", errorstr);
									clipboardManager.setPrimaryClip(clipData);
									mToast.makeText(getApplication(), "已复制崩溃日志");
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, null)
                            .create();
		    dialog.show();
			// The log is cleared once the dialog is shown, so each crash is reported a single
			// time; commit writes it at once.
			sp_error.edit().putString("崩溃日志","").commit();
		}
		boolean user = sp_set.getBoolean("用户协议", false);
		// The automatic upgrade check only runs after the agreement flag has been set.
		if (user) {
			try{
				UpgradeManager.getInstance().checkUpgrade(false, null, new DefaultUpgradeStrategyRequestCallback());
			}catch(Exception e){}
		}
		// init must come first because refresh uses swipeRefreshLayout, and getZipList uses
		// recyclerView, both assigned in init.
		init();
		refresh();
	}

	private void init() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		setTitle("命令包");

		//findViewById
		swipeRefreshLayout = findViewById(R.id.activitymainSwipeRefresh);
		recyclerView = findViewById(R.id.activitymainrecycler);
		//recyclerView
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new MainAdapter(this, dataList);
		recyclerView.setAdapter(adapter);

		swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4286F3"),Color.parseColor("#EB4537"),
												Color.parseColor("#FAC230"),Color.parseColor("#55AF7B"));
		// A pull gesture runs the same full rescan as startup.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
				@Override
				public void onRefresh() {
					refresh();
				}
			});
	}
	/**
	 * Runs once per app version, because the flag key ends with the version code. For example,
	 * version code 7 reads "首次运行7", so an update with code 8 exports again. The flag is saved
	 * before copying, so a failed copy or failed mkdirs is not retried for that version.
	 */
	private void Export() {
		boolean First_run = sp_set.getBoolean("首次运行" + Main.getVersionCode(this), false);
		if (! First_run) {
			sp_set.edit().putBoolean("首次运行" + Main.getVersionCode(this), true).commit();
			File f=new File(filepath);
			if(!f.exists()){
				boolean r=f.mkdirs();
				if(r){
					new Zip().copyAssetFile(this, "mc.zip", filepath + "/我的世界.zip");
					mToast.makeText(getApplication(), "文件导出");
				}else{
					mToast.makeText(getApplication(), "文件夹创建失败");
				}
			}else{
				new Zip().copyAssetFile(this, "mc.zip", filepath + "/我的世界.zip");
				mToast.makeText(getApplication(), "文件导出");
			}
		}
	}
	/**
	 * The spinner turns on first. When access is missing, requestPermission has already launched a
	 * request, so the spinner is stopped here and the result callbacks call refresh again later.
	 */
	public void refresh() {
		swipeRefreshLayout.setRefreshing(true);
		
		if (requestPermission()) {
			Export();
			getZipList();
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
			}else{
			swipeRefreshLayout.setRefreshing(false);
		}
		// Also shown while permission is still pending, since the list may be empty then.
		if (dataList.size() <= 0) {
			mToast.makeText(getApplication(), "暂无命令包");
			}
	}
	private void getZipList() {
		File targetFolder = new File(filepath);
		if (targetFolder.isDirectory()) {
			File[] files = targetFolder.listFiles();
			if (files != null) {
				// The list is only cleared once listFiles succeeds, so an unreadable folder keeps
				// the previous entries on screen.
				dataList.clear();
				recyclerView.removeAllViews();
				for (File file:files) {
					// The extension match ignores case, so "A.ZIP" is accepted too.
					if (file.isFile() && file.getName().toLowerCase().endsWith(".zip")) {
						
						// An id is assigned before the config is read, so a zip with no config or
						// broken JSON still gets one.
						setuuid(file.getPath());
						try {

							byte[] fileContent = new Zip().readZipEntry(file.getPath(), "配置.json");

							// A zip without the config entry is skipped and not listed.
							if (fileContent == null) {
								continue;
							}

							String content = new String(fileContent, "UTF-8");
							JSONObject json;
							try {
								json = new JSONObject(content);
								MainData data = new MainData();
								data.FilePath = file.getPath();
								data.Title = json.optString("标题", "「标题」");
								data.CaPath = json.optString("默认路径", "");
								// A missing version reads as 0; the double is narrowed to float.
								data.Version = (float) json.optDouble("版本号", 0);
								data.Text = json.optString("简介", "<i>无简介</i>");
								data.Author = json.optString("作者", "?");
								data.startIcon = json.optString("启动图", "");
								data.startIconSize = json.optInt("启动图大小", 40);
								data.openicon = json.optString("子图标", "");
								// A null default separates an absent key from an empty one, so the
								// bitmap is only loaded when the key exists.
								String iconpath = json.optString("封面图标", null);
								if (iconpath != null) {
									data.iconstr = iconpath;
									data.icon = new Zip().getBitmap(file.getPath(), iconpath);
								}
								JSONObject Theme;
								// Picks the "深配色" scheme when getthememode is false and "浅配色"
								// otherwise; only the first branch sets data.theme.
								if (! Window.getthememode(this)) {
									data.theme = false;
									Theme = json.optJSONObject("深配色");
								} else {
									Theme = json.optJSONObject("浅配色");
								}
								// without a colour scheme the entry is still listed with default colours
								if (Theme != null) {
									data.windowBackground = Theme.optString("窗口背景", "#ffffff");
									data.contentBackground = Theme.optString("内容背景", "#ffffff");
									data.textColor = Theme.optString("字体颜色", "#000000");
									data.iconColor = Theme.optString("图标颜色", "#000000");
									data.lightTextColor = Theme.optString("浅字体颜色", "#999999");
									data.listColor = Theme.optString("列表颜色", "#ffffff");
									data.darkTextColor = Theme.optString("深字体颜色", "#000000");
									data.copyButtonBackgroundColor = Theme.optString("复制按钮背景颜色", "#A000B6A6");
									data.copyButtonIconColor = Theme.optString("复制按钮图标颜色", "#ffffff");
									data.runButtonBackgroundColor = Theme.optString("运行按钮背景颜色", "#800020A6");
									data.runButtonIconColor = Theme.optString("运行按钮图标颜色", "#ffffff");
									data.startWindowBackgroundColor = Theme.optString("启动窗口背景颜色", "#ffffff");
									data.mainbg = Theme.optString("主页背景", "");
									data.itembg = Theme.optString("列表背景", "");
								}
								// The colours go through ColorCode with a fallback whether or not
								// a scheme was present. The two backgrounds, mainbg and itembg are
								// kept as read.
								data.textColor = new CreateView().ColorCode(data.textColor, "#000000");
								data.iconColor = new CreateView().ColorCode(data.iconColor, "#000000");
								data.lightTextColor = new CreateView().ColorCode(data.lightTextColor, "#aaaaaa");
								data.listColor = new CreateView().ColorCode(data.listColor, "#ffffff");
								data.darkTextColor = new CreateView().ColorCode(data.darkTextColor, "#000000");
								data.copyButtonBackgroundColor = new CreateView().ColorCode(data.copyButtonBackgroundColor, "#A000B6A6");
								data.copyButtonIconColor = new CreateView().ColorCode(data.copyButtonIconColor, "#ffffff");
								data.runButtonBackgroundColor = new CreateView().ColorCode(data.runButtonBackgroundColor, "#a00020A6");
								data.runButtonIconColor = new CreateView().ColorCode(data.runButtonIconColor, "#ffffff");
								data.startWindowBackgroundColor = new CreateView().ColorCode(data.startWindowBackgroundColor, "#ffffff");
								dataList.add(data);
							} catch (JSONException e) {
							}
						} catch (IOException e) {}
					}
				}
			}
		}
		
		// Also runs when the folder is missing or empty, so the spinner always stops after a scan.
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(false);
		}
	}
	
	
	public boolean hasOverlayPermission() {
		// Reports whether the app may draw over other apps.
		if ( Settings.canDrawOverlays(this) ) {
			return true;
		}
		return false;
	}
	
	/**
	 * Gives each zip path a lasting number from a counter stored under "id". With a counter of 0,
	 * the first new path gets 1 and the counter becomes 1; the next new path gets 2. A path that
	 * already has a number keeps it.
	 */
	private void setuuid(String path) {
		if (sp_set.getInt(path, -1) == -1) {
			int id = sp_set.getInt("id", 0);
			sp_set.edit().putInt(path, id + 1).commit();
			sp_set.edit().putInt("id", id + 1).commit();
		}
	}
	
	/**
	 * Creates the folder and any missing parents; the mkdirs result is ignored.
	 */
	private void createFolder(String folderPath) {
		File folder = new File(folderPath);
		if (! folder.exists()) {
			folder.mkdirs();
			}
	}
	
	/**
	 * Returns true only when access is already granted. Otherwise it starts the request and
	 * returns false. On Android 11 and later it opens the all-files-access settings page; on older
	 * versions it asks for read and write storage.
	 */
	private boolean requestPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			if (Environment.isExternalStorageManager()) {
				return true;
			} else {
				Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
				intent. setData (Uri. parse ("package:" + getPackageName()));
				startActivityForResult(intent, REQUEST_CODE);
			}
		} else {
			if (ActivityCompat.checkSelfPermission(this, Manifest. permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat. checkSelfPermission(this, Manifest. permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				return true;
			} else {
				ActivityCompat.requestPermissions(this,
												  new String[] {Manifest. permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
												  REQUEST_CODE);
			}
		}
		return false;
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super .onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CODE) {
			// Checks the real permission state rather than grantResults before rescanning.
			if (ActivityCompat.checkSelfPermission(this, Manifest. permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat. checkSelfPermission(this, Manifest. permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				refresh();
			} else {
				mToast.makeText(this, "存储权限获取失败");
				}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super .onActivityResult(requestCode, resultCode, data);
		// Only the all-files-access screen opened on Android 11 and later is handled here; its
		// result is read from Environment rather than resultCode.
		if (requestCode == REQUEST_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			if (Environment.isExternalStorageManager()) {
				refresh();
			} else {
				mToast.makeText(this, "存储权限获取失败");
				}
		}
	}
	/**
	 * Posts to the main looper so it can be called from any thread, such as the download listener.
	 */
	public void Toast(final String s) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					mToast.makeText(MainActivity.this, s);
				}
			});
	}
	/**
	 * Like Toast, it posts the rescan to the main thread, because refresh touches views.
	 */
	public void mRefresh(){
		new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					refresh();
				}
			});
	}
	@Override
	protected void onDestroy() {
		super .onDestroy();
	}
}
