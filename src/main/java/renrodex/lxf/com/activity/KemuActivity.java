/*
 * Shows a two-level subject picker and a search by subject name on one screen. On start, setkemu
 * parses embedded JSON into the group list parents and, through getkemu2, one child list per group
 * into maplist, keyed by the group's subjectId as a string. Both are handed to the
 * KemuExpandableListView adapter, so they must be filled before it is built. Tapping a child
 * either opens Kemu2Activity with that child's id, when its isLeafSubject is "1", or saves the
 * child as the current choice, broadcasts "changeKemu" and returns to MainActivity. A search sent
 * by Enter or btv_search is posted to the server, and a successful reply goes whole to
 * Kemu2Activity.
 */
package renrodex.lxf.com.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import http.HttpCallbacks;
import http.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import renrodex.lxf.com.BaseActivity;
import renrodex.lxf.com.MainActivity;
import renrodex.lxf.com.R;
import renrodex.lxf.com.Url.AllUrl;
import renrodex.lxf.com.Utils.L;
import renrodex.lxf.com.Utils.Storageutil;
import renrodex.lxf.com.Utils.SystemUtil;
import renrodex.lxf.com.adapter.KemuExpandableListView;
import renrodex.lxf.com.bean.Kemu;
import renrodex.lxf.com.widget.loading.ShapeLoadingDialog;

/**
 * All screen state lives in the fields below. parents and maplist are filled once from
 * initResource, and the child click handler in this class only reads them. issearch and the two
 * layout views carry the search bar's shown or hidden state.
 */
public class KemuActivity extends BaseActivity {
    /**
     * ButterKnife binds these views by id from R.layout.activity_kemu. initResource and the
     * listeners use them directly, so binding must have run by then, and each id must exist in
     * that layout.
     */
    @BindView(R.id.ed_sousuo)
    EditText ed_sousuo;
    /**
     * The two-level list. It gets its adapter in initResource, built over parents and maplist, and
     * its child click listener reads the same two structures to find the tapped item.
     */
    @BindView(R.id.kemu_lv)
    ExpandableListView kemu_lv;
    /**
     * Container of the search bar. Only the search toggle branch in reg changes its visibility,
     * always together with issearch and the toggle's background.
     */
    @BindView(R.id.linearLayout)
    View linearLayout;
    /**
     * The toggle that shows or hides the search bar. Its background reflects the state:
     * selectcolor while the bar is shown, maincolor after it is hidden again.
     */
    @BindView(R.id.search)
    View search;
    /**
     * Loading indicator built once in initResource and reused for every search. search() shows it
     * just before the request, and each of the two callbacks dismisses it, so one is open per
     * request at most.
     */
    ShapeLoadingDialog dialog;
    /**
     * Top-level groups in the order they appear in the embedded subjects JSON: 1117, 1116, 1115,
     * 1118, 2106, 613, 615. The groupPosition the list passes to onChildClick is an index into
     * this list.
     */
    private List<Kemu> parents = new ArrayList<>();
    /**
     * Child lists keyed by the decimal string of a group's subjectId, for example "1117". Every
     * group in parents needs an entry under its own key, because onChildClick indexes the result
     * of the lookup directly.
     */
    private Map<String, List<Kemu>> maplist = new HashMap<>();
    /**
     * True while the search bar is shown. It starts false, so the first tap on the search toggle
     * takes the branch that makes linearLayout visible and sets this flag to true.
     */
    private boolean issearch = false;

    @Override
    protected int getContentViewLayoutResources() {
        // Layout for this screen. The ids bound with @BindView above, and the three ids in the
        // @OnClick list on reg, are all looked up in this layout.
        return R.layout.activity_kemu;
    }

    /**
     * Steps run in a fixed order: create the dialog, fill the data, size the group indicator,
     * attach the adapter, then register the child click and key listeners. The adapter step must
     * come after setkemu, because it is built from the lists that setkemu fills.
     */
    @Override
    protected void initResource(Bundle savedInstanceState) {
        // Created first, so that search() can call show() and dismiss() on it at any time after
        // start-up, whichever path triggers the search.
        dialog = new ShapeLoadingDialog.Builder(this).loadText("加载中...").build();
        setkemu();

        // Screen width in pixels. The two offsets below are subtracted from it, so the indicator's
        // position is measured from the right edge rather than the left.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // Places the group expand indicator in a band near the right edge. For example, if the
        // width is 1080 and dipTopx returns 180 for 60 and 60 for 20, the bounds are 900 and 1020:
        // a band 120 pixels wide that ends 60 pixels before the right edge.
        kemu_lv.setIndicatorBounds(width - SystemUtil.dipTopx(this, 60.0F), width - SystemUtil.dipTopx(this, 20.0F));
        // The adapter is given parents and maplist as they stand after setkemu. Nothing in this
        // class adds to or removes from either collection afterwards.
        KemuExpandableListView adapter = new KemuExpandableListView(parents, maplist, this);
        // Attaching the adapter here makes the groups from parents appear, with each group's
        // children taken from maplist under that group's id.
        kemu_lv.setAdapter(adapter);

        // Handles a tap on a child row. The tapped item is found as maplist[key of
        // parents[groupPosition]][childPosition], and its isLeafSubject string decides between
        // opening a deeper level and finishing the selection.
        kemu_lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The key is "" + the group's int subjectId. Example: groupPosition 0 is
                // parents[0] with id 1117, so the key is "1117". childPosition 0 there is 620 with
                // "1", so Kemu2Activity opens. childPosition 3 is 4383 with "0", so the else
                // branch runs. Only the exact string "1" takes the first branch.
                if (maplist.get("" + parents.get(groupPosition).getSubjectId()).get(childPosition).getIsLeafSubject()
                        .equals("1")) {
                    // Opens Kemu2Activity with the tapped child's subjectId as a string under the
                    // extra "prantid". For child 620 of group 1117, the value is "620". This
                    // screen stays open underneath.
                    startActivity(new Intent(KemuActivity.this, Kemu2Activity.class).putExtra("prantid",
                            "" + maplist.get("" + parents.get(groupPosition).getSubjectId()).get(childPosition)
                                    .getSubjectId()));

                } else {
                    // Selection path for a child whose isLeafSubject is not "1". It announces the
                    // change, records the choice in storage, opens MainActivity and closes this
                    // picker, in that order.
                    Intent intent = new Intent();
                    // A bare broadcast carrying only the action "changeKemu", with no extras.
                    // Receivers learn only that the subject changed; the chosen item itself is
                    // written to storage on the lines after.
                    intent.setAction("changeKemu");
                    // Sent before the two storage writes below, so at the moment of sending,
                    // storage still holds the earlier "kemu" value.
                    sendBroadcast(intent);
                    // Writes the string "0" under "defSelect" each time a subject is chosen here,
                    // through the Storageutil instance.
                    Storageutil.newInstance().writeString(KemuActivity.this, "defSelect", "0");
                    // Stores the tapped Kemu object under the key "kemu". It uses the same
                    // group-key and childPosition lookup as the branch test above, so the stored
                    // item is the one that was tapped.
                    Storageutil.setObjectToShare(KemuActivity.this,maplist.get(
                            "" + parents.get(groupPosition).getSubjectId()).get(childPosition), "kemu");
                    // Brings up MainActivity after the broadcast and both storage writes have been
                    // issued.
                    Intent intent2 = new Intent(KemuActivity.this, MainActivity.class);
                    startActivity(intent2);
                    // Closes the picker so it does not remain on the back stack behind
                    // MainActivity.
                    finish();
                }

                // Reached on both paths. Returning false reports the click as not handled, so the
                // list's own click handling still runs after this method.
                return false;
            }
        });
        // Lets the Enter key in the search field start a search, with the same effect as tapping
        // btv_search.
        ed_sousuo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter produces both a key-down and a key-up event, and both pass this check.
                // Every other key returns false without any action here.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // The keyboard is hidden on both the down and the up event, which is harmless,
                    // since a second hide has nothing left to hide.
                    InputMethodManager imm =
                            (InputMethodManager) KemuActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The window token comes from whichever view currently has focus in this
                    // activity, which is normally ed_sousuo while the user is typing.
                    imm.hideSoftInputFromWindow(KemuActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // Only key-up starts a search. Without this filter, each press of Enter would
                    // call search() twice, once for down and once for up, and send two requests.
                    switch (event.getAction()) {
                        case KeyEvent.ACTION_UP:
                            search();
                            break;
                    }
                }

                // Always returns false, so the event is never consumed here and continues to the
                // EditText's default key handling.
                return false;
            }
        });
    }

    /**
     * Loads the whole subject tree from string literals rather than from the network. It parses
     * the top-level list into parents, then calls getkemu2 once per group with that group's id and
     * its child JSON, which fills maplist.
     */
    private void setkemu() {
        // Only parents is cleared. maplist is not cleared, but each getkemu2 call puts under the
        // same seven keys, so a repeat call replaces those lists instead of adding to them.
        parents.clear();
        // Seven top-level groups, all with parentSubjectId 0 and isLeafSubject "1". Their order
        // here sets the group order on screen and the meaning of groupPosition in onChildClick.
        String subjects = "{\n" +
                "    \"code\": \"SUC000\",\n" +
                "    \"data\": [\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 1117,\n" +
                "            \"subjectName\": \"财会类\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"1\",\n" +
                "            \"parentSubjectId\": 0,\n" +
                "            \"subjectNameLetter\": \"c\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 1116,\n" +
                "            \"subjectName\": \"工程类\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"1\",\n" +
                "            \"parentSubjectId\": 0,\n" +
                "            \"subjectNameLetter\": \"j\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 1115,\n" +
                "            \"subjectName\": \"医学类\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"1\",\n" +
                "            \"parentSubjectId\": 0,\n" +
                "            \"subjectNameLetter\": \"y\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 1118,\n" +
                "            \"subjectName\": \"公职类\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"1\",\n" +
                "            \"parentSubjectId\": 0,\n" +
                "            \"subjectNameLetter\": \"z\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 2106,\n" +
                "            \"subjectName\": \"学历类\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"1\",\n" +
                "            \"parentSubjectId\": 0,\n" +
                "            \"subjectNameLetter\": \"x\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 613,\n" +
                "            \"subjectName\": \"资格类\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"1\",\n" +
                "            \"parentSubjectId\": 0,\n" +
                "            \"subjectNameLetter\": \"z\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 615,\n" +
                "            \"subjectName\": \"其他考试\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"1\",\n" +
                "            \"parentSubjectId\": 0,\n" +
                "            \"subjectNameLetter\": \"z\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"message\": \"成功\"\n" +
                "}";
        // Any exception, JSON or not, ends the loop. Groups added before the failure stay in
        // parents, and the groups after it are lost.
        try {
            JSONObject json = new JSONObject(subjects);
            // The "data" value is read as a string and then parsed again into a JSONArray. With
            // Android's org.json, getString on an array value returns that array's JSON text.
            JSONArray data = new JSONArray(json.getString("data"));
            // Items are appended in array order, so parents keeps the same order as the JSON.
            // Nothing sorts the list, neither by name nor by subjectNameLetter.
            for (int i = 0; i < data.length(); i++) {
                JSONObject object = data.getJSONObject(i);
                Kemu kemu = new Kemu();
                // Ids are read as ints, but isLeafSubject stays a string, because onChildClick
                // compares it with equals("1"). A missing key makes get/getInt throw, which drops
                // the rest of the groups.
                kemu.setSubjectId(object.getInt("subjectId"));
                kemu.setParentSubjectId(object.getInt("parentSubjectId"));
                kemu.setSubjectName(object.getString("subjectName"));
                kemu.setSubjectType(object.getString("subjectType"));
                kemu.setIsLeafSubject(object.getString("isLeafSubject"));
                kemu.setSubjectNameLetter(object.getString("subjectNameLetter"));
                // One Kemu is added per array element. No de-duplication is done, so a repeated
                // subjectId in the JSON would show up as two rows.
                parents.add(kemu);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Children of group 1117: fourteen entries. Some have isLeafSubject "1" and others "0", so
        // within this one group some taps open Kemu2Activity and others finish the selection.
        String subject1117 = "{\"code\":\"SUC000\",\"data\":[{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":620,\"subjectName\":\"银行考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":1117,\"subjectNameLetter\":\"y\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":638,\"subjectName\":\"经济师考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":1117,\"subjectNameLetter\":\"j\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":4366,\"subjectName\":\"统计师考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":1117,\"subjectNameLetter\":\"t\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":4383,\"subjectName\":\"期货从业\",\"subjectType\":\"1\",\"isLeafSubject\":\"0\",\"parentSubjectId\":1117,\"subjectNameLetter\":\"q\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":4387,\"subjectName\":\"证券从业\",\"subjectType\":\"1\",\"isLeafSubject\":\"0\",\"parentSubjectId\":1117,\"subjectNameLetter\":\"z\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":5245,\"subjectName\":\"审计师考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"0\",\"parentSubjectId\":1117,\"subjectNameLetter\":\"s\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":6443,\"subjectName\":\"基金从业\",\"subjectType\":\"1\",\"isLeafSubject\":\"0\",\"parentSubjectId\":1117,\"subjectNameLetter\":\"j\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":10497,\"subjectName\":\"信贷从业\",\"subjectType\":\"1\",\"isLeafSubject\":\"0\",\"parentSubjectId\":1117,\"subjectNameLetter\":\"x\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":13025,\"subjectName\":\"个股期权\",\"subjectType\":\"1\",\"isLeafSubject\":\"0\",\"parentSubjectId\":1117,\"subjectNameLetter\":\"g\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":35632,\"subjectName\":\"保险考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":1117,\"subjectNameLetter\":\"b\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":61355,\"subjectName\":\"会计类考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":1117,\"subjectNameLetter\":\"h\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":61363,\"subjectName\":\"税务考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":1117,\"subjectNameLetter\":\"s\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":61413,\"subjectName\":\"金融理财\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":1117,\"subjectNameLetter\":\"j\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":64476,\"subjectName\":\"外汇考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":1117,\"subjectNameLetter\":\"w\"}],\"message\":\"成功\"}\n";
        // The key "1117" must match the decimal form of subjectId 1117 in parents. If it did not,
        // onChildClick would find no list for that group.
        getkemu2("1117", subject1117);
        // Children of group 1116: thirty-five entries, most of them with isLeafSubject "0".
        // Example: 621 is "0" and finishes the selection, while 834 is "1" and opens Kemu2Activity
        // with prantid "834".
        String subject1116="{\n" +
                "    \"code\": \"SUC000\",\n" +
                "    \"data\": [\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 621,\n" +
                "            \"subjectName\": \"房屋登记官考试\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"0\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"f\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 725,\n" +
                "            \"subjectName\": \"质量工程师\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"0\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"z\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 834,\n" +
                "            \"subjectName\": \"建筑八大员(九大员)\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"1\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"j\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 843,\n" +
                "            \"subjectName\": \"技术员\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"0\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"j\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 844,\n" +
                "            \"subjectName\": \"监理员\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"0\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"j\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 846,\n" +
                "            \"subjectName\": \"预算员\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"0\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"y\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 847,\n" +
                "            \"subjectName\": \"测量员\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"0\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"c\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 848,\n" +
                "            \"subjectName\": \"试验员\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"0\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"s\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 926,\n" +
                "            \"subjectName\": \"采矿工程师\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"0\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"c\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 2220,\n" +
                "            \"subjectName\": \"注册城市规划师\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"0\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"z\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 2244,\n" +
                "            \"subjectName\": \"房地产估价师\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"0\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"f\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 2307,\n" +
                "            \"subjectName\": \"咨询工程师\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"0\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"z\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 2315,\n" +
                "            \"subjectName\": \"安全工程师\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"0\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"a\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 2406,\n" +
                "            \"subjectName\": \"土地估价师\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"0\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"t\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 2555,\n" +
                "            \"subjectName\": \"投资项目管理师\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"0\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"t\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 2778,\n" +
                "            \"subjectName\": \"设备监理师\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"0\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"s\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 3342,\n" +
                "            \"subjectName\": \"安全评价师\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"0\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"a\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 3345,\n" +
                "            \"subjectName\": \"消防工程师\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"1\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"x\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 3839,\n" +
                "            \"subjectName\": \"注册电气工程师\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"0\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"z\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 3840,\n" +
                "            \"subjectName\": \"房地产经纪专业人员\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"0\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"f\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 4353,\n" +
                "            \"subjectName\": \"招标师\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"0\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"z\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 5239,\n" +
                "            \"subjectName\": \"资产评估师\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"0\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"z\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 7135,\n" +
                "            \"subjectName\": \"环境影响评价工程师\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"0\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"h\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 9636,\n" +
                "            \"subjectName\": \"注册建筑师\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"1\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"z\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 10144,\n" +
                "            \"subjectName\": \"监理工程师\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"0\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"j\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 11003,\n" +
                "            \"subjectName\": \"注册计量师\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"1\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"z\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 13237,\n" +
                "            \"subjectName\": \"结构工程师\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"1\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"j\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 13412,\n" +
                "            \"subjectName\": \"造价工程师\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"1\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"z\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 33480,\n" +
                "            \"subjectName\": \"注册公用设备工程师\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"1\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"z\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 33558,\n" +
                "            \"subjectName\": \"注册土木工程师\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"1\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"z\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 33731,\n" +
                "            \"subjectName\": \"土地登记代理人\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"0\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"t\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 33827,\n" +
                "            \"subjectName\": \"注册环保工程师\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"0\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"z\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 35053,\n" +
                "            \"subjectName\": \"建筑三类人员\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"0\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"j\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 62146,\n" +
                "            \"subjectName\": \"注册建造师\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"1\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"z\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 65738,\n" +
                "            \"subjectName\": \"房地产经纪人协理\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"0\",\n" +
                "            \"parentSubjectId\": 1116,\n" +
                "            \"subjectNameLetter\": \"f\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"message\": \"成功\"\n" +
                "}";
        // Filed under "1116", which matches the second group in parents, so groupPosition 1 in
        // onChildClick looks up this list.
        getkemu2("1116", subject1116);
        // Children of group 1115: twelve entries on one line. The trailing newline after the
        // closing brace is whitespace that JSONObject parsing skips.
        String subject1115="{\"code\":\"SUC000\",\"data\":[{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":566,\"subjectName\":\"医学高级职称\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":1115,\"subjectNameLetter\":\"y\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":630,\"subjectName\":\"医药卫生考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":1115,\"subjectNameLetter\":\"y\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":1081,\"subjectName\":\"执业医师考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":1115,\"subjectNameLetter\":\"z\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":1082,\"subjectName\":\"卫生资格(中初级)\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":1115,\"subjectNameLetter\":\"w\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":1087,\"subjectName\":\"住院医师考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":1115,\"subjectNameLetter\":\"z\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":1113,\"subjectName\":\"执业药师考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":1115,\"subjectNameLetter\":\"z\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":1142,\"subjectName\":\"医院三基考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":1115,\"subjectNameLetter\":\"y\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":1900,\"subjectName\":\"住院医师规范培训(各省)\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":1115,\"subjectNameLetter\":\"z\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":4382,\"subjectName\":\"卫生系统招聘考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"0\",\"parentSubjectId\":1115,\"subjectNameLetter\":\"w\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":8391,\"subjectName\":\"医用设备使用人员业务能力考评\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":1115,\"subjectNameLetter\":\"y\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":11491,\"subjectName\":\"卫生人才评价考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":1115,\"subjectNameLetter\":\"w\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":16545,\"subjectName\":\"执业兽医考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":1115,\"subjectNameLetter\":\"z\"}],\"message\":\"成功\"}\n";
        // Stored under "1115", the third group in parents, so groupPosition 2 reads these
        // children.
        getkemu2("1115", subject1115);
        // Children of group 1118: nine entries, a mix of isLeafSubject "1" and "0".
        String subject1118="{\"code\":\"SUC000\",\"data\":[{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":561,\"subjectName\":\"邮政系统招聘考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":1118,\"subjectNameLetter\":\"y\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":575,\"subjectName\":\"事业单位招聘考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"0\",\"parentSubjectId\":1118,\"subjectNameLetter\":\"s\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":666,\"subjectName\":\"教师招聘考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":1118,\"subjectNameLetter\":\"j\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":964,\"subjectName\":\"行政执法考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":1118,\"subjectNameLetter\":\"x\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":4818,\"subjectName\":\"银行招聘考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":1118,\"subjectNameLetter\":\"y\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":7291,\"subjectName\":\"企业招聘考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":1118,\"subjectNameLetter\":\"q\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":7349,\"subjectName\":\"党政公务员考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"0\",\"parentSubjectId\":1118,\"subjectNameLetter\":\"d\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":63845,\"subjectName\":\"军转干考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"0\",\"parentSubjectId\":1118,\"subjectNameLetter\":\"j\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":64122,\"subjectName\":\"招警考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"0\",\"parentSubjectId\":1118,\"subjectNameLetter\":\"z\"}],\"message\":\"成功\"}\n";
        // Stored under "1118", the fourth group in parents, so groupPosition 3 reads these
        // children.
        getkemu2("1118", subject1118);
        // Children of group 2106: eight entries. Only 64420 has isLeafSubject "0"; the other seven
        // open Kemu2Activity when tapped.
        String subject2106="{\"code\":\"SUC000\",\"data\":[{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":2107,\"subjectName\":\"普通高考\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":2106,\"subjectNameLetter\":\"p\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":2108,\"subjectName\":\"普通考研\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":2106,\"subjectNameLetter\":\"p\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":4877,\"subjectName\":\"大学试题\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":2106,\"subjectNameLetter\":\"d\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":6043,\"subjectName\":\"初中试题\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":2106,\"subjectNameLetter\":\"c\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":6069,\"subjectName\":\"高中试题\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":2106,\"subjectNameLetter\":\"g\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":64386,\"subjectName\":\"专升本考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":2106,\"subjectNameLetter\":\"z\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":64420,\"subjectName\":\"博士考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"0\",\"parentSubjectId\":2106,\"subjectNameLetter\":\"b\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":64546,\"subjectName\":\"高等教育自学考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":2106,\"subjectNameLetter\":\"g\"}],\"message\":\"成功\"}\n";
        // Stored under "2106", the fifth group in parents, so groupPosition 4 reads these
        // children.
        getkemu2("2106", subject2106);
        // Children of group 613: fifteen entries. Note that subjectNameLetter is "P" for 12463 but
        // lower case for every other entry in this list.
        String subject613="{\"code\":\"SUC000\",\"data\":[{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":624,\"subjectName\":\"教师资格考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":613,\"subjectNameLetter\":\"j\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":852,\"subjectName\":\"营销师资格考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":613,\"subjectNameLetter\":\"y\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":2752,\"subjectName\":\"人力资源管理考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":613,\"subjectNameLetter\":\"r\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":3491,\"subjectName\":\"物业管理师考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":613,\"subjectNameLetter\":\"w\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":4832,\"subjectName\":\"心理咨询师考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":613,\"subjectNameLetter\":\"x\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":4938,\"subjectName\":\"秘书资格考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":613,\"subjectNameLetter\":\"m\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":6095,\"subjectName\":\"企业培训师考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":613,\"subjectNameLetter\":\"q\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":7416,\"subjectName\":\"导游资格证考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"0\",\"parentSubjectId\":613,\"subjectNameLetter\":\"d\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":7422,\"subjectName\":\"公共营养师考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"1\",\"parentSubjectId\":613,\"subjectNameLetter\":\"g\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":7526,\"subjectName\":\"社会工作者考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"0\",\"parentSubjectId\":613,\"subjectNameLetter\":\"s\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":7536,\"subjectName\":\"管理咨询师考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"0\",\"parentSubjectId\":613,\"subjectNameLetter\":\"g\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":12463,\"subjectName\":\"PMP项目管理师考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"0\",\"parentSubjectId\":613,\"subjectNameLetter\":\"P\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":13088,\"subjectName\":\"企业信息管理师\",\"subjectType\":\"1\",\"isLeafSubject\":\"0\",\"parentSubjectId\":613,\"subjectNameLetter\":\"q\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":64253,\"subjectName\":\"平面设计师\",\"subjectType\":\"1\",\"isLeafSubject\":\"0\",\"parentSubjectId\":613,\"subjectNameLetter\":\"p\"},{\"createdDate\":null,\"updatedDate\":null,\"createdBy\":null,\"updatedBy\":null,\"subjectId\":73220,\"subjectName\":\"采购师考试\",\"subjectType\":\"1\",\"isLeafSubject\":\"0\",\"parentSubjectId\":613,\"subjectNameLetter\":\"c\"}],\"message\":\"成功\"}\n";
        // Stored under "613", the sixth group in parents, so groupPosition 5 reads these children.
        getkemu2("613", subject613);
        // Children of group 615: eight entries, every one with isLeafSubject "1" and
        // parentSubjectId 0, so a tap on any of them opens Kemu2Activity.
        String subject615="{\n" +
                "    \"code\": \"SUC000\",\n" +
                "    \"data\": [\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 580,\n" +
                "            \"subjectName\": \"知识竞赛\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"1\",\n" +
                "            \"parentSubjectId\": 0,\n" +
                "            \"subjectNameLetter\": \"z\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 1114,\n" +
                "            \"subjectName\": \"计算机\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"1\",\n" +
                "            \"parentSubjectId\": 0,\n" +
                "            \"subjectNameLetter\": \"j\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 1120,\n" +
                "            \"subjectName\": \"外语类\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"1\",\n" +
                "            \"parentSubjectId\": 0,\n" +
                "            \"subjectNameLetter\": \"w\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 2090,\n" +
                "            \"subjectName\": \"法律类\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"1\",\n" +
                "            \"parentSubjectId\": 0,\n" +
                "            \"subjectNameLetter\": \"f\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 6129,\n" +
                "            \"subjectName\": \"外贸类\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"1\",\n" +
                "            \"parentSubjectId\": 0,\n" +
                "            \"subjectNameLetter\": \"w\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 8398,\n" +
                "            \"subjectName\": \"职业技能鉴定\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"1\",\n" +
                "            \"parentSubjectId\": 0,\n" +
                "            \"subjectNameLetter\": \"z\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 35192,\n" +
                "            \"subjectName\": \"继续教育\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"1\",\n" +
                "            \"parentSubjectId\": 0,\n" +
                "            \"subjectNameLetter\": \"j\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"createdDate\": null,\n" +
                "            \"updatedDate\": null,\n" +
                "            \"createdBy\": null,\n" +
                "            \"updatedBy\": null,\n" +
                "            \"subjectId\": 35611,\n" +
                "            \"subjectName\": \"知识问答\",\n" +
                "            \"subjectType\": \"1\",\n" +
                "            \"isLeafSubject\": \"1\",\n" +
                "            \"parentSubjectId\": 0,\n" +
                "            \"subjectNameLetter\": \"z\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"message\": \"成功\"\n" +
                "}";
        // Last call. After it, maplist has one key for each of the seven ids in parents, provided
        // that every JSON string parsed.
        getkemu2("615", subject615);

    }

    /**
     * Builds the child list for one group and stores it in maplist under groupId. The key comes
     * only from groupId, never from the items' parentSubjectId. So the children passed with "615",
     * whose items carry parentSubjectId 0, are still filed under "615". Calling again with the same
     * groupId replaces the earlier list.
     */
    private void getkemu2(String groupId, String json) {
        // Parses one child list. Each element needs all six keys. A JSONException from any element
        // skips the put for the whole group, so no partial list is ever stored.
        try {
            JSONObject object = new JSONObject(json);
            // The same parse-the-string-again step as in setkemu: getString returns the array's
            // JSON text, and a new JSONArray reads it back.
            JSONArray data = new JSONArray(object.getString("data"));
            List<Kemu> kemus = new ArrayList<>();
            // Children keep their JSON order. Their childPosition in the list is their index here,
            // and onChildClick relies on that index.
            for (int i = 0; i < data.length(); i++) {
                JSONObject object2 = data.getJSONObject(i);
                Kemu kemu = new Kemu();
                kemu.setSubjectId(object2.getInt("subjectId"));
                kemu.setParentSubjectId(object2.getInt("parentSubjectId"));
                kemu.setSubjectName(object2.getString("subjectName"));
                kemu.setSubjectType(object2.getString("subjectType"));
                // Kept as the raw string "1" or "0". The branch choice in onChildClick depends on
                // the exact text "1".
                kemu.setIsLeafSubject(object2.getString("isLeafSubject"));
                kemu.setSubjectNameLetter(object2.getString("subjectNameLetter"));
                kemus.add(kemu);
            }
            // The put happens only after every item has parsed. A JSONException part-way through
            // leaves groupId with no entry, or with whatever an earlier call stored, and the error
            // is only printed.
            maplist.put(groupId, kemus);
        } catch (JSONException e) {
            // The failure is only printed. That group's key keeps its earlier list, if it had one,
            // or has no entry at all on the first load.
            e.printStackTrace();
        }

    }


    /**
     * ButterKnife sends taps on btv_back, btv_search and search to this method, and the switch
     * tells them apart by view id.
     */
    @OnClick({R.id.btv_back, R.id.btv_search, R.id.search})
    public void reg(View view) {
        switch (view.getId()) {
            case R.id.btv_back:
                // Closes this screen with no selection made. Storage and the broadcast are
                // untouched on this path.
                finish();
                break;
            case R.id.btv_search:
                // The same search as pressing Enter in ed_sousuo, but without hiding the keyboard
                // first.
                search();
                break;
            case R.id.search:
                // Shows or hides the search bar. The flag, the visibility and the toggle
                // background always change together, so they cannot get out of step.
                if (issearch) {
                    // GONE rather than INVISIBLE, so the hidden bar gives up its space in the
                    // layout.
                    linearLayout.setVisibility(View.GONE);
                    issearch = false;
                    search.setBackgroundResource(R.color.maincolor);
                } else {
                    linearLayout.setVisibility(View.VISIBLE);
                    issearch = true;
                    search.setBackgroundResource(R.color.selectcolor);
                }
                break;
        }
    }

    /**
     * Validates the text, builds the request body, shows the dialog and posts the request. The
     * outcome arrives only through the callbacks: a failure toast, a server message toast, or a
     * jump to Kemu2Activity with the reply.
     */
    private void search() {
        // Leading and trailing spaces are trimmed, so an input of only spaces counts as empty.
        String key = ed_sousuo.getText().toString().trim();
        // For an empty key, a toast asks for a subject and nothing is sent. The dialog is not
        // shown on this path.
        if (key.length() == 0) {
            Toast.makeText(this, "请填写搜索科目！", Toast.LENGTH_SHORT).show();
        } else {
            // The body has three fields: the typed name, page 1 and size 50. Only the first page
            // of up to 50 matches is requested, and nothing here asks for further pages.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("subjectName", key);
                jsonObject.put("page", 1);
                jsonObject.put("size", 50);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String info = jsonObject.toString();
            // Logs the exact JSON that is about to be sent, through the L helper.
            L.e("搜索科目" + info);
            // Shown before the request is posted, so the onFailure and onResponse callbacks each
            // dismiss it on their path.
            dialog.show();
            // Posts the JSON text to AllUrl.findLikeBySubjectName. The HttpClient callback reports
            // either onFailure or onResponse with the body as a string.
            HttpClient.post(AllUrl.findLikeBySubjectName, info, new HttpCallbacks.ResponseCallback() {
                @Override
                public void onFailure(Call call, Exception e) {
                    // Shows a network error toast, then dismisses the dialog. The search text is
                    // kept, so the user can try again.
                    Toast.makeText(KemuActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }

                @Override
                public void onResponse(String response) {
                    // Dismissed before parsing, so every path below, including a parse exception,
                    // leaves the dialog closed.
                    dialog.dismiss();
                    L.e("搜索科目结果" + response);
                    // Any exception while reading the reply, such as a body that is not JSON or
                    // has no code field, ends in the empty catch: no toast and no navigation.
                    try {
                        JSONObject jsonObject1 = new JSONObject(response);
                        // Only the code "SUC000" counts as success, the same value that appears in
                        // the embedded subject JSON.
                        if (jsonObject1.getString("code").equals("SUC000")) {
                            // Hands the whole raw response to Kemu2Activity under the extra
                            // "search", instead of "prantid". Parsing the results is left to that
                            // screen.
                            startActivity(new Intent(KemuActivity.this, Kemu2Activity.class).putExtra("search",
                                    response));
                        } else {
                            // Any other code shows the server's "message" text as a toast. If that
                            // field is missing, getString throws and the catch below swallows it.
                            Toast.makeText(KemuActivity.this, jsonObject1.getString("message"), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }
}
