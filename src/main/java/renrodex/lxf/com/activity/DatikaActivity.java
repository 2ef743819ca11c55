/*
 * Shows an answer sheet of numbered tiles. initResource reads the question count and a map of
 * answer states from the launching intent. initView then adds one tile per question to a
 * WrapLayout, coloured by that question's state. Tapping a tile returns result code 1 with the
 * tile's number in "page"; the tip view returns result code 3, and back just closes.
 */
package renrodex.lxf.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import renrodex.lxf.com.BaseActivity;
import renrodex.lxf.com.R;
import renrodex.lxf.com.Utils.ToolAll;
import renrodex.lxf.com.widget.WrapLayout;

public class DatikaActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.ll_ti)
    WrapLayout ll_ti;
    /**
     * Maps a 0-based question index to a state: 1 and 2 get their own backgrounds, and 0 or any
     * other value gets the default one.
     */
    HashMap<Integer,Integer> map;


    /**
     * Label counter starting at 1, so tile index i shows i+1.
     */
    int count=1;
    int examCount;

    Intent intent;


    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_datika;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        Intent intent=getIntent();
        examCount=intent.getIntExtra("examCount",0);
        // Taken from the "KEY" extra; its keys are compared against tile indices in initView.
        map= (HashMap<Integer, Integer>) intent.getExtras().get("KEY");

        initView();
    }


    private void initView(){
        // All tiles share this one 38dp-square layout params object.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ToolAll.dp2px(this,38),ToolAll.dp2px(this,38));

        for (int i=0;i<examCount;i++){
            TextView tv=new TextView(this);
            tv.setText(""+count++);
            // The tag copies the label, so onClick can return the 1-based number without working
            // out the index.
            tv.setTag(tv.getText().toString());
            tv.setBackground(getResources().getDrawable(R.drawable.newdatika03));
            tv.setTextColor(getResources().getColor(R.color.white));

            // Scans every map entry for each tile. For example, with examCount 3 and map {1:2},
            // tile "2" (i = 1) gets newdatika02 and the other tiles keep newdatika03.
            for (Map.Entry<Integer,Integer> entry:map.entrySet()){
                if (i==entry.getKey()){
                    switch (entry.getValue()){
                        case 0:
                            tv.setBackground(getResources().getDrawable(R.drawable.newdatika03));
                            tv.setTextColor(getResources().getColor(R.color.white));
                            break;
                        case 1:
                            tv.setTextColor(getResources().getColor(R.color.white));
                            tv.setBackground(getResources().getDrawable(R.drawable.newdatika01));
                            break;
                        case 2:
                            tv.setTextColor(getResources().getColor(R.color.white));
                            tv.setBackground(getResources().getDrawable(R.drawable.newdatika02));
                            break;
                        default:
                            tv.setBackground(getResources().getDrawable(R.drawable.newdatika03));
                            tv.setTextColor(getResources().getColor(R.color.white));
                            break;

                    }
                }
            }


            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(params);
            tv.setOnClickListener(this);
            ll_ti.setGravity(Gravity.CENTER);
            ll_ti.addView(tv);

        }


    }



    @OnClick({R.id.btv_back,R.id.tv_tip})
    public void onclick(View v){
        switch (v.getId()){
            case R.id.btv_back:
                finish();
                break;

            case R.id.tv_tip:
                setResult(3,intent);
                finish();
                break;



        }

    }

    @Override
    public void onClick(View v) {
        intent=getIntent();

        // Example: tapping the tile labelled "5" returns page "5" with result code 1.
        intent.putExtra("page",""+v.getTag());
        setResult(1,intent);
        finish();

    }
}
