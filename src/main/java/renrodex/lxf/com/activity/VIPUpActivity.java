/*
 * Runs a membership purchase screen. On start it asks the server for the user's current
 * membership, to show an expiry date, and for the price list, which fills a grid of plans; a
 * second grid picks WeChat Pay or Alipay. Tapping buy posts an order for the chosen plan. For
 * WeChat, the XML the server returns is parsed into a PayReq and sent through the WeChat API. For
 * Alipay, the returned order string is paid on a worker thread and the result comes back through
 * mHandler. The grid-click indexes vipitem and zhifuitem both start at 0, and both order builders
 * read vips at vipitem, so they rely on the price list having loaded.
 */
package renrodex.lxf.com.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import http.HttpCallbacks;
import http.HttpClient;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import renrodex.lxf.com.BaseActivity;
import renrodex.lxf.com.MainActivity;
import renrodex.lxf.com.R;
import renrodex.lxf.com.Url.AllUrl;
import renrodex.lxf.com.Utils.L;
import renrodex.lxf.com.Utils.PayResult;
import renrodex.lxf.com.Utils.Storageutil;
import renrodex.lxf.com.Utils.SystemUtil;
import renrodex.lxf.com.Utils.ToolAll;
import renrodex.lxf.com.bean.MyUser;
import renrodex.lxf.com.bean.VipBean;
import renrodex.lxf.com.widget.GoodsViewGroup3;
import renrodex.lxf.com.widget.loading.ShapeLoadingDialog;

/**
 * 会员升级
 */

public class VIPUpActivity extends BaseActivity {

    @BindView(R.id.tv_vip_kemu)
    TextView tv_vip_kemu;
    /**
     * Set by myMember to the expiry date of the membership entry whose memberId is 0, and only
     * when ToolAll.isDateBefore accepts that date.
     */
    @BindView(R.id.tv_vip_date)
    TextView tv_vip_date;
    /**
     * Gets one entry per VipBean in vips order, so a click index maps straight into vips and is
     * stored as vipitem.
     */
    @BindView(R.id.vip3grid)
    GoodsViewGroup3 vip3grid;
    /**
     * Holds two fixed entries: index 0 is WeChat and index 1 is Alipay. OnClick treats 0 as WeChat
     * and any other index as Alipay.
     */
    @BindView(R.id.zhifu_grid)
    GoodsViewGroup3 zhifu_grid;


    /**
     * Appended in server order from the price list response. vipitem indexes into it when an order
     * is built.
     */
    private List<VipBean> vips = new ArrayList<>();
    /**
     * Labels for the plan grid, rebuilt from vips by initVip.
     */
    private ArrayList<String> viewtexts = new ArrayList<>();
    private ArrayList<String> viewtexts2 = new ArrayList<>();

    /**
     * One loading dialog shared by every request. initResource starts two requests on it, so
     * whichever finishes first hides it.
     */
    private Dialog dialog;
    /**
     * 0 routes buy through getIp to the WeChat order; any other value goes to buy2 (Alipay).
     */
    private int zhifuitem = 0;
    private int vipitem = 0;
    /**
     * Sent as spbillCreateIp in the WeChat order. getIp does not change it.
     */
    private String myIp = "1";

    /**
     * Tags Alipay result messages so mHandler's switch picks them out.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Sent as appid in the WeChat order and used by Weixin to create and register api.
     */
    private static final String APP_ID = "YOUR_WX_APP_ID";
    // IWXAPI 是第三方app和微信通信的openapi接口
    private static IWXAPI api;

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_vip_up;
    }

    /**
     * Builds the dialog and starts myMember. It then posts the price-list request, and on SUC000
     * turns each data entry into a VipBean and calls initVip to draw both grids.
     */
    @Override
    protected void initResource(Bundle savedInstanceState) {
        dialog = new ShapeLoadingDialog.Builder(this).loadText("加载中...").build();
        myMember();
        JSONObject jsonObject = new JSONObject();
        try {
            // Asks for prices for memberId 0, the same id myMember looks for when picking the
            // expiry date.
            jsonObject.put("memberId", 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        L.e("会员价格json" + json);
        dialog.show();
        HttpClient.post(AllUrl.getMemberPriceInfo, json, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                dialog.dismiss();
                Toast.makeText(VIPUpActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                L.e("会员价格结果" + response);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                    switch (jsonObject.getString("code")) {
                        case "SUC000":
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                VipBean vipBean = new VipBean();
                                vipBean.setMemberId(jsonObject1.getInt("memberId"));
                                vipBean.setCardType(jsonObject1.getString("cardType"));
                                vipBean.setCardTypeDesc(jsonObject1.getString("cardTypeDesc"));
                                // The price is in yuan as a double. buy converts it to an integer
                                // amount, while buy2 sends it as is.
                                vipBean.setCardPrice(jsonObject1.getDouble("cardPrice"));
                                vips.add(vipBean);
                            }
                            // Runs only after the whole list is parsed, so the grid indexes match
                            // vips.
                            initVip();
                            break;
                        default:
                            Toast.makeText(VIPUpActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @OnClick({R.id.btv_back, R.id.buy, R.id.go_kefu})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btv_back:
                finish();
                break;
            case R.id.go_kefu:
                // Hands a chat URI to whatever installed app handles ACTION_VIEW for that scheme.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1"));
                startActivity(intent);
                break;
            case R.id.buy:
                // WeChat is the default choice because zhifuitem starts at 0 and the payment grid
                // preselects entry 0.
                if (zhifuitem == 0) {
                    getIp();
                } else {
                    buy2();
                }
                break;
        }
    }

    /**
     * Builds the WeChat unified-order request from the stored user and the selected plan, then
     * turns the server's reply into a PayReq.
     */
    private void buy() {
        JSONObject jsonObject = new JSONObject();
        try {
            MyUser myUser = (MyUser) Storageutil.getObjectFromShare(VIPUpActivity.this, "user");
            jsonObject.put("userName", myUser.getUserName());
            jsonObject.put("mchId", "YOUR_WX_MCH_ID");//商户号
            jsonObject.put("body", "               执业护士搜题宝购买会员                              \n" +
                    SystemUtil.getChannelName(VIPUpActivity.this));//商品详情
            // Converts yuan to the smallest unit as an int, so a cardPrice of 30.0 is sent as
            // 3000. The cast drops any fraction left after multiplying.
            jsonObject.put("totalFee", (int) (vips.get(vipitem).getCardPrice() * 100));//金额乘以100
            jsonObject.put("spbillCreateIp", myIp);//获取的ip
            jsonObject.put("tradeType", "APP");
            // Packs user name, memberId, the literal K and cardType into one '#'-separated string,
            // e.g. name#0#K#type. buy2 sends the same four values as a JSON object instead.
            jsonObject.put("attach", myUser.getUserName() + "#" + vips.get(vipitem).getMemberId() + "#K#" + vips.get(vipitem).getCardType());
            jsonObject.put("appid", APP_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        L.e("购买会员json" + json);
        dialog.show();
        HttpClient.post(AllUrl.payUnifiedOrder, json, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                dialog.dismiss();
                Toast.makeText(VIPUpActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                L.e("购买会员结果" + response);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    switch (jsonObject.getString("code")) {
                        case "SUC000":
                            //获取所需的参数
                            Map<String, String> map = decodeXml(jsonObject.getString("data"));
                            L.e("下单参数" + map.toString());
                            // Must run before sendReq because api is only created and registered
                            // inside Weixin.
                            Weixin();
                            PayReq req = new PayReq();
                            req.appId = map.get("appid");
                            req.partnerId = map.get("partnerid");
                            req.prepayId = map.get("prepayid");
                            req.nonceStr = map.get("noncestr");
                            req.timeStamp = map.get("timestamp");
                            // This fixed package value is what a WeChat app-pay request carries,
                            // unlike the other fields, which come from the server reply.
                            req.packageValue = "Sign=WXPay";
                            req.sign = map.get("sign");
                            // Hands the request to the WeChat app. The WeChat result does not pass
                            // through mHandler, which only handles Alipay results.
                            api.sendReq(req);
                            break;
                        default:
                            Toast.makeText(VIPUpActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            break;
                    }

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Builds the Alipay order request. The server answers with a signed order string that PayTask
     * pays.
     */
    private void buy2() {
        JSONObject jsonObject = new JSONObject();
        try {
            MyUser myUser = (MyUser) Storageutil.getObjectFromShare(VIPUpActivity.this, "user");
            jsonObject.put("userName", myUser.getUserName());
            jsonObject.put("subject", "执业护士搜题宝购买会员");
            jsonObject.put("body", "执业护士搜题宝购买会员                              \n" +
                    SystemUtil.getChannelName(VIPUpActivity.this));//商品详情
            // Sent in yuan as a double, unlike buy's integer totalFee.
            jsonObject.put("totalAmount", vips.get(vipitem).getCardPrice());
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("userName", myUser.getUserName());
            jsonObject2.put("memberId", vips.get(vipitem).getMemberId());
            jsonObject2.put("memberType", "K");
            jsonObject2.put("cardType", vips.get(vipitem).getCardType());
            // The attach field carries the nested object as a JSON string, not as a nested object.
            jsonObject.put("attach", jsonObject2.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        L.e("购买会员json" + json);
        dialog.show();
        HttpClient.post(AllUrl.alibabaPay, json, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                dialog.dismiss();
                Toast.makeText(VIPUpActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                L.e("购买会员结果" + response);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    switch (jsonObject.getString("code")) {
                        case "SUC000":
                            // The order string is handed to payV2 unchanged.
                            final String orderInfo = jsonObject.getString("data");   // 订单信息
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // payV2 blocks until the payment flow ends, so it runs on its
                                    // own thread. Its result map is posted to mHandler rather than
                                    // handled here.
                                    PayTask alipay = new PayTask(VIPUpActivity.this);
                                    // The true argument asks the SDK to show its own loading UI
                                    // while paying.
                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                            break;
                        default:
                            Toast.makeText(VIPUpActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            break;
                    }

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Fills the plan grid from vips with labels such as "X  30.0元" for a plan described as X
     * priced at 30.0. It then fills the payment grid and preselects entry 0 in both.
     */
    private void initVip() {
        // With an empty price list the plan grid stays untouched, but the payment grid is still
        // built below.
        if (vips.size() != 0) {
            viewtexts.clear();
            for (int i = 0; i < vips.size(); i++) {
                viewtexts.add(vips.get(i).getCardTypeDesc() + "  " + vips.get(i).getCardPrice() + "元");
            }
            vip3grid.addItemViews(viewtexts, "TEVMODE");
            vip3grid.setGroupClickListener(new GoodsViewGroup3.OnGroupItemClickListener() {
                @Override
                public void onGroupItemClick(int index) {
                    vipitem = index;
                    vip3grid.chooseItemStyle(index);
                }
            });
            // The preselected entry matches vipitem's starting value of 0.
            vip3grid.chooseItemStyle(0);
        }


        // The order added here fixes the indexes OnClick relies on: 0 for WeChat, 1 for Alipay.
        viewtexts2.add("微信支付");
        viewtexts2.add("支付宝支付");
        zhifu_grid.addItemViews(viewtexts2, "TEVMODE");
        zhifu_grid.setGroupClickListener(new GoodsViewGroup3.OnGroupItemClickListener() {
            @Override
            public void onGroupItemClick(int index) {
                L.e("选中" + index);
                zhifuitem = index;
                zhifu_grid.chooseItemStyle(index);
            }
        });
        // The preselected entry matches zhifuitem's starting value of 0.
        zhifu_grid.chooseItemStyle(0);
    }

    /**
     * 支付宝支付
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // The Handler is created during activity construction with the no-argument
            // constructor, so it uses the main thread's looper. Toasts and startActivity here run
            // on the UI thread.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(VIPUpActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // On success it opens MainActivity and broadcasts the action "changge" so
                        // listeners can react. This activity itself is not finished.
                        Intent intent = new Intent(VIPUpActivity.this, MainActivity.class);
                        startActivity(intent);
                        Intent intent2 = new Intent();
                        intent2.setAction("changge");
                        sendBroadcast(intent2);
                    } else {
                        // Any status other than 9000 lands here and shows the same failure toast.
                        Toast.makeText(VIPUpActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Does nothing but start the WeChat order. myIp keeps its current value.
     */
    public void getIp() {
        buy();
    }

    /**
     * 微信支付
     */
    private void Weixin() {
        // api is static, and it is recreated and registered on every WeChat purchase.
        api = WXAPIFactory.createWXAPI(VIPUpActivity.this, APP_ID, true);
        api.registerApp(APP_ID);
    }

    /**
     * 解析xml
     */
    public Map<String, String> decodeXml(String content) {

        // Walks the pull-parser events. For each start tag other than the root xml, nextText reads
        // the tag's text and moves to its end tag. So <xml><appid>a</appid><sign>s</sign></xml>
        // becomes {appid=a, sign=s}, and a repeated tag name keeps its last value.
        try {
            Map<String, String> xml = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {

                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:

                        if (!"xml".equals(nodeName)) {
                            //获取微信返回的参数
                            String nodeValue = parser.nextText();
                            xml.put(nodeName, nodeValue);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                // Advancing after nextText goes on from the end tag it stopped on, so no sibling
                // is skipped.
                event = parser.next();
            }

            return xml;
        } catch (Exception e) {
            // Any parse error is only logged, and the method falls through to return null.
            Log.e("orion", e.toString());
        }
        return null;

    }

    /**
     * Posts the stored user name to fetch the user's memberships. The expiry label is set only for
     * an entry with memberId 0 whose date passes ToolAll.isDateBefore.
     */
    private void myMember() {
        JSONObject jsonObject = new JSONObject();
        try {
            MyUser myUser = (MyUser) Storageutil.getObjectFromShare(VIPUpActivity.this, "user");
            jsonObject.put("userName", myUser.getUserName());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        dialog.show();
        HttpClient.post(AllUrl.queryUserToMeber, json, new HttpCallbacks.ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                // On failure the dialog is hidden, no toast is shown and the expiry label is left
                // as it was.
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                    switch (jsonObject.getString("code")) {
                        case "SUC000":
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                // validEndTime is taken as epoch milliseconds. Formatting and then
                                // parsing it with yyyy-MM-dd gives midnight of that day in the
                                // default time zone, so the check ignores the time of day.
                                String sd = sdf.format(jsonObject1.getLong("validEndTime"));
                                Date date = sdf.parse(sd);
                                if (jsonObject1.getInt("memberId") == 0 && ToolAll.isDateBefore(date)) {
                                    // If several entries match, the last one's date is what stays
                                    // on screen.
                                    tv_vip_date.setText("到期时间:  " + sd);
                                }
                            }
                            break;
                        default:
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
