/*
 * Singleton that tracks the SDK's open activities in a list whose last entry is the top page, and
 * starts pages by id. Pages report their lifecycle into the list. startPageForResult resolves the
 * id to a class name through AppEnvService's pageSet and tags the intent with FLAG_PAGE_ID so
 * findActivity can locate it. It then launches from the top page or from the application. The many
 * start, back and message helpers are thin aliases over a few methods.
 */
package com.lanlador.paysdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lanlador.paysdk.framework.EnumClass;
import com.lanlador.paysdk.framework.core.AppEnvService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 页面服务: keeps the stack of open SDK pages (ExActivity reports create/resume/destroy), starts pages by
 * the page id that PaySdkEnvionment maps to an activity class, and shows toasts and messages.
 * (Also stands under the name UiEnvService2 in the first commit; one service.)
 */
public class UiEnvService {
	private static final String TAG = "UiEnvService";
	/** extra under which a started page gets its page id */
	public static final String FLAG_PAGE_ID = "FLAG_PAGE_ID";
	/** 设备类型选择页的数据, set by the host */
	public static SelectDeviceTypeData SelectDeviceTypeData;
	private static UiEnvService instance;
	private final List<Activity> pages = new ArrayList<Activity>();

	/** 页面id到页面类名 */
	public static class PageMap<K, V> extends HashMap<K, V> {
	}

	/** 退出确认方式 */
	public enum DialogMode {
		CONFIRM, DOUBLE
	}

	public static synchronized UiEnvService getInstance() {
		if (instance == null) {
			instance = new UiEnvService();
		}
		return instance;
	}

	public void onPageCreated(Activity page) {
		// Removing first keeps each page in the list once and moves a reported page to the end,
		// making it current.
		pages.remove(page);
		pages.add(page);
	}

	public void onPageResumed(Activity page) {
		onPageCreated(page);
	}

	public void onPageDestroyed(Activity page) {
		pages.remove(page);
	}

	public Activity getCurrentActivity() {
		return pages.isEmpty() ? null : pages.get(pages.size() - 1);
	}

	/** 最近打开的该id页面, or null */
	public Activity findActivity(int pageId) {
		for (int i = pages.size() - 1; i >= 0; i--) {
			// Pages opened without the extra read as -1.
			if (pages.get(i).getIntent().getIntExtra(FLAG_PAGE_ID, -1) == pageId) {
				return pages.get(i);
			}
		}
		return null;
	}

	public void startPage(int pageId, Bundle bundle) {
		startPageForResult(pageId, bundle, -1);
	}

	public void startPageForResult(int pageId, Bundle bundle, int requestCode) {
		String cls = AppEnvService.getInstance().pageSet.getPage(pageId);
		Activity current = getCurrentActivity();
		// With no page open, this falls back to the application context.
		Context context = current != null ? current : AppEnvService.getInstance().application;
		if (TextUtils.isEmpty(cls) || context == null) {
			Log.e(TAG, "page not found: " + pageId);
			return;
		}
		Intent intent = new Intent().setClassName(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.putExtra(FLAG_PAGE_ID, pageId);
		if (current == null) {
			// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			// From startPage the request code is -1, which Android treats as a plain start with no
			// result delivered.
			current.startActivityForResult(intent, requestCode);
		}
	}

	public void openPageForResult(int pageId, Bundle bundle, int requestCode) {
		startPageForResult(pageId, bundle, requestCode);
	}

	public void navigate(int pageId, Bundle bundle) {
		startPage(pageId, bundle);
	}

	public void showView(int pageId, Bundle bundle) {
		startPage(pageId, bundle);
	}

	/** 关闭当前页面 */
	public void goBack() {
		Activity current = getCurrentActivity();
		if (current != null) {
			current.finish();
		}
	}

	/** 离开SDK界面: the running flow ends as interrupted */
	public void quit() {
		exitFlow();
	}

	public void exitFlow() {
		FlowController.finishFlow(EnumClass.RET_CODE.RET_CODE_INTERRUPT);
	}

	public void finishAllPages() {
		// Iterates over a copy, since finishing pages can call back into onPageDestroyed and
		// change the list; clearing at once makes getCurrentActivity return null immediately.
		for (Activity page : new ArrayList<Activity>(pages)) {
			page.finish();
		}
		pages.clear();
	}

	public void showToast(Context context, String msg) {
		if (context != null && !TextUtils.isEmpty(msg)) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public void showTip(Activity activity, String msg) {
		showToast(activity, msg);
	}

	public void showMessage(Activity activity, String msg) {
		showMessage(activity, msg, null);
	}

	public void showMessage(Activity activity, String msg, String title) {
		// A dialog on a finishing activity can fail to attach to a window, so nothing is shown.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// An empty title becomes null, so the dialog shows no title.
		new AlertDialog.Builder(activity).setTitle(TextUtils.isEmpty(title) ? null : title).setMessage(msg)
				.setPositiveButton("确定", null).show();
	}

	public void showAlert(Activity activity, String msg, String title) {
		showMessage(activity, msg, title);
	}
}
