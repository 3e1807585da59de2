/*
 * Collects unrelated static helpers: logging and toasts, calendar arithmetic and weekday text,
 * view walking, snapshots and graying, reflection on fields and methods, storage and cache paths,
 * APK installation, notifications, activity launching, Glide bitmap loading, asset listing and
 * file copying. The methods are independent of one another. The only state kept between calls is
 * the resourceIds list behind createResourceId, which installApk uses for request codes. Several
 * helpers only start asynchronous work (toasts off the main thread, view posts, Glide loads, the
 * install permission screen) and report back through Call or listener callbacks rather than return
 * values.
 */
package android.support.custom;

import android.app.LocalActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.attach.ActivityListener;
import android.support.attach.Call;
import android.support.attach.OnActivityResultListener;
import android.support.attach.OnFinishDrawing;
import android.support.tool.Activity;
import android.support.tool.ArrayList;
import android.support.tool.Bytes;
import android.support.tool.Str;
import android.support.tool.Sys;
import android.support.ui.Paint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

@SuppressWarnings("ALL")
public class ext{
	/** 作者 */
	public final static String AUTHOR = "sample_dev";
	/** 名称 */
	public final static String NAME = "android.support.ext";
	/** 版本 */
	public static String version(){
		return "2.0";
	}
	/** 版本 */
	public final static int VERSION_2 = 4;
	/** log */
	public static void log(String tag, Object obj){
		Log.i(tag, String.valueOf(obj));
	}
	/** log */
	public static void log(Object obj){
		log(NAME, obj);
	}
	/** 保存 */
	public static void put(Object obj, String tag){
		// Writes the text form of obj to a file named tag plus .txt under the external storage
		// root, via Bytes; a null obj is written as the text null.
		new Bytes().fromString(String.valueOf(obj)).toFile(storageFile(tag + ".txt"));
	}
	/** 保存 */
	public static void put(Object obj, Context context){
		new Bytes().fromString(String.valueOf(obj)).toFile(storageFile(context.getPackageName() + ".txt"));
	}
	/** error */
	public static void error(String tag, Object obj){
		Log.e(tag, String.valueOf(obj));
	}
	/** error */
	public static void error(Object obj){
		error(NAME, obj);
	}
	/** memory */
	public static void logMemory(Object tag){
		// The tag suffix is omitted when tag is null, so logMemory() prints only the figures.
		String m = tag == null ? "" : " tag("+tag+")";
        // Prints used/total/max heap in whole MiB (1048576 = 1024 × 1024, integer division
        // truncates): with 64 MiB total and 16 MiB free it logs memory(48/64/max).
        log("memory("+(Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory()) / 1048576
		+"/"+Runtime.getRuntime().totalMemory() / 1048576
		+"/"+Runtime.getRuntime().maxMemory() /1048576
		+ ")"+m);
	}
	/** memory */
	public static void logMemory(){
		logMemory(null);
	}
	/** 弹窗 */
	public static void show(final Context context, final Object message, final int duration){
		// Toasts are shown on the main thread, so a call from any other thread is handed to
		// Thread.runUI with the same arguments.
		if(Looper.getMainLooper() == Looper.myLooper()){
			Toast.makeText(context, String.valueOf(message), duration).show();
		}else{
			android.support.tool.Thread.runUI(context, new Runnable(){
				@Override
				public void run(){
					Toast.makeText(context, String.valueOf(message), duration).show();
				}});
		}
	}
	/** 短暂弹窗 */
	public static void show(Context context, Object message){
		// Duration 0 is the value of Toast.LENGTH_SHORT.
		show(context, message, 0);
	}
	/** 特殊list */
	public static <T> ArrayList<T> list(final T...obj){
		ArrayList<T> items = new ArrayList<T>();
		// Elements are added in argument order, duplicates and nulls included; a call with no
		// arguments yields an empty list.
		for(T o : obj){
			items.add(o);
		}
		return items;
	}
	/** 遍历 */
	public static void read(View v, Call<View> c){
		// Recurses depth first and calls c only for views that are not ViewGroups, so containers,
		// even empty ones, are never passed to the callback.
		if(v instanceof ViewGroup){
			ViewGroup vg = (ViewGroup) v;
			for(int i = 0; i < vg.getChildCount(); i++){
				read(vg.getChildAt(i), c);
			}
		}else{
			c.run(v);
		}
	}
	/** getLocationOnScreen */
	public static Point getLocationOnScreen(View v){
		Point point = new Point();
		int[] location = new int[2];
		// Fills location with x then y, in pixels relative to the screen.
		v.getLocationOnScreen(location);
		point.set(location[0], location[1]);
		return point;
	}
	/** getLocationInWindow */
	public static Point getLocationInWindow(View v){
		Point point = new Point();
		int[] location = new int[2];
		v.getLocationInWindow(location);
		point.set(location[0], location[1]);
		return point;
	}
	/** Calendar */
	public static Calendar setCalendar(int y, int m, int d, int h, int i, int s){
		Calendar calendar = Calendar.getInstance();
		// A negative argument leaves that field at the current time; fields not set here, such as
		// milliseconds, keep the current value.
		if(y>-1)calendar.set(Calendar.YEAR, y);
		// Month is taken 1-based and converted to Calendar's 0-based month, so m = 1 sets January.
		if(m>-1)calendar.set(Calendar.MONTH, m - 1);
		if(d>-1)calendar.set(Calendar.DAY_OF_MONTH, d);
		if(h>-1)calendar.set(Calendar.HOUR_OF_DAY, h);
		if(i>-1)calendar.set(Calendar.MINUTE, i);
		if(s>-1)calendar.set(Calendar.SECOND, s);
		return calendar;
	}
	/** Calendar */
	public static Calendar setCalendar(String time, String format){
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
		// The text is read as time in the Asia/Shanghai zone regardless of device settings, while
		// the returned Calendar uses the default zone, so its field values differ when the device
		// zone is another.
		dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		try{
			calendar.setTime(Objects.requireNonNull(dateFormat.parse(time)));
		}catch(ParseException e){
			e.printStackTrace();
			// A parse failure yields null rather than an exception, so callers must check the
			// result.
			return null;
		}
		return calendar;
	}
	/** Calendar */
	public static Calendar setCalendar(String time){
		return setCalendar(time, "yyyy-MM-dd HH:mm:ss");
	}
	/** Calendar 返回 0:年, 1:月  2:日, 3:时, 4:分, 5:秒, 6:周几 */
	public static int getCalendarIndex(Calendar calendar, int index){
		// An index outside 0..6 returns 0, which cannot be told apart from a real zero minute or
		// second.
		switch(index){
			case 0:
				return calendar.get(Calendar.YEAR);
			case 1:
				// Converted back to a 1-based month.
				return calendar.get(Calendar.MONTH) + 1;
			case 2:
				return calendar.get(Calendar.DAY_OF_MONTH);
			case 3:
				return calendar.get(Calendar.HOUR_OF_DAY);
			case 4:
				return calendar.get(Calendar.MINUTE);
			case 5:
				return calendar.get(Calendar.SECOND);
			case 6:
				// Calendar numbers Sunday as 1; this maps Monday..Saturday to 1..6 and Sunday to
				// 7, unlike getWeek, which gives Sunday 0.
				if(calendar.get(Calendar.DAY_OF_WEEK) != 1){
					return calendar.get(Calendar.DAY_OF_WEEK) - 1;
				}else{
					return 7;
				}
		}
		return 0;
	}
	/** Calendar now */
	public static int getCalendarIndex(int index){
		return getCalendarIndex(Calendar.getInstance(), index);
	}
	/** Calendar 返回带有偏移量的Calendar */
	public static Calendar getCalendarOffset(Calendar calendar, int offset){
		// Mutates and returns the same Calendar; a lenient Calendar carries an out-of-range day
		// into the next or previous year, so day 365 of a 365-day year plus 3 becomes day 3 of the
		// following year.
		calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR)+offset);
		return calendar;
	}
	/** Calendar now */
	public static Calendar getCalendarOffset(int offset){
		return getCalendarOffset(Calendar.getInstance(), offset);
	}
	/** Calendar 返回带有偏移量的Calendar */
	public static Calendar getCalendarOffsetSecond(Calendar calendar, int offset){
		// Also mutates the passed Calendar; overflowing seconds carry into minutes, so second 50
		// plus 20 becomes second 10 of the next minute.
		calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND)+offset);
		return calendar;
	}
	/** Calendar now */
	public static Calendar getCalendarOffsetSecond(int offset){
		return getCalendarOffsetSecond(Calendar.getInstance(), offset);
	}
	/** 取每月最大天数 */
	public static int getDaysCount(int i, int j){
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, i);
		calendar.set(Calendar.MONTH, j - 1);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// roll changes only the day field without carrying into the month, so rolling day 1 back
		// by one wraps to the month's last day: month 2 of a leap year gives 29.
		calendar.roll(Calendar.DAY_OF_MONTH, -1);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
	/** Calendar */
	public static Calendar setCalendar(int h, int i, int s){
		return setCalendar(-1, -1, -1, h, i, s);
	}
	/** 是否闰年 */
	public static boolean isLeapYear(int year){
		// Century years are leap only when divisible by 400, other years when divisible by 4: 300
		// is not leap, 400 and 8 are.
		return (year % 100 == 0 && year % 400 == 0) || (year % 100 != 0 && year % 4 == 0);
	}
	/** 月第一天是周几 */
	public static int firstOfWeek(int year, int month){
		Calendar calendar = Calendar.getInstance();
		// Time-of-day fields keep the current time; only the weekday of day 1 matters here.
		calendar.set(year, month - 1, 1);
		return getWeek(calendar);
	}
	/** 获取calendar是周几 */
	public static int getWeek(Calendar calendar){
		// Returns 0 for Sunday through 6 for Saturday.
		return calendar.get(Calendar.DAY_OF_WEEK) - 1;
	}
	/** 获取calendar是周几 */
	public static String getWeekText(Calendar calendar){
		int rs = getWeek(calendar);
		return getWeekText(rs);
	}
	/** 获取周几文本 */
	public static String getWeekText(int i){
		// Both 0 (from getWeek) and 7 (from getCalendarIndex index 6) map to the Sunday text; any
		// other value gives an empty string.
		switch(i){
			case 0:
				return "日";
			case 1:
				return "一";
			case 2:
				return "二";
			case 3:
				return "三";
			case 4:
				return "四";
			case 5:
				return "五";
			case 6:
				return "六";
			case 7:
				return "日";
		}
		return "";
	}
	/** 获取view图片 */
	public static Bitmap getBitmap(View v){

		// Bitmap.createBitmap rejects a zero size, so a view not yet laid out still yields a 1x1
		// bitmap; ARGB_4444 stores 16 bits per pixel with reduced color depth.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		v.draw(canvas);
		return bitmap;
	}
	/** 异常打印 */
	public static String getThrowableStackTrace(Throwable throwable){
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		throwable.printStackTrace(printWriter);
		// Closing flushes the PrintWriter so the whole trace is in stringWriter before it is read.
		printWriter.close();
		return stringWriter.toString();
	}
	/** 获取子Activity的view */
	public static View getActivityView(Activity context, final Class<?> cls, Call<Intent> c){
		// A new manager in single mode is created on every call to host the child activity inside
		// context, and it receives the host's saved state before the child starts.
		LocalActivityManager manager = new LocalActivityManager(context, true);
		manager.dispatchCreate(context.savedInstanceState);
		Intent intent = new Intent(context, cls);
		// The optional callback can add extras or flags to the intent before the child starts.
		if(c != null)c.run(intent);
		// The class name doubles as the activity id within this manager.
		return manager.startActivity(cls.getName(), intent).getDecorView();
	}
	/** 获取子Activity的view */
	public static View getActivityView(Activity context, final Class<?> cls){
		return getActivityView(context, cls, null);
	}
	/** 设置灰度 */
	public static void setViewGray(View view, boolean gray){
		if(gray){
			ColorMatrix colorMatrix = new ColorMatrix();
			// Saturation 0 removes all color, so the hardware layer is drawn in gray through this
			// paint.
			colorMatrix.setSaturation(0);
			Paint paint = new Paint();
			paint.colorFilter(new ColorMatrixColorFilter(colorMatrix));
			view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
		}else{
			// Passing no paint removes the filter but leaves the view on a hardware layer.
			view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
	}
	/** 设置灰度 */
	public static void setViewGray(View view){
		setViewGray(view, true);
	}
	/** minimize */
	public static boolean minimizeMainActivity(android.app.Activity pActivity){

		// Starting the home screen sends this app to the background without finishing its
		// activities; the result is always true.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addCategory(Intent.CATEGORY_HOME);
		pActivity.startActivity(i);
		return true;
	}
	/** 获取时间差 */
	public static long time(Runnable r){
		// Measures wall-clock milliseconds of r running synchronously on the calling thread.
		long start = System.currentTimeMillis();
		r.run();
		long end = System.currentTimeMillis();
		return (end - start);
	}

	/** 获取扇形位置*/
	public static Point relativePos(Point pos, int angle, int radius){
		// Angle is in degrees, measured clockwise from straight up on a y-down screen: with pos
		// (100,100), angle 0 and radius 10, sin gives 0 and cos 1, so the result is (100,90).
		double rad = angle * (Math.PI / 180);
		double x = (radius * Math.sin(rad));
		double y = (radius * Math.cos(rad));
		Point l = new Point();
		// Casting truncates toward zero rather than rounding.
		l.x = (int)(pos.x+x);
		l.y = (int)(pos.y-y);
		return l;
	}
	/** 获取view最终数据 */
	public static <V extends View> V drawFinish(final V view, final OnFinishDrawing finish){
		// Posting defers the callback until work already queued on the view, including pending
		// layout, has run, so the edges reflect the laid-out position; the view itself is returned
		// at once for chaining.
		view.post(new Runnable(){
				@Override
				public void run(){
					finish.onFinish(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
				}
			});
		return view;
	}
	/** 获取对象定义私有值 */
	public static Object getValue(Object view, String name){
    	try{
			// getDeclaredField searches only the object's own runtime class, not its superclasses,
			// so a field declared in a parent class is reported as missing.
			Field size = view.getClass().getDeclaredField(name);
			size.setAccessible(true);
			Object value = size.get(view);
			return value;
		}catch(IllegalAccessException|IllegalArgumentException|NoSuchFieldException e){
			e.printStackTrace();
			// null is returned both on failure and when the field really holds null.
			return null;
		}
    }
	/** 设置对象定义私有值 */
	public static boolean setValue(Object view, String name, Object value){
		try{
			Field size = view.getClass().getDeclaredField(name);
			size.setAccessible(true);
			// A value of the wrong type raises IllegalArgumentException, which is reported as
			// false.
			size.set(view, value);
			return true;
		}catch(IllegalAccessException|IllegalArgumentException|NoSuchFieldException e){
			e.printStackTrace();
			return false;
		}
    }
	/** 获取sd卡路径 */
	public static File storageFile(){
        // This is the shared external storage root, not an app-specific directory.
        return Environment.getExternalStorageDirectory();
    }
	/** 获取sd卡路径下File */
    public static File storageFile(String directory){
        return new File(storageFile(), directory);
    }
	/** 获取db路径 */
	public static File dataFile(Context context, String path){
		return context.getDatabasePath(path);
	}
	/** 获取Files路径 */
    public static File rootFile(Context ctx){
        return ctx.getFilesDir();
    }
	/** 获取Files路径下File */
    public static File rootFile(Context ctx, String directory){
        return new File(ctx.getFilesDir(), directory);
    }
	/** 获取外部Files路径 */
    public static File externalFile(Context ctx){
        return ctx.getExternalFilesDir("");
    }
	/** 获取外部Files路径下File */
    public static File externalFile(Context ctx, String directory){
        return new File(ctx.getExternalFilesDir(""), directory);
    }
	/** 获取外部Files路径下File */
    public static File externalFile(Context ctx, String type, String directory){
        return new File(ctx.getExternalFilesDir(type), directory);
    }
	/** 获取缓存File */
    public static File cacheFile(Context ctx){
        return ctx.getCacheDir();
    }
	/** 获取缓存路径下File */
    public static File cacheFile(Context ctx, String directory){
        return new File(ctx.getCacheDir(), directory);
    }
	/** 获取外部缓存路径 */
	public static File externalCacheFile(Context ctx){
        return ctx.getExternalCacheDir();
    }
	/** 获取外部缓存路径下File */
    public static File externalCacheFile(Context ctx, String directory){
        return new File(ctx.getExternalCacheDir(), directory);
    }
	/** 获取缓存下临时File */
	public static File tempFile(Context ctx){
        // Names the file after the current time as produced by Str.getCurrentTime.
        return tempFile(ctx, Str.getCurrentTime());
    }
	/** 获取缓存下临时File */
	public static File tempFile(Context ctx, String name){
		return tempFile(ctx, name, null);
    }
	/** 获取缓存下临时File */
	public static File tempFile(Context ctx, String name, String type){
        // The name is prefixed with fly and hashed by Str.getMd5, so the same name always maps to
        // the same cache file; a non-null type becomes the extension.
        return cacheFile(ctx, Str.getMd5("fly" + name) + (type == null ? "" : ("." + type)));
    }

	/** 获取文件路径 */
	public static String getUriFilePath(Context ctx, Uri uri){
		return RealPathUtil.getRealPath(ctx, uri);
	}

	/** 安装 */
	public static void installApk(final ActivityListener activity, final File file, final Call<Boolean> onFinish){
		// From API 26 the app needs permission to install unknown apps; earlier versions install
		// without this check.
		if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O) {
			boolean haveInstallPermission = activity.getActivity().getPackageManager().canRequestPackageInstalls();
			if(haveInstallPermission){
				oldInstallApk(activity.getActivity(), file);
				// true means the installer screen was launched, not that installation finished.
				onFinish.run(true);
			}else{
				// Opens the system screen where the user can grant this package install
				// permission.
				Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getActivity().getPackageName()));
				// A request code from createResourceId lets the listener ignore results meant for
				// other requests.
				final int resultOpenUnknown = createResourceId();
				activity.addOnActivityResultListener(new OnActivityResultListener(){

						@Override
						public void onActivityResult(int req, int res, Intent data){
							if(req == resultOpenUnknown){
								if(res == android.app.Activity.RESULT_OK){
									// On approval the whole method is re-entered, which checks the
									// permission again before installing.
									installApk(activity, file, onFinish);
								}else{
									onFinish.run(false);
								}
								// The listener removes itself after handling its own result, so it
								// acts once.
								activity.removeOnActivityResultListener(this);
							}
						}});
				activity.getActivity().startActivityForResult(intent, resultOpenUnknown);

				// On this path onFinish is called later from the listener, not here.
				return;
			}
		}else{
			oldInstallApk(activity.getActivity(), file);
			onFinish.run(true);
		}
	}
	/**
	 * Every code issued so far, kept for the life of the process so createResourceId never issues
	 * the same code twice.
	 */
	private static ArrayList<Integer> resourceIds;
	/** createResourceId */
	public static int createResourceId(){
		int rs = 0;
		// Created lazily on first use.
		if(resourceIds == null)resourceIds = new ArrayList<Integer>();
		while(rs == 0 || resourceIds.contains(rs)){
			// Draws from 1,000,000 up to just under 101,000,000 and draws again while the value
			// has already been issued.
			rs = 1000000+(int)(Math.random()*100000000);
		}
		resourceIds.add(rs);
		return rs;
	}

	/** installApk旧api */
	private static void oldInstallApk(Context context, File file){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// 由于没有在Activity环境下启动Activity,设置下面的标签
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			// From API 24 a file URI may not be passed to another app, so a content URI is
			// obtained from a FileProvider whose authority must be this package name plus
			// .fileprovider.
			Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);  //添加这一句表示对目标应用临时授权该Uri所代表的文件
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
		}else{
			// Older versions accept a plain file URI.
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		}
		context.startActivity(intent);
	}


	/** 两点球面距离(米), 参数顺序: 经度, 纬度 */
	public static float calculateDistance(double lon1, double lat1, double lon2, double lat2){
		// RAD converts degrees to radians and EARTH_DIAMETER is in meters, so the result is in
		// meters.
		final double RAD = 0.01745329251994329;
		final double EARTH_DIAMETER = 1.27420015798544E07;
		double radLon1 = lon1 * RAD;
		double radLat1 = lat1 * RAD;
		double radLon2 = lon2 * RAD;
		double radLat2 = lat2 * RAD;
		// Each point becomes a unit vector with x = cos(lat)cos(lon), y = cos(lat)sin(lon), z =
		// sin(lat); xd, yd and zd below are the component differences.
		double sx = Math.sin(radLon1);
		double sy = Math.sin(radLat1);
		double cx = Math.cos(radLon1);
		double cy = Math.cos(radLat1);

		double nx = Math.sin(radLon2);
		double ny = Math.sin(radLat2);
		double nz = Math.cos(radLon2);
		double n = Math.cos(radLat2);

		double xd = cx * cy - nz * n;
		double yd = cy * sx - n * nx;
		double zd = sy - ny;

		// dm is the straight chord between the two unit vectors; asin(dm/2) is half the central
		// angle, and multiplying by the diameter equals radius times the full angle, the
		// great-circle distance.
		double dm = Math.sqrt(xd * xd + yd * yd + zd * zd);
		return (float) (Math.asin(dm / 2f) * EARTH_DIAMETER);
	}


	//两点旋转
	public static PointF rotatePoint(float angle, PointF po1, PointF po2){
		// Rotates po2 around po1 by angle degrees: with po1 (0,0), po2 (1,0) and 90 degrees the
		// result is about (0,-1).
		angle = (float) Math.toRadians(angle);
		float x = (float) ((po2.x - po1.x) * Math.cos(angle) + (po2.y - po1.y) * Math.sin(angle) + po1.x);
		float y = (float) (-(po2.x - po1.x) * Math.sin(angle) + (po2.y - po1.y) * Math.cos(angle) + po1.y);
		return new PointF(x, y);
	}

	/** method */
	public static void method(Object obj, String name, Object... args){
		try{
			// Parameter types come from the arguments' runtime classes, so a null argument throws
			// a NullPointerException that none of the catches handle, and a method declared with
			// an int or supertype parameter is not found.
			Class[] argsClass = new Class[args.length];
			for(int i=0; i<args.length; i++){
				argsClass[i] = args[i].getClass();
			}
			// getMethod finds public methods only, inherited ones included.
			Method method = obj.getClass().getMethod(name, argsClass);
			method.setAccessible(true);
			method.invoke(obj, args);
		}catch(NoSuchMethodException e){
			// getStackTrace neither prints nor rethrows, so the caller gets no signal of failure.
			e.getStackTrace();
		}catch(IllegalAccessException e){
			e.getStackTrace();
		}catch(InvocationTargetException e){
			e.getStackTrace();
		}
	}

	/** notice */
	public static void notice(Context context, String contentTitle, String contentText, int icon, Intent intent, int id){
		notice(context, contentTitle, contentText, icon, intent, id, null);
	}

	/** notice */
	public static void notice(Context context, String contentTitle, String contentText, int icon, Intent intent, int id, String tag){
		NotificationManager notificationManager = ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE));
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			builder = new Notification.Builder(context);
		}else{
			// From API 26 a notification needs a channel; re-creating a channel whose id already
			// exists keeps its importance and user settings.
			NotificationChannel notificationChannel = new NotificationChannel("android.support.id", NAME, NotificationManager.IMPORTANCE_HIGH);
			notificationManager.createNotificationChannel(notificationChannel);
			builder = new Notification.Builder(context, "android.support.id");
		}
		// id is also the request code, so each id gets its own PendingIntent, and
		// FLAG_UPDATE_CURRENT replaces the extras of an existing one; API 31 requires stating
		// mutability, hence FLAG_IMMUTABLE.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = builder.setContentTitle(contentTitle)
			.setContentText(contentText)
			.setTicker(contentText)
			.setContentIntent(pendingIntent)
			.setSmallIcon(icon).build();
		// Set after build: lights, sound and vibration defaults are added, and FLAG_AUTO_CANCEL
		// removes the notification when tapped.
		notification.defaults = notification.defaults | Notification.DEFAULT_LIGHTS;
		notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
		notification.defaults = notification.defaults | Notification.DEFAULT_SOUND;
		notification.defaults = notification.defaults | Notification.DEFAULT_VIBRATE;
		notification.icon = icon;
		// This replaces the ticker set on the builder from contentText with the title.
		notification.tickerText = contentTitle;
		// tag and id together identify the notification; posting again with the same pair replaces
		// it.
		notificationManager.notify(tag, id, notification);
	}

	/** noticeClear */
	public static void noticeClear(Context c, int id){
		NotificationManager nm = Sys.getNotificationManager(c);
		nm.cancel(id);
	}

	/** noticeClear */
	public static void noticeClear(Context c, int id, String tag){
		NotificationManager nm = Sys.getNotificationManager(c);
		// Must use the same tag as notice; cancel(id) alone matches only a null tag.
		nm.cancel(tag, id);
	}

	/** startFirstActivity */
	public static void startFirstActivity(android.app.Activity activity, Intent intent){
		// setFlags replaces any flags already on intent; if the target activity is already in the
		// task, the activities above it are finished.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
	/** startActivity */
	public static void startActivity(android.app.Activity ctx, String pkg, String cls){
		ComponentName cmp = new ComponentName(pkg, cls);
		ctx.startActivity(new Intent().setComponent(cmp));
	}

	/** restartApplication */
	public static void restartApplication(android.app.Activity activity){
		
		// Needs the package to have a launcher activity; without one the launch intent is null and
		// this line throws NullPointerException.
		Intent intent = activity.getPackageManager()
			.getLaunchIntentForPackage(activity.getPackageName())
			.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	/** getBitmapFromUrl */
	public static void getBitmapFromUrl(Context context, String url, final Call<Bitmap> onLoadBitmap){
		try{
            // Glide loads asynchronously and the callback runs later; skipping the memory cache
            // forces a fresh decode.
            Glide.with(context).load(url).skipMemoryCache(true).into(new CustomTarget<Drawable>(){
						@Override
						public void onResourceReady(Drawable resource, Transition<? super Drawable> transition){
							if (resource instanceof BitmapDrawable) {
								// Only BitmapDrawable results reach the callback; other drawable
								// types produce no call at all. The copy gives the caller a
								// mutable ARGB_8888 bitmap separate from the one Glide manages.
								onLoadBitmap.run(((BitmapDrawable) resource).getBitmap().copy(Bitmap.Config.ARGB_8888, true));
							}
						}

						@Override
						public void onLoadCleared(Drawable placeholder){
						}
					});

		}catch(Exception e){
            ext.error(e.getMessage());
			// Only exceptions thrown while starting the request lead to a null callback; a load
			// that fails later produces no callback.
			onLoadBitmap.run(null);
        }
	}

	/** assetsList*/
	public static String[] assetsList(Context c){
		return assetsList(c, "");
	}

	/** assetsList*/
	public static String[] assetsList(Context c, String path){
		AssetManager am = c.getAssets();
		String[] list = null;
		try{
			// path is relative to the assets root; on IOException the result stays null.
			list = am.list(path);
		}catch(IOException e){
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * c is always invoked, so it may not be null; it can add extras or flags after they are reset
	 * to 0, and a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK added there.
	 */
	public static void openOutsideActivity(Context context, String packageName, String className, Call<Intent> c){
		ComponentName componentName = new ComponentName(packageName, className);
		Intent intent = new Intent();
		intent.setComponent(componentName);
		intent.setFlags(0);
		c.run(intent);
		context.startActivity(intent);
	}

	/** copyFile */
	public static boolean copyFile(String source, String distance){
		try{
			// Any exception becomes false; otherwise the boolean from Bytes.toFile is returned.
			return new Bytes().fromFile(new File(source)).toFile(new File(distance));
		}catch(Exception e){
			return false;
		}
	}

	/** copyFile */
	public static boolean copyFile(String source, String distance, boolean overwrite){
		File file1 = new File(source);
		File file2 = new File(distance);
		// Copies only an existing, readable regular file; an existing destination is refused
		// unless overwrite is true.
		if(file1.exists() && file1.isFile()){
			if(!file1.canRead()){
				ext.error("源文件不可读！");
				return false;
			}
			if(file2.exists() && !overwrite){
				ext.error("文件已存在！");
				return false;
			}
			FileInputStream fis = null;
			FileOutputStream fos = null;
			try{
				// The old destination is deleted before copying, so after a failed copy its
				// previous contents are gone.
				file2.delete();
				fis = new FileInputStream(file1);
				fos = new FileOutputStream(file2);
				// Copies in 1024-byte chunks, writing only the h bytes each read returned.
				byte[] b = new byte[1024];
				int h;
				while((h = fis.read(b)) != -1){
					fos.write(b, 0, h);
				}
				fos.flush();
				fos.close();
				fis.close();
				return true;
			}catch(IOException e){
				ext.error("copyFile, " + e.getMessage());
			}finally{
				// finally also runs after the successful return and closes the streams again;
				// closing an already closed stream has no effect.
				try{ if(fos != null)fos.close(); }catch(IOException ignored){}
				try{ if(fis != null)fis.close(); }catch(IOException ignored){}
			}
			// Reached only after an IOException was logged.
			return false;
		}else{
			ext.error("源文件不存在");
			return false;
		}
    }

}
