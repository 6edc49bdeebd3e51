/*
 * Builds and sends the attribution requests through a Retrofit service on one shared OkHttp
 * client: user activation, last-user lookup, user info and event uploads. Each public request
 * method first calls refreshOaidUA, which loads the user agent and then the OAID into instance
 * fields. Only inside its completion callback does it build the JSON body, encode it with
 * RequestBodyEncoder and enqueue the call. The common phead object reads those two fields, so it
 * has to be built after a refresh. An optional StateListener hears when ID fetching starts and
 * ends and when the request starts, each tagged with an Api code.
 */
package com.cs.bd.prinerel.data.http;

import android.content.Context;
import android.os.Build;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.cs.bd.prinerel.PrineRelImpl;
import com.cs.bd.prinerel.data.http.intercept.EncryptInterceptor;
import com.cs.bd.prinerel.data.http.intercept.LogInterceptor;
import com.cs.bd.prinerel.data.http.intercept.SignInterceptor;
import com.cs.bd.prinerel.data.http.model.vrf.Event;
import com.cs.bd.prinerel.data.http.model.vrf.UserInfo;
import com.cs.statistic.IdManager;
import com.cs.statistic.StatisticsManager;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import storage.LocalStorage;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import util.ProductConfig;
import util.Checks;
import util.DeviceIdLoader;
import util.GoogleAdIdProvider;

import r2.RequestBodyEncoder;

import retrofit2.Callback;

import device.DeviceInfo;

/**
 * 用于发送自归因标准的请求.
 */
public class TrackHttpRequest extends BaseHttpRequest<ServerApi> {
	/**
	 * Placed in front of the configured domain in getBaseUrl to form the host when a custom domain
	 * is used.
	 */
	private static final String VRF = "anvrf."; // 域名前缀

	/**
	 * Used only when no system property is set, the test server is not selected and no custom
	 * domain is configured; TEST_VRF_URL is used when the SDK parameters select the test server.
	 */
	private static final String DEFAULT_VRF_URL = "http://vrf.tracker.example/";
	private static final String TEST_VRF_URL = "http://vrf-stage.tracker.example/";
	/** Setting: the attribution server's base URL, in place of the ones below. */
	public static final String PROPERTY_SERVER_URL = "prinerel.server.url";
	/**
	 * Handed to EncryptInterceptor when the shared client is built.
	 */
	private static final String DES_KEY = "XXXXXXXX";
	private static final String GEOIP6 = "geoip6";
	private static final String INET6 = "inet6";
	/**
	 * Keys of the JSON body; activateUser, fetchLastUser and fetchUserInfo write the same keys as
	 * literals.
	 */
	private static final String PHEAD = "phead";
	private static final String PRODKEY = "prodKey";

	/**
	 * One client for the whole process, shared by every instance and created lazily in getClient.
	 */
	private static OkHttpClient sClient;
	private final LocalStorage mStorage;
	/**
	 * Each request method reads this once into a local, so a listener set later gets no callbacks
	 * for requests already under way.
	 */
	private StateListener mStateListener;

	/** 媒体广告唯一标识 */
	private String mOAID = null;


	/** 包含设备信息的设备参数 */
	private String mUA = null;

	public TrackHttpRequest(LocalStorage localStorage) {
		mStorage = localStorage;
	}

	/**
	 * Body for event uploads: phead, prodKey, type, eventTime and one attributeN key per
	 * attribute, numbered from 1. For example, attributes {"a","b"} give attribute1=a and
	 * attribute2=b, and null attributes add no such keys. A JSONException is only printed, so the
	 * body may come back partly filled.
	 */
	@NonNull
	private JSONObject createBodyFromEvent(Context context, Event event) {
		ProductConfig appConfig = ProductConfig.getInstance(context);
		JSONObject body = new JSONObject();
		try {
			body.put(PHEAD, createPhead());
			body.put(PRODKEY, appConfig.getProdKey());
			body.put("type", event.getType());
			body.put("eventTime", event.getEventTime());
			String[] attributes = event.getAttributes();
			if (attributes != null) {
				for (int i = 1; i < attributes.length + 1; i++) {
					body.put("attribute" + i, attributes[i - 1]);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body;
	}

	/**
	 * 创建公共请求头部
	 */
	private JSONObject createPhead() {
		// Uses the SDK's context, not a parameter. OAID and UA come from the last refreshOaidUA
		// and are sent as empty strings while still null.
		Context context = PrineRelImpl.getInstance().requireContext();
		JSONObject object = new JSONObject();
		try {
			// 客户端版本号，比如5.2.1
			object.put("cversion", DeviceInfo.getVersionName(context));
			// 用户国家码
			object.put("country", DeviceInfo.getCountry(context));
			// 语言码
			object.put("lang", DeviceInfo.getLanguage(context));
			// 包名
			object.put("pkgName", context.getPackageName());
			// 客户端平台名称
			object.put("platform", "ANDROID");
			// 设备ANDROID_ID，优先使用自定义用户ID
			object.put("androidid", StatisticsManager.getCustomUserId() == null ? DeviceInfo.getAndroidId(context) :
					StatisticsManager.getCustomUserId());

			// 机型
			object.put("model", Build.MODEL);
			// android 版本
			object.put("system", Build.VERSION.RELEASE);
			// 是否开启上报 Google Adv id
			UserInfo userInfo = mStorage.getUserInfo();
			// The ad ID is sent when the stored user is marked as bought, or failing that when the
			// stored switch is on; otherwise the imei field is an empty string.
			int gadidEnable = userInfo != null && userInfo.isBuy() ? 1 : 0;
			if (gadidEnable == 0) {
				gadidEnable = mStorage.isGadidEnabled() ? 1 : 0;
			}
			object.put("imei", gadidEnable == 1 ? GoogleAdIdProvider.getAdId(context) : "");

			object.put("oaid", mOAID == null ? "" : mOAID);
			object.put("ua", mUA == null ? "" : mUA);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * 激活用户
	 *
	 * @param callback 回调
	 */
	public void activateUser(final Callback callback) {
		// The body is built only after the OAID/UA refresh completes, so phead carries current
		// values; the call's first argument is the send time in milliseconds.
		final Context context = PrineRelImpl.getInstance().requireContext();
		refreshOaidUA(context, () -> {
			ProductConfig appConfig = ProductConfig.getInstance(context);
			JSONObject object = new JSONObject();
			try {
				object.put("phead", createPhead());
				object.put("prodKey", appConfig.getProdKey());
				object.put("geoip6", IpProvider.INSTANCE.getGeoip6());
				object.put("inet6", IpProvider.INSTANCE.getInet6());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 构造请求
			create().activateUser(System.currentTimeMillis(),
					RequestBodyEncoder.encode(object)).enqueue(callback);
		});
	}

	/**
	 * 查询上一个用户
	 *
	 * @param callback 回调
	 */
	public void fetchLastUser(final Callback callback) {
		final Context context = PrineRelImpl.getInstance().requireContext();
		// Same body as activateUser, sent to the last-user endpoint.
		refreshOaidUA(context, () -> {
			ProductConfig appConfig = ProductConfig.getInstance(context);
			JSONObject object = new JSONObject();
			try {
				object.put("phead", createPhead());
				object.put("prodKey", appConfig.getProdKey());
				object.put("geoip6", IpProvider.INSTANCE.getGeoip6());
				object.put("inet6", IpProvider.INSTANCE.getInet6());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 构造请求
			create().fetchLastUser(System.currentTimeMillis(),
					RequestBodyEncoder.encode(object)).enqueue(callback);
		});
	}

	/**
	 * 获取用户信息
	 *
	 * @param callback 回调
	 */
	public void fetchUserInfo(final Callback callback) {
		final Context context = PrineRelImpl.getInstance().requireContext();
		// Listener calls here use code 0 (Api.USER_INFO): fetch-ID start before the refresh, then
		// fetch-ID finish and request start inside its callback.
		final StateListener stateListener = mStateListener;
		if (stateListener != null) {
			stateListener.onFetchIdStart(0);
		}
		refreshOaidUA(context, () -> {
			if (stateListener != null) {
				stateListener.onFetchIdFinish(0);
			}
			ProductConfig appConfig = ProductConfig.getInstance(context);
			JSONObject object = new JSONObject();
			try {
				object.put("phead", createPhead());
				object.put("prodKey", appConfig.getProdKey());
				object.put("geoip6", IpProvider.INSTANCE.getGeoip6());
				object.put("inet6", IpProvider.INSTANCE.getInet6());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (stateListener != null) {
				stateListener.onRequestStart(0);
			}
			// Unlike the other requests, the send time and prodKey go out as headers instead of as
			// a call argument.
			HashMap<String, String> headers = new HashMap<>();
			headers.put("requesttime", String.valueOf(System.currentTimeMillis()));
			headers.put(PRODKEY, appConfig.getProdKey());//填充其它公共参数。
			create().fetchUserInfo(headers, RequestBodyEncoder.encode(object)).enqueue(callback);
		});
	}

	@Override
	public String getBaseUrl() {
		// Picks the base URL in this order: the prinerel.server.url system property, then the test
		// URL when the SDK parameters ask for the test server, then the configured protocol and
		// domain with the VRF prefix, else the default URL. A configured IP address instead of a
		// domain fails Checks.checkState.
		PrineRelImpl prineRel = PrineRelImpl.getInstance();
		Context context = prineRel.requireContext();
		String serverUrl = System.getProperty(PROPERTY_SERVER_URL);
		if (serverUrl != null) {
			return serverUrl;
		}
		if (prineRel.getParam().isTestServer()) {
			return TEST_VRF_URL;
		} else {
			ProductConfig appConfig = ProductConfig.getInstance(context);
			if (appConfig.isCustomDomain()) {
				Checks.checkState(!appConfig.isIpAddress(), "PrineRelSdk 只支持域名访问");
				return appConfig.getProtocol() + "://" + VRF + appConfig.getDomain() + "/";
			} else {
				return DEFAULT_VRF_URL;
			}
		}
	}

	@Override
	public OkHttpClient getClient() {
		// Double-checked creation under the class lock, so concurrent first calls build only one
		// client.
		if (sClient == null) {
			synchronized (TrackHttpRequest.class) {
				if (sClient == null) {
					// These headers go to SignInterceptor together with the product's sign key.
					HashMap<String, String> headers = new HashMap<>();
					headers.put("Content-Type", "application/json");
					final Context context = PrineRelImpl.getInstance().requireContext();
					File cacheDir = new File(context.getCacheDir(), "buynet");
					// Interceptors are added in the order sign, log, encrypt, and OkHttp runs
					// application interceptors in the order they were added. The response cache
					// lives in a buynet folder under the app cache directory, capped at 5 × 1024 ×
					// 1024 = 5,242,880 bytes.
					OkHttpClient.Builder builder = new OkHttpClient.Builder()
							// 指定读取超时时间
							.readTimeout(15, TimeUnit.SECONDS)
							// 指定写入超时时间
							.writeTimeout(15, TimeUnit.SECONDS)
							// 指定连接超时时间
							.connectTimeout(15, TimeUnit.SECONDS)
							// 设置统一的签名要求和master参数
							.addInterceptor(new SignInterceptor(headers, ProductConfig.getInstance(context).getSignKey()))
							// 设置log开关
							.addInterceptor(new LogInterceptor())
							//设置data(des)加密
							.addInterceptor(new EncryptInterceptor(DES_KEY, false))
							// 设置缓存
							.cache(new Cache(cacheDir, 5 * 1024 * 1024) /*5M*/);
					// 构造OkHttpClient。
					sClient = builder.build();
				}
			}
		}
		return sClient;
	}

	public void setStateListener(StateListener stateListener) {
		mStateListener = stateListener;
	}

	/**
	 * Runs two loads in sequence: the user agent first, then the OAID inside its callback. Each
	 * value is stored in its shared field before onFinish is called, so the callback sees both.
	 */
	public void refreshOaidUA(Context context, OaidUARefreshCallback oaidUARefreshCallback) {
		DeviceIdLoader.loadUserAgent(context, ua -> {
			mUA = ua;
			IdManager.getInstance().getOAID(oaid -> {
				mOAID = oaid;
				oaidUARefreshCallback.onFinish();
			});
		});
	}

	/**
	 * 发送延迟统计数据
	 *
	 * @param event 事件
	 * @param callback 回调
	 */
	public void uploadDelayedEvent(final Event event, final Callback callback) {
		// Listener calls use code 1 (Api.UP_EVENT); differs from uploadEvent only in the endpoint
		// it calls.
		final Context context = PrineRelImpl.getInstance().requireContext();
		final StateListener stateListener = mStateListener;
		if (stateListener != null) {
			stateListener.onFetchIdStart(1);
		}
		refreshOaidUA(context, () -> {
			if (stateListener != null) {
				stateListener.onFetchIdFinish(1);
			}
			final JSONObject object = createBodyFromEvent(context, event);
			if (stateListener != null) {
				stateListener.onRequestStart(1);
			}
			create().upDelayedEvent(System.currentTimeMillis(),
					RequestBodyEncoder.encode(object)).enqueue(callback);
		});

	}

	/**
	 * 发送统计数据
	 *
	 * @param event 事件
	 * @param callback 回调
	 */
	public void uploadEvent(final Event event, final Callback callback) {
		// Listener order is fetch-ID start, fetch-ID finish, then request start, all with code 1;
		// the body comes from createBodyFromEvent after the refresh.
		final Context context = PrineRelImpl.getInstance().requireContext();
		final StateListener stateListener = mStateListener;
		if (stateListener != null) {
			stateListener.onFetchIdStart(1);
		}
		refreshOaidUA(context, () -> {
			if (stateListener != null) {
				stateListener.onFetchIdFinish(1);
			}
			final JSONObject object = createBodyFromEvent(context, event);
			if (stateListener != null) {
				stateListener.onRequestStart(1);
			}
			create().upEvent(System.currentTimeMillis(),
					RequestBodyEncoder.encode(object)).enqueue(callback);
		});
	}

	/**
	 * Completion hook for refreshOaidUA, called once both IDs are stored.
	 */
	public interface OaidUARefreshCallback {
		void onFinish();
	}

	/**
	 * Source-only int constants that lint checks on StateListener arguments: 0 for user info, 1
	 * for event uploads.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@IntDef({Api.USER_INFO, Api.UP_EVENT})
	public @interface Api {
		int USER_INFO = 0;
		int UP_EVENT = 1;
	}

	/**
	 * 网络请求状态监听。
	 */
	public interface StateListener {
		/**
		 * Called before refreshOaidUA starts loading the UA and OAID.
		 */
		void onFetchIdStart(@Api int api);

		/**
		 * Called once both are loaded, before the body is built.
		 */
		void onFetchIdFinish(@Api int api);

		/**
		 * Called just before the call is enqueued.
		 */
		void onRequestStart(@Api int api);
	}
}
