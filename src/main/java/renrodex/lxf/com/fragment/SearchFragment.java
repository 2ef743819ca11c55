/*
 * Shows a search screen with a keyword box, a history list of past searches, a pager holding one
 * inner page, and a photo button that opens login when no user is stored. onCreateView binds
 * views, builds the pager and history adapter, and hooks item clicks and the keyboard search
 * action. Both the search button and the keyboard action save the keyword to the front of the
 * stored history and open SearchDetailsActivity with it under the extra "words". The history lives
 * in Storageutil and is reread on each use. onDestroyView releases the Butter Knife binding made
 * in onCreateView.
 */
package renrodex.lxf.com.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nostra13.universalimageloader.utils.L;

import java.util.ArrayList;
import java.util.List;

import renrodex.lxf.com.R;
import renrodex.lxf.com.Utils.Storageutil;
import renrodex.lxf.com.activity.LoginActivity;
import renrodex.lxf.com.activity.SearchDetailsActivity;
import renrodex.lxf.com.adapter.MyViewPagerAdapter;
import renrodex.lxf.com.adapter.Search2Adapter;
import renrodex.lxf.com.widget.BaseTextView;
import renrodex.lxf.com.widget.MyListview;
import renrodex.lxf.com.widget.loading.ShapeLoadingDialog;

public class SearchFragment extends Fragment {

    /**
     * Pages for viewpaer, kept across view re-creation as noted in onCreateView.
     */
    private ArrayList<Fragment> mViewList = new ArrayList<Fragment>();
    /**
     * Loading dialog built in onCreateView; null until then.
     */
    private Dialog dialog;
    @BindView(R.id.viewpaer)
    ViewPager viewpaer;
    @BindView(R.id.search_title)
    TextView search_title;
    @BindView(R.id.tv_keyword)
    EditText tv_keyword;
    @BindView(R.id.lv_search)
    MyListview lv_search;
    @BindView(R.id.btv_photo)
    BaseTextView btv_photo;
    @BindView(R.id.btv_search)
    BaseTextView btv_search;
    @BindView(R.id.book_rb_01)
    RadioButton book_rb_01;
    @BindView(R.id.book_rb_02)
    RadioButton book_rb_02;
    private Unbinder unbinder;
    private Storageutil util;
    private Search2Adapter adapter;

    private static final int REQUEST_CODE_GENERAL = 105;
    /**
     * Request code sent with the audio permission request and matched by case 9 in
     * onRequestPermissionsResult.
     */
    private int GET_YOUMENG_PERMISSON = 9;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.searchframent, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The list outlives the view, so a view made anew keeps its one page.
        if (mViewList.isEmpty())
            mViewList.add(new YuyingFragment());

        dialog = new ShapeLoadingDialog.Builder(getActivity()).loadText("正在加载中...").build();
        viewpaer.setAdapter(new MyViewPagerAdapter(getChildFragmentManager(), mViewList, getActivity()));
        setdian();

        // History is read through util each time it is needed rather than cached, so the index in
        // the click handler refers to the stored list at click time.
        util = Storageutil.newInstance();
        adapter = new Search2Adapter(util.getInfo(getActivity()), getActivity());
        lv_search.setAdapter(adapter);
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception, such as an index outside a shorter stored list, is swallowed and
                // the click does nothing.
                try {
                    tv_keyword.setText(util.getInfo(getActivity()).get(position));
                    startActivity(new Intent(getActivity(), SearchDetailsActivity.class)
                            .putExtra("words", tv_keyword.getText().toString().trim()));
                } catch (Exception e) {
                }
            }
        });

        // Makes the keyboard show a search action, which the listener below treats like the search
        // button.
        tv_keyword.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        tv_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    if (tv_keyword.getText().toString().trim().equals("")) {
                        Toast.makeText(getActivity(), "请输入题目查询！", Toast.LENGTH_SHORT).show();
                    } else {
                        saveSearch();
                        startActivity(new Intent(getActivity(), SearchDetailsActivity.class)
                                .putExtra("words", tv_keyword.getText().toString().trim()));
                    }
                    // true marks the search action handled whether or not the keyword was blank;
                    // other actions return false and are left to default handling.
                    return true;
                }
                return false;
            }
        });

        return view;
    }


    /**
     * Builds the new history with the current trimmed keyword first, then every previous entry in
     * order, and saves it whole. Duplicates are not removed and the list is not capped: with
     * history [a, b], searching a gives [a, a, b].
     */
    private void saveSearch() {
        List<String> list = new ArrayList<>();
        List<String> lists = util.getInfo(getActivity());
        list.add(tv_keyword.getText().toString().trim());

        for (int i = 0; i < lists.size(); i++) {
            list.add(lists.get(i));
        }
        util.saveInfo(list, getActivity());
        adapter.setLists();
    }

    /**
     * Shared handler for both buttons; the search case runs the same blank check, save and launch
     * as the keyboard action.
     */
    @OnClick({R.id.btv_search, R.id.btv_photo})
    public void reg(View v) {
        switch (v.getId()) {
            case R.id.btv_search:
                if (tv_keyword.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(), "请输入题目查询！", Toast.LENGTH_SHORT).show();
                } else {
                    saveSearch();
                    startActivity(new Intent(getActivity(), SearchDetailsActivity.class)
                            .putExtra("words", tv_keyword.getText().toString().trim()));
                }
                break;
            case R.id.btv_photo:
                // A null "user" object in shared storage means no login, so the login screen opens
                // instead.
                if (Storageutil.getObjectFromShare(getActivity(), "user") == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                setCancheck();
                break;
        }
    }

    /**
     * Both dialog methods do nothing before onCreateView has built the dialog.
     */
    public void showProgressDialog() {
        if (dialog != null)
            dialog.show();
    }

    public void hideProgressDialog() {
        if (dialog != null)
            if (dialog.isShowing())
                dialog.dismiss();
    }

    private void setCancheck() {

    }

    //android6.0以上动态申请权限
    private void getPermissionByDynamic() {
        // Runtime permission checks only apply from API 23; below that nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();

            //判断是否拥有权限
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.RECORD_AUDIO);

            // Requests only when something is missing, so an already granted RECORD_AUDIO leads to
            // no dialog.
            int size = permissions.size();
            if (size > 0) {
                String[] permission = permissions.toArray(new String[size]);
                ActivityCompat.requestPermissions(getActivity(), permission, GET_YOUMENG_PERMISSON);
                L.e("GET_YOUMENG_PERMISSON" + GET_YOUMENG_PERMISSON);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 9:
                // Length is checked first because the grant array can be empty when the request is
                // interrupted.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
            default:
        }
    }

    /**
     * Keeps the two radio buttons in step with the pager. onPageScrolled fires on every drag frame
     * with position as the leftmost visible page. While sliding from page 0 to 1, book_rb_01 stays
     * checked until page 1 fully takes over; positions above 1 change nothing.
     */
    private void setdian() {
        viewpaer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                switch (position) {
                    case 0:
                        book_rb_01.setChecked(true);
                        break;
                    case 1:
                        book_rb_02.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; mViewList stays, which is why onCreateView checks it before
        // adding.
        unbinder.unbind();
    }


}
