/*
 * Shows a list of exam questions, passed in the launching intent, as swipeable pages: one
 * ExamWriteFragment per TopicBean, a header with the position and question type, and a bottom bar
 * for collecting a question, the answer card, revealing the answer and display settings.
 * initResource reads the list, builds the pager, reapplies the saved day or night theme, and then
 * reads the mode flags that hide bottom buttons. selectedPage tracks the visible page, and every
 * action uses it to pick the current topic. The public methods show, tiao and saveUserTopic record
 * an answer state, advance a page and store the current question in the local database. The answer
 * card activity receives the state map and returns a result that jumps to a page, reveals all
 * answers or closes the exam.
 */
package renrodex.lxf.com.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import http.HttpCallbacks;
import http.HttpClient;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

import renrodex.lxf.com.BaseActivity;
import renrodex.lxf.com.MyApplication;
import renrodex.lxf.com.R;
import renrodex.lxf.com.Url.AllUrl;
import renrodex.lxf.com.Utils.L;
import renrodex.lxf.com.Utils.Storageutil;
import renrodex.lxf.com.Utils.SystemUtil;
import renrodex.lxf.com.Utils.ToolAll;
import renrodex.lxf.com.adapter.MyViewPagerAdapter;
import renrodex.lxf.com.bean.Kemu;
import renrodex.lxf.com.bean.MyUser;
import renrodex.lxf.com.bean.TopicBean;
import renrodex.lxf.com.bean.UserTopicBean;
import renrodex.lxf.com.fragment.ExamWriteFragment;
import renrodex.lxf.com.widget.BaseTextView;

/**
 * Also acts as its own pager listener, so page changes refresh the header labels and the collect
 * star from topicBeens.
 */
public class ExamMain extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.toolbar)
    View toolbar;
    @BindView(R.id.main_exam_ll01)
    View main_exam_ll01;
    @BindView(R.id.main_exam_ll02)
    View main_exam_ll02;
    @BindView(R.id.ll_type_num)
    View ll_type_num;
    @BindView(R.id.vp_zhangjie_fragments)
    ViewPager horzontalviewpager;
    @BindView(R.id.examnum)
    TextView examnum;
    @BindView(R.id.examtype)
    TextView examtype;
    @BindView(R.id.ll_buttom_01)
    View ll_buttom_01;
    @BindView(R.id.ll_buttom_02)
    View ll_buttom_02;
    @BindView(R.id.exam_text01)
    TextView exam_text01;
    @BindView(R.id.exam_text02)
    TextView exam_text02;
    @BindView(R.id.exam_text03)
    TextView exam_text03;
    @BindView(R.id.exam_text04)
    TextView exam_text04;
    @BindView(R.id.exam_basetv01)
    BaseTextView exam_basetv01;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    /**
     * One fragment per topic, in the same order as topicBeens, so an index into one list is valid
     * for the other.
     */
    ArrayList<Fragment> fragments;
    Fragment writes;
    /**
     * Number of topics and pages; it is the denominator of the "n/total" header and the bound used
     * by tiao and onPageScrolled.
     */
    Integer examCount;

    Map<String, String> map = new HashMap<String, String>();

    private List<TopicBean> topicBeens = new ArrayList<TopicBean>();
    /**
     * Maps a zero-based page index to the last answer state recorded by show; a later call for the
     * same page overwrites the earlier state.
     */
    Map<Integer, Integer> main = new HashMap<Integer, Integer>();

    /**
     * Starts at 0 and is set to 1 once the answer card returns result 3.
     */
    int sblb = 0;
    String examIdList = null;
    /**
     * These flags are static, so they keep the last launched instance's values after the activity
     * ends, until initResource reads the intent again.
     */
    public static boolean free = false;
    public static boolean search = false;
    public static boolean testpager = false;
    public static String linktid = "";

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_zhangjie_main3;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        // Sets the loading flag of another activity to false before this screen builds its pages.
        ZhangJieActivity.isLoading = false;
        // The topic list arrives as a serialized extra under "topicBeens"; initViewPager needs it,
        // so it must be read first.
        topicBeens = (List<TopicBean>) getIntent().getSerializableExtra("topicBeens");
        initViewPager();
        // isNight is inverted here because changeTheme inverts it again. Example: a stored true
        // becomes false, changeTheme then takes the night branch and sets it back to true. The
        // effect is that the current mode is applied to the views and fragments.
        MyApplication.isNight = !MyApplication.isNight;
        changeTheme();
        // The mode flags are read after the pages exist. free hides both collect and answer-card
        // buttons, search hides only the answer card, and testpager hides collect and retitles the
        // screen.
        free = getIntent().getBooleanExtra("free", false);
        search = getIntent().getBooleanExtra("search", false);
        testpager = getIntent().getBooleanExtra("testpager", false);
        if (free) {
            ll_buttom_01.setVisibility(View.GONE);
            ll_buttom_02.setVisibility(View.GONE);
        }
        if (search) {
            ll_buttom_02.setVisibility(View.GONE);
        }
        if (testpager) {
            ll_buttom_01.setVisibility(View.GONE);
            toolbar_title.setText("试卷练习");
        }
    }

    private void initViewPager() {
        examCount = topicBeens.size();
        fragments = new ArrayList<>();
        for (int i = 0; i < examCount; i++) {
            // Each topic's type string is parsed to an int for the fragment. The same parse later
            // indexes ToolAll.TYPE_NAMES in the header.
            writes = ExamWriteFragment.getInstance(topicBeens.get(i).getTopicId(), Integer.parseInt(topicBeens.get(i).getTopiceType()), topicBeens.get(i).getTopicContent(),
                    topicBeens.get(i).getAnswerExp(), topicBeens.get(i).getTopiceSelectInfos(), topicBeens.get(i).getIsCorrectSelect(), topicBeens.get(i).getSection_id());
            fragments.add(writes);
        }
        // Selecting page 0 on a pager that is already at page 0 does not report a page change, so
        // the first page's labels are set here. With 10 topics the header reads "1/10". An
        // exception, such as an empty list, leaves the labels unchanged.
        try {
            examnum.setText((selectedPage + 1) + "/" + examCount);
            examtype.setText(ToolAll.TYPE_NAMES[Integer.parseInt(topicBeens.get(selectedPage).getTopiceType())]);
        } catch (Exception e) {

        }


        // Every page is kept, so an answered page stays answered and result 3 reaches every page.
        horzontalviewpager.setOffscreenPageLimit(examCount);
        // The adapter is built on this activity's support fragment manager over the fragments
        // list, so pager positions match topicBeens indices.
        SettingViewPager(new MyViewPagerAdapter(getSupportFragmentManager(), fragments, this));

    }

    /**
     * Handles back, collect, answer card, reveal answer and settings; each branch acts on the
     * topic or fragment at selectedPage.
     */
    @OnClick({R.id.btv_back, R.id.ll_buttom_01, R.id.ll_buttom_02, R.id.ll_buttom_03, R.id.ll_buttom_04})
    public void onBottomButtonClick(View view) {

        switch (view.getId()) {
            case R.id.btv_back:
                finish();
                break;
            case R.id.ll_buttom_01:

                // A question that is already collected cannot be removed here; the toast points
                // the user to the collection screen.
                if (topicBeens.get(selectedPage).isEnshrine()) {
                    Toast.makeText(this, "取消收藏请到“我的收藏”中点击删除！", Toast.LENGTH_SHORT).show();
                } else {

                    // The flag and the star are updated before the request is sent; onFailure sets
                    // them back.
                    topicBeens.get(selectedPage).setEnshrine(true);
                    exam_basetv01.setText(R.string.exam07);
                    exam_basetv01.setTextColor(getResources().getColorStateList(R.color.yellow));
                    sendShoucang();
                }


                break;
            case R.id.ll_buttom_02:
                // The state map is passed under "KEY" and examCount under its own extra. Request
                // code 1 is the only code that onActivityResult handles.
                Bundle bundle = new Bundle();
                bundle.putSerializable("KEY", (Serializable) main);
                Intent intent = new Intent(this, DatikaActivity.class);
                intent.putExtra("examCount", examCount);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_buttom_03:
                // Reveals the answer on the current fragment; any exception is ignored, so a tap
                // before the page exists does nothing.
                try {
                    ((ExamWriteFragment) fragments.get(selectedPage)).kan();
                } catch (Exception e) {
                }
                break;
            case R.id.ll_buttom_04:
                showPopupWindow(view);
                break;
        }
    }

    /**
     * Posts the current topic to the collection endpoint as JSON. The user name comes from the
     * "user" object in shared storage.
     */
    private void sendShoucang() {
        JSONObject object = new JSONObject();
        // An exception while filling the object is only printed, and the request is still sent
        // with the fields added before the failure.
        try {
            object.put("userName", ((MyUser) Storageutil.getObjectFromShare(ExamMain.this, "user")).getUserName());
            object.put("topicStatus", 0);
            object.put("topicId", topicBeens.get(selectedPage).getTopicId());
            object.put("sectionId", topicBeens.get(selectedPage).getSection_id());
            // Fixed payload choices: topicStatus is 0, the name is prefixed with two spaces, the
            // type is sent as a string, and the two "anli" fields are empty.
            object.put("topicName", "  " + topicBeens.get(selectedPage).getTopicName());
            object.put("topicType", "" + topicBeens.get(selectedPage).getTopiceType());
            object.put("topicContent", topicBeens.get(selectedPage).getTopicContent());
            object.put("isCorrectSelect", topicBeens.get(selectedPage).getIsCorrectSelect());
            object.put("answerExp", topicBeens.get(selectedPage).getAnswerExp());
            object.put("anlitxt", "");
            object.put("anliList", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The topic is captured before the request, so a failure resets the topic that was
        // collected even if the user has swiped to another page.
        final TopicBean topic = topicBeens.get(selectedPage);
        String json = object.toString();
        L.e("收藏json" + json);
        HttpClient.post(AllUrl.saveTopicEnshrine, json,
                new HttpCallbacks.ResponseCallback() {

                    @Override
                    public void onResponse(String response) {

                        // A response is only logged; whatever it contains, the collected flag set
                        // earlier stays true.
                        L.e("收藏结果" + response);

                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        topic.setEnshrine(false);
                        // The star is repainted only when the failed topic is still on screen.
                        // Otherwise the star belongs to another page, and onPageSelected shows the
                        // reset state when the user returns.
                        if (topic == topicBeens.get(selectedPage)) {
                            exam_basetv01.setText(R.string.exam06);
                            exam_basetv01.setTextColor(getResources().getColorStateList(R.color.all_black));
                        }
                        Toast.makeText(ExamMain.this, "网络错误！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Switches to the mode opposite to MyApplication.isNight. It recolours this screen, forwards
     * the mode to every fragment, persists it through Storageutil and updates isNight, so each
     * call toggles the theme.
     */
    private void changeTheme() {


        if (!MyApplication.isNight) {//变成夜晚模式
            main_exam_ll01.setBackgroundResource(R.color.night_black);
            toolbar.setBackgroundResource(R.color.night_black2);

            main_exam_ll02.setBackgroundResource(R.color.night_black);
            ll_type_num.setBackgroundResource(R.color.all_black);

            exam_text01.setTextColor(getResources().getColor(R.color.night_text));
            exam_text02.setTextColor(getResources().getColor(R.color.night_text));
            exam_text03.setTextColor(getResources().getColor(R.color.night_text));
            exam_text04.setTextColor(getResources().getColor(R.color.night_text));

            // Fragment calls are wrapped one by one, so a fragment whose views are not ready does
            // not stop the rest from being updated.
            for (int i = 0; i < fragments.size(); i++) {
                try {
                    ((ExamWriteFragment) fragments.get(i)).changeTheme(true);
                } catch (Exception e) {
                }
            }
            // The persisted value and the static flag are written together so they stay in step
            // with what is shown.
            Storageutil.newInstance().writeNight(this, true);
            MyApplication.isNight = true;

        } else {//变成白天模式


            main_exam_ll01.setBackgroundResource(R.color.all_bg);
            toolbar.setBackgroundResource(R.color.maincolor);
            main_exam_ll02.setBackgroundResource(R.color.all_bg);
            ll_type_num.setBackgroundResource(R.color.all_bg);


            exam_text01.setTextColor(getResources().getColor(R.color.all_black));
            exam_text02.setTextColor(getResources().getColor(R.color.all_black));
            exam_text03.setTextColor(getResources().getColor(R.color.all_black));
            exam_text04.setTextColor(getResources().getColor(R.color.all_black));

            for (int i = 0; i < fragments.size(); i++) {
                try {
                    ((ExamWriteFragment) fragments.get(i)).changeTheme(false);
                } catch (Exception e) {
                }
            }
            Storageutil.newInstance().writeNight(this, false);
            MyApplication.isNight = false;

        }

    }

    /**
     * Records the answer state (1 wrong, 2 right) under the current zero-based page index. The map
     * is later handed to the answer card as the "KEY" extra.
     */
    public void show(int state) {
        main.put(selectedPage, state);
    }

    /**
     * Only request code 1, from the answer card, is handled; other codes and unlisted result codes
     * are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1) {
            switch (resultCode) {
                // The card returns a one-based page number as a string. For example, "5" becomes
                // selectedPage 4. A missing or non-numeric extra throws here.
                case 1:
                    L.e("答题卡返回page=" + Integer.parseInt(data.getStringExtra("page")));
                    selectedPage = Integer.parseInt(data.getStringExtra("page")) - 1;
                    horzontalviewpager.setCurrentItem(selectedPage, false);
                    break;
                // Result 3 reveals the answer on every page and then returns to the first page.
                // The direct cast relies on all fragments being kept alive by the offscreen limit.
                case 3:
                    sblb = 1;
                    for (int i = 0; i < examCount; i++) {
                        ((ExamWriteFragment) fragments.get(i)).kan();
                    }
                    selectedPage = 0;//当前页

                    horzontalviewpager.setCurrentItem(selectedPage, false);


                    break;
                // Result 4 passes result code 10001 to this activity's caller and closes the exam.
                case 4:
                    setResult(10001);
                    finish();
                    break;
            }
        }
    }

    private Dialog dialog;

    public void showProgressDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void hideProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * When the last page is selected and settles at offset 0, canJumpPage is cleared once.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (selectedPage == (examCount - 1)) {
            if (positionOffsetPixels == 0) {//当所选页在最后一页并且偏移像素为0时
                if (canJumpPage) {
                    canJumpPage = false;
                }
            }

        }

    }

    /**
     * Zero-based index of the visible page. It is read by every action, show, saveUserTopic and
     * the header refresh, and must stay below examCount.
     */
    int selectedPage = 0;

    @Override
    public void onPageSelected(int position) {
        try {
            // The current item is read back from the pager rather than taken from position, so
            // selectedPage matches what the pager reports.
            selectedPage = horzontalviewpager.getCurrentItem();
            examnum.setText((selectedPage + 1) + "/" + examCount);
            // The type label comes from ToolAll.TYPE_NAMES indexed by the parsed type. A type
            // outside the array or a non-number is swallowed, and the old label stays.
            examtype.setText(ToolAll.TYPE_NAMES[Integer.parseInt(topicBeens.get(selectedPage).getTopiceType())]);

            // The star is redrawn from the topic's own flag, so the state set by collecting or
            // reset by a failed request shows whenever its page is selected.
            if (topicBeens.get(selectedPage).isEnshrine()) {

                exam_basetv01.setText(R.string.exam07);
                exam_basetv01.setTextColor(getResources().getColorStateList(R.color.yellow));
            } else {
                exam_basetv01.setText(R.string.exam06);
                exam_basetv01.setTextColor(getResources().getColorStateList(R.color.all_black));
            }

        } catch (Exception e) {

        }

    }

    /**
     * Repeats the header and star refresh on every scroll-state change, using selectedPage rather
     * than the pager's state.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        try {
            examnum.setText((selectedPage + 1) + "/" + examCount);
            examtype.setText(ToolAll.TYPE_NAMES[Integer.parseInt(topicBeens.get(selectedPage).getTopiceType())]);
            if (topicBeens.get(selectedPage).isEnshrine()) {

                exam_basetv01.setText(R.string.exam07);
                exam_basetv01.setTextColor(getResources().getColorStateList(R.color.yellow));
            } else {
                exam_basetv01.setText(R.string.exam06);
                exam_basetv01.setTextColor(getResources().getColorStateList(R.color.all_black));
            }

        } catch (Exception e) {

        }
    }

    /**
     * Moves to the next page with animation. On the last page it reselects the same page, so the
     * index never reaches examCount.
     */
    public void tiao() {
        if (selectedPage < (examCount - 1)) {
            selectedPage++;
            horzontalviewpager.setCurrentItem(selectedPage, true);
        } else {

            horzontalviewpager.setCurrentItem(selectedPage, true);

        }
    }

    private boolean canJumpPage = true;

    /**
     * Attaches the adapter and this activity as the page listener, then starts on page 0.
     */
    private void SettingViewPager(PagerAdapter adapter) {
        horzontalviewpager.setAdapter(adapter);
        horzontalviewpager.setOnPageChangeListener(this);
        horzontalviewpager.setCurrentItem(0);
    }

    private PopupWindow popupWindow;

    /**
     * Builds a fresh settings popup on each tap, colours it for the current theme, and wires the
     * theme and font-size buttons.
     */
    private void showPopupWindow(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_exam_setting, null);
        // The popup is created focusable, so it takes focus from the activity while it is shown.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View setting_bg = contentView.findViewById(R.id.exam_setting_bg);
        BaseTextView setting_icon01 = (BaseTextView) contentView.findViewById(R.id.exam_setting_icon01);
        BaseTextView setting_icon02 = (BaseTextView) contentView.findViewById(R.id.exam_setting_icon02);
        BaseTextView setting_icon03 = (BaseTextView) contentView.findViewById(R.id.exam_setting_icon03);
        BaseTextView setting_icon04 = (BaseTextView) contentView.findViewById(R.id.exam_setting_icon04);
        TextView setting_tv01 = (TextView) contentView.findViewById(R.id.exam_setting_tv01);
        TextView setting_tv02 = (TextView) contentView.findViewById(R.id.exam_setting_tv02);
        TextView setting_tv03 = (TextView) contentView.findViewById(R.id.exam_setting_tv03);
        TextView setting_tv04 = (TextView) contentView.findViewById(R.id.exam_setting_tv04);
        // The highlighted icon swaps with the theme: icon02 uses the main colour at night and
        // icon01 uses it by day.
        if (MyApplication.isNight) {
            setting_bg.setBackgroundResource(R.color.all_black);
            setting_icon02.setTextColor(getResources().getColor(R.color.maincolor));
            setting_icon01.setTextColor(getResources().getColor(R.color.white));
            setting_icon03.setTextColor(getResources().getColor(R.color.white));
            setting_icon04.setTextColor(getResources().getColor(R.color.white));
            setting_tv01.setTextColor(getResources().getColor(R.color.white));
            setting_tv02.setTextColor(getResources().getColor(R.color.white));
            setting_tv03.setTextColor(getResources().getColor(R.color.white));
            setting_tv04.setTextColor(getResources().getColor(R.color.white));
        } else {
            setting_bg.setBackgroundResource(R.color.all_bg);
            setting_icon02.setTextColor(getResources().getColor(R.color.all_black));
            setting_icon01.setTextColor(getResources().getColor(R.color.maincolor));
            setting_icon03.setTextColor(getResources().getColor(R.color.all_black));
            setting_icon04.setTextColor(getResources().getColor(R.color.all_black));
            setting_tv01.setTextColor(getResources().getColor(R.color.all_black));
            setting_tv02.setTextColor(getResources().getColor(R.color.all_black));
            setting_tv03.setTextColor(getResources().getColor(R.color.all_black));
            setting_tv04.setTextColor(getResources().getColor(R.color.all_black));
        }

        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });


        // Acts only while night mode is on, so it switches to day. Tapping it in day mode just
        // closes the popup.
        contentView.findViewById(R.id.exam_setting_night).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.isNight) {
                    changeTheme();
                }

                popupWindow.dismiss();
            }
        });
        // Acts only while day mode is on, so it switches to night. Tapping it in night mode just
        // closes the popup.
        contentView.findViewById(R.id.exam_setting_yejian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.isNight) {
                    changeTheme();
                }
                popupWindow.dismiss();
            }
        });


        // Shrinks the shared text size by one, down to a floor of 14. For example, 15 becomes 14
        // and the next tap shows the minimum toast. The new size is pushed to every fragment.
        contentView.findViewById(R.id.exam_setting_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.textsize > 14) {
                    MyApplication.textsize--;
                    for (int i = 0; i < fragments.size(); i++) {
                        try {
                            ((ExamWriteFragment) fragments.get(i)).setTvSize(MyApplication.textsize);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    Toast.makeText(ExamMain.this, "已经是最小字体了！", Toast.LENGTH_SHORT).show();

                }

            }
        });
        // Grows the shared text size by one, up to a ceiling of 22. For example, 21 becomes 22 and
        // the next tap shows the maximum toast.
        contentView.findViewById(R.id.exam_setting_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.textsize < 22) {
                    MyApplication.textsize++;
                    for (int i = 0; i < fragments.size(); i++) {
                        try {
                            ((ExamWriteFragment) fragments.get(i)).setTvSize(MyApplication.textsize);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    Toast.makeText(ExamMain.this, "已经是最大字体了！", Toast.LENGTH_SHORT).show();

                }


            }
        });


        // 设置好参数之后再show
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

        // Anchored to the bottom of the window: x is the tapped button's x converted with px2dip
        // minus 80, and y raises the popup by the button's height.
        popupWindow.showAtLocation(view, Gravity.BOTTOM,
                SystemUtil.px2dip(this, view.getX()) - 80, view.getHeight());
    }

    /**
     * Changes the alpha of this activity's whole window, not only the popup.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        this.getWindow().setAttributes(lp);
    }

    /**
     * Back in search mode closes at once; otherwise it asks for confirmation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Search results skip the confirmation dialog entirely.
                if (search) {//针对查询
                    finish();
                } else {
                    final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(this);
                    dialogBuilder.withTitle("提示")
                            .withTitleColor(getResources().getColor(R.color.all_black)).withDividerColor(getResources().getColor(R.color.all_bg)).withMessage("您确定退出练习吗？")
                            .withMessageColor(getResources().getColor(R.color.all_black)).withDialogColor("#FFEFEFF4")
                            .withEffect(Effectstype.Newspager).withButton1Text("确定退出").withDuration(300)
                            .withButton2Text("再做一会")
                            .setButton1Click(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogBuilder.dismiss();
                                    // Before closing, a broadcast with action "changge" is sent so
                                    // that registered receivers can react to the exam ending.
                                    Intent intent = new Intent();
                                    intent.setAction("changge");
                                    sendBroadcast(intent);
                                    finish();
                                }
                            })
                            .setButton2Click(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogBuilder.dismiss();
                                }
                            })
                            .show();

                }

                // super is not called for back, so the default back handling does not close the
                // activity. Only the dialog's confirm button or the search branch does.
                return false;
            }
            default:
                return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Both lists are cleared and dropped after super.onDestroy, so nothing in this activity may
     * use them once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        if (topicBeens != null) {
            topicBeens.clear();
            topicBeens = null;
        }


    }

    /**
     * Stores the current question and whether it was answered wrongly in the local database, with
     * user name and subject id read from shared storage.
     */
    public void saveUserTopic(boolean isError) {
        try {
            // Nothing is stored in free, search or test-paper mode; only ordinary practice records
            // answers.
            if (!free && !search && !testpager) {
                // The page is read once so that all fields come from the same topic.
                int p = selectedPage;
                UserTopicBean userTopicBean = new UserTopicBean();
                userTopicBean.setTopicId(topicBeens.get(p).getTopicId());
                userTopicBean.setUsername(((MyUser) Storageutil.getObjectFromShare(this, "user")).getUserName());
                userTopicBean.setAnswerExp(topicBeens.get(p).getAnswerExp());
                userTopicBean.setTopicName(topicBeens.get(p).getTopicName());
                userTopicBean.setTopicContent(topicBeens.get(p).getTopicContent());
                userTopicBean.setTopiceType(topicBeens.get(p).getTopiceType());
                userTopicBean.setIsCorrectSelect(topicBeens.get(p).getIsCorrectSelect());
                userTopicBean.setSection_id("" + topicBeens.get(p).getSection_id());
                userTopicBean.setTopiceSelectInfos(topicBeens.get(p).getTopiceSelectInfos().toString());
                // The error flag is stored as the text "true" or "false".
                userTopicBean.setIsErr(isError + "");
                // The subject id comes from the "kemu" object in shared storage. If it or "user"
                // is missing, the exception is swallowed and nothing is saved.
                userTopicBean.setCurriculumId("" + ((Kemu) Storageutil.getObjectFromShare(this, "kemu")).getSubjectId());
                // saveOrUpdate lets a question answered again replace its earlier row rather than
                // add a second one.
                MyApplication.dbUtils.saveOrUpdate(userTopicBean);
            }

        } catch (Exception e) {

        }


    }


}
