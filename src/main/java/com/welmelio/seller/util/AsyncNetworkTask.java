/*
 * Runs the subclass's fetch through AsyncTask and hands its result, null included, straight to
 * handleResult. The progress helpers forward to AppDialog's single shared dialog, using the
 * context given at construction.
 */
package com.welmelio.seller.util;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 网络异步任务：doNetworkTask在后台执行，handleResult在UI线程处理结果
 */
public abstract class AsyncNetworkTask<T> extends AsyncTask<Void, Void, T> {

	private Context context;

	public AsyncNetworkTask(Context context) {
		this.context = context;
	}

	protected abstract T doNetworkTask();

	protected abstract void handleResult(T result);

	@Override
	protected T doInBackground(Void... params) {
		return doNetworkTask();
	}

	@Override
	protected void onPostExecute(T result) {
		handleResult(result);
	}

	public void showProgressDialog(String message) {
		AppDialog.showProgressDialog(context, message);
	}

	public void hideProgressDialog() {
		AppDialog.hideProgressDialog();
	}
}
