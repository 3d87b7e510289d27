/*
 * Static helpers for an Android app, grouped by topic: reading the app's manifest meta-data and
 * distribution channel, process and task queries through ActivityManager, soft keyboard show and
 * hide, and keyboard heights saved in default SharedPreferences with a static cache. It also
 * generates view IDs, parses and rebuilds URI query strings, toggles full screen, and formats
 * prices, durations and relative times. Mutable static state is shared process-wide: the date
 * formatters, lastClickTime, sDefKeyboardHeight and the view-ID counter. Most methods are
 * independent; the keyboard-height pair and the query helpers call each other as described below.
 */
package com.veldevia.lib.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meituan.android.walle.WalleChannelReader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils  {

	/**
	 * The first four patterns fix Locale.CHINA; the formatters declared after them use the
	 * device's default locale.
	 */
	public static SimpleDateFormat formater	= new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	public static SimpleDateFormat formaterOnlyDay = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.CHINA);
	public static SimpleDateFormat formaterOnlyDay2 = new SimpleDateFormat(
			"yyyyMMdd", Locale.CHINA);
	public static SimpleDateFormat formaterOnlyHour = new SimpleDateFormat(
			"HH:mm:ss", Locale.CHINA);
	public static SimpleDateFormat formaterDayAndMin = new SimpleDateFormat("MM-dd HH:mm");
	public static SimpleDateFormat formaterLastForYear = new SimpleDateFormat("yy-MM-dd");
	public static SimpleDateFormat formaterOnlyMonthAndDay = new SimpleDateFormat("MM-dd");
	public static SimpleDateFormat formaterOnlyMonthAndDayChinese = new SimpleDateFormat("MM月dd日");
	public static SimpleDateFormat formaterEndWithMin = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static SimpleDateFormat formaterOnlyDay1 = new SimpleDateFormat("yyyy-MM-dd");
	public static SimpleDateFormat formaterHourWithMin = new SimpleDateFormat("HH:mm");

	public static long lastLoginTime;

	/**
	 * 拿到Manifest中的MetaValue
	 * 
	 */
	public static String getMetaValue(Context context, String metaKey) {
		// Null context or key returns null at once. A key absent from the meta-data makes get()
		// return null, and the exception thrown by toString() is swallowed, so the result is also
		// null.
		if (context == null || metaKey == null) {
			return null;
		}
		String resultData = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo = packageManager
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					if (applicationInfo.metaData != null) {
						resultData = applicationInfo.metaData.get(metaKey)
								.toString();
					}
				}

			}

		} catch (Exception e) {

		}

		return resultData;
	}

	/**
	 * 获取渠道名称
	 * 
	 */
	public static String getChannel(Context context) {
		// The channel written into the APK by the Walle reader wins; only when that is null or
		// empty does the UMENG_CHANNEL manifest meta-data entry supply it.
		String channel = WalleChannelReader.getChannel(context);
		if (TextUtils.isEmpty(channel)) {
			channel = getMetaValue(context, "UMENG_CHANNEL");
		}
		return channel;
	}



	public static PackageInfo getPackageInfo(Context context) {
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			// Any lookup failure is printed and gives null, so callers must null-check the result.
			pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pi;
	}

	public static boolean checkMobile(String mobile) {
		// Accepts an optional "+digits" prefix followed by a 1 and exactly ten more digits; for
		// example "23488616135" starts with 2 and fails, so main prints false.
		String reg = "^(\\+\\d+)?1\\d{10}$";
		return checkStr(reg, mobile);
	}

	public static boolean checkStr(String reg,String str) {
		return Pattern.matches(reg, str);
	}

	public static void main(String args[]) {
		System.out.println(Utils.checkMobile("23488616135"));
	}

	public static long lastClickTime;

	/**
	 * Reports a click as "fast" when it comes less than 500 ms after the last accepted click.
	 * lastClickTime only moves when false is returned, so a burst of rapid taps keeps being
	 * rejected against the first one. A zero or negative gap, such as from a clock change, counts
	 * as not fast.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	
	/**
	 * 获取通知栏高度
	 * 
	 * @param activity
	 * @return
	 */
	public static int getStatusBarHeight(Context activity) {
		int statusBarHeight1 = 0;
		// Looks up the platform's own status_bar_height dimension; if the system has no such
		// resource the identifier is 0 and the height stays 0.
		int resourceId = activity.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");

		if (resourceId > 0) {
			statusBarHeight1 = activity.getResources().getDimensionPixelSize(
					resourceId);
		}
		return statusBarHeight1;
	}

	/**
	 * 获取通知栏高度（仅4.4以上有）
	 * 
	 * @param context
	 * @return
	 */
	public static int getStatusBarHeightKitkat(Context context) {
		// API 19 is KitKat; below it this always returns 0, whatever the real bar height is.
		if (Build.VERSION.SDK_INT >= 19) {
			return getStatusBarHeight(context);
		}
		return 0;
	}

	/**
	 * 当前进程是否为主进程
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isMainProcess(Context context) {
		String name = context.getApplicationInfo().packageName;
		String name1 = getCurProcessName(context);
		// The main process is named exactly after the package, while extra processes are named
		// "package:suffix", so only the main one matches.
		return name.equals(name1);
	}

	public static boolean isProcessByName(Context context, String processName) {
		String name = context.getApplicationInfo().packageName;
		String name1 = getCurProcessName(context);
		// processName is the suffix alone, for example "push" matches a process named
		// "com.example:push".
		boolean isSame = name1.equals(name + ":" + processName);
		if (isSame) {
			return true;
		}
		return false;
	}

	/**
	 * 获取当前进程名
	 * 
	 * @param context
	 * @return
	 */
	public static String getCurProcessName(Context context) {

		try {
			int pid = android.os.Process.myPid();
			ActivityManager mActivityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Scans the running processes for this process's pid; null is returned when none
			// matches or the query throws.
			for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
					.getRunningAppProcesses()) {
				if (appProcess.pid == pid) {
					return appProcess.processName;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}



	/**
	 * 名称为packageName的进程是否是在前台显示
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isTopActivity(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the single topmost task is requested, so this checks whether packageName owns the
		// activity currently at the top.
		List<ActivityManager.RunningTaskInfo> infos = am.getRunningTasks(1);
		if (infos.size() > 0) {
			String name = infos.get(0).topActivity.getPackageName();
			return packageName.equals(name);
		}
		return false;
	}

	public static int getProcessPid(Context context, String processName) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processList = am
				.getRunningAppProcesses();
		if (processList != null) {
			String name = context.getApplicationInfo().packageName;
			for (ActivityManager.RunningAppProcessInfo runningProcess : processList) {
				// Same "package:suffix" naming rule as isProcessByName; -1 means no such process
				// is running or the list was null.
				if (runningProcess.processName.equals(name + ":" + processName)) {
					return runningProcess.pid;
				}
			}
		}
		return -1;
	}

	public static void openSoftKeyboard(Context context, EditText view) {
		// With a view the keyboard is shown for that view; without one it is toggled, which can
		// also hide a keyboard that is already open.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) view.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, 0);
		} else {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static void closeSoftKeyboard(Context context) {
		closeSoftKeyboard(context, null);
	}

	public static void closeSoftKeyboard(Context context, View view) {
		InputMethodManager protectImm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isClose = false;
		if (protectImm != null) {
			// Precondition: context must be an Activity, otherwise this cast throws
			// ClassCastException.
			Activity act = (Activity) context;
			if (act.getCurrentFocus() != null) {
				protectImm.hideSoftInputFromWindow(act.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				isClose = true;
			}
		}
		// The window of the focused view is used first; the given view is only the fallback when
		// nothing has focus or no input manager was returned.
		if (!isClose) {
			closeSoftKeyboard(view);
		}

	}

	public static void closeSoftKeyboard(View view) {
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) view.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static View getInflate(View parent, int layou) {
		// Passing the parent with attachToRoot false gives the new view the parent's layout params
		// without adding it; parent must be a ViewGroup for the cast.
		View view = LayoutInflater.from(parent.getContext()).inflate(layou,
				(ViewGroup) parent, false);
		return view;
	}

	/**
	 * 判断是否存在SD卡
	 * 
	 * @return 存在返回true, 否则返回false
	 */
	public static boolean existSDcard() {
		if (Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState())) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isEmptyList(List list) {
		return list == null || list.isEmpty();
	}
	private static final String EXTRA_DEF_KEYBOARDHEIGHT = "DEF_KEYBOARDHEIGHT";
	/**
	 * In-memory default of 300, used until a positive height has been saved in preferences.
	 */
	private static int sDefKeyboardHeight = 300;

	public static int getDefKeyboardHeight(Context context) {
		int heightNew = PreferenceManager.getDefaultSharedPreferences(context)
				.getInt(EXTRA_DEF_KEYBOARDHEIGHT, 0);
		// A stored positive value that differs from the cache is pulled in through the setter,
		// which updates sDefKeyboardHeight and writes the same value back to preferences.
		if (heightNew > 0 && sDefKeyboardHeight != heightNew) {
			setDefKeyboardHeight(context, heightNew);
		}
		return sDefKeyboardHeight;
	}

	public static void setDefKeyboardHeight(Context context, int hegiht) {
		// Preferences are written only when the value changes; commit() writes synchronously on
		// the calling thread.
		if (sDefKeyboardHeight != hegiht) {
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putInt(EXTRA_DEF_KEYBOARDHEIGHT, hegiht).commit();
		}
		sDefKeyboardHeight = hegiht;
	}

	private static final String MAX_RESIZE_LAYOUT_HEIGHT = "MAX_RESIZE_LAYOUT_HEIGHT";

	public static int getMaxResizeLayoutHeight(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(
				MAX_RESIZE_LAYOUT_HEIGHT, 0);
	}

	public static void setMaxResizeLayoutHeight(Context context, int hegiht) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt(MAX_RESIZE_LAYOUT_HEIGHT, hegiht).commit();
	}

	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

	/**
	 * Generate a value suitable for use in {@link View#setId(int)}.
	 * This value will not collide with ID values generated at build time by aapt for R.id.
	 *
	 * @return a generated ID value
	 */
	public static int generateViewId() {
		// IDs cycle through 1..0x00FFFFFF: when the counter holds 0x00FFFFFF that value is
		// returned and 1 is stored next.
		final int MAX_VALUE_ID = 0x00FFFFFF;
		for (;;) {
			final int result = sNextGeneratedId.get();
			// aapt-generated IDs have the high byte nonzero; clamp to the range under that.
			int newValue = result + 1;
			if (newValue > MAX_VALUE_ID) newValue = 1; // Roll over to 1, not 0.
			// The compare-and-set retries the loop if another thread changed the counter in
			// between, so concurrent callers never get the same value.
			if (sNextGeneratedId.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}
	
		/**
		 * Values stay percent-encoded. Each pair is split at its first '=', so "b=c=d" maps b to
		 * "c=d". A repeated key keeps its last value, and a pair with no '=' makes substring
		 * throw.
		 */
		public static Map<String, String> getUriParams(Uri uri) {
		String query = uri.getEncodedQuery();
		Map<String,String> retMap = new HashMap<String,String>();
		if(!TextUtils.isEmpty(query)){
			String[] pairs = query.split("&");
			for(int i = 0 ; i < pairs.length;i++){
				String[] query_pair=new String[2];
				query_pair[0]=pairs[i].substring(0,pairs[i].indexOf("="));
				query_pair[1]=pairs[i].substring(pairs[i].indexOf("=")+1);
				retMap.put(query_pair[0], query_pair[1]);
			}
		}
		return retMap;
	}
	
	public static String polishTime(long num){
		// Left-pads one digit, so 5 becomes "05" and 12 stays "12".
		if(num<10){
			return "0"+num;
		}else{
			return String.valueOf(num);
		}
	}
	
	   public static void fullScreen(Activity activity) {   
	        activity.getWindow().addFlags(  
	        		WindowManager.LayoutParams.FLAG_FULLSCREEN);  
	        // requestWindowFeature must run before the activity's content view is set, or Android
	        // throws.
	        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);  
	    } 

	   /**
	   * 必须要在onCreate之后调用
	   * @param activity
	   */
		public static void fullScreenAfterOnCreate(Activity activity) {
		   // Only the window flag is added here, because a title feature can no longer be
		   // requested at this point.
		   activity.getWindow().addFlags(
				   WindowManager.LayoutParams.FLAG_FULLSCREEN);
	   }

		public static void quitFullScreen(Activity activity) {
			final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();   
			// The fullscreen bit is cleared in the attributes and reapplied; FLAG_LAYOUT_NO_LIMITS
			// is also cleared so content no longer draws under the system bars.
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);   
			activity.getWindow().setAttributes(attrs);   
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS); 
		} 
	   
	   /**
	    * position is in seconds. 3725 gives 1 h 2 m 5 s, so "01:02:05"; 125 gives "02:05". Hours
	    * are not wrapped at 24.
	    */
	   public static String generateTime(int position) {
	        int totalSeconds = position;

	        int seconds = totalSeconds % 60;
	        int minutes = (totalSeconds / 60) % 60;
	        int hours   = totalSeconds / 3600;

	        if (hours > 0) {
	            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString();
	        } else {
	            return String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
	        }
	    }


		public static String getTargetUrl(String url) {

			if (url.startsWith("http://") || url.startsWith("https://")) {
				url = "tengyue://web?url=" + url;
			}

			return url;
		}

	public static Activity getActivity(Context cont) {
		// Unwraps nested ContextWrappers until an Activity is found; null when the chain ends in a
		// context that is neither.
		while (cont instanceof ContextWrapper) {
			if (cont instanceof Activity) {
				return (Activity)cont;
			}

			cont = ((ContextWrapper)cont).getBaseContext();
		}

		return null;
	}

	public static String getPrice(double i) {
		String ret;
		// Whole values print without a fraction: 12.0 gives "12" and 12.5 gives "12.5".
		if (i % 1 == 0) {
			ret = Integer.toString(((int) i));
		}else {
			ret = i + "";
		}
		return ret;
	}

	public static String getPrice(float i) {
		String ret;
		// Same rule as the double overload, applied to a float.
		if (i % 1 == 0) {
			ret = Integer.toString(((int) i));
		}else {
			ret = i + "";
		}
		return ret;
	}

	/**
	 * @param datetime
	 *            秒
	 * @return
	 */
	public static String getTimeDateChinaStr(long datetime) {
		String ret = "";
		try {
			Calendar msgTime = Calendar.getInstance(Locale.CHINA);
			Calendar now = Calendar.getInstance(Locale.CHINA);
			// datetime is in seconds and is turned into milliseconds. A timestamp 150 s old gives
			// 150000 ms and so "2分钟前". Anything under a minute, including future times, gives
			// "刚刚". After 24 hours the date is printed, with the year only when it differs from
			// the current one.
			msgTime.setTimeInMillis(datetime * 1000);
			long m = now.getTimeInMillis() - msgTime.getTimeInMillis();
			if (m < 1000 * 60) {
				ret = "刚刚";
			} else if (m >= 1000 * 60 && m < 1000 * 60 * 60) {
				ret = m / (1000 * 60) + "分钟前";
			} else if (m >= 1000 * 60 * 60 && m < 1000 * 60 * 60 * 24) {
				ret = m / (1000 * 60 * 60) + "小时前";
			}  else if (now.get(Calendar.YEAR) == msgTime.get(Calendar.YEAR)) {
				ret = (formaterDayAndMin).format(msgTime.getTime());
			} else {
				ret = (formaterLastForYear).format(msgTime.getTime());
			}
		} catch (Exception e) {
		}

		return ret;
	}
	/**
	 * 转化时间
	 * @param second
	 * @return
	 */
	public static String turnTime(int second){
		int minute=0;
		int s = 0;
		// Hours are dropped, not shown: 3725 leaves 125 s, giving minute 2 and s 5, so "02:05".
		// Exactly 3600 takes the else branch and gives "60:00". 3630 leaves 30 s, so "00:30".
		if(second>3600){
			int iminute = second%3600;
			if(iminute!=0){
				if(iminute>60){
				 minute=iminute/60;
				 int is = iminute%60;
				 if(is!=0){
				  s = is;
				 }
				}else{
				 s = iminute;
				}
			}
		}else{
		 minute=second/60;
		 int is = second%60;
		 if(is!=0){
		  s = is;
		 }
		}
		// Each part is padded to two digits, with 0 printed as "00".
		String minutes = minute>0 ? minute>9 ? minute+"" :"0"+minute : "00";
		String seconds = s>0 ? s>9 ? s+"" :"0"+s : "00";
		
		return minutes+":"+seconds;
	}

	public static void removeAllFragment(AppCompatActivity activity, String... tag) {
		try {
			if (tag != null && tag.length > 0) {
				for (int i = 0; i < tag.length; i++) {
					// Every tag found is removed in its own transaction; missing tags are skipped.
					// commitAllowingStateLoss lets this run after state is saved, and any error is
					// swallowed.
					Fragment databaseFrgment = activity.getSupportFragmentManager().findFragmentByTag(tag[i]);

					if (databaseFrgment != null) {
						activity.getSupportFragmentManager().beginTransaction().remove(databaseFrgment).commitAllowingStateLoss();
					}
				}
			}
		} catch (Throwable e) {

		}
	}
	public static String getPostParams(String url) {
		if (!TextUtils.isEmpty(url)) {
			// Rebuilds "key=value&..." from the parsed map. HashMap order means pairs may come
			// back in a different order than in the url, and repeated keys collapse to one. An
			// empty or null url gives "".
			Map<String, String> params = Utils.getUriParams(Uri.parse(url));

			StringBuilder startId = new StringBuilder();
			Iterator<String> it = params.keySet().iterator();

			for(;it.hasNext();) {
				String type = it.next();
				String value = params.get(type);

				startId.append(type + "=" + value + "&");

			}
			// drop the trailing '&'
			if (startId.length() > 0) {
				startId = startId.append("").replace(startId.length() - 1, startId.length(), "");
			}

			return startId.toString();
		} else {
			return "";
		}
	}

	public static String getUrl(Uri uri) {
		String path = uri.getQuery();
		String url = "";

		if (!TextUtils.isEmpty(path)) {
			try{
				int index = path.indexOf("url=");
				if (index >= 0) {
					url = path.substring(index + "url=".length());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return url;
	}

	public static String generateTime(long position) {
		int seconds = (int) (position % 60);
		int minutes = (int) ((position / 60) % 60);
		int hours   = (int) (position / 3600);
		// Rounds whole hours up to days, used only once hours ≥ 24: 24 h gives 1, 25 h gives 2 and
		// 48 h gives 2.
		int days = (hours - 1)/24 + 1;

		// Only the largest unit is shown for days and hours; below an hour minutes and seconds are
		// shown, for example 90 gives "1分30秒". Zero or negative input gives "".
		if (hours >= 24) {
			return String.format(Locale.CHINESE, "%d天", days).toString();
		} else if (hours >= 1) {
			return String.format(Locale.CHINESE, "%d小时", hours).toString();
		} else if (minutes >= 1) {
			return String.format(Locale.CHINESE, "%d分%d秒", minutes, seconds).toString();
		} else if(seconds > 0) {
			return String.format(Locale.CHINESE, "%d秒", seconds).toString();
		}else {
			return "";
		}
	}

	public static String generateTime1(long position) {
		int seconds = (int) (position % 60);
		int minutes = (int) ((position / 60) % 60);
		int hours   = (int) ((position / 3600) % 24);
		// Unlike generateTime(long), hours wrap at 24 and every smaller unit is shown: 90061 gives
		// "1天1小时1分1秒".
		int days = (int)(position/86400);

		if (days >= 1) {
			return String.format(Locale.CHINESE, "%d天%d小时%d分%d秒", days,hours,minutes,seconds).toString();
		} else if (hours >= 1) {
			return String.format(Locale.CHINESE, "%d小时%d分%d秒", hours,minutes,seconds).toString();
		} else if (minutes >= 1) {
			return String.format(Locale.CHINESE, "%d分%d秒", minutes, seconds).toString();
		} else if(seconds > 0) {
			return String.format(Locale.CHINESE, "%d秒", seconds).toString();
		}else {
			return "";
		}
	}

	public static void mergeJSONObject(JSONObject in, JSONObject out) throws JSONException {
		Iterator it = in.keys();

		// Every key of in is copied into out, replacing any value out already had under the same
		// key; in itself is not changed.
		while (it.hasNext()) {
			String key = (String) it.next();
			out.put(key, in.get(key));
		}
	}

}
