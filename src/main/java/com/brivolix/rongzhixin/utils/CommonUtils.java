/*
 * Static helpers shared across screens. They keep no state of their own apart from the URL table
 * in WholeConfig.mUrlMap. The login and real-name gates confirm in a dialog when given an Activity
 * and open the target page at once otherwise. Every date output goes through one pattern-based
 * formatter using Locale.CHINA, and the month helpers take months 1 to 12, converting them to
 * Calendar's zero-based months. The phone, camera and permission helpers pass request codes
 * through, so their results arrive in the caller's onActivityResult or onRequestPermissionsResult.
 */
package com.brivolix.rongzhixin.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brivolix.rongzhixin.activity.LoginActivity;
import com.brivolix.rongzhixin.activity.RealName2Activity;
import com.brivolix.rongzhixin.config.WholeConfig;
import com.brivolix.rongzhixin.weight.wheelweight.CalendarTextAdapter;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Shared helpers of the app: login and real-name gates, dates, phone calls, photo files,
 * pull-to-refresh labels, text and crypto helpers.
 */
public class CommonUtils {
    /**
     * Pattern for every yyyy-MM-dd input and output in this class.
     */
    private static final String DAY = "yyyy-MM-dd";

    // ---- gates ----

    /** Asks the user to log in and opens LoginActivity on confirm. */
    public static void checkLogin(Context context) {
        askAndOpen(context, "您还未登录，是否前往登录？", LoginActivity.class);
    }

    /** Asks the user to pass the real-name check and opens RealName2Activity on confirm. */
    public static void checkRealNanmeState(Context context) {
        askAndOpen(context, "您还未通过实名认证，是否前往认证？", RealName2Activity.class);
    }

    private static void askAndOpen(final Context context, String message, final Class<?> target) {
        // A dialog needs an Activity window; any other context opens the page without asking, and
        // that needs NEW_TASK.
        if (!(context instanceof Activity)) {
            context.startActivity(new Intent(context, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(context, target));
                    }
                }).show();
    }

    /** The URL of a code from the URL table (the stored copy when the table is not loaded), or "". */
    @SuppressWarnings("unchecked")
    public static String getUrls(Context context, String code) {
        // Loads lazily: while the shared map is null, each call tries to fill it from the JSON
        // saved under RequestUrls; once it is set, later calls reuse it.
        if (WholeConfig.mUrlMap == null) {
            String json = SharedPreferencesUtil.getShare(context, "RequestUrls");
            if (!TextUtils.isEmpty(json)) {
                try {
                    WholeConfig.mUrlMap = new Gson().fromJson(json, HashMap.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (WholeConfig.mUrlMap == null) {
            return "";
        }
        // Gson parses into a raw HashMap, so values can be any JSON type; String.valueOf turns
        // them into text, and a numeric 3 would come back as "3.0".
        Object url = WholeConfig.mUrlMap.get(code);
        return url == null ? "" : String.valueOf(url);
    }

    // ---- screen and views ----

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Activity activity) {
        // Looks up the platform dimension by name and falls back to 0 when it is not defined.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Dims (alpha < 1) or restores the window behind a popup. */
    public static void backgroundAlpha(Context context, float alpha) {
        if (!(context instanceof Activity)) {
            return;
        }
        // Alpha applies to the whole window: 0.5 dims it while a popup is shown, and 1.0 restores
        // it.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public static void closeKeybordText(TextView editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && editText != null) {
            // The window token ties the request to the window that holds the view.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /** Shows text with the characters start..end in the given colour resource. */
    public static void setDifferentColorText(Context context, TextView textView, int colorRes, int start, int end, String text) {
        SpannableString span = new SpannableString(text);
        // start is inclusive and end is exclusive: start 2 and end 5 on "abcdef" colour "cde".
        // Indexes outside the text throw.
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    /** The selected wheel item gets the large text size, the others the small one. */
    public static void setTextviewSize(String current, CalendarTextAdapter adapter, int maxSize, int minSize) {
        ArrayList<View> views = adapter.getTestViews();
        for (View v : views) {
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                // Matching is by exact text, so every item equal to current is enlarged; a null
                // current makes all items small.
                tv.setTextSize(current != null && current.equals(tv.getText().toString()) ? maxSize : minSize);
            }
        }
    }

    public static void initListView(PullToRefreshListView listView, String lastUpdateTime) {
        // (true, false) selects the header labels shown when pulling down; (false, true) selects
        // the footer labels shown when pulling up.
        setLabels(listView.getLoadingLayoutProxy(true, false), "下拉刷新", lastUpdateTime);
        setLabels(listView.getLoadingLayoutProxy(false, true), "上拉加载", lastUpdateTime);
    }

    public static void initScrollView(PullToRefreshScrollView scrollView, String lastUpdateTime) {
        setLabels(scrollView.getLoadingLayoutProxy(true, false), "下拉刷新", lastUpdateTime);
        setLabels(scrollView.getLoadingLayoutProxy(false, true), "上拉加载", lastUpdateTime);
    }

    private static void setLabels(ILoadingLayout labels, String pull, String time) {
        // Both ends share the refreshing and release labels; only the pull label differs.
        labels.setLastUpdatedLabel("上次刷新时间:" + time);
        labels.setPullLabel(pull);
        labels.setRefreshingLabel("正在加载数据");
        labels.setReleaseLabel("手指释放刷新数据");
    }

    /** Location request with address, for the home page city. */
    public static void initLocation(LocationClient client) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // A scan span of 0 asks for a single fix rather than repeated updates; the address part is
        // what gives the city.
        option.setScanSpan(0);
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        client.setLocOption(option);
    }

    // ---- phone and camera ----

    /** Opens the dialer with the number. */
    public static void playPhone(Context context, String phone) {
        // ACTION_DIAL only fills in the number, so no permission is needed; outside an Activity it
        // has to start in a new task.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Calls the number, asking the activity for CALL_PHONE with requestCode first when needed. */
    public static void playPhone(Context context, String phone, int requestCode) {
        // If the permission is granted, the call is made at once. If not and context is an
        // Activity, only the request is made, so the caller must place the call again from
        // onRequestPermissionsResult. Without an Activity nothing happens.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            call(context, phone);
        } else if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, requestCode);
        }
    }

    /** The same for a fragment: the permission result goes to the fragment. */
    public static void playPlone(Context context, int requestCode, String phone, Fragment fragment) {
        // The argument order differs from playPhone: requestCode comes before phone.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            call(context, phone);
        } else {
            // Fragment.requestPermissions delivers the result to the fragment's
            // onRequestPermissionsResult rather than the activity's.
            fragment.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, requestCode);
        }
    }

    @SuppressWarnings("MissingPermission")
    private static void call(Context context, String phone) {
        // ACTION_CALL dials straight away and needs CALL_PHONE, which both callers check first.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the camera writing to path; the result comes to the activity with requestCode. */
    public static void playPhoto(Context context, String path, int requestCode) {
        // context must be an Activity, because the camera is started for a result through a cast
        // at the end.
        File file = new File(path);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write the photo through the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    // ---- files and images ----

    /** The app's own photo folder, which other apps can't read, ending in "/". */
    public static String getSDPath(Context context) {
        return getSdAndChildPartPath(context);
    }

    public static String getSdAndChildPartPath(Context context) {
        // Creates the folder on first use. The trailing slash lets callers append a file name
        // directly, as getSdPartPath does.
        File dir = new File(context.getExternalFilesDir(null), "rongzhixin");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }

    public static String getSdPartPath(Context context, String name) {
        return getSdAndChildPartPath(context) + name;
    }

    /** The file name.jpg in the folder dir. */
    public static File getSaveFile(String dir, String name) {
        // dir and name are joined as given: ("/a/", "p1") gives /a/p1.jpg.
        return new File(dir, name + ".jpg");
    }

    public static Bitmap getBitmapLocal(String path) {
        // Decodes at full size with no sampling, and returns null when the file is missing or is
        // not an image.
        return BitmapFactory.decodeFile(path);
    }

    /** Downloads an image and returns it in Base64, or "" on failure. Blocks: call off the main thread. */
    public static String getUrlImage(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Only HTTP 200 is accepted; any other status returns an empty string.
            if (conn.getResponseCode() != 200) {
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            // NO_WRAP keeps the Base64 on one line, with no line breaks inserted.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Timeouts (10 s to connect, 10 s per read), malformed URLs and I/O errors all return
            // an empty string.
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // ---- dates ----

    private static String format(String pattern, Date date) {
        // A new formatter is made for each call, so no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Today, yyyy-MM-dd. */
    public static String getSystemDayTime() {
        return format(DAY, new Date());
    }

    /** Now, yyyyMMddHHmmss. */
    public static String getSystemTime() {
        return format("yyyyMMddHHmmss", new Date());
    }

    /** Now in seconds since 1970. */
    public static String getSystemSecond() {
        // Integer division drops the milliseconds: 1700000000999 ms gives "1700000000".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** This month, yyyy-MM. */
    public static String getSystemYearMonth() {
        return format("yyyy-MM", new Date());
    }

    /** The day the given number of days before date (both yyyy-MM-dd). */
    public static String getDateBefore(String date, int days) {
        Calendar cal = Calendar.getInstance();
        try {
            // An unparseable date falls back to today, so getDateBefore("x", 7) gives the date a
            // week ago.
            cal.setTime(new SimpleDateFormat(DAY, Locale.CHINA).parse(date));
        } catch (Exception e) {
            cal.setTime(new Date());
        }
        // Calendar carries across months and years: 2024-03-02 minus 5 days gives 2024-02-26;
        // negative days move forward.
        cal.add(Calendar.DAY_OF_MONTH, -days);
        return format(DAY, cal.getTime());
    }

    /** Number of days in the month; 31 when year or month is not a number. */
    public static int getDayByYearMonth(String year, String month) {
        try {
            Calendar cal = Calendar.getInstance();
            // clear() resets every field, so the day of month starts at 1 and the result depends
            // only on year and month.
            cal.clear();
            cal.set(Calendar.YEAR, Integer.parseInt(year.trim()));
            cal.set(Calendar.MONTH, Integer.parseInt(month.trim()) - 1);
            // Year "2024" and month "2" give 29. Calendar is lenient, so month "13" rolls into
            // January of the next year and gives 31. Null or non-numeric input also gives 31.
            return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            return 31;
        }
    }

    /** First day of the month (month 1-12), yyyy-MM-dd. */
    public static String getFisrtDayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // month - 1 converts to Calendar's zero-based month: (2024, 1) gives 2024-01-01.
        cal.set(year, month - 1, 1);
        return format(DAY, cal.getTime());
    }

    /** Last day of the month (month 1-12), yyyy-MM-dd. */
    public static String getLastDayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        // The maximum is read after moving to day 1 of that month: (2023, 2) gives 2023-02-28.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format(DAY, cal.getTime());
    }

    public static String getMonthFirst() {
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so adding 1 matches the 1-12 months the helpers above
        // expect.
        return getFisrtDayOfMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
    }

    public static String getMonthLast() {
        Calendar cal = Calendar.getInstance();
        return getLastDayOfMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
    }

    // ---- text and crypto ----

    /** n asterisks, to mask part of a name or number. */
    public static String getXing(int n) {
        return Tool.getxing(n);
    }

    public static boolean isNumeric(String s) {
        // Requires one or more ASCII digits: null, "", "-1" and "1.5" all return false.
        return s != null && s.matches("[0-9]+");
    }

    /** A random string of the length: digits only when numberOnly, else letters and digits. */
    public static String createRandomStr(boolean numberOnly, int length) {
        String chars = numberOnly ? "0123456789" : "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        // A length of 0 or less yields an empty string; each character is picked independently, so
        // repeats are possible.
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    public static String encodeUrl(String s) {
        try {
            // Form-style encoding: spaces become "+", and "a&b" becomes "a%26b".
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            // A null input throws inside encode and comes back as null.
            return s;
        }
    }

    public static String md5(String s) {
        return EncryptionHelper.md5(s);
    }

    /** AES-128/CBC/PKCS5Padding in Base64; key and iv are the first 16 bytes of the given texts. */
    public static String encrypt128(String data, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Arrays.copyOf pads with zero bytes or cuts to 16, which means AES-128: a 10-byte key
        // gets six zero bytes added, and a 20-byte key loses its last four.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 16), "AES"),
                new IvParameterSpec(Arrays.copyOf(iv.getBytes("UTF-8"), 16)));
        // PKCS5 padding rounds the output up to whole 16-byte blocks: 5 bytes of data give 16
        // bytes of ciphertext, and 16 bytes give 32.
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
