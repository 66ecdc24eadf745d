/*
 * Shows a diagnostic screen with app and account status, device details, network information and
 * ping results, and uploads that text to a remote report endpoint. onCreate fills the status text,
 * seeds the ping host list with google.com, requests more hosts from a remote config and sends a
 * first report with position 1. The check button first needs the stored consent flag. It then
 * builds the device info, collects network info through TaskExecutor and passes hosts to
 * PingTester. After all pings it sends a second report with position 2. View updates on that
 * background path are posted with runOnUiThread.
 */
package mobi.zendanix.integrate.account.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;

import mobi.zendanix.integrate.common.ui.BaseActivity;
import mobi.zendanix.integrate.game.Conf;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.httputil.bean.NetCheckConfigBean;
import mobi.zendanix.integrate.view.SmButton;

import org.json.JSONObject;

import smwl.account.LoginTypeHelper;
import smwl.callback.RequestSigner;
import app.https.HttpsRequester;
import smwl.log.Logger;
import smwl.net.NetworkInfo;
import smwl.net.PingTester;
import smwl.util.ClipboardUtil;
import smwl.util.DelayedTaskRunner;
import smwl.util.DeviceInfo;
import smwl.util.PrefStore;
import smwl.util.TaskExecutor;
import smwl.util.ToastUtil;
import smwl.util.ViewUtil;

public class NetCheckActivity extends BaseActivity {
	
	private TextView apkInfoView;
	private TextView deviceInfoView;
	private TextView netInfoView;
	private SmButton checkNetButton;
	private Button copyApkInfoButton;
	private Button copyNetInfoButton;
	private ProgressBar progressBar;
	private ScrollView scrollView;
	private LinearLayout netInfoLayout;
	/**
	 * Rebuilt on each check by collectNetworkInfo; pingHosts appends ping output to this same
	 * builder, so it ends up holding the network section plus every ping line that reportResult(2)
	 * sends.
	 */
	private StringBuilder netInfoBuilder;
	/**
	 * Rebuilt by startCheck on each check and null until the first one; reportResult only reads it
	 * for a position other than 1.
	 */
	private StringBuilder deviceInfoBuilder;

	// 网络连接故障检测要ping的域名
	private ArrayList hosts = new ArrayList();
	/**
	 * Filled once by fillStatusInfo in onCreate and sent with both reports; because fillStatusInfo
	 * appends, a second call would duplicate every line.
	 */
	private StringBuilder statusBuilder = new StringBuilder();

	public static void start(Context context){
		Intent intent = new Intent(context,NetCheckActivity.class);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(getSupportActionBar() != null){
			getSupportActionBar().hide();
		}
		setContentView(getLayoutId("sm_check_net_layout"));
		apkInfoView = (TextView) findViewByName("apk_info_tv");
		deviceInfoView = (TextView) findViewByName("device_info_tv");
		netInfoView = (TextView) findViewByName("net_info_tv");
		checkNetButton = (SmButton) findViewByName("btn_check_net");
		copyApkInfoButton = (Button) findViewByName("btn_copy_apk_info");
		copyNetInfoButton = (Button) findViewByName("btn_copy_net_info");
		scrollView = (ScrollView) findViewByName("scroll_view");
		progressBar = (ProgressBar) findViewByName("progress_bar_net_info");
		netInfoLayout = (LinearLayout) findViewByName("lay_net_info");
		// Must run before reportResult(1) below, which sends statusBuilder, so the first report
		// carries the filled status text.
		fillStatusInfo();
		checkNetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Consent is read from PrefStore on each click; until the user approves once, the
				// dialog is shown instead of starting the check.
				if(!isAuthorized(getApplicationContext())){
					showPermissionDialog();
				}else{
					startCheck();
				}
			}
		});
		copyApkInfoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				copyToClipboard(apkInfoView.getText().toString());
			}
		});
		copyNetInfoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Copies the device and network sections as one string, device text first.
				copyToClipboard(deviceInfoView.getText().toString() + netInfoView.getText().toString());
			}
		});
		View closeButton = findViewByName("close_iv");
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		View backButton = findViewByName("iv_top_left_base");
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ViewUtil.addPressEffect(closeButton,0.8f);
		ViewUtil.addPressEffect(backButton,0.8f);
		// Resets the list so google.com is the first host; hosts from fetchConfig are appended
		// after it.
		hosts.clear();
		hosts.add("google.com");
		// fetchConfig only starts a request; its hosts are pinged only if its response arrives
		// before a check reaches pingHosts.
		fetchConfig();
		reportResult(1);
	}
	private void collectNetworkInfo() {
		// 收集网络状态信息
		netInfoBuilder = new StringBuilder();
		// Each line is a localized label, a full-width colon and a value; the last line ends with
		// a blank line to separate the ping section that follows.
		netInfoBuilder.append(getStringByName("Ccrrier_Information") + "：" + NetworkInfo.getCarrierName(this.getApplicationContext()) + "\n");
		netInfoBuilder.append(getStringByName("device_ip") + "：" + DeviceInfo.getIpAddress(this.getApplicationContext()) + "\n");
		netInfoBuilder.append(getStringByName("network_type") + "：" + NetworkInfo.getNetworkType(this.getApplicationContext()) + "\n");
		netInfoBuilder.append(getStringByName("gateway_information") + "：" +DeviceInfo.getGateway(this.getApplicationContext()) + "\n");
		netInfoBuilder.append(getStringByName("is_network_connected") + "：" + NetworkInfo.isNetworkConnected(this.getApplicationContext()) + "\n\n");
		// Shows the network section before any ping, then hands the same builder to pingHosts,
		// which keeps appending to it.
		showNetInfo(netInfoBuilder.toString());
		pingHosts(netInfoBuilder);
	}
	/**
	 * Persists consent as the boolean tag in preference file author_file, which isAuthorized reads
	 * back with default false.
	 */
	private void setAuthorized(Context context){
		PrefStore.getInstance().putBoolean(context, "author_file", "tag", true);
	}
	private void fillStatusInfo() {
		String versionName = DeviceInfo.getVersionName(this.getApplicationContext());
		String sdkVersion = Constants.SdkConfig.SDK_VERSION_NAME;
		String appName = DeviceInfo.getAppName(this.getApplicationContext());
		String packetId = Conf.packetId + "";
		int loginType = LoginTypeHelper.getInstance().getLoginType(this.getApplicationContext());
		// An empty login token means not logged in; otherwise loginType picks the label. For
		// example, a token with loginType 2 gives pt_guest_login, and loginType 3 falls through to
		// third_party_login.
		String accountStatus = !TextUtils.isEmpty(LoginTypeHelper.getInstance().getLoginToken(this.getApplicationContext())) ?
				(loginType == 1 ? getStringByName("platform_account_login") :(loginType == 2 ? getStringByName("pt_guest_login") : getStringByName("third_party_login")) ): getStringByName("not_logged_in");
		String account = "";
		if(!TextUtils.isEmpty(LoginTypeHelper.getInstance().getLoginAccount(this.getApplicationContext()))){
			account = LoginTypeHelper.getInstance().getLoginAccount(this.getApplicationContext());
		}
		// Falls back to the acquisition_fail text when no account is stored, instead of showing an
		// empty value.
		if(TextUtils.isEmpty(account)){
			account = getStringByName("acquisition_fail");
		}
		statusBuilder.append(getStringByName("current_status") + "：" + accountStatus + "\n");
		statusBuilder.append(getStringByName("account_information") + "：" + account + "\n");
		statusBuilder.append(getStringByName("game_version") + "：" + versionName + "\n");
		statusBuilder.append(getStringByName("game_name") + "：" + appName + "\n");
		statusBuilder.append(getStringByName("sdk_version") + "：" + sdkVersion + "\n");
		// The channel line is a fixed literal, not a localized label.
		statusBuilder.append("channel：sm_google\n");
		statusBuilder.append(getStringByName("bundle_name") + "：" + DeviceInfo.getPackageName(this.getApplicationContext()) + "\n");
		statusBuilder.append(getStringByName("bundle_id") + "：" + packetId + "\n");
		apkInfoView.setText(statusBuilder.toString());
	}
	private void showPermissionDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getStringByName("approve_access_system"));
		builder.setPositiveButton(getStringByName("approve"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Stores consent before starting, so later clicks go straight to startCheck.
				setAuthorized(getApplicationContext());
				startCheck();
			}
		});
		// Refusing only closes the dialog; the flag stays false, so the next click asks again.
		builder.setNegativeButton(getStringByName("refuse"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.show();
	}
	private void copyToClipboard(String text){
		ClipboardUtil.copy(this.getApplicationContext(),text);
		ToastUtil.getInstance().show(this.getApplicationContext(),getStringByName("copy_success"));
	}
	private void startCheck(){
		//防止快速多次点击检测按钮
		checkNetButton.setClickable(false);
		// The progress bar replaces the result panel until onCheckFinished shows the panel again
		// and makes the button clickable.
		progressBar.setVisibility(View.VISIBLE);
		netInfoLayout.setVisibility(View.GONE);
		// Rebuilt on every check, so a repeat check replaces the device text rather than extending
		// it.
		deviceInfoBuilder = new StringBuilder();
		deviceInfoBuilder.append(getStringByName("mobile_phone_brand") + "：" + DeviceInfo.getBrand() + "\n");
		deviceInfoBuilder.append(getStringByName("mobile_phone_model") + "：" + DeviceInfo.getModel() + "\n");
		deviceInfoBuilder.append(getStringByName("system_version") + "：Android" + "  " + DeviceInfo.getSystemVersion() + "\n");
		deviceInfoBuilder.append(getStringByName("storage") + "：" + DeviceInfo.getStorageInfo(getApplicationContext()) + "\n");
		deviceInfoBuilder.append(getStringByName("device_language") + "：" + Conf.localeLanguage + "\n");
		deviceInfoBuilder.append(getStringByName("device_code") + "：" + DeviceInfo.getDeviceCode(getApplicationContext()) + "\n");
		deviceInfoBuilder.append("IMEI：" + DeviceInfo.getImei(getApplicationContext()) + "\n");
		deviceInfoBuilder.append("IMSI：" + DeviceInfo.getImsi(getApplicationContext()) + "\n");
		deviceInfoBuilder.append("MAC：" + DeviceInfo.getMacAddress() + "\n");
		deviceInfoView.setText(deviceInfoBuilder.toString());
		// Network collection and pinging run through TaskExecutor; the methods it reaches touch
		// views only through runOnUiThread in showNetInfo and onCheckFinished.
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				collectNetworkInfo();
			}
		});
	}
	private void onCheckFinished(){
		// Posted to the UI thread because it is called from the TaskExecutor path in pingHosts.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				checkNetButton.setClickable(true);
				netInfoLayout.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * Callers pass the whole accumulated text each time, so the view always shows everything
	 * gathered so far; the update is posted with runOnUiThread, so it can be called from the
	 * background path.
	 */
	public void showNetInfo(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				netInfoView.setText(text);
				// The scroll runs 50 ms after setText so it reaches the bottom of the newly set
				// text.
				DelayedTaskRunner.getInstance().postDelayed(new Runnable() {
			            @Override
			            public void run() {
			                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			            }
			        }, 50L);
			}
		});
	}
	/*
	从云端动态获取数据
	 */
	public void fetchConfig() {
		// The config request sends an empty JSON object as its body.
		JSONObject param = new JSONObject();
		try {
		    HttpsRequester.getInstance().post(NetCheckActivity.this.getApplicationContext(), "https://api.vendor.example/Detect/config", param, new RequestSigner() {
		        @Override
		        public void onError(String errorDescription) {
				Logger.log(" ", "onError() at getConfig(): " + errorDescription);
		        }

		        @Override
		        public void onFinish(String response) {
		            if (response == null) return;
		            NetCheckConfigBean config = new Gson().fromJson(response, NetCheckConfigBean.class);
		            // A response that parses to null, or has no data section, is logged and adds
		            // no hosts.
		            if (config == null || config.data == null) {
		                Logger.log(" ", "getConfig() NetCheckConfigBean parsed failed");
		                return;
		            }
		            // Only code 1 adds hosts: sdkDomain entries come before gameServerDomain
		            // entries, and a null list is skipped. For example, lists [a] and [b] give
		            // hosts google.com, a, b.
		            if (config.code == 1) {
		            	//初始化配置信息-请求云端成功
		            	if(config.data.sdkDomain!=null){
		            		for(int i=0;i<config.data.sdkDomain.size();i++){
		            			hosts.add(config.data.sdkDomain.get(i));
		            		}
		            	}
		            	if(config.data.gameServerDomain!=null){
		            		for(int i=0;i<config.data.gameServerDomain.size();i++){
		            			hosts.add(config.data.gameServerDomain.get(i));
		            		}
		            	}
		            }
		        }
		    });
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
	/**
	 * 对一系列的主机进行ping，并显示和收集ping的结果
	 */
	private void pingHosts(final StringBuilder builder) {
		// Runs before any ping starts, so the button becomes clickable and the result panel
		// visible, and ping output then streams into that panel.
		onCheckFinished();
		builder.append("【Network Ping】" + "\n");
		showNetInfo(builder.toString());
		// Every listener callback appends to the shared builder and redisplays the full text;
		// onAllPingsDone sends the second report.
		new PingTester().ping(hosts, new PingTester.PingListener() {

			@Override
			public void onPingStart(String host) {
				builder.append("ping " + host + " ...\n");
				showNetInfo(builder.toString());
			}

			@Override
			public void onPingResult(String result) {
				builder.append(result + "\n\n");
				showNetInfo(builder.toString());
			}

			@Override
			public void onPingFinished(int meanRtt) {
				builder.append("finish.\n");
				// meanRtt is printed as given by PingTester, with an ms suffix.
				builder.append("RTT: " + meanRtt + "ms\n\n");
				showNetInfo(builder.toString());
			}

			@Override
			public void onAllPingsDone() {
				//&&请求上传数据
				reportResult(2);
			}
		});
	}

	private boolean isAuthorized(Context context){
		return PrefStore.getInstance().getBoolean(context,"author_file","tag",false);
	}
	public void reportResult(int position) {
	    JSONObject param = new JSONObject();
	    try {
		param.put("position", position);
		// Sends the stored login account, or an empty string when none is stored.
		param.put("login_account",
			  !TextUtils.isEmpty(LoginTypeHelper.getInstance().getLoginAccount(this.getApplicationContext())) ? LoginTypeHelper
			  .getInstance().getLoginAccount(this.getApplicationContext()) : "");
		// Position 1, sent from onCreate, carries only the status text. Any other position also
		// adds the device and network text, which exist only after a check has run.
		if(position == 1){
			param.put("result", statusBuilder.toString());
		}else{
			param.put("result", statusBuilder.toString() + deviceInfoBuilder.toString() + netInfoBuilder.toString());
		}
		// The report outcome is only logged; neither callback retries or changes the screen.
		HttpsRequester.getInstance().post(NetCheckActivity.this.getApplicationContext(), "https://api.vendor.example/Detect/report", param, new RequestSigner() {
		    @Override
		    public void onError(String errorDescription) {
			Logger.print("故障检测上报数据失败：" + errorDescription);
		    }

		    @Override
		    public void onFinish(String response) {
			Logger.print("故障检测上报数据成功");
		    }
		});
	} catch (Exception e) {
		    e.printStackTrace();
	}
	}
}
