/*
 * Lists sections for error practice or favourites. initResource takes the parent sections and the
 * child map straight from ExamFragment's static fields and sets the title from the "IntentType"
 * extra. showSections hands both to a MyExpandableListView2. Group and child taps open
 * Error_inActivity with the tapped section's id, passing the same IntentType on.
 */
package renrodex.lxf.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import renrodex.lxf.com.BaseActivity;
import renrodex.lxf.com.R;
import renrodex.lxf.com.adapter.MyExpandableListView2;
import renrodex.lxf.com.bean.Zhangjie;
import renrodex.lxf.com.fragment.ExamFragment;
import renrodex.lxf.com.widget.My_ExpandableListView;
import renrodex.lxf.com.widget.loading.ShapeLoadingDialog;

public class ErrorActivity extends BaseActivity {

    @BindView(R.id.expandableListView)
    My_ExpandableListView expandableListView;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    private List<Zhangjie> parents = new ArrayList<>();
    /**
     * Keyed by a parent's sectionId as text; each value holds that parent's child sections.
     */
    private Map<String, List<Zhangjie>> maplist = new HashMap<>();
    MyExpandableListView2 myExpandableListView;
    ShapeLoadingDialog dialog;
    private int IntentType;





    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_error;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        dialog = new ShapeLoadingDialog.Builder(this)
                .loadText("加载中...")
                .build();
        // Assigns references, so this screen and ExamFragment share the very same list and map
        // objects.
        parents = ExamFragment.parents;
        maplist = ExamFragment.maplist;
        IntentType = getIntent().getIntExtra("IntentType", 0);
        // Only 0 and 1 set a title; any other value keeps the title from the layout.
        switch (IntentType) {
            case 0:
                toolbar_title.setText("错题练习");
                break;
            case 1:
                toolbar_title.setText("我的收藏");
                break;
        }

        showSections();


    }

    private void showSections() {

        myExpandableListView = new MyExpandableListView2(parents, maplist, this, true);
        expandableListView.setGroupIndicator(null);
        expandableListView.setAdapter(myExpandableListView);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Only a group whose isLeafSection is "0" opens the section screen. Returning
                // false lets the list still expand or collapse the group.
                if (parents.get(groupPosition).getIsLeafSection().equals("0")) {
                    startActivity(new Intent(ErrorActivity.this, Error_inActivity.class).putExtra("sectionId", parents.get(groupPosition).getSectionId()).putExtra("IntentType", IntentType));
                }

                return false;
            }
        });


        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // Children are looked up under the group's sectionId as text; for example, a group
                // with sectionId 12 uses the key "12".
                String key = parents.get(groupPosition).getSectionId() + "";
                maplist.get(key).get(childPosition).getSectionName();

                startActivity(new Intent(ErrorActivity.this, Error_inActivity.class).putExtra("sectionId",
                        maplist.get(key).get(childPosition).getSectionId()).putExtra("IntentType", IntentType));

                // Returning true marks the child click as handled.
                return true;
            }
        });


    }


    @OnClick({R.id.btv_back})
    public void reg(View view) {
        switch (view.getId()) {
            case R.id.btv_back:
                finish();
                break;

        }
    }

}
