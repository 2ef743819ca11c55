/*
 * Shows the stored user's name and avatar on a profile page and sends taps on its rows to other
 * screens. The user object is read from shared storage under the key "user" on view creation, on
 * each show/hide change and on each resume, so the header follows logins and logouts made on other
 * screens. Taps reach reg through the view binding, and most rows send a visitor with no stored
 * user to LoginActivity first. The settings screen is opened for a result, and onActivityResult
 * asks the host MainActivity to switch pages when that screen answers with code 2.
 */
package renrodex.lxf.com.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import renrodex.lxf.com.MainActivity;
import renrodex.lxf.com.MyApplication;
import renrodex.lxf.com.R;
import renrodex.lxf.com.Utils.L;
import renrodex.lxf.com.Utils.Storageutil;
import renrodex.lxf.com.activity.BuyMemberActivity;
import renrodex.lxf.com.activity.ErrorActivity;
import renrodex.lxf.com.activity.Error_inActivity;
import renrodex.lxf.com.activity.LoginActivity;
import renrodex.lxf.com.activity.RecordMakingActivity;
import renrodex.lxf.com.activity.SettingActivity;
import renrodex.lxf.com.activity.VIPUpActivity;
import renrodex.lxf.com.bean.MyUser;
import renrodex.lxf.com.widget.CircleImageView;

public class UserFragment extends Fragment {

    /**
     * Returned by bind in onCreateView and released in onDestroyView, so the bound views are
     * usable only between those two calls.
     */
    private Unbinder unbinder;
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.user_phote)
    CircleImageView user_phote;
    /**
     * The last user read from storage; each refresh overwrites it, and it is null when nobody is
     * logged in.
     */
    private MyUser user;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.userframent, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Any exception while filling the header is caught and ignored, so the view is still
        // returned; onResume, which comes after this, fills the header again and checks for a null
        // user.
        try {
            user = (MyUser) Storageutil.getObjectFromShare(getActivity(),"user");
            user_name.setText(user.getName());
            ImageViewAware imageViewAware = new ImageViewAware(user_phote, false);
            MyApplication.getImageLoader(getActivity()).displayImage(user.getImageUrl(), imageViewAware, MyApplication.newsOptions2());
        }catch (Exception e){

        }

        return view;
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        try {
            user = (MyUser) Storageutil.getObjectFromShare(getActivity(),"user");
            // After a logout no user is stored: the header goes back to its logged-out look.
            user_name.setText(user == null ? "未登录" : user.getName());
            ImageViewAware imageViewAware = new ImageViewAware(user_phote, false);
            MyApplication.getImageLoader(getActivity()).displayImage(user == null ? null : user.getImageUrl(), imageViewAware, MyApplication.newsOptions2());
        }catch (Exception e){

        }
        super.onHiddenChanged(hidden);
    }
    @Override
    public void onResume() {
        // This repeats the onHiddenChanged refresh; resume covers coming back from another
        // activity, where no hidden-state change is reported.
        try {
            user = (MyUser) Storageutil.getObjectFromShare(getActivity(),"user");
            user_name.setText(user == null ? "未登录" : user.getName());
            ImageViewAware imageViewAware = new ImageViewAware(user_phote, false);
            MyApplication.getImageLoader(getActivity()).displayImage(user == null ? null : user.getImageUrl(), imageViewAware, MyApplication.newsOptions2());
        }catch (Exception e){

        }
        super.onResume();
    }
    @OnClick({R.id.ll_message, R.id.ll_message2, R.id.ll_message3, R.id.ll_vip_up, R.id.ll_buy_member, R.id.ll_kefu, R.id.ll_setting})
    public void reg(View v) {
        switch (v.getId()) {
            case R.id.ll_message:
                if (Storageutil.getObjectFromShare(getActivity(), "user") != null) {
                    // IntentType is 0 here and 1 for the second row; the opened screens read it,
                    // and this class does not.
                    startActivity(new Intent(getActivity(), ErrorActivity.class).putExtra("IntentType", 0));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_message2:
                if (Storageutil.getObjectFromShare(getActivity(), "user") != null) {
                    startActivity(new Intent(getActivity(), Error_inActivity.class).putExtra("IntentType", 1));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_message3:
                if (Storageutil.getObjectFromShare(getActivity(), "user") != null) {
                    startActivity(new Intent(getActivity(), RecordMakingActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_vip_up:
                startActivity(new Intent(getActivity(), VIPUpActivity.class));
                break;
            case R.id.ll_buy_member:
                if (Storageutil.getObjectFromShare(getActivity(), "user") != null) {
                    startActivity(new Intent(getActivity(), BuyMemberActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_kefu:
                // Opens a custom-scheme chat URI with ACTION_VIEW; if no installed app handles
                // that scheme, startActivity throws ActivityNotFoundException.
                String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1";
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
                startActivity(i);
                break;
            case R.id.ll_setting:
                // Request code 1 is the value onActivityResult matches to react to this screen's
                // answer.
                startActivityForResult(new Intent(getActivity(), SettingActivity.class),1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and click listeners; a second call would throw, because the
        // binding forbids unbinding twice.
        unbinder.unbind();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.e("收到回调"+requestCode);
        switch (requestCode){
            case 1:
                // Result code 2 makes the host show page 0; the cast requires the host activity to
                // be MainActivity and throws ClassCastException otherwise.
                if (resultCode==2){
                    ((MainActivity)getActivity()).show(0);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
