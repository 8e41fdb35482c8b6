/*
 * Hosts the Unity player and bridges the game to a channel login and payment SDK, a cloud-game
 * lifecycle plugin, an agreement SDK and an OAID provider. The game calls the public methods
 * (Login, Pay, SubmitExtraData, Exit and the Get* queries) by name. Results come back later
 * through the listener objects. These store session fields such as userId, token and power, and
 * send fixed command strings to the game object and method registered by
 * InitUnityCallBackGameObject. onCreate shows the agreement first, and the SDKs are initialized
 * only in its callback. Each lifecycle, permission and activity-result callback is forwarded to
 * SGProxy and, for most of them, to GCloudAppLifecycle.
 */
package com.ixderia.hcr;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.plugin.pay.IPayCallBack;
import com.cynevel.sdk.plugin.pay.PayParams;
import com.cynevel.sdk.plugin.pay.PayProxy;
import com.cynevel.sdk.plugin.user.IExitListener;
import com.cynevel.sdk.plugin.user.IUserListener;
import com.cynevel.sdk.plugin.user.UserExtraData;
import com.cynevel.sdk.plugin.user.UserInfos;
import com.cynevel.sdk.plugin.user.UserProxy;
import com.cynevel.sdk.utils.AppUsageTime;
import com.cynevel.sdk.utils.SGDebug;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.net.IStringHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;
import com.tencent.gcloud.plugin.GCloudAppLifecycle;
import com.unity3d.player.UnityPlayer;
import com.wanzi.sdk.API;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.notch.NotchScreenProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IIdentifierListener so that InitSdk can pass this activity to the OAID helper, which
 * then reports back through OnSupport.
 */
public class GameMainActivity extends UnityPlayerActivity implements IIdentifierListener
{

	/**
	 * Type codes the game passes to SubmitExtraData; each one is mapped there to a report type
	 * string, and any other code is parsed but never submitted.
	 */
	public static final int em_select_server = 10;
	public static final int em_create_role = 11;
	public static final int em_login_success = 12;
	public static final int em_role_uplevel = 1002;



	private static final String TAG = "GameMainActivity";

	private String _deviceId = "";
	/**
	 * Target names for every message to the game; both stay empty until
	 * InitUnityCallBackGameObject runs, so it has to be called before any SDK callback can reach
	 * the game.
	 */
	private String _callBackName = "";
	private String _gameObjectName = "";
	/**
	 * Overwritten on every successful login or account switch by pUserListener and returned as-is
	 * by GetSDKToken and GetOpenId.
	 */
	private String token = "";
	private String userId = "";
	private String userName = "";
	private String orderUrl = "http://pay-api.example/pay";

	private int _amount = 0;
	private String _orderId = "";
	/**
	 * Holds the role id of the latest Pay call after '#' characters are removed.
	 */
	private String roleId;
	private long startTime;
	private AppUsageTime mAppUsageTime;

	private UserInfos userInfo;
	/**
	 * Battery percentage; it stays at 100 until the receiver registered in onCreate gets its first
	 * battery broadcast.
	 */
	private float power = 100f;
	// 启动页
	private ImageView bgView = null;
	private String lib = "msaoaidsec";
	private boolean isVersion = true;
	private boolean isRestart = false;
	// 提示弹窗控件
	private AlertDialog dialog;
	/**
	 * Set in onCreate; ShowPrivacyDialog, SwitchLogin, Logout and Exit dereference it, so they
	 * need onCreate to have run.
	 */
	private Activity mActivity;
	private Context _Context;

	// 获取Android设备唯一编号
	public String GetDeviceID()
	{

		// Asks the SDK utility for the id each time and does not read the _deviceId field set by
		// SetDeviceID.
		return com.cynevel.sdk.utils.DeviceUtil.getNewDeviceId(this);
	}

	// 获取渠道名
	public String GetChannel()
	{
		return DeviceUtil.getUmengChannel(this);
	}

	public int GetChannelId()
	{
		return 1;
	}

	// 获取cpu信息
	public String GetCpuInfo()
	{
		return "";
	}

	// 获取应用的ID
	public String GetAppKey()
	{
		return DeviceUtil.getAppKey(this);
	}

	// 获取联网方式
	public String GetNetworkState()
	{
		return "wifi";
	}

	// 获取SDK版本号
	public String GetSDKVersionCode()
	{
		return "1.0.1";
	}

	// 获取用户名
	public String GetUserName()
	{
		return userName;
	}

	// 获取OpenId
	public String GetOpenId()
	{
		return userId;
	}

	// 获取TokenId
	public String GetSDKToken()
	{
		return token;
	}

	// 获取登录渠道
	public String GetLoginType()
	{
		return DeviceUtil.getUmengChannel(this);
	}

	/**
	 * Runs only from the agreement callback in onCreate, so savedInstanceState is the bundle
	 * captured at creation. The order is: register this activity for the OAID result, start the
	 * agreement API, configure and init SGProxy with pUserListener, then dispatch onCreate to the
	 * cloud-game lifecycle and to SGProxy.
	 */
	public void InitSdk(Bundle savedInstanceState)
	{
		// 初始化OAID
		MdidSdkHelper.InitSdk(getApplicationContext(), true, this);

		API.getInstance().onCreate(this, savedInstanceState);
		API.getInstance().setScreenOrientation(0);


		// Configured before init so the setting is already in place when SGProxy initializes.
		SGProxy.getInstance().setServerNotifyDeliverGoods(true);
		SGProxy.getInstance().init(this, pUserListener);
		// When the SDK shows its switch-login dialog, the game is told OnSwitchAccount so it can
		// return to its login flow.
		SGProxy.getInstance().setEventListener(() ->
		{
			System.out.println("onShowSwitchLoginDialog");
			// 切换账号
			SendMsg2Unity(MSG_SWITCH_ACCOUNT);
		});

		// 腾讯云游
		GCloudAppLifecycle.Instance.addObserverByName("com.tencent.tdm.gcloud.lifecycle.PluginReportLifecycle");
        GCloudAppLifecycle.Instance.onCreate(this, savedInstanceState);
        // SGProxy receives onCreate only after init, because init runs earlier in this method.
        SGProxy.getInstance().onCreate(savedInstanceState, this);
    }

	// 向实例对象传递 gameObject Name参数
	// 向类方法传递 callBackName参数
	public void InitUnityCallBackGameObject(String gameObjectName, String callBackName)
	{
		// The two names are stored for later use by SendMsg2Unity; calling this again simply
		// retargets all later messages.
		_gameObjectName = gameObjectName;
		_callBackName = callBackName;
	}

    public int IsSupportSwitchLogin()  {

        return 1 ;
    }

    //无tencent user center所以这个方法不需要调用
    public boolean IsShowUserCenter()
    {
        return false;
    }


    /**
     * Opens the SDK user center with no extra parameters, even though IsShowUserCenter reports
     * false.
     */
    public void ShowUserCenter() {
        // 调用用户中心接口
        UserProxy.getInstance().userMainDialog(this, null);
    }


	/**
	 * @Description 显示服务协议或隐私政策弹窗
	 * @Param showType "SERVICE_TERMS" 是服务条款 "PRIVACY_POLICY" 是隐私政策
	 * @Return void
	 **/
	public void ShowPrivacyDialog(final String showType)
	{
		// Posted to the UI thread because the dialog must be built there. showType must be
		// non-null, and any value other than the two listed does nothing.
		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				NewProtocolDialogView mPrivacyDialogView = new NewProtocolDialogView();
				if (showType.equals("SERVICE_TERMS"))
				{
					mPrivacyDialogView.showPrivacyDialog(GameMainActivity.this, "服务协议");
				}
				else if (showType.equals("PRIVACY_POLICY"))
				{
					mPrivacyDialogView.showPrivacyDialog(GameMainActivity.this, "隐私政策");
				}

			}
		});
	}

	// 用户登陆
	public void Login(String str)
	{
		// A non-null str is passed as {"loginPlatform": str}; for example "wx" gives one entry,
		// and null sends no parameters at all. The result arrives through pUserListener. If the
		// call throws, the error is only logged and the game gets no message.
		try
		{
			SGDebug.e("btn login");

			if (str != null)
			{
				Map<String, String> params = new HashMap<>();
				params.put("loginPlatform", str);

				UserProxy.getInstance().login(this, params);
			}
			else
			{
				UserProxy.getInstance().login(this, null);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			SGDebug.e("btn login:" + e.getMessage());
		}
	}

	// 用户支付
	public void Pay(String str) throws JSONException
	{
		// str must not be null, because it is dereferenced before the try block.
		SGDebug.d("Unity", str.toString());
		SGDebug.d( "onclick pay");
		try
		{
			// Every key read below is required: a missing key throws a JSONException, which is
			// caught at the end, so the purchase is dropped and the game gets OnPayFail.
			JSONObject jsonObject = new JSONObject(str);

			final PayParams params = new PayParams();
			params.setProductId(jsonObject.getString("itemId"));
			params.setAppOrderId(jsonObject.getString("cpOrderId"));
			params.setPrice(jsonObject.getString("price"));
			params.setProductName(jsonObject.getString("itemName"));
			params.setProductDesc(jsonObject.getString("itemDes"));
            // 特殊字符游戏端处理，营运端不处理
            roleId = jsonObject.getString("roleId");
			// For example "10#25" becomes "1025"; this cleaned id goes to both setUserId and the
			// bundle's roleId.
			if(roleId.contains("#")){
				roleId = roleId.replace("#","");
			}
			SGDebug.e("roleId :" + roleId );
			params.setUserId(roleId);

			Bundle bundle = new Bundle();
            bundle.putString("roleId", roleId);        // 角色Id
			// The bundle renames the game's keys for the SDK: coinName becomes balanceName,
			// remainCoin becomes balanceNum, serverId becomes zoneId, vip becomes vipLevel and
			// legionName becomes partyName.
			bundle.putString("roleName", jsonObject.getString("roleName"));
			bundle.putString("balanceName", jsonObject.getString("coinName"));
			bundle.putString("balanceNum", jsonObject.getString("remainCoin"));
			bundle.putString("zoneId", jsonObject.getString("serverId"));
			bundle.putString("zoneName", jsonObject.getString("serverName"));
			bundle.putString("roleLevel", jsonObject.getString("roleLevel"));
			bundle.putString("vipLevel", jsonObject.getString("vip"));
			bundle.putString("partyName", jsonObject.getString("legionName"));

			params.setExtraInfo(bundle);

			// Returns at once; the outcome is delivered later to pPayCallBack.
			PayProxy.getInstance().pay(this, params, pPayCallBack);

		}
		catch (Exception e)
		{
			e.printStackTrace();
			SendMsg2Unity(MSG_PAY_FAIL);
		}

	}

    /***
     * @Description 显示退出确认弹窗
     * @Param []
     * @Return void
     **/
    public void ShowExitDialog() {
        // Shows no native dialog; it only asks the game to open its own exit prompt.
        SendMsg2Unity(MSG_SHOW_EXIT_DIALOG);
    }

    /**
     * 在游戏里切换其他账号接口
     */
    public void SwitchLogin() {
        // The new account arrives in pUserListener.onLoginSuccess, which overwrites userId and
        // token and sends OnLoginSuccess.
        SGDebug.e("--SwitchLogin--");
        // 填涂的key-value可以自己在查看sdk接口后写的额外参数
        UserProxy.getInstance().switchLogin(mActivity, null);
    }

    public void Logout() {
        // The result comes back in pUserListener.onLogout, which tells the game only when the
        // logout succeeded.
        SGDebug.e("--Logout--");
        UserProxy.getInstance().logout(mActivity);
    }

    public void Exit() {
        SGDebug.e("--Exit--");
        // 调用强制退出界面
        UserProxy.getInstance().exit(mActivity, null, new IExitListener() {
            @Override
            public void onExit(Map<String, String> params) {
                SGDebug.print_d("退出回调到游戏端");

                // Only an isExit of "true" in any letter case, for example "TRUE", finishes the
                // activity. A null map, a missing key or any other value falls back to the game's
                // own exit dialog.
                if (params != null) {
                    if ("true".equalsIgnoreCase(params.get("isExit"))) {
                        mActivity.finish();
                    } else {
                        // SDK返回isExit='false' 游戏端处理调游戏退出弹窗
                        ShowExitDialog();
                    }

                } else {
                    // 游戏端处理调游戏退出弹窗
                    ShowExitDialog();
                }

            }
        });
    }

    /**
     * The null check runs on the caller's thread, while the removal and the reset to null happen
     * together on the UI thread, so a later onShowSplash can add a new view.
     */
    public void HideSplash() {
        try {
            if (bgView == null) {
                return;
            }
            UnityPlayer.currentActivity.runOnUiThread(() -> {
                mUnityPlayer.removeView(bgView);
                bgView = null;
            });
        } catch (Exception e) {
            Log.d(TAG, "onHideSplash：" + e.toString());
        }
    }

    public void SetDeviceID(String deviceId) {
        _deviceId = deviceId;
    }

    // 消息发送
    private void SendMsg2Unity(String strMsgCmd) {
        // strMsgCmd is always one of the MSG_ constants; the game script must match these strings
        // exactly.
        UnityPlayer.UnitySendMessage(_gameObjectName, _callBackName, strMsgCmd);
    }

    // 校验登录token
    private void checkLogin(String userid, String token) {
        // Posts uid and token to the check endpoint and only logs the reply. A code of 2000
        // additionally logs the returned uid, and nothing is stored or sent to the game.
        SGDebug.d("--checkLogin--");
        Map<String, String> params = new HashMap<>();
        params.put("uid", userid);
        params.put("token", token);
        VolleyRequest.sendPostStringRequest(this, "https://uc.example/api.php?s=index/checkToken", params,
                new IStringHttpListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "onErrorResponse：" + error);
            }

            @Override
            public void onResponse(String response) {
                Log.i(TAG, "onResponse：" + response);
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // optInt yields 0 when "code" is absent or not numeric, so such replies
                        // take the non-2000 path.
                        int code = jsonObject.optInt("code");
                        String msg = jsonObject.optString("msg");
                        if (code == 2000) {
                            String uid = jsonObject.optString("uid");
                            Log.i(TAG, "uid：" + uid);
                        }
                        Log.i(TAG, "msg：" + msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Hides the navigation bar with sticky immersive mode, so swiping briefly reveals it and
		// it then hides again.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

		mActivity = this;
		_Context = this;

		// Battery-changed is a sticky broadcast, so the receiver gets the current level right away
		// instead of waiting for the next change.
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		// SDK setup is deferred until the agreement is accepted; if it never is, InitSdk never
		// runs.
		API.getInstance().showAgreement(mActivity, () ->{
			InitSdk(savedInstanceState);
		});
	}

    @Override
    public void onStart() {
        super.onStart();
        SGDebug.e("onStart");
        // Each lifecycle override calls super first and then forwards the same event to both SDKs.
        SGProxy.getInstance().onStart();
        GCloudAppLifecycle.Instance.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        SGDebug.e("onStop");
        SGProxy.getInstance().onStop();
        GCloudAppLifecycle.Instance.onStop();
    }

	/**
	 * Stores the "level" extra as the new power value, or 0 when the extra is missing.
	 */
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// level 当前的电量(以百分比表示)
			power = intent.getIntExtra("level", 0);
		}
	};

	public String GetDevicesInfo()
	{
		return "";
	}

	/**
	 * Returns the level last stored by batteryReceiver as a float, for example 57.0 for a 57%
	 * charge.
	 */
	public float GetBatteryLevel()
	{
		return power;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		SGDebug.e("onResume");
		SGProxy.getInstance().onResume();
		GCloudAppLifecycle.Instance.onResume();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		SGDebug.e("onDestroy");
		// SGProxy is told about destruction before the process is killed.
		SGProxy.getInstance().onDestroy();

		NotchScreenProxy.getNotchScreenProxy().onDestroy();

		GCloudAppLifecycle.Instance.onDestroy();

		// 退出游戏时结束游戏进程
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	// 状态栏显示设置
	public int[] GetNotchSupportInfo()
	{

		return ScreenUtils.GetWeightHigh(this);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{

		super.onSaveInstanceState(outState);

		SGProxy.getInstance().onSaveInstanceState(outState);

	}

	@Override
	public void onRestart()
	{
		super.onRestart();
		SGDebug.e("onRestart--");
		SGProxy.getInstance().onRestart();
		GCloudAppLifecycle.Instance.onRestart();
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		SGProxy.getInstance().onNewIntent(intent);
		GCloudAppLifecycle.Instance.onNewIntent(intent);
	}

	public String GetSDKExt()
	{
		return "";
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every result is forwarded to SGProxy first; only requests made with
        // PermissionRequestCode are handled further below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 必须在此方法中调用
        SGProxy.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PermissionRequestCode: {
                // 授权状态判断
                boolean isAllPermissionOpen = true;
                // A single denied entry stops the scan; for example [GRANTED, DENIED] gives false.
                // An empty grantResults array leaves the flag true.
                for (int checkAuthorize : grantResults) {
                    if (PackageManager.PERMISSION_GRANTED != checkAuthorize) {
                        isAllPermissionOpen = false;
                        break;
                    }
                }

                // 网游云游权限申请
                if (isAllPermissionOpen) {
                    GCloudAppLifecycle.Instance.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }

                break;
            }
            default:
        }
    }

	// 角色数据上报
	// type: 10 选服, 11 创角, 12 进入游戏, 1002 升级
	// strData: 玩家等级 等字段
	public void SubmitExtraData(String strData, int type) throws JSONException
	{
		// Input that does not look like JSON is ignored without any log beyond the two prints
		// above.
		SGDebug.print_e("strData == " + strData);
		SGDebug.print_e("type == " + type);
		try
		{
			// getJSONType also accepts "[...]", but new JSONObject then throws on an array, and
			// the catch below swallows it.
			if (getJSONType(strData))
			{
				JSONObject jsonObject = new JSONObject(strData);
				UserExtraData extraData = new UserExtraData();
				extraData.setRoleId(jsonObject.getString("s_role_id"));
				extraData.setRoleName(jsonObject.getString("s_role_name"));
				extraData.setRoleLevel(jsonObject.getInt("u_lv"));
				extraData.setZoneId(jsonObject.getInt("s_server_id"));
				extraData.setZoneName(jsonObject.getString("s_server_name"));
				// u_player_score is read as a string and parsed, so "1500" or 1500 both give 1500,
				// while "1.5" throws and stops the whole submission.
				extraData.setPower(Integer.parseInt(jsonObject.getString("u_player_score")));
				extraData.setVipLevel(jsonObject.getInt("vip_lv"));

				// For example, type 12 submits "enterGame"; a type such as 13 builds extraData but
				// submits nothing.
				if (type == em_select_server)
				{
					extraData.setType("selectServer");
					UserProxy.getInstance().submitExtraData(extraData);
				}
				else if (type == em_create_role)
				{
					extraData.setType("createRole");
					UserProxy.getInstance().submitExtraData(extraData);
				}
				else if (type == em_login_success)
				{
					extraData.setType("enterGame");
					UserProxy.getInstance().submitExtraData(extraData);
				}
				else if (type == em_role_uplevel)
				{
					extraData.setType("levelUp");
					UserProxy.getInstance().submitExtraData(extraData);
				}

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();

		}

	}

    // 用户支付
    private IPayCallBack pPayCallBack = new IPayCallBack() {
        // 支付回调接口，支付成功
        @Override
        public void onSuccess(int errorCode, String resultFromPay, PayParams params) {
            Log.i(TAG, "返回到游戏端 :返回到游戏端 :" + resultFromPay);

            SendMsg2Unity(MSG_PAY_SUCCESS);
        }

        // 支付回调接口，支付失败
        @Override
        public void onFail(int errorCode, String errorInfo, PayParams params) {
            Log.w(TAG, "返回到游戏端 :" + errorInfo);
            SendMsg2Unity(MSG_PAY_FAIL);
        }

    };

	/**
	 * Does nothing if a splash is already attached. The drawable is looked up by the name
	 * "splash", and if no such drawable exists, getIdentifier returns 0 and the view is added with
	 * no background.
	 */
	public void onShowSplash()
	{

		if (bgView != null)
		{
			return;
		}

		try
		{
			Resources resources = UnityPlayer.currentActivity.getResources();

			bgView = new ImageView(UnityPlayer.currentActivity);
			// 导入图片，请替换自己的图片资源，图片建议1080*1920，jpg格式
			int imgId = resources.getIdentifier("splash", "drawable", UnityPlayer.currentActivity.getPackageName());

			bgView.setBackgroundResource(imgId);
			bgView.setScaleType(ImageView.ScaleType.CENTER);

			// Sized to the full display in pixels so the image covers the player view.
			mUnityPlayer.addView(bgView, resources.getDisplayMetrics().widthPixels, resources.getDisplayMetrics().heightPixels);

		}
		catch (Exception e)
		{
			Log.d(TAG, "onShowSplash：" + e.toString());
		}

	}

	/**
	 * Shared by RequestPermission, onRequestPermissionsResult and onActivityResult; all three must
	 * use the same value so results are routed to the cloud-game plugin.
	 */
	private final int PermissionRequestCode = 100;

	private void GCloudSDKRequestDynamicPermissions()
	{
		SGDebug.d("语音权限被点击了");
		// Below API 23 these permissions are granted at install, so nothing is requested.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			List<String> permissions = new ArrayList<String>();
			permissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
			permissions.add(Manifest.permission.RECORD_AUDIO);
			permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			RequestPermission(this, permissions, PermissionRequestCode);

		}
	}

	/**
	 * Skips null entries and permissions already granted, and shows the system prompt only if
	 * something is left. The answer arrives in onRequestPermissionsResult with
	 * permissionRequestCode.
	 */
	private void RequestPermission(Activity activity, List<String> permissionList, int permissionRequestCode)
	{
		if (activity == null || permissionList == null)
		{
			return;
		}
		List<String> denyPermission = new ArrayList<String>();
		for (int i = 0; i < permissionList.size(); i++)
		{
			String permission = permissionList.get(i);
			if (permission == null)
			{
				continue;
			}
			int permissionGranted = ContextCompat.checkSelfPermission(activity.getApplicationContext(), permission);
			if (permissionGranted != PackageManager.PERMISSION_GRANTED)
			{
				denyPermission.add(permission);
			}
		}

		if (denyPermission.size() > 0)
		{
			String[] unauthorized = denyPermission.toArray(new String[denyPermission.size()]);
			ActivityCompat.requestPermissions(activity, unauthorized, permissionRequestCode);
		}

	}

	private void fullScreenImmersive(View view)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			// Lays content out behind the status and navigation bars and hides both, with sticky
			// immersive mode so they hide again after a swipe.
			int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			view.setSystemUiVisibility(uiOptions);
		}
	}

	// 判断字符串是否为JSON对象或数组
	public static boolean getJSONType(String str)
	{
		// str must be non-null. Only the trimmed first and last characters are checked, so " {x} "
		// passes and "{abc" fails; the content itself is not validated.
		if (str.isEmpty())
		{
			return false;
		}

		str = str.trim();
		if (str.startsWith("{") && str.endsWith("}") || str.startsWith("[") && str.endsWith("]"))
		{
			return true;
		}

		return false;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// The back press is handled by the superclass before SGProxy is told about it.
		SGProxy.getInstance().onBackPressed();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		SGDebug.e("onPause");
		SGProxy.getInstance().onPause();
		GCloudAppLifecycle.Instance.onPause();
	}

    // 必须在此方法中调用
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SGProxy.getInstance().onWindowFocusChanged(hasFocus);
    }

	// 必须在此方法中调用
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		SGProxy.getInstance().onConfigurationChanged(newConfig);
	}

	// 网快云游相关
	private static final int PERMISSION_REQUEST_CODE = 100001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 必须在此方法中调用
        SGProxy.getInstance().onActivityResult(requestCode, resultCode, data);
        // 网游云游权限申请
        if (requestCode == PermissionRequestCode) {
            GCloudAppLifecycle.Instance.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Command strings sent through SendMsg2Unity; the game dispatches on these exact values.
     */
    private static final String MSG_LOGIN_SUCCESS = "OnLoginSuccess";
    private static final String MSG_LOGIN_FAIL = "OnLoginFail";
    private static final String MSG_EXIT = "OnExit";
    private static final String MSG_LOGIN_OUT = "OnLoginOut";
    private static final String MSG_SWITCH_ACCOUNT = "OnSwitchAccount";
    private static final String MSG_SHOW_EXIT_DIALOG = "OnShowExitDialog";
    private static final String MSG_PAY_SUCCESS = "OnPaySuccess";
    private static final String MSG_PAY_FAIL = "OnPayFail";


    /**
     * Receives login, account-switch and logout results from the SDK registered in InitSdk,
     * updates the session fields, and tells the game.
     */
    private IUserListener pUserListener = new IUserListener() {

        /**
         * 返回登录成功
         */
        @Override
        public void onLoginSuccess(UserInfos pUserInfos, Map<String, String> params) {
            SGDebug.w("返回到游戏端  onLoginSuccess");
            SGDebug.v("pUserInfos=" + pUserInfos);

            boolean isSwitchUserAccount = false;
            if (params != null) {
                // The flag is true only for the exact lowercase string "true"; both first logins
                // and switches send the same OnLoginSuccess.
                if ("true".equals(params.get("isSwitchUserAccount"))) {
                    isSwitchUserAccount = true;
                }
            }

            userInfo = pUserInfos;
            userId = pUserInfos.getUserId();
            token = pUserInfos.getToken();

            Log.i(TAG, "userId=" + userId);
            // Logs only whether a token arrived, never its value.
            Log.d(TAG, "token received=" + (token != null && !token.isEmpty()));

            SendMsg2Unity(MSG_LOGIN_SUCCESS);
        }

        /***
         * 登陆失败回调 errorCode：错误码 errorInfo：错误信息 params：额外参数，可以不关注
         */
        @Override
        public void onLoginFail(int errorCode, String errorInfo, Map<String, String> params) {
            Log.d(TAG, "返回到游戏端  onLoginFail");

            SendMsg2Unity(MSG_LOGIN_FAIL);
        }

        /***
         * 登出回调方法 isSuccess：是否登出成功
         */
        @Override
        public void onLogout(boolean isSuccess) {
            Log.d(TAG, "返回到游戏端  onLogout isSuccess:" + isSuccess);
            SGDebug.e("-- 返回到游戏端 onLogout--");

            // A failed logout sends nothing to the game.
            if (isSuccess) {
                SendMsg2Unity(MSG_LOGIN_OUT);
            }
        }
    };

	/**
	 * Inflates the layout named "request_tips_dialog" and shows it near the top of the screen.
	 */
	private void showRequestDialog()
	{
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(getResources().getIdentifier("request_tips_dialog", "layout", getPackageName()), null);

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		dialog = builder.create();
		// Converts 48 dp to pixels; for example, a density of 3.0 gives a 144 px offset from the
		// top.
		float margintop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		params.y = (int) margintop;
		dialog.getWindow().setAttributes(params);
		// The activity window is made non-focusable while the dialog appears, immersive flags are
		// reapplied, and focusability is then restored.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

		dialog.show();
		// The content view is set after show, since AlertDialog creates its own content when shown
		// and would replace a view set earlier.
		dialog.getWindow().setContentView(layout);
		fullScreenImmersive(getWindow().getDecorView());
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}

	/**
	 * Runs when the class is loaded, before any instance exists, so both native plugins load
	 * before onCreate.
	 */
	static
	{
		loadPluginByReflection("TDataMaster");
		loadPluginByReflection("GVoice");
	}

	/**
	 * 用反射实现对插件的动态加载
	 */
	public static void loadPluginByReflection(String pluginName)
	{
		// Calls PluginUtils.loadLibrary through reflection. Since the method is static, the
		// receiver argument is ignored. If the class or method cannot be found or the call fails,
		// it falls back to System.loadLibrary with the same name.
		try
		{
			Class<?> clzz = Class.forName("com.tencent.gcloud.plugin.PluginUtils");
			Method method = clzz.getDeclaredMethod("loadLibrary", String.class);
			method.invoke(clzz, pluginName);

		}
		catch (Exception e)
		{
			e.printStackTrace();

			try
			{

				System.loadLibrary(pluginName);
			}
			catch (Exception err)
			{
				err.printStackTrace();
			}

		}
	}

	@Override
	public void OnSupport(boolean b, IdSupplier idSupplier)
	{

		// The support flag b is not consulted; a null supplier leaves any OAID stored earlier
		// unchanged.
		if (idSupplier == null)
		{
			return;
		}


		// Delivered by the OAID helper after InitSdk registers this activity, and stored in the
		// SDK's device utility for later use.
		String oaid = idSupplier.getOAID();

		SGDebug.d("aoid:" + oaid);


		if (oaid.equals("00000000-0000-0000-0000-000000000000")) {
			com.cynevel.sdk.utils.DeviceUtil.setOAID("");
		}else {
			com.cynevel.sdk.utils.DeviceUtil.setOAID(oaid);
		}
	}
}
