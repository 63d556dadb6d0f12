/*
 * Checks the server for a newer build and, if the user agrees, downloads and installs it.
 * doNetworkTask asks WebService for the current version of this app's id, and handleResult
 * compares the returned ret string with app_version; a mismatch stores the url and asks to update.
 * On confirmation a DownloadApkThread streams the file into the download folder on external
 * storage, posting progress, finish or failure messages to mHandler, which updates the dialog,
 * installs, or reports the error. installApk launches the installer only when the archive has this
 * app's package name and signatures.
 */
package com.welmelio.seller.ui.ext;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.welmelio.seller.R;
import com.welmelio.seller.api.WebService;
import com.welmelio.seller.api.WebServiceFactory;
import com.welmelio.seller.util.AppDialog;
import com.welmelio.seller.util.AppDialogWrap;
import com.welmelio.seller.util.AsyncNetworkTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新
 * 
 */
public class UpdateApp extends AsyncNetworkTask<String> {

	/* 下载中 */
	private static final int DOWNLOAD = 1;
	/* 下载结束 */
	private static final int DOWNLOAD_FINISH = 2;
	/* 下载失败 */
	private static final int DOWNLOAD_FAIL = 3;
	/* 下载保存路径 */
	private String mSavePath;
	/* 记录进度条数量 */
	private int progress;
	private Context mContext;
	/* 下载地址 */
	private String downloadUrl;
	/* app_name */
	private String fileName = null;
	// APP 编号
	private String id;

	/**
	 * Constructor
	 */
	public UpdateApp(Context context) {
		super(context);
		mContext = context;
		id = mContext.getString(R.string.app_id);
		fileName = mContext.getString(R.string.app_name) + ".apk";
	}

	@Override
	protected String doNetworkTask() {
		WebService ws = WebServiceFactory.getWebService();
		// app_id must be a decimal integer string, or parseInt throws.
		return ws.getCurrentVersion(Integer.parseInt(id));
	}

	@Override
	protected void handleResult(String result) {
		// A null or empty reply ends the check; JSON without ret or url ends it silently in the
		// catch.
		if (result != null && !result.equals("")) {
			JSONObject obj;
			try {
				obj = new JSONObject(result);
				String version = obj.getString("ret");
				// 检查软件版本
				if (getVersion(mContext).equals(version)) {
				} else {
					downloadUrl = obj.getString("url");
					showNoticeDialog();
				}
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * 更新下载进度
	 */
	private void updateDownLoadProgress() {
		// Integer division of bytes read, e.g. 5000 bytes shows 已下载4KB.
		super.showProgressDialog("已下载" + progress / 1024 + "KB");
	}

	/**
	 * 获取软件版本号
	 * 
	 * @param context
	 * @return
	 */
	private String getVersion(Context context) {
		return context.getString(R.string.app_version);
	}

	/** 消息处理 */
	private Handler mHandler = new Handler() {
		// Built without a Looper argument, so messages run on the thread that created this
		// UpdateApp, letting the download thread drive the dialog from there.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 正在下载
			case DOWNLOAD:
				// 更新进度
				updateDownLoadProgress();
				break;
			case DOWNLOAD_FINISH:
				// 安装文件
				installApk();
				break;
			case DOWNLOAD_FAIL:
				hideProgressDialog();
				AppDialog.alert(mContext, "下载失败，请稍后重试");
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 显示软件更新对话框
	 */
	private void showNoticeDialog() {
		// 构造对话框
		AppDialogWrap wrap = new AppDialogWrap() {
			@Override
			public void confirm() {
				// 显示下载对话框
				showDownloadDialog();
			}

			@Override
			public void cancel() {
			}
		};
		wrap.setTitle("软件更新");
		wrap.setMessage("检测到新版本，立即更新吗？");
		AppDialog.confirm(this.mContext, wrap);
	}

	/**
	 * 显示软件下载对话框
	 */
	private void showDownloadDialog() {
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			// progress is reset before the thread starts because the read loop adds to it.
			super.showProgressDialog("正在下载...");
			// 重置下载数量为0
			progress = 0;
			// 下载文件
			downloadApk();
		} else {
			AppDialog.alert(this.mContext, "你的SD卡不存在或者不能写入");
		}
	}

	private class DownloadApkThread extends Thread {
		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				// 获得存储卡的路径
				String sdpath = Environment.getExternalStorageDirectory()
						+ "/";
				// mSavePath is set by this thread; installApk reads it only after DOWNLOAD_FINISH
				// arrives.
				mSavePath = sdpath + "download";
				URL url = new URL(downloadUrl);
				// 创建连接
				conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				// 创建输入流
				is = conn.getInputStream();
				File file = new File(mSavePath);
				// 判断文件目录是否存在
				if (!file.exists()) {
					// mkdir creates just the single download folder under the storage root.
					file.mkdir();
				}
				File apkFile = new File(mSavePath, fileName);
				// An existing file with the same name is overwritten.
				fos = new FileOutputStream(apkFile);
				// 缓存
				byte buf[] = new byte[1024];
				// 写入到文件中
				do {
					// read returns up to 1024 bytes, or -1 at end of stream.
					int numread = is.read(buf);
					// 更新进度
					progress += numread;
					// One progress message is sent per read, including the final one.
					mHandler.sendEmptyMessage(DOWNLOAD);
					if (numread <= 0) {
						// 下载完成
						mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
						break;
					}
					// 写入文件
					fos.write(buf, 0, numread);
				} while (true);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				// DOWNLOAD_FAIL hides the progress dialog and shows a retry alert.
				mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
			} finally {
				// Streams close before the connection is released; errors while closing are
				// ignored.
				try {
					if (fos != null) {
						fos.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

	/**
	 * 下载apk文件
	 */
	private void downloadApk() {
		new DownloadApkThread().start();
	}

	/**
	 * 安装APK文件
	 */
	private void installApk() {
		super.hideProgressDialog();
		File apkfile = new File(mSavePath, fileName);
		// A missing file ends silently; the progress dialog is already hidden.
		if (!apkfile.exists()) {
			return;
		}
		// 校验安装包与当前应用的包名及签名一致
		if (!isSignedLikeThisApp(apkfile)) {
			// The mismatched archive is deleted before the alert is shown.
			apkfile.delete();
			AppDialog.alert(this.mContext, "安装包校验失败");
			return;
		}
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		mContext.startActivity(i);
	}

	/**
	 * 判断安装包是否与当前应用包名相同且签名一致
	 */
	private boolean isSignedLikeThisApp(File apkFile) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// Rejects an archive that cannot be parsed, carries no signatures, or names a
			// different package.
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !mContext.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(
					mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals requires the same signatures in the same order.
			return installed.signatures != null
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
