/*
 * Receives payment results from the WeChat SDK, either when the screen is created or, when it is
 * reused, through onNewIntent. On ERR_OK it broadcasts the "changge" action, sets isPay, shows a
 * success toast, finishes and opens MainActivity. A non-OK response whose type is 5 shows a
 * failure toast and finishes. Any other response is only logged.
 */
package renrodex.lxf.com.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import renrodex.lxf.com.MainActivity;
import renrodex.lxf.com.Utils.L;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	private IWXAPI api;

	private boolean isPay;

	public static boolean isKuaijiePay = false;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	api = WXAPIFactory.createWXAPI(this, APP_ID);
    	api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent replaces the stored one so that later getIntent calls return it, not the
		// intent this screen was first launched with.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		L.e("微信支付结果"+resp.errCode);
		if(resp.errCode == BaseResp.ErrCode.ERR_OK){
			Intent intent = new Intent();
			intent.setAction("changge");
			sendBroadcast(intent);
			isPay=true;
			Toast.makeText(this, "微信支付成功!",Toast.LENGTH_SHORT).show();
			finish();
			// finish only schedules the close, so the startActivity call made after it still runs
			// from this activity.
			Intent intent1 = new Intent(WXPayEntryActivity.this, MainActivity.class);
			startActivity(intent1);
			L.e("微信支付成功");
		} else if(resp.getType() == 5){
			Toast.makeText(this, "微信支付失败!",Toast.LENGTH_SHORT).show();
			finish();
			L.e("微信支付失败");
		}
	}
}
