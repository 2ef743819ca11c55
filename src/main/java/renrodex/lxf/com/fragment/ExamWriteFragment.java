/*
 * Shows one exam question, lets the user answer it, grades the answer against the reference
 * carried in the fragment arguments and reports the outcome. getInstance packs the arguments.
 * onViewCreated unpacks them, strips separators from the reference into wenti and shows it, then
 * dispatches on examType to one builder that fills lv_write with its own adapter and wires a
 * row-tap or confirm handler. Grading handlers call ExamMain.show with 2 for right and 1 for wrong
 * and pass the result to sendDaan; when kaoshis is zero they also lock input and reveal the
 * ll_write panel. When ExamMain.search is set, onViewCreated pre-marks the reference and calls
 * kan() to open review mode at once.
 */
package renrodex.lxf.com.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import http.HttpCallbacks;
import http.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

import renrodex.lxf.com.MyApplication;
import renrodex.lxf.com.R;
import renrodex.lxf.com.Url.AllUrl;
import renrodex.lxf.com.Utils.L;
import renrodex.lxf.com.Utils.Storageutil;
import renrodex.lxf.com.Utils.ToolAll;
import renrodex.lxf.com.Utils.other.MJavascriptInterface;
import renrodex.lxf.com.Utils.other.MyWebViewClient;
import renrodex.lxf.com.Utils.tool.StringUtils;
import renrodex.lxf.com.activity.ExamMain;
import renrodex.lxf.com.adapter.examadapter.BaoGuanAdapter;
import renrodex.lxf.com.adapter.examadapter.DanXuanAdapter;
import renrodex.lxf.com.adapter.examadapter.DuoXuanAdapter;
import renrodex.lxf.com.adapter.examadapter.PanDuanAdapter;
import renrodex.lxf.com.adapter.examadapter.PeiWuAdapter;
import renrodex.lxf.com.adapter.examadapter.TianKongAdapter;
import renrodex.lxf.com.bean.MyUser;
import renrodex.lxf.com.bean.TopiceSelectInfos;

/**
 * Handlers cast getActivity() to ExamMain, so the fragment must be hosted by an ExamMain; the
 * static search and free flags are also read from that class.
 */
public class ExamWriteFragment extends Fragment {
    private Unbinder unbinder;
    /**
     * Outcome of the latest grading, set by the grading handlers and passed to sendDaan.
     */
    private boolean isTrue = false;
    /**
     * Options from the arguments; their order fixes each row's label, since row i is labelled
     * ToolAll.OPTION_LABELS[i].
     */
    List<TopiceSelectInfos> option;
    /**
     * Row data rebuilt by whichever builder runs; each entry is a one-key map, and onViewCreated
     * reads its size in search mode.
     */
    List<Map<String, String>> lists;
    /**
     * Scratch slot reused by the builders; each loop pass stores a fresh map here before adding it
     * to lists.
     */
    Map<String, String> map;
    /**
     * examType picks the builder in onViewCreated and indexes ToolAll.TYPE_NAMES; sendDaan also
     * uses it to decide whether a wrong answer is recorded as wrong.
     */
    int examId, examType, sectionId;
    String examWenti;
    String answer;
    String analysis;
    String anlitxt;
    /**
     * Chooses what happens after grading: non-zero keeps the list usable and hides ll_write, zero
     * locks the list and shows ll_write with the analysis.
     */
    int kaoshis = 0;
    DanXuanAdapter danXuanAdapter;
    DuoXuanAdapter duoXuanAdapter;
    PanDuanAdapter panDuanAdapter;
    PeiWuAdapter peiWuAdapter;
    BaoGuanAdapter baoGuanAdapter;
    TianKongAdapter tianKongAdapter;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;
    @BindView(R.id.tv_cankao_answer)
    TextView tvCankaoAnswer;

    /**
     * Packs the arguments that onViewCreated reads back; answerExp is stored under "answer" and
     * isCorrectSelect under "analysis", and these keys must stay in step with onViewCreated, which
     * reads getArguments without a null check.
     */
    public static ExamWriteFragment getInstance(int examId, int examType, String examContent, String answerExp,
                                                ArrayList<TopiceSelectInfos> info, String isCorrectSelect, int sectionId) {
        ExamWriteFragment mf = new ExamWriteFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("examId", examId);
        bundle.putInt("examType", examType);
        bundle.putString("examWenti", examContent);
        bundle.putString("answer", answerExp);
        bundle.putParcelableArrayList("option", info);
        bundle.putString("analysis", isCorrectSelect);
        bundle.putInt("sectionId", sectionId);
        mf.setArguments(bundle);
        return mf;
    }

    @BindView(R.id.ll_write)
    LinearLayout ll_write;
    @BindView(R.id.tv_exam_title)
    TextView tv_exam_title;
    @BindView(R.id.tv_exam_type)
    TextView tv_exam_type;
    @BindView(R.id.lv_write)
    ListView lv_write;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tv_analysis)
    TextView tvAnalysis;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;
    @BindView(R.id.tv_my_answer)
    TextView tvMyAnswer;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.webv_cankao_answer)
    WebView webv_cankao_answer;
    @BindView(R.id.write_allbg)
    View write_allbg;
    @BindView(R.id.write_view01)
    View write_view01;
    @BindView(R.id.write_tv01)
    TextView write_tv01;
    @BindView(R.id.write_tv02)
    TextView write_tv02;
    @BindView(R.id.write_view02)
    View write_view02;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and binds the @BindView fields; bound views are usable only between
        // here and the unbind in onDestroyView.
        View mView = inflater.inflate(R.layout.activity_write, container, false);
        unbinder = ButterKnife.bind(this, mView);
        // Keeps the list from taking focus and puts both the scroll position and the list
        // selection back at their start.
        lv_write.setFocusable(false);
        scrollView.smoothScrollTo(0, 0);
        lv_write.setSelection(0);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Reads what getInstance stored; answer must be non-null because it is split just below.
        examId = bundle.getInt("examId");
        examType = bundle.getInt("examType");
        examWenti = bundle.getString("examWenti");
        answer = bundle.getString("answer");
        option = bundle.getParcelableArrayList("option");
        analysis = bundle.getString("analysis");
        sectionId = bundle.getInt("sectionId");

        // Lets a long plain-text question scroll inside its own TextView.
        tv_exam_title.setMovementMethod(ScrollingMovementMethod.getInstance());

        // examType must be a valid index into ToolAll.TYPE_NAMES.
        tv_exam_type.setText(" [" + ToolAll.TYPE_NAMES[examType] + "]");
        btnConfirm.setVisibility(View.GONE);
        // The reference loses every ASCII comma, full-width comma and whitespace run, so "A, B，C"
        // splits into "A", "", "B", "C" and joins to "ABC"; wenti is the form every grader
        // compares against.
        String[] split = answer.split(",|，|\\s+");
        wenti = "";
        for (int i = 0; i < split.length; i++) {
            wenti += split[i];
        }// 正确答案
        // isHtml also configures both WebViews when it finds "<img", and only then does the
        // reference go to webv_cankao_answer; otherwise it is shown in tvCankaoAnswer in red.
        if (isHtml(wenti)) {
            webv_cankao_answer.loadDataWithBaseURL("about:blank", "<html>\n" + MyApplication.webjs + "<head>\n" + "</head>\n" + "<body>" + wenti.replace("<img", "<img style='max-width:90%;height:auto;'") + "</body>\n" + "</html>", "text/html", "utf-8", null);
            webv_cankao_answer.setVisibility(View.VISIBLE);
        } else {
            tvCankaoAnswer.setText(Html.fromHtml(wenti));
            tvCankaoAnswer.setTextColor(getResources().getColor(R.color.red));
        }
        tvAnalysis.setText(Html.fromHtml(analysis));
        // Type 1 uses single-tap rows, 2 and 3 share the multi-pick builder, 4 has two fixed rows,
        // 5 checks a digit sum, 6 grades typed text exactly, 7 and 13 take typed text without
        // grading, and 11 and 12 pair sub-questions with answers. Any other value gets no builder
        // and no adapter.
        if (examType == 1) {
            danxuan();
            if (ExamMain.search) {
                // In search mode, rows whose label equals the whole of wenti are marked.
                for (int i = 0; i < lists.size(); i++) {
                    if (ToolAll.OPTION_LABELS[i].equals(wenti)) {
                        danXuanAdapter.setSelectIndex(i);
                    }
                }
            }
        } else if (examType == 2) {
            duoxuan();
            if (ExamMain.search) {
                // Search mode hands the reference straight to the adapter and switches it to
                // showing answers.
                duoXuanAdapter.setState(wenti);
                duoXuanAdapter.answer(1);
            }
        } else if (examType == 3) {
            duoxuan();
            if (ExamMain.search) {
                duoXuanAdapter.setState(wenti);
                duoXuanAdapter.answer(1);
            }
        } else if (examType == 4) {
            // wenti must parse as an integer here; 1 shows 对 as the reference and any other value
            // shows 错.
            if (Integer.parseInt(wenti) == 1) {
                tvCankaoAnswer.setText(Html.fromHtml("对"));
            } else {
                tvCankaoAnswer.setText(Html.fromHtml("错"));
            }
            panduanti();
            if (ExamMain.search) {
                // The same call repeats once per row; which row is marked depends only on wenti,
                // row 0 for 1 and row 1 otherwise.
                for (int i = 0; i < lists.size(); i++) {
                    if (Integer.parseInt(wenti) == 1) {
                        panDuanAdapter.setSelectIndex(0);
                    } else {
                        panDuanAdapter.setSelectIndex(1);
                    }
                }
            }
        } else if (examType == 5) {
            baoguanbianma();
        } else if (examType == 6) {
            tiankongti();
            // For these types the result line, its caption and the user-answer line are hidden,
            // including the reference text the builder has just written into tvAnswer.
            tvAnswer.setVisibility(View.GONE);
            write_tv02.setVisibility(View.GONE);
            tvMyAnswer.setVisibility(View.GONE);
        } else if (examType == 7) {
            jiandati_mingcijieshi();
            tvAnswer.setVisibility(View.GONE);
            write_tv02.setVisibility(View.GONE);
            tvMyAnswer.setVisibility(View.GONE);
        } else if (examType == 13) {
            jiandati_mingcijieshi();
            tvAnswer.setVisibility(View.GONE);
            write_tv02.setVisibility(View.GONE);
            tvMyAnswer.setVisibility(View.GONE);
        } else if (examType == 11) {
            bijiaoti_peiwuti();
        } else if (examType == 12) {
            bijiaoti_peiwuti();
        }
        // Runs after the builder because kan() works on the adapter and lv_write that the builder
        // has just set up.
        if (ExamMain.search) {
            kan();
        }

        // Theme and text size are applied last so the adapter created above is non-null and picks
        // them up.
        changeTheme(MyApplication.isNight);
        setTvSize(MyApplication.textsize);
    }

    private void danxuan() {
        // One row per option, keyed by its label with ". " plus the option text as value; more
        // options than ToolAll.OPTION_LABELS holds would index past that array.
        lists = new ArrayList<>();
        for (int i = 0; i < option.size(); i++) {
            map = new HashMap<>();
            map.put(ToolAll.OPTION_LABELS[i], ". " + option.get(i).getSelectContent());
            lists.add(map);
        }

        if (isHtml(examWenti)) {
            webview.setVisibility(View.VISIBLE);
            tv_exam_title.setVisibility(View.GONE);
            // Questions containing "<img" go into a page with MyApplication.webjs ahead of <head>
            // and every image capped at 90% width with auto height; each builder repeats this
            // wrapper.
            webview.loadDataWithBaseURL("about:blank", "<html>\n" + MyApplication.webjs +
                    "<head>\n" + "</head>\n" + "<body>" + examWenti.replace("<img", "<img style='max-width:90%;height:auto;'")
                    + "</body>\n" + "</html>", "text/html", "utf-8", null);
        } else {
            tv_exam_title.setText(Html.fromHtml(examWenti));
        }

        danXuanAdapter = new DanXuanAdapter(lists, getActivity());
        lv_write.setAdapter(danXuanAdapter);
        // Called after setAdapter so the helper works with the new rows.
        ToolAll.setListViewHeightBasedOnChildren(lv_write);
        lv_write.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View co, int i, long arg3) {
                // A tap marks the row, shows its label as the user's answer and grades by
                // comparing that label with wenti; for example, with wenti "B" only the row
                // labelled "B" counts as right.
                danXuanAdapter.setSelectIndex(i);
                tvMyAnswer.setText(Html.fromHtml(ToolAll.OPTION_LABELS[i]));
                tvMyAnswer.setTextColor(getResources().getColor(R.color.maincolor));
                if (ToolAll.OPTION_LABELS[i].equals(wenti)) {
                    isTrue = true;
                    ((ExamMain) getActivity()).show(2);
                    tvAnswer.setText("回答正确");
                    tvAnswer.setTextColor(getResources().getColor(R.color.red));
                } else {
                    isTrue = false;
                    ((ExamMain) getActivity()).show(1);
                    tvAnswer.setText("回答错误");
                    tvAnswer.setTextColor(getResources().getColor(R.color.red));
                }
                sendDaan(isTrue);
                if (kaoshis != 0) {
                    lv_write.setEnabled(true);
                    ll_write.setVisibility(View.GONE);
                } else {
                    lv_write.setEnabled(false);
                    ll_write.setVisibility(View.VISIBLE);
                    // The analysis block is shown only when tvAnalysis holds non-empty text.
                    if (!"".equals(tvAnalysis.getText().toString()) && tvAnalysis.getText().toString() != null) {
                        tvAnalysis.setVisibility(View.VISIBLE);
                    } else {
                        tvAnalysis.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void duoxuan() {
        // Grading here waits for btnConfirm; the handler reads duoXuanAdapter, which is assigned
        // further down, before any click can arrive.
        btnConfirm.setVisibility(View.VISIBLE);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<Integer, Boolean> state = duoXuanAdapter.state;
                String aaa = "";
                String bbb = "";
                for (int i = 0; i < duoXuanAdapter.getCount(); i++) {
                    // A row counts as picked when it has any entry in state, whatever its Boolean
                    // value; labels are appended in row order.
                    if (state.get(i) != null) {
                        aaa += ToolAll.OPTION_LABELS[i];
                        bbb += ToolAll.OPTION_LABELS[i] + ",";
                    }
                }
                // With nothing picked the user answer shows "-" and neither grading nor sendDaan
                // runs, though the lock below still applies.
                if ("".equals(aaa)) {
                    tvMyAnswer.setText("-");
                } else {
                    tvMyAnswer.setText(Html.fromHtml(aaa));
                    bbb = bbb.substring(0, bbb.length() - 1);
                    // Order matters: reference "A,C" becomes "AC" in wenti and matches only when
                    // the picked labels, joined in row order, give exactly "AC".
                    if (aaa.equals(wenti)) {
                        isTrue = true;
                        ((ExamMain) getActivity()).show(2);
                        tvAnswer.setText("回答正确");
                        tvAnswer.setTextColor(getResources().getColor(R.color.correct));
                    } else {
                        isTrue = false;
                        ((ExamMain) getActivity()).show(1);
                        tvAnswer.setText("回答错误");
                        tvAnswer.setTextColor(getResources().getColor(R.color.red));
                    }
                    sendDaan(isTrue);
                }
                if (kaoshis != 0) {
                    lv_write.setEnabled(true);
                    btnConfirm.setClickable(true);
                    ll_write.setVisibility(View.GONE);
                } else {
                    lv_write.setEnabled(false);
                    btnConfirm.setClickable(false);
                    // Switches the adapter to showing answers once input is locked.
                    duoXuanAdapter.answer(1);
                    ll_write.setVisibility(View.VISIBLE);
                    if (!"".equals(tvAnalysis.getText().toString()) && tvAnalysis.getText().toString() != null) {
                        tvAnalysis.setVisibility(View.VISIBLE);
                    } else {
                        tvAnalysis.setVisibility(View.GONE);
                    }
                }
            }
        });
        lists = new ArrayList<>();
        for (int i = 0; i < option.size(); i++) {
            map = new HashMap<>();
            map.put(ToolAll.OPTION_LABELS[i], ". " + option.get(i).getSelectContent());
            lists.add(map);
        }

        if (isHtml(examWenti)) {
            webview.setVisibility(View.VISIBLE);
            tv_exam_title.setVisibility(View.GONE);
            webview.loadDataWithBaseURL("about:blank", "<html>\n" + MyApplication.webjs +
                    "<head>\n" + "</head>\n" + "<body>" + examWenti.replace("<img", "<img style='max-width:90%;height:auto;'")
                    + "</body>\n" + "</html>", "text/html", "utf-8", null);
        } else {
            tv_exam_title.setText(Html.fromHtml(examWenti));
        }

        duoXuanAdapter = new DuoXuanAdapter(lists, getActivity());
        lv_write.setAdapter(duoXuanAdapter);
        ToolAll.setListViewHeightBasedOnChildren(lv_write);
        lv_write.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
                // Toggles the tapped row's CheckBox; grading reads duoXuanAdapter.state, not the
                // CheckBox.
                CheckBox cb = view.findViewById(R.id.cb_duoxuan_check);
                if (cb.isChecked()) {
                    cb.setChecked(false);
                } else {
                    cb.setChecked(true);
                }
            }
        });
    }

    private void panduanti() {
        if (isHtml(examWenti)) {
            webview.setVisibility(View.VISIBLE);
            tv_exam_title.setVisibility(View.GONE);
            webview.loadDataWithBaseURL("about:blank", "<html>\n" + MyApplication.webjs +
                    "<head>\n" + "</head>\n" + "<body>" + examWenti.replace("<img", "<img style='max-width:90%;height:auto;'")
                    + "</body>\n" + "</html>", "text/html", "utf-8", null);
        } else {
            tv_exam_title.setText(Html.fromHtml(examWenti));
        }
        lists = new ArrayList<>();
        // Two fixed rows: index 0 keyed "0" with 对 and index 1 keyed "1" with 错; the grading below
        // relies on that order.
        for (int i = 0; i < 2; i++) {
            map = new HashMap<>();
            if (i == 0) {
                map.put("0", "对");
                lists.add(map);
            } else {
                map.put("1", "错");
                lists.add(map);
            }
        }
        panDuanAdapter = new PanDuanAdapter(lists, getActivity());
        lv_write.setAdapter(panDuanAdapter);
        ToolAll.setListViewHeightBasedOnChildren(lv_write);
        lv_write.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
                lv_write.setEnabled(false);
                tvMyAnswer.setTextColor(getResources().getColor(R.color.maincolor));
                // Refreshes the analysis and rewrites the reference as 正确 or 错误 from the raw
                // answer, not from wenti.
                tvAnalysis.setText(Html.fromHtml(analysis));
                tvCankaoAnswer.setText("0".equals(answer) ? "错误" : "正确");
                tvMyAnswer.setText(arg2 == 0 ? "正确" : "错误");
                panDuanAdapter.setSelectIndex(arg2);
                // 选项下标 0 为“对”，answer 为 1 表示“对”，所以两者相等时是答错
                if (arg2 == Integer.parseInt(answer)) {
                    // Example: answer "1" (reference 对) and a tap on row 1 (错) give 1 == 1, so
                    // this wrong branch runs; a tap on row 0 gives 0 != 1 and counts as right.
                    isTrue = false;
                    ((ExamMain) getActivity()).show(1);
                    tvAnswer.setText("回答错误");
                    tvAnswer.setTextColor(getResources().getColor(R.color.red));
                } else {
                    isTrue = true;
                    ((ExamMain) getActivity()).show(2);
                    tvAnswer.setText("回答正确");
                    tvAnswer.setTextColor(getResources().getColor(R.color.correct));
                }
                sendDaan(isTrue);
                if (kaoshis != 0) {
                    lv_write.setEnabled(true);
                    ll_write.setVisibility(View.GONE);
                } else {
                    lv_write.setEnabled(false);
                    ll_write.setVisibility(View.VISIBLE);
                    if (!"".equals(tvAnalysis.getText().toString()) && tvAnalysis.getText().toString() != null) {
                        tvAnalysis.setVisibility(View.VISIBLE);
                    } else {
                        tvAnalysis.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void baoguanbianma() {
        // The reference is the sum of the digits of wenti, so "444" gives 12; every character of
        // wenti must be a digit or parseInt throws.
        int allcount = 0;
        char[] c = wenti.toCharArray();
        for (int j = 0; j < c.length; j++) {
            allcount = allcount + Integer.parseInt(c[j] + "");
        }
        tvCankaoAnswer.setText(allcount + "");

        btnConfirm.setVisibility(View.VISIBLE);
        // A copy is needed because allcount is reassigned in the loop, and the anonymous listener
        // can only capture an effectively final local.
        int finalAllcount = allcount;
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // r0 and r1 are read as maps from row index; for each, the last row with a
                // non-null value supplies the text and earlier ones are overwritten.
                HashMap state0 = baoGuanAdapter.r0;
                HashMap state1 = baoGuanAdapter.r1;
                String aaa = "";
                for (int i = 0; i < baoGuanAdapter.getCount(); i++) {
                    if (state0.get(i) != null) {
                        aaa = state0.get(i) + "";
                    }
                }
                String bbb = "";
                for (int i = 0; i < baoGuanAdapter.getCount(); i++) {
                    if (state1.get(i) != null) {
                        bbb = state1.get(i) + "";
                    }
                }
                // The two values are joined as text, so 1 and 2 give "12", which is right only
                // when the digit sum is 12.
                String allbao = aaa + bbb;
                tvMyAnswer.setText(allbao);
                // The list is locked as soon as confirm is pressed, even when nothing was picked.
                lv_write.setEnabled(false);
                if ("".equals(allbao)) {
                    tvMyAnswer.setText("-");
                } else {
                    if (allbao.equals(finalAllcount + "")) {
                        isTrue = true;
                        ((ExamMain) getActivity()).show(2);
                        tvAnswer.setText("回答正确");
                        tvAnswer.setTextColor(getResources().getColor(R.color.correct));
                    } else {
                        isTrue = false;
                        ((ExamMain) getActivity()).show(1);
                        tvAnswer.setText("回答错误");
                        tvAnswer.setTextColor(getResources().getColor(R.color.red));
                    }
                    sendDaan(isTrue);
                    if (kaoshis != 0) {
                        lv_write.setEnabled(true);
                        btnConfirm.setClickable(true);
                        ll_write.setVisibility(View.GONE);
                    } else {
                        baoGuanAdapter.answer(1);
                        lv_write.setEnabled(false);
                        btnConfirm.setClickable(false);
                        ll_write.setVisibility(View.VISIBLE);
                        if (!"".equals(tvAnalysis.getText().toString()) && tvAnalysis.getText().toString() != null) {
                            tvAnalysis.setVisibility(View.VISIBLE);
                        } else {
                            tvAnalysis.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        if (isHtml(examWenti)) {
            webview.setVisibility(View.VISIBLE);
            tv_exam_title.setVisibility(View.GONE);
            webview.loadDataWithBaseURL("about:blank", "<html>\n" + MyApplication.webjs +
                    "<head>\n" + "</head>\n" + "<body>" + examWenti.replace("<img", "<img style='max-width:90%;height:auto;'")
                    + "</body>\n" + "</html>", "text/html", "utf-8", null);
        } else {
            tv_exam_title.setText(Html.fromHtml(examWenti));
        }

        // Created after the listener, which reads baoGuanAdapter only when clicked.
        baoGuanAdapter = new BaoGuanAdapter(getActivity());
        lv_write.setAdapter(baoGuanAdapter);
        ToolAll.setListViewHeightBasedOnChildren(lv_write);
    }

    private void tiankongti() {
        if (isHtml(examWenti)) {
            webview.setVisibility(View.VISIBLE);
            tv_exam_title.setVisibility(View.GONE);
            webview.loadDataWithBaseURL("about:blank", "<html>\n" + MyApplication.webjs +
                    "<head>\n" + "</head>\n" + "<body>" + examWenti.replace("<img", "<img style='max-width:90%;height:auto;'")
                    + "</body>\n" + "</html>", "text/html", "utf-8", null);
        } else {
            tv_exam_title.setText(Html.fromHtml(examWenti));
        }
        // Clears tvAnswer, then fills it with the plain-text reference, or loads the reference
        // into webv_cankao_answer when it holds "<img"; onViewCreated then hides tvAnswer for this
        // type.
        tvAnswer.setText("");
        if (isHtml(wenti)) {
            webv_cankao_answer.loadDataWithBaseURL("about:blank", "<html>\n" + MyApplication.webjs + "<head>\n" + "</head>\n" + "<body>" + wenti.replace("<img", "<img style='max-width:90%;height:auto;'") + "</body>\n" + "</html>", "text/html", "utf-8", null);
        } else {
            tvAnswer.setText(Html.fromHtml(wenti));
        }

        btnConfirm.setVisibility(View.VISIBLE);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the EditText from the first child lv_write has laid out, so at least one
                // row must be on screen.
                EditText et = lv_write.getChildAt(0).findViewById(R.id.et);
                // Exact, case-sensitive match of the typed text with wenti; because wenti has no
                // commas or whitespace, a reference of "a b" only matches "ab".
                if (et.getText().toString().equals(wenti)) {
                    tvAnswer.setVisibility(View.GONE);
                    ((ExamMain) getActivity()).show(2);
                    isTrue = true;
                } else {
                    ((ExamMain) getActivity()).show(1);
                    isTrue = false;
                }
                lv_write.setEnabled(false);
                // Empty input is still graded and shown, but nothing is sent.
                if (!"".equals(et.getText().toString())) {
                    sendDaan(isTrue);
                }

                // With kaoshis zero the adapter gets the typed text and the panel opens; a
                // non-zero value leaves the confirm button active.
                if (kaoshis == 0) {
                    tianKongAdapter.answer(1, et.getText().toString());
                    btnConfirm.setClickable(false);
                    lv_write.setEnabled(false);
                    ll_write.setVisibility(View.VISIBLE);
                }
            }
        });

        tianKongAdapter = new TianKongAdapter(getActivity());
        lv_write.setAdapter(tianKongAdapter);
    }

    private void jiandati_mingcijieshi() {
        if (isHtml(examWenti)) {
            webview.setVisibility(View.VISIBLE);
            tv_exam_title.setVisibility(View.GONE);
            webview.loadDataWithBaseURL("about:blank", "<html>\n" + MyApplication.webjs +
                    "<head>\n" + "</head>\n" + "<body>" + examWenti.replace("<img", "<img style='max-width:90%;height:auto;'")
                    + "</body>\n" + "</html>", "text/html", "utf-8", null);
        } else {
            tv_exam_title.setText(Html.fromHtml(examWenti));
        }
        // Shows the question and the reference the same way tiankongti does.
        tvAnswer.setText("");
        if (isHtml(wenti)) {
            webv_cankao_answer.loadDataWithBaseURL("about:blank", "<html>\n" + MyApplication.webjs + "<head>\n" + "</head>\n" + "<body>" + wenti.replace("<img", "<img style='max-width:90%;height:auto;'") + "</body>\n" + "</html>", "text/html", "utf-8", null);
        } else {
            tvAnswer.setText(Html.fromHtml(wenti));
        }

        btnConfirm.setVisibility(View.VISIBLE);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is compared or sent for these types; confirm only passes the typed text
                // to the adapter and opens the panel.
                EditText et = lv_write.getChildAt(0).findViewById(R.id.et);
                lv_write.setEnabled(false);
                if (kaoshis == 0) {
                    tianKongAdapter.answer(1, et.getText().toString());
                    btnConfirm.setClickable(false);
                    lv_write.setEnabled(false);
                    ll_write.setVisibility(View.VISIBLE);
                }
            }
        });
        tianKongAdapter = new TianKongAdapter(getActivity());
        lv_write.setAdapter(tianKongAdapter);
    }

    /**
     * Normalised reference set in onViewCreated and compared by every grader; it is declared
     * before imageUrls2, so that initializer sees its empty start value.
     */
    String wenti = "";
    /**
     * Option-list text for types 11 and 12, built by bijiaoti_peiwuti.
     */
    String peiwu_title = "";

    private void bijiaoti_peiwuti() {
        L.e("配伍题");
        // Confirm runs bijiao_peiwu, which kan() also calls directly.
        btnConfirm.setVisibility(View.VISIBLE);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bijiao_peiwu();
            }
        });
        // Started afresh, since the field outlives a view made anew.
        peiwu_title = "";
        // Each option becomes "<label>. <text><br />", and the trailing "<br />" is then cut by a
        // regex anchored to the end.
        for (int i = 0; i < option.size(); i++) {
            peiwu_title += ToolAll.OPTION_LABELS[i] + ". " + option.get(i).getSelectContent() + "<br />";
        }
        peiwu_title = peiwu_title.replaceAll("<br />$", "");
        if (isHtml(peiwu_title)) {
            webview.setVisibility(View.VISIBLE);
            tv_exam_title.setVisibility(View.GONE);
            webview.loadDataWithBaseURL("about:blank", "<html>\n" + MyApplication.webjs +
                    "<head>\n" + "</head>\n" + "<body>" + peiwu_title.replace("<img", "<img style='max-width:90%;height:auto;'")
                    + "</body>\n" + "</html>", "text/html", "utf-8", null);
        } else {
            tv_exam_title.setText(Html.fromHtml(peiwu_title));
        }

        lists = new ArrayList<>();
        // Sub-questions and their answers are both split on "|" and paired by position; Java's
        // split drops trailing empty parts.
        String[] split1 = examWenti.split("\\|");
        Log.d("wenti", split1.length + "");
        String[] split2 = answer.split("\\|");
        for (int i = 0; i < split1.length; i++) {
            // When answer has fewer parts than examWenti, reading split2[i] throws; the exception
            // is swallowed and that sub-question is left out of lists.
            try {
                map = new HashMap<>();
                map.put(split1[i], split2[i]);
                lists.add(map);
            } catch (Exception e) {
            }
        }
        // The adapter also receives the option count alongside the pairs.
        peiWuAdapter = new PeiWuAdapter(option.size(), lists, getActivity());
        lv_write.setAdapter(peiWuAdapter);
        ToolAll.setListViewHeightBasedOnChildren(lv_write);
    }

    public void bijiao_peiwu() {
        // Locks the list first, then builds two strings from peiWuAdapter.mData, read by keys 0 to
        // size-1.
        lv_write.setClickable(false);
        lv_write.setFocusable(false);
        lv_write.setEnabled(false);
        HashMap<Integer, String> state = peiWuAdapter.mData;
        String aaa = "";
        String datikong = "";
        for (int i = 0; i < state.size(); i++) {
            String string = state.get(i);
            aaa += string;
            // Empty or null choices show as "-", so picks "A", null, "C" give "A|-|C" once the
            // last "|" is cut.
            if ("".equals(string) || string == null) {
                datikong += "-" + "|";
            } else {
                datikong += string + "|";
            }
        }
        // A null entry appends the text "null" to aaa, so aaa is empty only when mData is empty or
        // every entry is an empty string.
        if ("".equals(aaa)) {
            tvMyAnswer.setText("-");
        } else {
            tvMyAnswer.setText(Html.fromHtml(datikong.substring(0, datikong.length() - 1)));
            // Compares against the text in tvCankaoAnswer, which onViewCreated filled from wenti;
            // "|" survives normalisation, so reference "A|B|C" against "A|-|C" counts as wrong.
            if (tvCankaoAnswer.getText().toString().equals(tvMyAnswer.getText().toString())) {
                isTrue = true;
                ((ExamMain) getActivity()).show(2);
                tvAnswer.setText("回答正确");
                tvAnswer.setTextColor(getResources().getColor(R.color.correct));
            } else {
                isTrue = false;
                ((ExamMain) getActivity()).show(1);
                tvAnswer.setText("回答错误");
                tvAnswer.setTextColor(getResources().getColor(R.color.red));
            }
            sendDaan(isTrue);
        }
        if (kaoshis != 0) {
            ll_write.setEnabled(true);
            btnConfirm.setClickable(true);
            ll_write.setVisibility(View.GONE);
        } else {
            // With kaoshis zero the adapter is switched to index 1 before the panel opens.
            peiWuAdapter.setSelectIndex(1);
            ll_write.setEnabled(false);
            btnConfirm.setClickable(false);
            ll_write.setVisibility(View.VISIBLE);
            if (!"".equals(tvAnalysis.getText().toString()) && tvAnalysis.getText().toString() != null) {
                tvAnalysis.setVisibility(View.VISIBLE);
            } else {
                tvAnalysis.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Created with the fragment; kan() posts its scroll through it.
     */
    private Handler handler = new Handler();
    /**
     * Set to true by kan(), including when kan() fails.
     */
    private boolean DtkKan = false;

    /**
     * Returns the question's examId to callers outside the fragment.
     */
    public int collection() {
        return examId;
    }

    // 查看模式：锁定作答并显示答案与解析
    public void kan() {
        // Review mode turns off the confirm button and the list before showing answers.
        try {
            DtkKan = true;
            btnConfirm.setClickable(false);
            lv_write.setClickable(false);
            lv_write.setFocusable(false);
            lv_write.setEnabled(false);
            // Type 13 is not in this branch and goes to the plain panel branch below.
            if (examType == 6 || examType == 7) {
                ll_write.setVisibility(View.VISIBLE);
                // Search mode reviews from onViewCreated, before the list has a row or any input.
                EditText et = lv_write.getChildCount() == 0 ? null : (EditText) lv_write.getChildAt(0).findViewById(R.id.et);
                // With no row laid out, the adapter receives an empty string.
                tianKongAdapter.answer(1, et == null ? "" : et.getText().toString());
            } else if (examType == 11 || examType == 12) {
                // Types 11 and 12 reuse the full grading path, so review can still call sendDaan
                // when mData holds a non-empty entry.
                bijiao_peiwu();
            } else {
                ll_write.setVisibility(View.VISIBLE);
                if (!"".equals(tvAnalysis.getText().toString()) && tvAnalysis.getText().toString() != null) {
                    tvAnalysis.setVisibility(View.VISIBLE);
                } else {
                    tvAnalysis.setVisibility(View.GONE);
                }
            }
            // The scroll to the bottom is queued on the handler so it runs after the visibility
            // changes above; any exception there is ignored.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
            // Any failure during review still leaves DtkKan set.
            DtkKan = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; bound views must not be used after this.
        unbinder.unbind();
    }

    /**
     * Field initializers run in textual order, after wenti and peiwu_title are set to "", so both
     * arrays start from empty strings.
     */
    private String[] imageUrls = StringUtils.returnImageUrlsFromHtml(peiwu_title);
    private String[] imageUrls2 = StringUtils.returnImageUrlsFromHtml(wenti);

    /**
     * Treats content as HTML only when it contains "<img"; content must be non-null, and each
     * positive check reruns setWebview.
     */
    private boolean isHtml(String content) {
        boolean isHTml = content.indexOf("<img") != -1;
        if (isHTml) {
            setWebview();
        }
        return isHTml;
    }

    private void setWebview() {
        // Both WebViews get JavaScript, database and DOM storage enabled, an MJavascriptInterface
        // exposed as "imagelistener", and a MyWebViewClient.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.addJavascriptInterface(new MJavascriptInterface(getActivity(), imageUrls), "imagelistener");
        webview.setWebViewClient(new MyWebViewClient());

        webv_cankao_answer.getSettings().setJavaScriptEnabled(true);
        webv_cankao_answer.getSettings().setDatabaseEnabled(true);
        webv_cankao_answer.getSettings().setDomStorageEnabled(true);
        webv_cankao_answer.addJavascriptInterface(new MJavascriptInterface(getActivity(), imageUrls2), "imagelistener");
        webv_cankao_answer.setWebViewClient(new MyWebViewClient());

        //导入URL数组
        imageUrls = StringUtils.returnImageUrlsFromHtml(examWenti);

        // The interfaces above received the arrays as they stood before this call; these
        // reassignments reach only interfaces created by later calls.
        imageUrls2 = StringUtils.returnImageUrlsFromHtml(wenti);
    }

    private void sendDaan(boolean yes) {
        // Nothing is posted when ExamMain.free is set.
        if (!ExamMain.free) {
            JSONObject obj = new JSONObject();
            try {
                // Needs a MyUser stored under "user"; any exception while filling obj is only
                // printed, and the partly filled JSON is still posted.
                obj.put("userName", ((MyUser) Storageutil.getObjectFromShare(getActivity(), "user")).getUserName());
                //状态
                if (!yes && (examType != 6 && examType != 7 && examType != 13)) {
                    // A wrong answer on a type other than 6, 7 or 13 gets status 0 and
                    // setJilu(true); every other case, including any answer to those three types,
                    // gets status 1 and setJilu(false).
                    obj.put("topicStatus", 0);
                    setJilu(true);
                } else {
                    obj.put("topicStatus", 1);
                    setJilu(false);
                }
                obj.put("topicId", examId);
                obj.put("sectionId", sectionId);
                // topicName and topicContent both carry the question text; analysis and answer go
                // out under the names getInstance took them from, isCorrectSelect and answerExp.
                obj.put("topicName", examWenti);
                obj.put("topicType", examType + "");
                obj.put("topicContent", examWenti);
                obj.put("isCorrectSelect", analysis);
                obj.put("answerExp", answer);
                obj.put("anlitxt", "");
                obj.put("anliList", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String json = obj.toString();
            L.e("提交答案json" + json);
            // Posted to AllUrl.saveTopicStatus; failures are dropped and the response is only
            // logged.
            HttpClient.post(AllUrl.saveTopicStatus, json, new HttpCallbacks.ResponseCallback() {
                @Override
                public void onFailure(Call call, Exception e) {
                }

                @Override
                public void onResponse(String response) {
                    L.e("提交答案结果" + response);
                }
            });
        }
    }

    // 交给 ExamMain 保存做题记录，出错时忽略
    private void setJilu(boolean isT) {
        // isT is true only for a wrong answer on a type other than 6, 7 or 13.
        try {
            ((ExamMain) getActivity()).saveUserTopic(isT);
        } catch (Exception e) {
        }
    }

    /**
     * Recolours the fixed views, passes the theme to each adapter that exists, and calls
     * load_night() or load_day() in both WebViews.
     */
    public void changeTheme(boolean night) {
        if (night) {
            write_allbg.setBackgroundResource(R.drawable.round_allblack);
            write_view01.setBackgroundResource(R.drawable.round_nightblack);
            write_view02.setBackgroundResource(R.color.night_black2);
            tvAnalysis.setBackgroundResource(R.color.night_black2);
            tvAnswer.setBackgroundResource(R.color.night_black2);
            tv_exam_title.setTextColor(getResources().getColor(R.color.night_text));
            btnConfirm.setTextColor(getResources().getColor(R.color.night_text));
            write_tv01.setTextColor(getResources().getColor(R.color.night_text));
            write_tv02.setTextColor(getResources().getColor(R.color.night_text));
            tvAnalysis.setTextColor(getResources().getColor(R.color.night_text));
            if (peiWuAdapter != null)
                peiWuAdapter.setTheme(true);
            if (danXuanAdapter != null)
                danXuanAdapter.setTheme(true);
            if (duoXuanAdapter != null)
                duoXuanAdapter.setTheme(true);
            if (panDuanAdapter != null)
                panDuanAdapter.setTheme(true);
            if (baoGuanAdapter != null)
                baoGuanAdapter.setTheme(true);
            if (tianKongAdapter != null)
                tianKongAdapter.setTheme(true);
            // These calls take effect only if the loaded page defines load_night and load_day;
            // pages built here include MyApplication.webjs.
            webview.loadUrl("javascript:load_night()");
            webv_cankao_answer.loadUrl("javascript:load_night()");
        } else {
            write_allbg.setBackgroundResource(R.drawable.round_white);
            write_view01.setBackgroundResource(R.drawable.round);
            write_view02.setBackgroundResource(R.color.white);
            tvAnalysis.setBackgroundResource(R.color.white);
            tvAnswer.setBackgroundResource(R.color.white);
            tv_exam_title.setTextColor(getResources().getColor(R.color.all_black));
            btnConfirm.setTextColor(getResources().getColor(R.color.all_black));
            write_tv01.setTextColor(getResources().getColor(R.color.all_black));
            write_tv02.setTextColor(getResources().getColor(R.color.all_black));
            if (peiWuAdapter != null)
                peiWuAdapter.setTheme(false);
            if (danXuanAdapter != null)
                danXuanAdapter.setTheme(false);
            if (duoXuanAdapter != null)
                duoXuanAdapter.setTheme(false);
            if (panDuanAdapter != null)
                panDuanAdapter.setTheme(false);
            if (baoGuanAdapter != null)
                baoGuanAdapter.setTheme(false);
            if (tianKongAdapter != null)
                tianKongAdapter.setTheme(false);
            webview.loadUrl("javascript:load_day()");
            webv_cankao_answer.loadUrl("javascript:load_day()");
        }
    }

    /**
     * Only the title, confirm button, captions and the type 1, 2/3 and 4 adapters are resized; the
     * others keep their size.
     */
    public void setTvSize(float daxiao) {
        tv_exam_title.setTextSize(daxiao);
        btnConfirm.setTextSize(daxiao);
        write_tv01.setTextSize(daxiao);
        write_tv02.setTextSize(daxiao);
        if (danXuanAdapter != null)
            danXuanAdapter.setTvSize(daxiao);
        if (duoXuanAdapter != null)
            duoXuanAdapter.setTvSize(daxiao);
        if (panDuanAdapter != null)
            panDuanAdapter.setTvSize(daxiao);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down both WebViews; exceptions are ignored so onDestroy completes.
        try {
            webview.removeAllViews();
            webview.destroy();
            webv_cankao_answer.removeAllViews();
            webv_cankao_answer.destroy();
        } catch (Exception e) {
        }
    }

}
