/*
 * Static helpers shared by the app's UI and storage code: exit handling, soft keyboard control,
 * dp/sp to pixel conversion, file copying and cleanup, image caching, version comparison, amount
 * and text formatting, and storage statistics. The only mutable state is lastBackPressTime, which
 * carries the time of the last hinted back press from one handleExit call to the next. The two
 * image-cache loaders name each cache file after DigestUtil's digest of the source string. They
 * read that file when storage is mounted and the file exists; otherwise they fetch through
 * AppEnvService's apiService, re-encode the bitmap and store it via writeStreamToFile.
 * getStorageInfo builds its figures from the nested StorageUtil, which reads StatFs block counts.
 */
package com.lanlador.paysdk.framework.util;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lanlador.paysdk.framework.R;
import com.lanlador.paysdk.framework.core.AppEnvService;
import com.lanlador.paysdk.core.UiEnvService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class AppUtil {
	private static final String TAG = "AppUtil";

	/**
	 * Matches one or more digits with an optional fractional part, so "12" and "12.5" pass while
	 * "-1", ".5" and "12." fail; isDecimal is its only user here.
	 */
	private static final String NUMBER_REGEX = "^\\d+(\\.\\d+)?$"; // 非负数表达式:

	public static void reserved() {

	}

	/**
	 * Holds the millisecond time of the last back press that showed the hint in DOUBLE mode, and
	 * is shared by all callers. Its start value of 0 makes the first press always show the hint.
	 */
	private static long lastBackPressTime = 0;

	/**
	 * Any mode other than CONFIRM or DOUBLE, including null, leaves the method without doing
	 * anything.
	 */
	public static void handleExit(Context context, UiEnvService.DialogMode dialogMode, final boolean exitProcess) {
		if (dialogMode == UiEnvService.DialogMode.CONFIRM) {
			// The positive button carries the cancel label and has no listener, so it only closes
			// the dialog. The negative button carries the exit label and runs exitProcess with the
			// caller's flag.
			new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
					.setTitle("提示").setMessage("确认退出")
					.setPositiveButton("取消", null)
					.setNegativeButton("退出", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							exitProcess(exitProcess);
						}
					})
					.show();
		} else if (dialogMode == UiEnvService.DialogMode.DOUBLE) {
			long currentTime = System.currentTimeMillis();
			long intervals = currentTime - lastBackPressTime;
			// Example: a press at 10000 ms after a stored 0 shows the hint and stores 10000. A
			// press at 11500 gives 1500, which is not above 2000, so it exits. A press at 12500
			// instead gives 2500, which shows the hint again and stores the new time.
			if ((intervals) > 2000) {
				UiEnvService.getInstance().showToast(context, "再按一次退出");
				lastBackPressTime = currentTime;
			} else {
				exitProcess(exitProcess);
			}
		}
	}

	/**
	 * Pages are finished first so the UI is torn down even when the process is kept alive. With
	 * the flag set, killing our own pid ends the process at once, and code after this call does
	 * not run.
	 */
	public static void exitProcess(boolean exitProcess) {
		UiEnvService.getInstance().finishAllPages();
		if (exitProcess) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * 显示、隐藏vInput键盘
	 *
	 * @param v
	 *            输入焦点
	 * @param show
	 *            ture 显示，false 隐藏
	 */
	public static void toggleSoftInput(final View v, boolean show) {
		if (show) {
			// Each show request creates its own Timer and waits 500 ms on the timer thread. It
			// then posts the real work to the view's thread, because focus and IME calls must run
			// on the UI thread.
			Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					v.post(new Runnable() {
						@Override
						public void run() {
							v.requestFocus();
							if (v instanceof EditText) {
								EditText vInput = (EditText) v;
								try {
									// Moves the caret after the last character; an exception here
									// is only logged, and the keyboard is still requested below.
									vInput.setSelection(vInput.getText().length());// 光标置于最后
								} catch (Exception e) {
									e.printStackTrace();
									Log.w(TAG,
											"ctrlKeybroadFocus error,setSelection=" + vInput.getText().length());
								}
							}
							((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(v, 0);
						}
					});
				}
			};
			timer.schedule(task, 500);
		} else {
			((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					v.getWindowToken(), 0);
		}
	}

	/**
	 * 将dip转化为像素
	 */
	public static float dip2px(Context context, int dip) {
		// Rounds by adding 0.5 and truncating to int, then widens back to float, so the result is
		// always a whole number. Example: 3 dip at density 2.75 gives 8.25 + 0.5 = 8.75, which
		// becomes 8.
		return ((int) ((dip * context.getResources().getDisplayMetrics().density) + 0.5f));
	}

	/**
	 * sdcard是否挂载上
	 */
	public static boolean isSdCardMounted() {

		// Only the exact MEDIA_MOUNTED state counts, so a read-only mount reports false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 指定文件是否存在
	 */
	public static boolean fileExists(String file) {
		return new File(file).exists();
	}

	public static boolean existsInDir(String fileName, String dir) {
		// The name is joined to dir with "/"; any exception during the check is swallowed and
		// yields false.
		boolean exists = false;
		try {
			File fileObj = new File(dir + "/" + fileName);
			if (fileObj.exists()) {
				exists = true;
			}
		} catch (Exception e) {

		}
		return exists;
	}

	/**
	 * 从输入流写入文件
	 */
	public static boolean writeStreamToFile(String dir, String fileName,
											InputStream is) {
		// Returns true only after every byte has been copied and flushed. Missing directories are
		// created, and an existing file of the same name is overwritten, not appended to.
		boolean retVal = false;
		FileOutputStream fos = null;
		try {
			File destDir = new File(dir);
			if (!destDir.exists()) {
				destDir.mkdirs();
			}

			File dirFile = new File(dir + File.separator + fileName);
			dirFile.createNewFile();
			fos = new FileOutputStream(dirFile);
			byte[] buf = new byte[1024];
			int i = 0;
			// Copies in 1024-byte chunks until read signals end of stream with -1.
			while ((i = is.read(buf)) != -1) {
				fos.write(buf, 0, i);
			}
			fos.flush();
			retVal = true;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// The caller's input stream is closed here on success and on failure alike, so it
				// must not be reused after this call.
				is.close();
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return retVal;
	}

	/**
	 * 载入png缓存图片
	 * 以img的摘要作为文件名，保存在location目录下
	 */
	public static Bitmap loadPngCache(String img, String location) {
		// Null input or a string shorter than 8 characters returns null without touching disk or
		// network.
		Bitmap bitmap = null;
		if (img != null && img.length() >= 8) {
			// The cache file name comes from the digest of the string's bytes in the default
			// charset, so the same string always maps to the same file under location.
			String destFile = DigestUtil.digest(img.getBytes());

			FileInputStream fis = null;
			ByteArrayInputStream bais = null;
			ByteArrayOutputStream baos = null;
			try {
				// 存储存在则读取缓存文件
				if (AppUtil.isSdCardMounted()
						&& AppUtil.fileExists(location + File.separator + destFile)) {
					File dirFile = new File(location + File.separator + destFile);
					fis = new FileInputStream(dirFile);
					bitmap = BitmapFactory.decodeStream(fis);
				} else {
					// 不存在则通过apiService获取并缓存
					bitmap = AppEnvService.getInstance().apiService.loadBitmap(img);
					if (bitmap != null) {
						if (AppUtil.isSdCardMounted()) {
							baos = new ByteArrayOutputStream();
							// The fetched bitmap is re-encoded as PNG; the quality argument has no
							// effect on lossless PNG. A failed write is ignored, and the fetched
							// bitmap is still returned.
							bitmap.compress(CompressFormat.PNG, 100, baos);
							bais = new ByteArrayInputStream(baos.toByteArray());
							writeStreamToFile(location, destFile, bais);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (fis != null) {
						fis.close();
					}
					if (baos != null) {
						baos.close();
					}
					if (bais != null) {
						bais.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * Follows the same read-or-fetch flow as loadPngCache. A store of 1 selects innerLocation, and
	 * every other value selects outerLocation.
	 */
	public static Bitmap loadJpegCache(String img, int store, String innerLocation,
									   String outerLocation) {
		Bitmap bitmap = null;
		if (img != null && img.length() >= 8) {
			String destFile = DigestUtil.digest(img.getBytes());

			FileInputStream fis = null;
			ByteArrayInputStream bais = null;
			ByteArrayOutputStream baos = null;
			try {
				String basePath = (store == 1) ? innerLocation : outerLocation;

				// 存储存在则读取缓存文件
				if (AppUtil.isSdCardMounted()
						&& AppUtil.fileExists(basePath + File.separator + destFile)) {
					File dirFile = new File(basePath + File.separator + destFile);
					fis = new FileInputStream(dirFile);
					bitmap = BitmapFactory.decodeStream(fis);
				} else {
					// 不存在则通过apiService获取并缓存
					bitmap = AppEnvService.getInstance().apiService.loadBitmap(img);
					if (bitmap != null) {
						if (AppUtil.isSdCardMounted()) {
							baos = new ByteArrayOutputStream();
							// JPEG has no alpha channel, so transparency in the fetched bitmap is
							// lost in the cached copy, though the returned bitmap keeps it.
							bitmap.compress(CompressFormat.JPEG, 100, baos);
							bais = new ByteArrayInputStream(baos.toByteArray());
							writeStreamToFile(basePath, destFile, bais);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (fis != null) {
						fis.close();
					}
					if (baos != null) {
						baos.close();
					}
					if (bais != null) {
						bais.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * 获取版本号
	 *
	 * @param context
	 * @return 当前应用的版本号
	 */
	private static int getVersionCode(Context context) {
		// Yields -1 when the package lookup fails.
		int versionCode = -1;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 获取版本名
	 */
	public static String getVersionName(Context context) {
		String version = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 判断versionInfo是否比当前应用版本新
	 */
	public static boolean isVersionGreater(Context context, String versionInfo) {

		boolean isGreater = false;
		try {
			String localVersion = getVersionName(context);
			// Drops any suffix after the first '-' of the local name, so "2.1.0-beta" compares as
			// "2.1.0". A null name throws here and ends in the catch with false.
			String[] localVer = (localVersion.contains("-") ? localVersion.split("-")[0] : localVersion).split("\\.");
			String[] newVer = versionInfo.split("\\.");
			// Only the first three parts count; missing parts stay 0, so "2.1" equals "2.1.0", and
			// extra parts are ignored. A non-numeric part throws NumberFormatException, and the
			// method returns false.
			int[] newVerCode = new int[3];
			if (newVer.length >= newVerCode.length) {
				for (int i = 0; i < newVerCode.length; i++) {
					newVerCode[i] = Integer.valueOf(newVer[i]);
				}
			} else {
				for (int i = 0; i < newVer.length; i++) {
					newVerCode[i] = Integer.valueOf(newVer[i]);
				}
			}

			int[] localVerCode = new int[3];
			if (localVer.length >= localVerCode.length) {
				for (int i = 0; i < localVerCode.length; i++) {
					localVerCode[i] = Integer.valueOf(localVer[i]);
				}
			} else {
				for (int i = 0; i < localVer.length; i++) {
					localVerCode[i] = Integer.valueOf(localVer[i]);
				}

			}
			// Compares numerically from major to patch. Example: "2.10.0" against local "2.9.3"
			// gives 2 = 2, then 10 > 9, so true. Fully equal versions leave false.
			for (int i = 0; i < 3; i++) {
				if (newVerCode[i] > localVerCode[i]) {
					isGreater = true;
					break;
				} else if (newVerCode[i] < localVerCode[i]) {
					isGreater = false;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isGreater;
	}

	/**
	 * 返回当前应用的版本名字
	 *
	 * @param application
	 * @return
	 */
	public static String getAppVersionName(Application application) {
		PackageManager packageManager = application.getPackageManager();
		// The "1.0.0" default is returned only when the package lookup fails.
		String appVersionName = "1.0.0";

		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(application.getPackageName(), 0);
			appVersionName = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return appVersionName;
	}

	/**
	 * 将\r\n和\n转换为html标签
	 */
	public static Spanned toHtmlSpanned(String orignal) {
		Spanned sp;
		if (orignal != null && orignal.length() > 0) {
			// "\r\n" is replaced first so its '\n' is not turned into a second break. The text is
			// then parsed as HTML, so any '<' or '&' in the input is read as markup.
			orignal = orignal.replaceAll("\r\n", "<br/>").replaceAll("\n",
					"<br>");
		} else {
			// 防止NullPointerException
			orignal = "";
		}
		sp = Html.fromHtml(orignal);
		return sp;
	}

	/**
	 * 获取本地的国际化字符串
	 */
	public static String getFormattedString(Context context, int format,
											Object... args) {
		Resources res = context.getResources();
		String msg = res.getString(format);
		// The resource string serves as the java.util.Formatter pattern; a placeholder without a
		// matching argument throws.
		return String.format(msg, args);
	}

	/**
	 * 保留两位小数点
	 */
	public static float round2(float f) {
		// DecimalFormat rounds HALF_EVEN, so 0.125f becomes "0.12". The value is then parsed back,
		// giving the nearest float, not an exact two-decimal value.
		DecimalFormat df = new DecimalFormat("0.00");
		String str = df.format(f);
		return Float.parseFloat(str);
	}

	/**
	 * 保留两位小数点
	 */
	public static String formatTwoDecimals(double f) {
		// Always gives two decimals and at least one integer digit, with no grouping: 5 becomes
		// "5.00" and 0.5 becomes "0.50".
		DecimalFormat df = new DecimalFormat("0.00");
		String str = df.format(f);
		return str;
	}

	/**
	 * 删除一个文件
	 */
	public static void deleteFile(String fileName) {
		File f = new File(fileName);
		// The delete result is ignored; a non-empty directory is not removed by File.delete.
		if (f.exists())
			f.delete();
	}

	/**
	 * 删除文件夹下的所有文件
	 */
	public static void deleteSubFiles(String folder) {
		try {
			// folder is appended directly to the external storage root, so it must start with a
			// separator, for example "/cache".
			File file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + folder);
			if (file.exists() && file.isDirectory()) {

				File[] files = file.listFiles();
				// Clears only two levels: each child's direct entries and then the child itself.
				// Deeper non-empty directories survive because their delete fails. A null listing
				// throws, and the catch ends the method.
				for (File subFile : files) {
					// listFiles returns null for plain files, which become an empty array so the
					// child itself is still deleted.
					File[] fs = subFile.listFiles() != null ? subFile.listFiles() : new File[0];
					for (File f : fs) {
						f.delete();
					}
					subFile.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清空一个文件夹内的所有内容,但不删除文件夹
	 *
	 * @param dir
	 */
	public static void deleteDirContents(String dir) {
		try {
			File file = new File(dir);
			// Works the same two-level way as deleteSubFiles but on an absolute path. The
			// null-listing check means a plain file or missing path is left alone.
			if (file.exists() && file.listFiles() != null) {
				File[] files = file.listFiles();
				for (File subFile : files) {
					if (subFile.listFiles() != null) {
						File[] fs = subFile.listFiles();
						for (File f : fs) {
							f.delete();
						}
					}
					subFile.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 产生一个id，使用当前时间戳+0到9的随机数字，补齐20位
	 *
	 * @return
	 */
	public static String generateUniqueId() {
		Random rand = new Random();
		int i = 0;
		// A millisecond timestamp currently has 13 digits, so 7 random digits are appended to
		// reach 20. The loop also stops after 20 digits if the timestamp were shorter. Ids made in
		// the same millisecond differ only in those random digits.
		String offlineId = String.valueOf(System.currentTimeMillis());
		do {
			int rad = rand.nextInt(10);
			offlineId += rad;
			if (offlineId.length() >= 20) {
				break;
			}
			i++;
		} while (i < 20);
		return offlineId;
	}

	/**
	 * 从本地文件流中解析bitmap
	 *
	 * @param filePath
	 * @return
	 */
	public static Bitmap decodeFile(String filePath) {
		// Returns null when the file is missing or cannot be decoded; other runtime exceptions
		// reach the caller.
		Bitmap bitmap = null;
		File file = new File(filePath);
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * 载入缓存文件
	 */
	public static Bitmap loadCachedFile(Context context, String file,
										String folder, boolean deleteIfLoadSuccess) {
		// Reads only the cache written under the digest of file and never fetches. When storage is
		// unmounted or the file is missing, it shows a toast and returns null.
		Bitmap bitmap = null;
		if (file != null) {
			String destFile = DigestUtil.digest(file.getBytes());

			FileInputStream fis = null;
			ByteArrayInputStream bais = null;
			ByteArrayOutputStream baos = null;
			try {
				// 存储存在则读取缓存文件
				if (AppUtil.isSdCardMounted()
						&& AppUtil.fileExists(folder + File.separator + destFile)) {
					File dirFile = new File(folder + File.separator + destFile);
					fis = new FileInputStream(dirFile);
					bitmap = BitmapFactory.decodeStream(fis);
					// Deletion happens whenever the file was opened, even if decoding returned
					// null.
					if (deleteIfLoadSuccess) {
						// 不存储缓存文件,及时删除
						deleteFile(folder + File.separator + destFile);
					}
				} else {
					UiEnvService.getInstance().showToast(context,
							"检查SD卡是否安装");
				}
				// Returning inside try still runs the finally block, so the stream is closed
				// before the bitmap reaches the caller.
				return bitmap;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (fis != null) {
						fis.close();
					}
					if (baos != null) {
						baos.close();
					}
					if (bais != null) {
						bais.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}



	/**
	 * 获取压缩比例
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// reqWidth is passed as the minimum side length and reqHeight as the pixel budget. The
		// result is rounded up: values up to 8 go to the next power of two, and larger values go
		// to the next multiple of 8. Example: 5 gives 8, 12 gives (19 / 8) * 8 = 16, and 1 stays
		// 1.
		final int width = computeSampleSize(options, reqWidth, reqHeight);
		int sampleSize = 1;
		if (width <= 8) {
			while (sampleSize < width) {
				sampleSize <<= 1;
			}
		} else {
			sampleSize = ((width + 7) / 8) * 8;
		}

		return sampleSize;
	}


	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// lowerBound is the smallest factor that keeps the pixel count within the budget.
		// upperBound is the largest factor that keeps both sides at least minSideLength, and -1
		// disables either limit. A 0 argument makes the double division infinite, and the int cast
		// then gives Integer.MAX_VALUE.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		// Example: a 4000x3000 image with minSide 500 and budget 1,000,000 gives lower =
		// ceil(sqrt(12)) = 4 and upper = min(8, 6) = 6. The ranges overlap, and minSide is set, so
		// 6 is returned. With both limits at -1 the result is 1.
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	public static int calculateSampleSizeFit(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int reqMaxWidth = reqWidth;
		int inSampleSize = 1;

		final int reqMaxHeight = reqHeight;
		// Raw height and width of image
		final int srcHeight = options.outHeight;
		final int srcWidth = options.outWidth;
		int i = 1;
		// Finds the smallest divisor whose integer quotient fits each side and takes the larger
		// one; the result need not be a power of two. Example: 1080x1920 into 500x500 gives i = 3
		// (360) and j = 4 (480), so 4. A requested size of 0 drives the divisor to the source size
		// plus one.
		while (srcWidth / i> reqMaxWidth) {
			i++;
		}
		int j = 1;

		while ((srcHeight / j) > reqMaxHeight) {
			j++;
		}
		inSampleSize = i>j?i:j;

		return inSampleSize;
	}

	/**
	 * 将定位信息的经纬度值进行保留小数点后6位处理
	 *
	 * @param location
	 * @return
	 */
	public static Location roundLocation(Location location) {
		// The given Location is modified in place and returned. Null input, or a latitude or
		// longitude of exactly 0, returns null.
		if (location != null && location.getLatitude() != 0
				&& location.getLongitude() != 0) {
			DecimalFormat df = new DecimalFormat("0.000000");
			location.setLatitude(Double.parseDouble(df.format(location
					.getLatitude())));
			location.setLongitude(Double.parseDouble(df.format(location
					.getLongitude())));
		} else {
			location = null;
		}
		return location;
	}

	/**
	 * 将字符串中间部分替换为*(主要用于页面显示)
	 *
	 */
	public static String getStringAsterisk(String string, int prefix, int suffix) {
		// Returns the string unchanged when nothing is kept or the kept parts cover it. Otherwise
		// one star replaces each hidden character: "13812345678" with 3 and 4 gives "138****5678".
		// A null string throws once prefix + suffix is non-zero.
		if (prefix + suffix == 0) {
			return string;
		} else if (prefix + suffix >= string.length()) {
			return string;
		} else {
			String s = "";
			int length = string.length() - (prefix + suffix);
			for (int index = 0; index < length; index++) {
				s = s + "*";
			}
			return string.substring(0, prefix) + s + string.substring(string.length() - suffix, string.length());
		}
	}

	/**
	 * 将号码中间部分替换为 **** **** 显示
	 */
	public static String getInvoicingString(String string, int prefix, int suffix) {
		// Null or empty input gives "", and 4 characters or fewer come back unchanged. Otherwise
		// the fixed " **** **** " replaces the middle whatever its length: "6222021234567890" with
		// 4 and 4 gives "6222 **** **** 7890".
		if (TextUtils.isEmpty(string)) {
			return "";
		} else if (string.length() > 4) {
			if (prefix + suffix == 0) {
				return string;
			} else if (prefix + suffix >= string.length()) {
				return string;
			} else {
				return string.substring(0, prefix) + " **** **** " + string.substring(string.length() - suffix, string.length());
			}
		} else {
			return string;
		}
	}

	/**
	 * 获取手机设备的宽高
	 *
	 * @param type 0：宽 1：高
	 */
	public static int getScreenSize(Context context, int type) {
		Display disp = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Any type other than 0 or 1 returns 0.
		if (type == 0) {
			return disp.getWidth();
		} else if (type == 1) {
			return disp.getHeight();
		}
		return 0;
	}

	/**
	 * 正则表达式验证
	 */
	public static boolean matchesRegex(String string, String regex) {
		// The pattern is compiled on every call, and matches() requires the whole string to match,
		// not just a substring.
		Pattern stricterRealNumber = Pattern.compile(regex);
		return stricterRealNumber.matcher(string).matches();
	}

	/**
	 * 判断是否是数字
	 */
	public static boolean isNumeric(String str) {
		if (str == null || "".equals(str)) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			// Character.isDigit also accepts non-ASCII digits. Signs and decimal points fail, so
			// "-1" and "1.5" return false.
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断是否有可用网络
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo[] infos = cm.getAllNetworkInfo();
		if (infos == null) {
			return false;
		}
		// True as soon as any network reports CONNECTED; this says nothing about whether internet
		// access actually works.
		for (int i = 0; i < infos.length; i++) {
			if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 返回SD卡或则DATA目录剩余空间
	 *
	 * @return free,total,usedPercent
	 */
	public static String getStorageInfo() {
		String v = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			long free = StorageUtil.getSdCardFreeBytes() / 1024 / 1024;
			long total = StorageUtil.getSdCardTotalBytes() / 1024 / 1024;
			long used = total - free;
			// Figures are whole MiB, floored by the two divisions, and the percentage is
			// truncated. Example: 2048 free of 8192 gives used 6144 and "2048,8192,75". A total of
			// 0 yields NaN, which the int cast turns into 0.
			v = free + "," + total + "," + (int) (100 * ((float) used / (float) total));
		} else {
			long free = StorageUtil.getDataFreeBytes() / 1024 / 1024;
			long total = StorageUtil.getDataTotalBytes() / 1024 / 1024;
			long used = total - free;
			v = free + "," + total + "," + (int) (100 * ((float) used / (float) total));
		}
		return v;
	}

	/**
	 * 将源文件拷贝到目标目录下
	 *
	 * @param src 源文件
	 * @param dst 目标目录
	 * @return 是否成功
	 */
	public static boolean copyFileToDir(File src, String dst) {
		boolean result = false;
		// A missing source prints a message and returns false without creating the target
		// directory.
		if (!src.exists()) {
			System.out.println("源文件不存在");
			return result;
		}

		try {
			String file = src.getAbsolutePath();
			// The file name is the text after the last '/'. An existing target file is overwritten
			// by copyFile, and an IOException during the copy returns false.
			String fileName = file.substring(file.lastIndexOf("/") + 1);
			File targetDir = new File(dst);
			if (!targetDir.exists()) {
				targetDir.mkdirs();
			}
			File targetFile = new File(targetDir.getAbsoluteFile() + "/" + fileName);
			if (!targetFile.exists()) {
				targetFile.createNewFile();
			}
			copyFile(src.getAbsolutePath(), targetFile.getAbsolutePath());
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 拷贝文件
	 *
	 * @param src 源文件地址
	 * @param dst 目标文件地址
	 * @throws IOException
	 */
	public static void copyFile(String src, String dst) throws IOException {
		// The source is opened before the try, so if opening it fails there is nothing to close
		// and the exception goes to the caller.
		InputStream is = new FileInputStream(src);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(dst);

			byte[] buffer = new byte[5 * 1024];
			int temp = -1;

			while ((temp = is.read(buffer)) != -1) {
				fos.write(buffer, 0, temp);
			}
			fos.flush();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} finally {
				is.close();
			}
		}
	}

	/**
	 * 获取问候语
	 */
	public static String getGreeting() {
		String[] nameArr = {"深夜好", "凌晨好", "早上好", "上午好", "中午好", "下午好", "晚上好"};
		Date date = new Date();
		// The hour comes from the default time zone. The bands are 0-2, 3-5, 6-8, 9-11, 12-13,
		// 14-17, and 18-23 for the last greeting.
		int h = date.getHours();
		if (h >= 0 && h < 3) {
			return nameArr[0];
		} else if (h >= 3 && h < 6) {
			return nameArr[1];
		} else if (h >= 6 && h < 9) {
			return nameArr[2];
		} else if (h >= 9 && h < 12) {
			return nameArr[3];
		} else if (h >= 12 && h < 14) {
			return nameArr[4];
		} else if (h >= 14 && h < 18) {
			return nameArr[5];
		} else {
			return nameArr[6];
		}
	}

	/**
	 * 将sp值转换为px值，保证文字大小不变
	 */
	public static int sp2px(Context context, float spValue) {
		// scaledDensity includes the user's font-size setting, so the pixel size follows it.
		// Example: 14 sp at 3.3 gives 46.2 + 0.5 = 46.7, which becomes 46.
		final float fontScale = context.getResources()
				.getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * 将dp值转换为px值，保证尺寸大小不变
	 */
	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Example: 1.5 dp at density 2.0 gives 3.0 + 0.5 = 3.5, which truncates to 3.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 从应用的meta-data中取字符串
	 */
	public static String getMetaDataString(PackageManager pm, String pkg, String key) {
		String v = null;
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
			// Returns null when the package is unknown, the app has no meta-data bundle, the key
			// is absent, or the value is not a string, such as a number written in the manifest.
			v = appInfo.metaData != null ? appInfo.metaData.getString(key) : null;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return v;
	}

	/**
	 * 通过AppOpsManager检查权限是否被允许
	 */
	private static boolean checkPermission(Context context, String permission) {
		// Starts as true, so any exception reports the permission as allowed.
		boolean result = true;
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				return true;
			}
			AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			String op = AppOpsManager.permissionToOp(permission);
			// Below API 23, and for permissions with no matching app-op, the check reports
			// allowed. Otherwise only MODE_ALLOWED counts, so MODE_DEFAULT, MODE_IGNORED and
			// MODE_ERRORED count as not allowed.
			if (op == null) {
				return true;
			}
			int checkOp = appOpsManager.checkOpNoThrow(op, android.os.Process.myUid(), context.getPackageName());
			result = (checkOp == AppOpsManager.MODE_ALLOWED);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 格式化分
	 */
	public static String formatCents(String amount) {
		StringBuilder amt = new StringBuilder();
		if (amount == null || amount.trim().length() <= 0 || amount.equalsIgnoreCase("null")) {
			amt.append("0.00");
		} else {
			int strLen = amount.length();
			// The decimal point is inserted two characters from the end as plain text, with no
			// digit check. Examples: "5" gives "0.05", "45" gives "0.45", and "12345" gives
			// "123.45". A '-' anywhere selects the negative branch: "-5" gives "-0.05" and
			// "-12345" gives "-123.45".
			if (amount.indexOf("-") < 0) {
				if (strLen == 1) {
					amt.append("0.0").append(amount);
				} else if (strLen == 2) {
					amt.append("0.").append(amount);
				} else {
					amt.append(amount.substring(0, strLen - 2)).append(".").append(amount.substring(strLen - 2));
				}
			} else {
				if (strLen == 2) {
					amt.append("-0.0").append(amount.substring(1));
				} else if (strLen == 3) {
					amt.append("-0.").append(amount.substring(1));
				} else {
					amt.append(amount.substring(0, strLen - 2)).append(".").append(amount.substring(strLen - 2));
				}
			}
		}
		return amt.toString();
	}

	/**
	 * 取金额字符串的整数部分
	 */
	public static String formatYuan(String amount) {

		StringBuilder amt = new StringBuilder();
		String yuan = "";
		if (amount == null
				|| amount.trim().length() <= 0
				|| amount.equalsIgnoreCase("null")) {
			amt.append("0");
		} else {
			int dotIndex = amount.indexOf(".");
			// Every dotted branch takes the text before the dot as the integer part, and a bare
			// "0" is blanked. Examples: "12.34" gives "12" and "0.5" gives "0".
			if (dotIndex > 0) {
				int strLen = amount.length();
				if (strLen == dotIndex + 1) {
					yuan = amount.substring(0, dotIndex);
					if ("0".equals(yuan)) {
						yuan = "";
					}
					amt.append(yuan).append("00");
				} else if (strLen == dotIndex + 2) {
					yuan = amount.substring(0, dotIndex);
					if ("0".equals(yuan)) {
						yuan = "";
					}
					amt.append(yuan).append(amount.substring(dotIndex + 1, dotIndex + 2)).append("0");
				} else if (strLen == dotIndex + 3) {
					yuan = amount.substring(0, dotIndex);
					if ("0".equals(yuan)) {
						yuan = "";
					}
					amt.append(yuan).append(amount.substring(dotIndex + 1, dotIndex + 3));
				} else {
					yuan = amount.substring(0, dotIndex);
					if ("0".equals(yuan)) {
						yuan = "";
					}
					amt.append(yuan).append(amount.substring(dotIndex + 1, dotIndex + 3));
				}
			} else {
				// With no dot the whole string is the integer part. A leading dot, as in ".5",
				// leaves it blank.
				yuan = dotIndex < 0 ? amount : "";
				amt.append(amount).append("00");
			}
		}

		// A blank or "null" integer part, including input that was null or blank, becomes "0".
		if (yuan.trim().length() <= 0 || yuan.trim().equalsIgnoreCase("null")) {
			yuan = "0";
		}

		return yuan;
	}

	/**
	 * 正则表达式：验证浮点数
	 */
	public static boolean isDecimal(String str) {
		return Pattern.matches(NUMBER_REGEX, str);
	}

	/**
	 * 将Unicode字符串解码为普通字符串
	 *
	 * @param string
	 * @return 返回解码后字符串
	 */
	public static String decodeUnicodeEscapes(String string) {
		StringBuilder sb = new StringBuilder(string.length());
		char[] charArr = string.toCharArray();
		for (int i = 0; i < charArr.length; i++) {
			char c = charArr[i];
			// An escape needs the backslash, a 'u' and four more characters inside the array; the
			// last hex digit sits at index i + 5.
			if ((c == '\\') && (i + 5 < charArr.length) && (charArr[(i + 1)] == 'u')) {
				char cc = '\000';
				for (int j = 0; j < 4; j++) {
					char ch = Character.toLowerCase(charArr[(i + 2 + j)]);
					// A non-hex character resets the value, and the sequence is copied literally.
					if ((('0' > ch) || (ch > '9')) && (('a' > ch) || (ch > 'f'))) {
						// 非十六进制字符，不作解码
						cc = '\000';
						break;
					}
					cc = (char) (cc | Character.digit(ch, 16) << (3 - j) * 4);
				}
				if (cc > 0) {
					// Skips the 'u' and the four hex digits; the loop's own increment passes the
					// backslash.
					i += 5;
					sb.append(cc);
					continue;
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * 中文编码为Unicode
	 *
	 * @param string 中文
	 * @return
	 */
	public static String encodeUnicodeEscapes(String string) {
		StringBuilder sb = new StringBuilder(string.length() * 3);
		char[] charArr = string.toCharArray();
		for (int c : charArr) {
			if (c < 256) {
				sb.append((char) c);
			} else {
				sb.append("\\u");
				sb.append(Character.forDigit(c >>> 12 & 0xF, 16));
				sb.append(Character.forDigit(c >>> 8 & 0xF, 16));
				sb.append(Character.forDigit(c >>> 4 & 0xF, 16));
				sb.append(Character.forDigit(c & 0xF, 16));
			}
		}
		return sb.toString();
	}

	/**
	 * 将颜色值转成十六进制字符串
	 *
	 * @param color
	 * @return
	 */
	public static String colorToHex(int color) {
		// The mask keeps all 32 bits, so alpha is printed too. An opaque red 0xFFFF0000 gives
		// "#FFFF0000" because the six-digit width only pads shorter values.
		return String.format("#%06X", Integer.valueOf(color & 0xFFFFFFFF));
	}

	public static String colorToRgbHex(int color) {
		// Masking to 24 bits drops alpha, so 0xFFFF0000 gives "#FF0000", and 0xFF0000FF is
		// zero-padded to "#0000FF".
		return String.format("#%06X", Integer.valueOf(color & 0xFFFFFF));
	}

	/**
	 * 获取手机存储格信息
	 */
	static class StorageUtil {
		private static long getFreeBytes(String path) {
			StatFs stat = new StatFs(path);
			stat.restat(path);
			// Available blocks exclude blocks reserved by the file system. Widening the first
			// factor to long makes the product 64-bit, whereas an int product would overflow past
			// 2 GiB.
			long freeBytes = (long) stat.getAvailableBlocks()
					* stat.getBlockSize();
			return freeBytes;
		}

		private static long getTotalBytes(String path) {
			StatFs stat = new StatFs(path);
			stat.restat(path);
			long totalBytes = (long) stat.getBlockCount() * stat.getBlockSize();
			return totalBytes;
		}

		public static long getSdCardFreeBytes() {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				return getFreeBytes(Environment.getExternalStorageDirectory()
						.toString());
			}
			// Returns 0 when external storage is not mounted, so callers see no free space at all.
			return 0;
		}

		public static long getDataFreeBytes() {
			return getFreeBytes("/data");
		}

		public static long getSdCardTotalBytes() {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				return getTotalBytes(Environment.getExternalStorageDirectory()
						.toString());
			}
			return 0;
		}

		public static long getDataTotalBytes() {
			return getTotalBytes("/data");
		}

		/**
		 * 文件是否放得下
		 *
		 * @param path
		 * @return
		 */
		public static boolean hasEnoughSpace(String path) {
			// Measures the size of the file already at path, which is 0 when it is missing. Only
			// the literal "/sdcard" or "/mnt/sdcard" prefixes select external storage; every other
			// path is checked against /data, and free space must exceed the size strictly.
			long bytes = new File(path).length();
			if (path.startsWith("/sdcard") || path.startsWith("/mnt/sdcard")) {
				return getSdCardFreeBytes() > bytes;
			} else {
				return getDataFreeBytes() > bytes;
			}
		}
	}
}
