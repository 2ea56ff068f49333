/*
 * Runs one background call for a page behind a modal progress dialog. onPreExecute opens the
 * dialog, and onPostExecute closes it before deciding whether doStuffWithResult runs, so the
 * dialog is closed after every completed run. Subclasses provide the two abstract methods and
 * usually start the task with executeFast.
 */
package com.lanlador.paysdk.widget.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lanlador.paysdk.R;

/**
 * 页面内的后台任务: doInBackground runs off the main thread, doStuffWithResult on it, with a progress
 * dialog while it runs. A null result shows the load-fail toast instead, unless isAllowNull(true).
 */
public abstract class ActivityAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	protected Activity mActivity;
	private final boolean allowBack;
	private final boolean allowTouch;
	private final boolean showProgress;
	private boolean allowNull = false;
	private ProgressDialog dialog;

	public ActivityAsyncTask(Activity activity) {
		// By default the dialog is shown, and neither Back nor a touch outside it can cancel it.
		this(activity, false, false, true);
	}

	public ActivityAsyncTask(Activity activity, boolean allowBack, boolean allowTouch, boolean showProgress) {
		this.mActivity = activity;
		this.allowBack = allowBack;
		this.allowTouch = allowTouch;
		this.showProgress = showProgress;
	}

	public abstract Result doInBackground(Params... params);

	public abstract void doStuffWithResult(Result result);

	public ActivityAsyncTask<Params, Progress, Result> isAllowNull(boolean allowNull) {
		this.allowNull = allowNull;
		return this;
	}

	/** 在线程池中并行执行 */
	public void executeFast(Params... params) {
		// Plain execute() queues tasks on one serial executor; the thread pool lets this task run
		// alongside others.
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	public void showDialog() {
		// Created once and reused if showDialog is called again.
		if (dialog == null) {
			dialog = new ProgressDialog(mActivity);
			dialog.setMessage("请稍候...");
			dialog.setCancelable(allowBack);
			dialog.setCanceledOnTouchOutside(allowTouch);
		}
		// Skipped for a finishing page, whose window can no longer show a dialog.
		if (!mActivity.isFinishing()) {
			dialog.show();
		}
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onPreExecute() {
		if (showProgress) {
			showDialog();
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		dismissDialog();
		// The dialog is already closed at this point, so the toast path still tidies up;
		// doStuffWithResult is not called at all.
		if (result == null && !allowNull) {
			Toast.makeText(mActivity, mActivity.getString(R.string.load_fail_paysdk), Toast.LENGTH_SHORT).show();
			return;
		}
		doStuffWithResult(result);
	}
}
