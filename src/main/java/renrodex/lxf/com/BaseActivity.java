/*
 * Base for the app's screens: onCreate hides the title bar, makes the status bar translucent on
 * KitKat and later, inflates and binds the subclass layout, runs the subclass's initResource and
 * registers the activity with MyApplication. onResume and onPause report to the analytics agent in
 * matching pairs.
 */
package renrodex.lxf.com;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Returning 0 means no layout: setContentView and view binding are skipped and only
     * initResource runs.
     */
    protected abstract int getContentViewLayoutResources();

    protected abstract void initResource(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView adds content, which is why
        // it comes ahead of the layout step.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        int contentViewLayoutResources = getContentViewLayoutResources();
        if (contentViewLayoutResources != 0) {
            setContentView(contentViewLayoutResources);
            ButterKnife.bind(this);
        }
        // Runs after binding, so subclasses can use their bound views here.
        initResource(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with MobclickAgent.onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
