/*
 * Shows the signed-in user's name and avatar from locally stored user data, and lets the user go
 * back, open name editing, pick a new avatar, or log out after confirming in a dialog. A new
 * avatar passes through three steps: the photo picker inherited from TakePhotoActivity calls
 * takeSuccess, uploadPic asks the server for an upload target and PUTs the image bytes there, and
 * post then sends the resulting image URL to the server. The uploadURL field carries the address
 * between the last two steps, and the shared loading dialog is shown around each request.
 * Analytics sessions follow the activity's resume and pause.
 */
package renrodex.lxf.com.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import http.HttpCallbacks;
import http.HttpClient;

import photo.TakeResult;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;

import com.umeng.analytics.MobclickAgent;

import com.jph.takephoto.app.TakePhotoActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.entity.InputStreamUploadEntity;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import renrodex.lxf.com.MyApplication;
import renrodex.lxf.com.R;
import renrodex.lxf.com.Url.AllUrl;
import renrodex.lxf.com.Utils.CustomHelper;
import renrodex.lxf.com.Utils.L;
import renrodex.lxf.com.Utils.Storageutil;
import renrodex.lxf.com.Utils.SystemUtil;
import renrodex.lxf.com.bean.MyUser;
import renrodex.lxf.com.widget.CircleImageView;
import renrodex.lxf.com.widget.loading.ShapeLoadingDialog;

/**
 * 设置界面
 */

public class SettingActivity extends TakePhotoActivity {
    @BindView(R.id.gone_imageview)
    ImageView gone_imageview;

    @BindView(R.id.tv_username1)
    TextView user_name;
    @BindView(R.id.setting_user_phote)
    CircleImageView user_phote;
    /**
     * One loading indicator is shared by both requests; each of their callbacks dismisses it.
     */
    ShapeLoadingDialog dialog;
    /**
     * Holds the stored user, read again in onCreate and on every resume.
     */
    private MyUser user;
    /**
     * Public address of the new avatar. It is set in the PUT success callback and read by post, so
     * post must only run after that assignment.
     */
    private String uploadURL;
    /**
     * Built in onCreate from the inflated root view; it turns the avatar click into a call on the
     * inherited photo picker.
     */
    private CustomHelper customHelper;
    /**
     * Created when the activity is constructed, which binds it to the main thread; it starts the
     * PUT upload from inside the GET callback.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent status bar is only requested from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The root view is kept so that CustomHelper.of can work on the same view tree that is
        // shown.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_setting,null);
        setContentView(view);
        // Binding has to follow setContentView, or the required views would not be found.
        ButterKnife.bind(this);
        dialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();
        // Reads the user saved under the "user" key; its name and avatar URL fill the header.
        user = (MyUser) Storageutil.getObjectFromShare(SettingActivity.this,"user");
        user_name.setText(user.getName());
        // The false argument tells the image loader not to use the view's measured size when
        // decoding.
        ImageViewAware regImg = new ImageViewAware(user_phote, false);
        MyApplication.getImageLoader(this).
                displayImage(user.getImageUrl(), regImg, MyApplication.newsOptions2());
        customHelper = CustomHelper.of(view);
    }

    @OnClick({R.id.btv_back,R.id.set_username,
            R.id.go_exit,R.id.set_userimage})
    public void reg(View view) {
        // One handler serves all four clickable views and branches on the clicked id.
        switch (view.getId()) {
            case R.id.btv_back:
                finish();
                break;

            case R.id.set_userimage:
                // Hands the click and the inherited TakePhoto instance to the helper; the picker's
                // outcome comes back through takeSuccess, takeFail or takeCancel.
                customHelper.onClick(view, getTakePhoto());
                break;

            case R.id.set_username:
                Intent intent = new Intent(this,ChangeUserNameActivity.class);
                startActivity(intent);
                break;

            case R.id.go_exit:
                final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(SettingActivity.this);
                dialogBuilder
                        .withTitle("提示")
                        .withTitleColor(getResources().getColor(R.color.all_black))//头部字体颜色
                        .withDialogColor(getResources().getColor(R.color.all_bg))//整体背景
                        .withMessage("确定退出账号吗？")//设置提示内容
                        .withMessageColor(getResources().getColor(R.color.all_black))//设置提示内容字体颜色
                        .withDividerColor("#FFEFEFF4")//内容背景
                        .withEffect(Effectstype.Newspager)//设置style效果
                        .withButton1Text("退出")
                        .withDuration(300)//宽度
                        .withButton2Text("取消")
                        .setButton1Click(new View.OnClickListener() {  //左按钮被点击时候回调
                            @Override
                            public void onClick(View v) {
                                dialogBuilder.dismiss();
                                // Storing null under "user" clears the saved login, so later reads
                                // of that key find no user.
                                Storageutil.setObjectToShare(SettingActivity.this,null,"user");
                                Intent intent = new Intent();
                                // The caller receives result code 2 with an empty intent when the
                                // account is logged out.
                                setResult(2,intent);
                                //关闭Activity
                                finish();
                            }
                        })
                        .setButton2Click(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogBuilder.dismiss();
                            }
                        })
                        .show();  //一定不要忘记show
                break;

        }
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TakeResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TakeResult result) {
        super.takeSuccess(result);
        // Only the first image in the result is used; a result with no images would throw at index
        // 0.
        L.e("返回路径" + result.getImages().get(0).getPath());
        // The file path is wrapped as a Uri and turned into a byte array by SystemUtil; those
        // bytes become the upload body.
        byte[] bitmaps = SystemUtil.handleMediaPhoto(Uri.fromFile(new File(result.getImages().get(0).getPath())), this);
        uploadPic(bitmaps);
    }

    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    private void uploadPic(final byte[] bitmaps){
        dialog.show();
        // The GET response is expected to be JSON with a "puturl" to upload to and an "objname"
        // naming the stored object.
        HttpClient.get(AllUrl.BASE + "/epay/GetInputAvatar", new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                dialog.dismiss();
                Toast.makeText(SettingActivity.this,"网络错误！",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                // An empty body and the literal text "error" are both treated as upload failures.
                if (response.length() == 0) {
                    Toast.makeText(SettingActivity.this,"上传图片失败！",Toast.LENGTH_SHORT).show();
                } else if (response.equals("error")) {
                    Toast.makeText(SettingActivity.this,"上传图片失败！",Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        L.e("图片上传地址" + response);
                         JSONObject jsonObject = new JSONObject(response);
                        // optString yields an empty string when a key is absent, so missing fields
                        // do not throw here.
                        final String puturl = jsonObject.optString("puturl");
                        final String avatar =  jsonObject.optString("objname");
                        L.e("开始上传图片！");

                        final HttpUtils hu = new HttpUtils(10 * 1000);

                        final RequestParams params = new RequestParams();
                        final ByteArrayInputStream bais = new ByteArrayInputStream(bitmaps);
                        hu.configTimeout(20 * 1000);
                        // Sends the byte count as text; a 50,000-byte image gives "50000".
                        params.addQueryStringParameter("Content-Length",""+bitmaps.length);
                        // The request body streams the byte array with a declared length equal to
                        // its size.
                        params.setBodyEntity(new InputStreamUploadEntity(bais, bitmaps.length));
                        params.setContentType("image/jpeg");

                        hu.configResponseTextCharset("utf-8");


                        hu.configRequestRetryCount(5); //请求失败重新连接的次数

                        // Posting to the handler starts the PUT from the main thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                hu.send(HttpRequest.HttpMethod.PUT,puturl, params,new RequestCallBack<String>(){
                                    @Override
                                    public void onFailure(HttpException arg0, String arg1) {
                                        Toast.makeText(SettingActivity.this,"上传图片失败！",Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        // The display URL is built from the object name; an
                                        // objname of "a.jpg" gives BASE + "/newavatar/a.jpg".
                                        uploadURL = AllUrl.BASE + "/newavatar/"+avatar;
                                        // Shows the new image first and then calls post, which
                                        // runs only after uploadURL has been assigned above.
                                        user_phote.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ImageViewAware regImg = new ImageViewAware(user_phote, false);
                                                MyApplication.getImageLoader(SettingActivity.this).
                                                        displayImage(uploadURL,regImg, MyApplication.newsOptions2());
                                                post();
                                            }
                                        });
                                    }

                                });
                            }
                        });

                    } catch (JSONException e) {

                    }
                }
            }

        });
    }

    /**
     * Tells the server the new avatar address with a JSON body holding imageUrl and userName.
     */
    private void post(){
        JSONObject jsonObject = new JSONObject();
        try {
            // Reads the user from storage again instead of using the field. userName comes from
            // getUserName, while the header shows getName.
            MyUser user = (MyUser) Storageutil.getObjectFromShare(SettingActivity.this, "user");
            jsonObject.put("imageUrl", uploadURL);
            jsonObject.put("userName", user.getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String postStr = jsonObject.toString();
        // The dialog was dismissed when the GET returned, so it is shown again for this request.
        dialog.show();
        L.e("修改头像json"+postStr);

        HttpClient.post(AllUrl.updateHeadPortrait, postStr, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                dialog.dismiss();
                Toast.makeText(SettingActivity.this, "网络错误！",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                L.e("修改头像结果"+response);
                dialog.dismiss();
                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    String code = jsonObject1.getString("code");
                    // Only "SUC000" counts as success and shows the server's own message; any
                    // other code shows a generic failure. Parse errors are only printed.
                    switch (code){
                        case "SUC000":
                            Toast.makeText(SettingActivity.this,jsonObject1.getString("message"),Toast.LENGTH_SHORT).show();
                            break;

                        default:
                            Toast.makeText(SettingActivity.this,"修改头像失败!",Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.bind(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        try {
            // Reloading on each resume makes changes saved elsewhere, such as a new name, appear
            // when the screen comes back to the front. Any exception, for example a missing stored
            // user, is ignored and leaves the current views unchanged.
            user = (MyUser) Storageutil.getObjectFromShare(SettingActivity.this,"user");
            user_name.setText(user.getName());

            ImageViewAware regImg = new ImageViewAware(user_phote, false);
            MyApplication.getImageLoader(this).
                    displayImage(user.getImageUrl(), regImg, MyApplication.newsOptions2());
        }catch (Exception e){

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the analytics call in onResume.
        MobclickAgent.onPause(this);
    }
}
