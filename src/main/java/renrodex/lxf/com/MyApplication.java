package renrodex.lxf.com;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import renrodex.lxf.com.Utils.Storageutil;

/**
 * The application: keeps the open activities (so the exit dialog can close them all) and the
 * process-wide state the screens share.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /** True until MainActivity has run its one update check of this process. */
    public static boolean isShowUpdate = true;
    /** Set when the update answer's title is "TRUE". */
    public static boolean isShownewsms = false;
    /** The phone's device id, filled in once READ_PHONE_STATE is granted; null until then. */
    public static String DEVICE_ID;
    /** Night reading mode; starts from the flag Storageutil.writeNight saved. */
    public static boolean isNight;
    /** Question text size in sp, kept between 14 and 22 by ExamMain. */
    public static int textsize = 18;
    /**
     * Script put into every question page (after "<html>"): load_night() and load_day() switch the
     * page colours, and a tap on an image is reported to the "imagelistener" JavaScript interface
     * (MJavascriptInterface.openImage(src)).
     */
    public static String webjs = "<script type=\"text/javascript\">\n"
            + "function load_night(){if(document.body){document.body.style.backgroundColor='#2B2B2B';document.body.style.color='#C8C8C8';}}\n"
            + "function load_day(){if(document.body){document.body.style.backgroundColor='#FFFFFF';document.body.style.color='#333333';}}\n"
            + "window.addEventListener('load',function(){var imgs=document.getElementsByTagName('img');"
            + "for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){window.imagelistener.openImage(this.src);};}});\n"
            + "</script>\n";
    /** The local database (cached answers, answered questions). */
    public static DbUtils dbUtils;

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        isNight = Storageutil.newInstance().readNight(this);
        dbUtils = DbUtils.create(this);
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /** Finishes every activity added with addActivity that is still open. */
    public void finishActivity() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /** The shared image loader, initialised on first use. */
    public static ImageLoader getImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return imageLoader;
    }

    /** Display options of the avatar images: cached in memory and on disk. */
    public static DisplayImageOptions newsOptions2() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
