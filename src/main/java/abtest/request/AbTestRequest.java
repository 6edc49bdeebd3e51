/*
 * Builds an A/B-test configuration request for an Android app and reports the result through a
 * RequestCallback. Callers fill a Builder, whose build validates the values before the private
 * constructor copies them and opens a CacheStore. request first calls buildUrl, which sets the
 * static UrlConfig.baseUrl and Decryptor.key from arguments or string resources, formats the query
 * URL, and may throw ConfigException carrying a cached value. request then answers from
 * ResponseCache when it can, or sends the request through HttpClient. Its listener decrypts the
 * body, checks the JSON status, records statistics and caches successful bodies.
 */
package abtest.request;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.cs.statistic.utiltool.Machine;
import com.cpcphone.abtestcenter.statics.Statistics;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import app.error.ConfigException;
import app.http.RequestTask;
import request.HttpRequest;
import response.HttpResponse;
import cache.CacheStore;
import cache.RequestGuard;
import cache.ResponseCache;
import util.Decryptor;
import util.AbTestLogger;
import util.UrlConfig;
import http.RequestBuilder;
import network.HttpClient;
import network.ResponseListener;

public class AbTestRequest {

    /**
     * Static and public, so every instance sends the same value as sdk_stat and in the URL
     * template.
     */
    public static int sdkVersion = 1;

	private Context context;

	private String sid;
	private int cid;
	private int cid2;
	private int cversion;
	private String local;
	private String utmSource = "";
	private int entrance;
	private String androidId;
	private String packageName;
	private String productKey;
	private String accessKey;

	private int isUpgrade;
	private int cdays;

	private String requestUrl;
	private CacheStore cacheStore;

	/**
	 * Nothing in this class reassigns it, so -1 is the code passed to onError when there is no
	 * server status: a non-JSON body, a malformed URL or a transport failure.
	 */
	private int errorCode = -1;
	public String userFrom = "";
	private boolean useHttps = false;

    /**
     * Writes a static flag, so the setting applies process-wide rather than to one request.
     */
    public static void setLogEnabled(boolean enabled) {
        AbTestLogger.enabled = enabled;
    }

	private AbTestRequest(final Builder builder) {
		sid = builder.sid;
		cid = builder.cid;
		cid2 = builder.cid2;
		cversion = builder.cversion;
		local = builder.local;
		utmSource = builder.utmSource;
		entrance = builder.entrance;
		cdays = builder.cdays;
		isUpgrade = builder.isUpgrade;
		context = builder.context;
		// A null or empty id from the Builder falls back to Machine.getAndroidId.
		androidId = TextUtils.isEmpty(builder.androidId) ? Machine.getAndroidId(context) : builder.androidId;
		productKey = builder.productKey;
		accessKey = builder.accessKey;

		// If the store cannot be opened, the exception is swallowed and cacheStore stays null;
		// buildUrl checks for null before using it.
		try {
			cacheStore = CacheStore.open(context);
		} catch (FileNotFoundException e) {
		}

		userFrom = builder.userFrom;
		useHttps = builder.useHttps;
		packageName = context.getPackageName();
	}

	/**
	 * Also stores the result in requestUrl. A non-empty defaultHost wins over the
	 * cfg_commerce_ab_protocol resource; with neither, UrlConfig.baseUrl keeps its previous value.
	 * Both this and the key below are static writes, so they carry over to later requests from any
	 * instance.
	 */
	public String buildUrl(String defaultHost) throws ConfigException {

		Resources rs = context.getResources();
		String packageName = context.getPackageName();
		int configKey = rs.getIdentifier("cfg_commerce_ab_key", "string", packageName);

		if (!TextUtils.isEmpty(defaultHost)) {
			UrlConfig.baseUrl = String.format("http://%s/abtestcenter/cfg", defaultHost);
		} else {
			int id = rs.getIdentifier("cfg_commerce_ab_protocol", "string", packageName);
			if (id != 0) {
				String key = rs.getString(id);
				if (!TextUtils.isEmpty(key)) {
					UrlConfig.baseUrl = key;
				}
			}
		}

		// Decryptor.key changes only when the resource exists and is non-empty.
		if (configKey != 0) {
			String key = rs.getString(configKey);
			if (!TextUtils.isEmpty(key)) {
				Decryptor.key = key;
			}
		}

		// Arguments must follow the placeholder order of UrlConfig.urlTemplate; strings are
		// URL-encoded and numbers are inserted as they are.
		requestUrl = String.format(UrlConfig.baseUrl + UrlConfig.urlTemplate,
				URLEncoder.encode(sid),
				cid, cversion,
				URLEncoder.encode(local),
				URLEncoder.encode(utmSource),
				entrance,
				cdays, isUpgrade,
				URLEncoder.encode(androidId),
				sdkVersion,
				URLEncoder.encode(packageName),
				URLEncoder.encode(userFrom));

		/**
		 * 请求熔断
		 */
		if (RequestGuard.isBlocked(context, requestUrl) && cacheStore != null) {
			// When the guard blocks this URL, the cached value is thrown inside ConfigException
			// instead of a URL being returned. Callers of buildUrl and request must catch it. With
			// a null cacheStore the block is not applied.
			String cacheValue = cacheStore.lookup(requestUrl);
			throw new ConfigException(cacheValue);
		}

		return requestUrl;
	}

	/**
	 * Accepts 200 through 299; for example, 204 passes and 300 fails.
	 */
	private boolean isSuccessStatus(int statusCode) {
		if ((statusCode >= 200) && (statusCode < 300)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A body that is not JSON, or that lacks an integer status, throws JSONException, which the
	 * listener reports using errorCode.
	 */
	private int parseStatus(String rawData) throws JSONException {

		JSONObject jObj = new JSONObject(rawData);
		int status = jObj.getInt("status");

		return status;
	}

	/**
	 * A non-empty hostheader is sent as the Host header. A ConfigException from buildUrl
	 * propagates before any cache lookup or network call.
	 */
	public void request(String defaultHost, String hostheader, final RequestCallback callBack) throws ConfigException {

		requestUrl = buildUrl(defaultHost);
		/**
		 * Check cache before request.
		 */
		String responseBody = ResponseCache.get(context, requestUrl);
		// A cache hit calls the callback directly and records nothing in Statistics.
		if (!TextUtils.isEmpty(responseBody)) {
			callBack.onResponse(responseBody);
			return;
		}

		Resources rs = context.getResources();
		int id = rs.getIdentifier("cfg_commerce_ad_request_product_key", "string", context.getPackageName());
		// Resource values only fill keys that the Builder left empty.
		if (TextUtils.isEmpty(productKey) && id != 0) {
			productKey = rs.getString(id);
		}

		id = rs.getIdentifier("cfg_commerce_ad_request_access_key", "string", context.getPackageName());
		if (TextUtils.isEmpty(accessKey) && id != 0) {
			accessKey = rs.getString(id);
		}

		try {
			// Only the scheme, authority and path of the formatted URL are reused; the query
			// values are added again below as params.
			URL aURL = new URL(requestUrl);

			HttpRequest.HttpRequestBuilder request_build = RequestBuilder
					.create()
					.setBaseUrl(aURL.getProtocol() + "://" + aURL.getAuthority())
					.setPath(aURL.getPath())
					.addParam("prodkey", productKey)
					.addParam("gzip", "0")
					.addParam("sid", sid)
					.addParam("cid", cid + "")
					.addParam("cversion", cversion + "")
					.addParam("local", local)
					.addParam("utm_source", utmSource)
					.addParam("entrance", entrance + "")
					.addParam("cdays", cdays + "")
					.addParam("isupgrade", isUpgrade + "")
					.addParam("aid", androidId)
					.addParam("sdk_stat", sdkVersion + "")
					.addParam("pkgname", packageName)
					.addParam("user_from", userFrom);
			if (!TextUtils.isEmpty(hostheader)) {
				request_build.addHeader("Host", hostheader);
			}
			// Without an access key, no X-Signature header is added.
			if (!TextUtils.isEmpty(accessKey)) {
				request_build.addSignedHeader(true, "X-Signature", accessKey);
			}
			if (!TextUtils.isEmpty(productKey)) {
				request_build.addParam("prodkey", productKey);
			}
			HttpRequest request = request_build.build();

			RequestTask task = new RequestTask(request, new ResponseListener() {
				@Override
				public void onResponse(HttpResponse response) {
					String body = response.getBody();
				    int mErrorCode;

					// If decryption fails, the raw body is kept and parsing continues, so the
					// failure normally appears as a JSON or status error.
					if (useHttps) {
						try {
							body = Decryptor.decrypt(body);
						} catch (Exception e) {
							AbTestLogger.log("Https", "Exception : " + e.getMessage());
						}
					}

					try {
						mErrorCode = parseStatus(body);
						// The callback runs before ResponseCache.put, so the body is stored with
						// the current time only after the caller has received it.
						if (isSuccessStatus(mErrorCode)) {
							Context mContext = context;
							Statistics.recordSuccess(mContext, sid, body);
							Statistics.recordResponse(mContext, sid, body);
							callBack.onResponse(body);
							ResponseCache.put(context, requestUrl, body, System.currentTimeMillis());
						} else {
							// The last flag is true when the body parsed but its status was
							// outside 2xx; the JSON-failure branch below passes false.
							Statistics.recordFailure(context, requestUrl, cid2, sid, body, mErrorCode + "", true);
							callBack.onError(body, mErrorCode);
						}
					} catch (JSONException e) {
						Statistics.recordFailure(context, requestUrl, cid2, sid, body, errorCode + "", false);
						callBack.onError(body, errorCode);
					}
				}

				@Override
				public void onFailure(Exception e) {
					// Unlike the branches above, transport failures are not recorded in
					// Statistics.
					callBack.onError(e.getMessage(), errorCode);
				}
			});

			HttpClient.getInstance().execute(task);

		} catch (MalformedURLException e) {
			callBack.onError(e.getMessage(), errorCode);
		}
	}

    /**
     * With an empty host and Host header, the base URL comes from resources or the existing
     * UrlConfig value.
     */
    public void request(final RequestCallback callBack) throws ConfigException {
        request("", "", callBack);
    }

	public interface RequestCallback {
		void onResponse(String response);

		void onError(String error, int errorCode);
	}

	public static class Builder {

		private Context context;

		private String sid;
		private int cid;
		private int cid2;
		private int cversion;
		private String local;
		private String utmSource;
		private int entrance;
		private String androidId;
		private String productKey;
		private String accessKey;

		private int isUpgrade;
		private int cdays;
		private String userFrom = "";

		private boolean useHttps = false;

		/**
		 * setEntrance maps these to the entrance codes 1, 2 and 999.
		 */
		public enum EntranceType {
			MAIN_PACKAGE,
			THEME,
			TEST
		};

		public Builder setCid(int cid) {
			this.cid = cid;
			return this;
		}
		public Builder setCid2(int cid2) {
			this.cid2 = cid2;
			return this;
		}
		public Builder setCversion(int cversion) {
			this.cversion = cversion;
			return this;
		}
		public Builder setLocal(String local) {
			this.local = local;
			return this;
		}
		public Builder setUtmSource(String utmSource) {
			if (!TextUtils.isEmpty(utmSource))
				this.utmSource = utmSource.trim();
			else
				this.utmSource = "";
			return this;
		}
		/**
		 * If this is never called, entrance stays 0, which build rejects.
		 */
		public Builder setEntrance(EntranceType entranceType) {

			switch (entranceType) {
			case MAIN_PACKAGE:
				entrance = 1;
				break;
			case THEME:
				entrance = 2;
				break;
			case TEST:
				entrance = 999;
				break;
			default:
				break;
			}
			return this;
		}

		public Builder setAndroidId(String deviceId) {
			androidId = deviceId;
			return this;
		}

		public Builder setCdays(int cdays) {
			this.cdays = cdays;
			return this;
		}

		public Builder setIsUpgrade(int isUpgrade) {
			this.isUpgrade = isUpgrade;
			return this;
		}

		/**
		 * Stored as a decimal string; for example, 7 becomes "7".
		 */
		public Builder setUserFrom(int userFrom) {
			this.userFrom = userFrom + "";
			return this;
		}

		public Builder setUseHttps(boolean use) {
			useHttps = use;
			return this;
		}

		/**
		 * Joins the ids with commas and then drops the trailing one: {3, 15} builds "3,15," and
		 * stores "3,15".
		 */
		public Builder setSid(int[] sids) {

			StringBuilder sids_parm = new StringBuilder();
			for (int id : sids) {
				sids_parm.append(id);
				sids_parm.append(",");
			}
			String id_param = sids_parm.toString();
			id_param = id_param.substring(0, id_param.length() - 1);
			this.sid = id_param;

			return this;
		}

		/**
		 * Validation happens here rather than in the setters: sid and local must be set, and
		 * cversion, entrance, cdays, cid and cid2 must be positive. The context is supplied only
		 * at this point.
		 */
		public AbTestRequest build(Context context) {
			if (sid == null || local == null) {
				throw new IllegalArgumentException("sid || local cannot be null");
			}
			if (cversion <= 0 || entrance <= 0 || cdays <= 0 ) {
				throw new IllegalArgumentException("cversion || entrance || cdays must bigger than 0");
			}
			if (cid <= 0 || cid2 <= 0 ) {
				throw new IllegalArgumentException("cid or cid2 isn's defined");
			}

			this.context = context;
			AbTestRequest request = new AbTestRequest(this);
			return request;
		}
	}
}
