/*
 * Main screen that holds three tab fragments in one container and switches between them with
 * show(), keeping the visible tab in currentIndex. On create it sends users with no stored subject
 * to KemuActivity and finishes; otherwise it opens the exam tab, registers a receiver for the
 * "changeKemu" broadcast and, while MyApplication.isShowUpdate is set, checks the server for a
 * newer version. The update path runs upadate, then showAler, then an optional permission request
 * answered in onRequestPermissionsResult, then the download, a signature check and the installer
 * intent. The pendingDownload field carries the user's click across that permission round trip.
 */
package renrodex.lxf.com;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import http.HttpCallbacks;
import http.HttpClient;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import renrodex.lxf.com.Url.AllUrl;
import renrodex.lxf.com.Utils.HttpUtils;
import renrodex.lxf.com.Utils.L;
import renrodex.lxf.com.Utils.Storageutil;
import renrodex.lxf.com.Utils.SystemUtil;
import renrodex.lxf.com.View.QQNaviView;
import renrodex.lxf.com.activity.KemuActivity;
import renrodex.lxf.com.activity.LoginActivity;
import renrodex.lxf.com.bean.MyUser;
import renrodex.lxf.com.fragment.ExamFragment;
import renrodex.lxf.com.fragment.SearchFragment;
import renrodex.lxf.com.fragment.UserFragment;

public class MainActivity extends BaseActivity {
    @BindView(R.id.qq_view_bubble)
    QQNaviView             mBubbleView;
    @BindView(R.id.qq_view_star)
    QQNaviView             mStarView;
    @BindView(R.id.qq_view_person)
    QQNaviView             mPersonView;
    @BindView(R.id.container)
    FrameLayout            container;
    private FragmentTransaction fragmentTransaction;
    /**
     * Static, so the width measured here stays readable from other classes after this activity is
     * gone.
     */
    public static int WindowWidth = 0;

    private SearchFragment frag1;
    private UserFragment frag2;
    private ExamFragment frag3;
    /**
     * -1 means no tab is shown yet, so the first show() call hides nothing and always runs.
     */
    private int currentIndex = -1;

    private InternetDynamicBroadCastReceiver mReceiver;

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_main;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {

        // Stored before the early return below, so it is set even when the activity finishes at
        // once.
        WindowWidth = SystemUtil.getWindowWidth(MainActivity.this);

        mBubbleView.setBigIcon(R.drawable.bubble_big);
        mBubbleView.setSmallIcon(R.drawable.bubble_small);

        // A first start has no subject yet: it is chosen in KemuActivity, which then starts this
        // screen again.
        if (Storageutil.getObjectFromShare(this, "kemu") == null) {
            startActivity(new Intent(this, KemuActivity.class));
            finish();
            // Returning here skips the receiver registration, so mReceiver stays null and
            // onDestroy has nothing to unregister.
            return;
        }
        // Index 2 is the exam tab, the default on start.
        show(2);
        guangBo();

        run.newInstance().goRun(this);

        // The flag is cleared after the check, so only the first MainActivity created while it is
        // set queries the server.
        if (MyApplication.isShowUpdate) {
            upadate();
            MyApplication.isShowUpdate = false;
        }
    }

    @OnClick({R.id.qq_view_star, R.id.qq_view_person, R.id.qq_view_bubble})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.qq_view_star:
                // The stored subject is checked again on every tap, because it may still be
                // missing.
                if (Storageutil.getObjectFromShare(this,"kemu")==null){
                    startActivity(new Intent(this, KemuActivity.class));
                }else {
                    show(2);
                }
                break;
            case R.id.qq_view_bubble:
                show(0);
                break;
            case R.id.qq_view_person:
                // A stored "user" object counts as logged in; without one the user tab is not
                // shown and LoginActivity is opened with a toast instead.
                MyUser user = (MyUser) Storageutil.getObjectFromShare(this, "user");
                if (user == null) {
                    startActivity(new Intent(this,LoginActivity.class));
                    Toast.makeText(this,"您还没有登陆！",Toast.LENGTH_SHORT).show();
                } else {
                    show(1);
                }
                break;
        }
    }

    /**
     * Sets every tab to its unselected drawables; setTabButon then marks the current tab. The
     * bubble tab only swaps its big icon, because its small icon is set once in initResource.
     */
    private void resetIcon() {
        mBubbleView.setBigIcon(R.drawable.pre_bubble_big);
        mPersonView.setBigIcon(R.drawable.pre_person_big);
        mPersonView.setSmallIcon(R.drawable.pre_person_small);
        mStarView.setBigIcon(R.drawable.pre_star_big);
        mStarView.setSmallIcon(R.drawable.pre_star_small);
    }

    private void showToast(CharSequence str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Posts a fixed parentSubjectId as JSON and only logs the reply; failures are ignored.
     */
    private void postData(){
        JSONObject obj = new JSONObject();
        try {
            obj.put("parentSubjectId","35192");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = obj.toString();
        L.e("json"+json);
        HttpClient.post(AllUrl.getByParentSubjectId, json, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String res) {
                L.e("get请求"+res);
            }
        });

    }

    private void getData(String s){

        HttpClient.get(s, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String res) {
                L.e("get请求"+res);
            }
        });

    }

    /**
     * Returns the MD5 digest of the string's bytes, in the platform default charset, as lowercase
     * hex, or "" if MD5 is unavailable.
     */
    public static String getMd5(String ss){
        String str = "";
        try{
            MessageDigest digest = MessageDigest.getInstance("MD5");
            //获得MD5消息摘要算法的MessageDigest对象
            digest.update(ss.getBytes());
            //使用指定的字节更新摘要
            byte[] bb = digest.digest();
            //获得摘要
            StringBuffer b = new StringBuffer();
            //把摘要转换成十六进制的字符串形式
            for( int i = 0; i < bb.length; i++){
                int bt=bb[i] ;
                // Java bytes are signed, so adding 256 maps -128..-1 onto 128..255; for example
                // byte -1 becomes 255, which prints as "ff".
                if(bt < 0){
                    bt += 256;
                }
                // Values below 16 would print as one hex digit; the leading "0" keeps every byte
                // at two characters (10 becomes "0a"), so the result is always 32 characters long.
                if(bt<16){
                    b.append("0");
                }
                b.append(Integer.toHexString(bt));
                //整型转成十六进制
            }
            str = b.toString();
        }catch(NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        return str;
    }

    private void getData() {

    }


    /**
     * Shows tab 0 (search), 1 (user) or 2 (exam), creating and adding each fragment to the
     * container the first time it is needed and hiding the previous one. For example, with
     * currentIndex 2, show(0) adds frag1 if it is null, shows it, hides frag3, commits, sets
     * currentIndex to 0 and lights the bubble icon. Calling it with the index already shown does
     * nothing.
     */
    public void show(int index) {
        if (currentIndex != index) {
            resetIcon();
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            switch (index) {
                case 0:
                    if (frag1 == null) {
                        frag1 = new SearchFragment();
                        fragmentTransaction.add(R.id.container, frag1);
                    }
                    fragmentTransaction.show(frag1);
                    break;
                case 1:
                    if (frag2 == null) {
                        frag2 = new UserFragment();
                        fragmentTransaction.add(R.id.container, frag2);
                    }
                    fragmentTransaction.show(frag2);
                    break;

                case 2:
                    if (frag3 == null) {
                        frag3 = new ExamFragment();
                        fragmentTransaction.add(R.id.container, frag3);
                    }
                    fragmentTransaction.show(frag3);
                    break;

            }
            // Fragments are hidden rather than removed, so each one keeps its state between tab
            // switches.
            switch (currentIndex) {
                case 0:
                    fragmentTransaction.hide(frag1);
                    break;
                case 1:
                    fragmentTransaction.hide(frag2);
                    break;
                case 2:
                    fragmentTransaction.hide(frag3);
                    break;
            }
            fragmentTransaction.commit();
            // Updated only after the commit, because the switch above still needs the old index to
            // know which fragment to hide.
            currentIndex = index;
            setTabButon();
        }
    }

    private void setTabButon() {
        switch (currentIndex) {
            case 0:
                mBubbleView.setBigIcon(R.drawable.bubble_big);
                break;
            case 1:
                mPersonView.setBigIcon(R.drawable.person_big);
                mPersonView.setSmallIcon(R.drawable.person_small);
                break;
            case 2:
                mStarView.setBigIcon(R.drawable.star_big);
                mStarView.setSmallIcon(R.drawable.star_small);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // mReceiver is null when initResource returned early. Any error from unregistering is
            // swallowed, so super.onDestroy still runs.
            if (null != mReceiver) {
                unregisterReceiver(mReceiver);
                mReceiver = null;
            }
        } catch (Exception e) {

        }

        super.onDestroy();

    }

    /**
     * Listens for the "changeKemu" broadcast so that the exam tab reloads after the subject
     * changes.
     */
    private void guangBo() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("changeKemu");
        mReceiver = new InternetDynamicBroadCastReceiver();
        registerReceiver(mReceiver, filter);
    }

    public class InternetDynamicBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception thrown by the fragment's reload is swallowed.
            if (intent.getAction().equals("changeKemu")){
                try {
                    frag3.changeKemu();
                }catch (Exception e){

                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not close the screen directly. It opens a confirm dialog, and returning false
        // without calling super stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(this);
            dialogBuilder.withTitle("提示")
                    .withTitleColor(getResources().getColor(R.color.all_black))
                    .withDialogColor(getResources().getColor(R.color.all_bg))
                    .withMessage("确定退出吗？")
                    .withMessageColor(getResources().getColor(R.color.all_black))
                    .withDividerColor("#FFEFEFF4")
                    .withEffect(Effectstype.Newspager)
                    .withButton1Text("确定")
                    .withDuration(300)
                    .withButton2Text("取消")
                    .setButton1Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogBuilder.dismiss();
                            // Finishes the activities registered through BaseActivity before the
                            // process exits.
                            MyApplication.getInstance().finishActivity();
                            System.exit(0);
                            MainActivity.this.finish();
                        }
                    })
                    .setButton2Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogBuilder.dismiss();
                        }
                    })
                    .show();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Queries the server (type "4") for the latest version. On code "SUC000" it reads the "date"
     * object and offers an update when the server version is higher. A title of "TRUE" sets
     * MyApplication.isShownewsms. Other codes, failures and parse errors do nothing apart from a
     * logged stack trace.
     */
    private void upadate(){
        JSONObject obj = new JSONObject();
        try {
            obj.put("type","4");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = obj.toString();
        HttpClient.post(AllUrl.update, json, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception e) {

            }
            @Override
            public void onResponse(String res) {
                L.e("upadate查询结果"+res);
                try {
                    JSONObject object = new JSONObject(res);
                    switch (object.getString("code")) {
                        case "SUC000":
                            JSONObject data = object.getJSONObject("date");
                            String versionName = data.getString("versionName");
                            String updateUrl = data.getString("updateUrl");
                            String title = data.getString("title");
                            L.e("自己版本号"+SystemUtil.getVersionName(MainActivity.this)+"服务器版本"+versionName);
                            // Versions are compared after removing the dots: for example, "2.5.0"
                            // becomes 250 and "2.6.0" becomes 260; 250 < 260, so the dialog is
                            // shown.
                            if (Double.parseDouble(SystemUtil.getVersionName(MainActivity.this).replace(".",""))<Double.parseDouble(versionName.replace(".",""))){
                                showAler(updateUrl,MainActivity.this);
                            }
                            if (title.equals("TRUE")){
                                MyApplication.isShownewsms = true;
                            }
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Created anew on each showAler call; the download callbacks show it, move it and dismiss it.
     */
    ProgressDialog progress;
    /** The update download waiting for the storage permission the user is asked for. */
    private DialogInterface.OnClickListener pendingDownload;
    /**
     * Asks whether to update. The confirm button starts the download to /sdcard/exampleapp, or
     * first requests the storage permissions if any are missing. The cancel button only closes the
     * dialog.
     */
    public void showAler(final String url, final Context context){
        progress = new ProgressDialog(context);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setCancelable(false);
        Log.e("网址",url);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("是否更新版本？");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // with a permission still to grant, the download starts on the user's answer
                pendingDownload = getPermissionByDynamic() ? this : null;
                if (pendingDownload != null) return;

                new HttpUtils().download(url, "/sdcard/exampleapp", new HttpUtils.DownReturn() {
                    @Override
                    public void onSuccese(String path) {
                        Log.e("更新","更新成功");
                        progress.dismiss();
                        // The substring starts at the last slash, so the file name is the URL's
                        // last path segment.
                        File apk = new File("/sdcard/exampleapp/"+url.substring(url.lastIndexOf("/")));
                        // Only an archive signed like the installed app, and with the same package
                        // name, reaches the installer; otherwise the download is reported as
                        // failed.
                        if (!hasSameSignature(context, apk)) {
                            Toast.makeText(context,"下载失败",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        openFile(apk,context);

                    }

                    @Override
                    public void onStart() {
                        progress.show();
                    }

                    @Override
                    public void onLoading(String stauts) {
                        progress.setMax(100);
                        // The status string is parsed as a percentage against a maximum of 100.
                        progress.setProgress(Integer.parseInt(stauts));
                    }

                    @Override
                    public void onFaild(String msg) {
                        progress.dismiss();
                        Toast.makeText(context,"下载失败",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Compares the downloaded archive with the installed package: both must have signatures, the
     * package names must match, and the signature arrays must be equal in order. Any exception,
     * such as an unreadable archive, counts as a mismatch.
     */
    private static boolean hasSameSignature(Context context, File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo self = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive != null && archive.signatures != null && archive.signatures.length > 0
                    && self.signatures != null
                    && context.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, self.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    private static void openFile(File f,Context context) {
        Intent intent = new Intent();
        //执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            //provider authorities
            Uri apkUri = FileProvider.getUriForFile(context, "renrodex.lxf.com.fileProvider", f);
            //Granting Temporary Permissions to a URI
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * On API 23 and above, requests only the storage permissions not yet granted; earlier versions
     * grant them at install. Uses request code GET_YOUMENG_PERMISSON. Returns whether it asked.
     */
    private boolean getPermissionByDynamic() {
        // Only storage permissions that are not yet granted go into the request; if both are
        // granted, nothing is asked and false is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions_list_youmeng = new ArrayList<String>();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions_list_youmeng.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions_list_youmeng.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            int length = permissions_list_youmeng.size();
            if (length > 0) {
                ActivityCompat.requestPermissions(this, permissions_list_youmeng.toArray(new String[length]), GET_YOUMENG_PERMISSON);
                com.nostra13.universalimageloader.utils.L.e("GET_YOUMENG_PERMISSON" + GET_YOUMENG_PERMISSON);
                return true;
            }
        }
        return false;
    }

    /**
     * Request code for the storage permission request; onRequestPermissionsResult matches it by
     * the literal 9, so both must change together.
     */
    private int GET_YOUMENG_PERMISSON =9;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 9:
                // The pending download is taken and cleared first, so one grant triggers it at
                // most once, and a denial drops it.
                DialogInterface.OnClickListener download = pendingDownload;
                pendingDownload = null;
                // Only the first result is checked; with both permissions requested, that is
                // READ_EXTERNAL_STORAGE.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (download != null) download.onClick(null, 0);
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(
                                Context.TELEPHONY_SERVICE);
                        // The device ID is read only after a grant; any exception here, such as a
                        // SecurityException, leaves MyApplication.DEVICE_ID as it was.
                        MyApplication.DEVICE_ID = telephonyManager.getDeviceId();
                    } catch(Exception e){}
                }
                break;
            default:
                break;
        }

    }
}
