/*
 * Runs press-and-hold voice search: a long press on the search view starts the recording animation
 * and speech recognition, and lifting the finger stops both. While the press is held, a 20 ms
 * timer posts messages to a handler, which gives the RecordView a random volume level. The
 * recognizer is created once per view in onCreateView and restarted on each press, and it reports
 * back through the RecognitionListener methods; the first recognized phrase opens
 * SearchDetailsActivity. The flags isLongClick and isOpen link the long-click handler, the touch
 * listener and the timer task.
 */
package renrodex.lxf.com.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.speech.VoiceRecognitionService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import renrodex.lxf.com.R;
import renrodex.lxf.com.Utils.L;
import renrodex.lxf.com.activity.SearchDetailsActivity;
import renrodex.lxf.com.widget.RecordView;

public class YuyingFragment extends Fragment implements RecognitionListener, View.OnLongClickListener {
    private Unbinder unbinder;

    /**
     * Every message, whatever its what value, sets a random volume from 0 to 99; the timer thread
     * posts it, and it runs on the looper of the thread that created the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int n = (int) (Math.random() * 100);
            mRecorfView.setVolume(n);
        }
    };
    private TimerTask timeTask;
    /**
     * Replaced by a fresh daemon Timer on every long press, because a cancelled Timer cannot
     * schedule again; set to null when the finger lifts.
     */
    private Timer timeTimer = new Timer(true);
    /**
     * Milliseconds since the press began, which grows by 20 on each tick; after 50 ticks it is
     * 1000.
     */
    int time = 0;
    /**
     * Set by onLongClick and cleared on ACTION_UP, so lifting after a short tap stops nothing.
     */
    boolean isLongClick = false;
    @BindView(R.id.recordView)
    RecordView mRecorfView;
    @BindView(R.id.search_yuying)
    View search_yuying;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yuyingframent, container, false);
        unbinder = ButterKnife.bind(this, view);
        intview();
        yuYing();
        return view;
    }
    private void intview() {
        mRecorfView.setCountdownTime(60);
        mRecorfView.setModel(2);
        search_yuying.setOnLongClickListener(this);
        search_yuying.setOnTouchListener(new MyClickListener());
    }
    /**
     * Cleared on lift so that ticks running after the press ends post nothing.
     */
    private boolean isOpen = true;
    @Override
    public boolean onLongClick(View v) {
        isLongClick = true;
        timeTimer = new Timer(true);
        isOpen = true;
        time = 0;
        mRecorfView.start();
        startASR();
        // Starts at once (delay 0) and repeats every 20 ms until it is cancelled on lift or in
        // onDestroyView.
        timeTimer.schedule(timeTask = new TimerTask() {
            @Override
            public void run() {
                if (isOpen)
                {
                    if (time%1000==0){
                    }
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                    time += 20;
                }
            }
        }, 0, 20);
        mRecorfView.setOnCountDownListener(new RecordView.OnCountDownListener() {
            @Override
            public void onCountDown() {

            }
        });
        return true;
    }

    class MyClickListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (isLongClick) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        L.e("抬起。。。。。。。。。。。。。。。。");
                        isLongClick = false;
                        mRecorfView.cancel();
                        isOpen = false;
                        if (timeTimer != null) {
                            timeTimer.cancel();
                        }
                        timeTimer = null;
                        Stop();
                        break;
                    default:

                        break;
                }
            }
            // Returning false passes the event on to the view, which needs the down and hold
            // events to detect the long press at all.
            return false;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A press still held stops with the view: no more ticks for the RecordView being unbound.
        if (timeTimer != null) {
            timeTimer.cancel();
        }
        handler.removeMessages(1);
        // The recognizer onCreateView made goes with the view; the next view makes its own.
        speechRecognizer.destroy();
        unbinder.unbind();
    }
    private SpeechRecognizer speechRecognizer;

    private void yuYing() {
        // 基于SDK集成1.1 创建语音识别对象
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(getActivity(), new ComponentName(getActivity(), VoiceRecognitionService.class));
        // 基于SDK集成1.2 设置识别监听
        speechRecognizer.setRecognitionListener(this);
    }

    // 基于SDK集成2.1 设置识别参数
    private void startASR() {
        Intent intent = new Intent();
        bindParams(intent);
        speechRecognizer.startListening(intent);//开始语音识别

    }
    private void Stop() {
        //结束语音识别
        speechRecognizer.stopListening();
    }

    void bindParams(Intent intent) {
        // Builds the recognizer's extras; only infile and outfile depend on stored preferences,
        // and the rest are fixed.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        intent.putExtra("sound_start", R.raw.bdspeech_recognition_start);
        intent.putExtra("sound_end", R.raw.bdspeech_speech_end);
        intent.putExtra("sound_success", R.raw.bdspeech_recognition_success);
        intent.putExtra("sound_error", R.raw.bdspeech_recognition_error);
        intent.putExtra("sound_cancel", R.raw.bdspeech_recognition_cancel);
        if (sp.contains("infile")) {
            // Keeps only the text before the first comma, trimmed: a stored value "a.pcm, note"
            // gives "a.pcm".
            String tmp = sp.getString("infile", "").replaceAll(",.*", "").trim();
            intent.putExtra("infile", tmp);
        }
        // With no outfile preference stored, the default true applies, so audio is written out
        // unless that key is false.
        if (sp.getBoolean("outfile", true)) {
            intent.putExtra("outfile", "sdcard/outfile.pcm");
        }
        intent.putExtra("sample", 16000);
        intent.putExtra("language", "cmn-Hans-CN");
        intent.putExtra("nlu", "disable");
        intent.putExtra("vad", "search");
        intent.putExtra("prop", 10052);
    }


    @Override
    public void onReadyForSpeech(Bundle params) {

    }

    @Override
    public void onBeginningOfSpeech() {

    }

    @Override
    public void onRmsChanged(float rmsdB) {

    }

    @Override
    public void onBufferReceived(byte[] buffer) {

    }

    @Override
    public void onEndOfSpeech() {

    }

    @Override
    public void onError(int error) {
        // The permission error adds a toast that points to the settings path; every error, this
        // one included, then logs its code and shows the generic failure toast.
        switch (error) {
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                Toast.makeText(getActivity(), "请前往设置->应用管理->执业护士搜题宝->权限管理->允许录音权限", Toast.LENGTH_SHORT).show();
                break;
        }
        L.e("语音识别失败:" + error);
        Toast.makeText(getActivity(), "语音识别失败！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResults(Bundle results) {
        // The candidates are joined into text and split again: for ["abc", "abd"], Arrays.toString
        // gives "[abc, abd]", removing the brackets leaves "abc, abd", and zhong[0] is "abc".
        // Brackets inside a candidate are removed as well, and a candidate that contains a comma
        // is cut there.
        ArrayList<String> nbest = results.getStringArrayList("results_recognition");
        results.getString("origin_result");
        String strEnglish = Arrays.toString(nbest.toArray(new String[nbest.size()])).replace("[", "").replace("]", "");
        String zhong[] = strEnglish.split(",");
        L.e("语音 最终结果处理" + strEnglish);
        startActivity(new Intent(getActivity(), SearchDetailsActivity.class).putExtra("words", zhong[0]));
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        L.e("语音 临时结果处理");
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        L.e("语音 处理事件回调");
    }
}
