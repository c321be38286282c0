/*
 * Static entry point that joins a TokenStore, a list of extra token providers and a pluggable
 * TokenService that supplies context, host and networking. setTokenService must run before init.
 * init then sets up the store once and hands it any keys gathered earlier. Token reads and writes
 * go to the store first and then to each provider. Request helpers build https URLs from the
 * service host and pass them to the service. The listener, logger and exception handler are
 * optional hooks, and each call is skipped while its hook is unset.
 */
package com.ss.android.token;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ss.android.AccountParam;
import com.ss.android.AccountService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class TokenManager {

	/**
	 * Read by init to set the store's enabled state.
	 */
	private volatile static boolean enabled = true;

	private volatile static boolean initialized;

	private static TokenService tokenService;
	private static AccountService accountService;
	// Keys collected before init; handed to the store once and then dropped
	private static Set<String> pendingKeys = Collections.synchronizedSet(new HashSet<String>());
	private static ExceptionHandler exceptionHandler;
	private static TokenListener tokenListener;
	private static volatile TokenLogger logger;
	/**
	 * Providers consulted after the store, in list order, on every token read and save.
	 */
	private static List<TokenProvider> interceptors = new ArrayList<>();
	private static boolean debugMode = false;

	public interface ExceptionHandler {
		void onException(Throwable t);
	}

	public interface TokenListener {
		void onTokenChanged(String logoutFrom);

		void onStateChanged(boolean tokenEnable);
	}

	public interface TokenLogger {
		void log(int priority, String tag, String msg);
	}


	/**
	 * Repeat calls return at once, so the config from the first call stays in effect. The service
	 * check runs before TokenStore.init so a missing service fails before any store state is made.
	 * Pending keys are passed only after initialized is set, and the field is then nulled because
	 * the store owns the keys from then on.
	 */
	public static synchronized void init(Context c, TokenConfig config) {
		if (initialized) {
			return;
		}
		if (tokenService == null) {
			throw new IllegalStateException("did not call TokenManager.setTokenService()!");
		}
		TokenStore.init(c, config);
		TokenStore.getInstance().setEnabled(enabled);
		initialized = true;
		if (pendingKeys.size() != 0) {
			TokenStore.getInstance().addKeys(pendingKeys);
			pendingKeys.clear();
			pendingKeys = null;
		}
	}

	/**
	 * Before init this returns null, not an empty map. Provider maps are merged with putAll over
	 * the store's headers, so a later provider overwrites the same header name. For example, store
	 * {x:1} plus provider {x:2} gives {x:2}.
	 */
	public static Map<String, String> getTokens(String key) {
		if (!initialized) {
			return null;
		}
		Map<String, String> headers = TokenStore.getInstance().getTokens(key);

		if (interceptors != null) {
			if (headers == null) {
				headers = new HashMap<>();
			}
			for (TokenProvider tokenProvider : interceptors) {
				if (tokenProvider != null) {
					Map<String, String> interceptHeaders = tokenProvider.getTokens(key);
					if (interceptHeaders != null) {
						headers.putAll(interceptHeaders);
					}
				}
			}
		}
		return headers;
	}

	/**
	 * Calls made before init are dropped without error. After init the store saves first, then
	 * each provider gets the same scene and list.
	 */
	public static void saveTokens(String scene, List<TokenEntry> tokenEntries) {
		if (!initialized) {
			return;
		}
		TokenStore.getInstance().saveTokens(scene, tokenEntries);
		if (interceptors != null) {
			for (TokenProvider tokenProvider : interceptors) {
				if (tokenProvider != null) {
					tokenProvider.saveTokens(scene, tokenEntries);
				}
			}
		}
	}

	public static void setExceptionHandler(ExceptionHandler handler) {
		TokenManager.exceptionHandler = handler;
	}

	public static void handleException(Throwable t) {
		if (exceptionHandler != null) {
			exceptionHandler.onException(t);
		}
	}

	public static void setTokenListener(TokenListener l) {
		tokenListener = l;
	}

	public static void setLogger(TokenLogger log) {
		logger = log;
	}


	/**
	 * Any exception, such as a missing connectivity service, is reported as no network.
	 */
	public static boolean isNetworkAvailable() {
		Context c = getContext();
		if (c == null) {
			return false;
		}
		try {
			ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnected();

		} catch (Exception e) {// NOPMD
			// NO OP
		}
		return false;
	}

	public static String buildUrl(String api) {
		return "https://" + getHost() + api;
	}


	/**
	 * With no service set the request is not sent and the callback is never called.
	 */
	public static void sendRequest(String url, Map<String, String> headers, Map<String, String> params, boolean isPost, TokenService.TokenCallback callback) {
		if (tokenService != null) {
			tokenService.sendRequest(url, headers, params, isPost, callback);
		}
	}


	/**
	 * Sent as a POST with a scene parameter. The account header is added only when an account
	 * service gives a non-null param.
	 */
	public static void fetchAccountInfo(String scene, TokenService.TokenCallback callback) {
		Map<String, String> params = new HashMap<>();
		params.put("scene", scene);
		Map<String, String> headers = new HashMap<>();
		AccountParam accountParam = getAccountParam(true);
		if (accountParam != null) {
			headers.put(accountParam.getKey(), accountParam.getValue());
		}

		sendRequest(buildUrl("/passport/account/info/v2/"), headers, params, true, callback);
	}


	/**
	 * Sent as a GET. The listener hears about the token change only on success, after the caller's
	 * own callback. On failure only the caller is told.
	 */
	public static void logout(final String logoutFrom, final TokenService.TokenCallback callback) {
		final Map<String, String> params = new HashMap<>();
		params.put("logout_from", logoutFrom);
		sendRequest(buildUrl("/passport/user/logout/"), null, params, false, new TokenService.TokenCallback() {
			@Override
			public void onSuccess(TokenService.TokenResponse data) {
				if (callback != null) {
					callback.onSuccess(data);
				}
				if (tokenListener != null) {
					tokenListener.onTokenChanged(logoutFrom);
				}
			}

			@Override
			public void onFailure(TokenService.TokenResponse error) {
				if (callback != null) {
					callback.onFailure(error);
				}
			}
		});
	}

	public static Context getContext() {
		return tokenService != null ? tokenService.getContext() : null;
	}

	public static boolean isAvailable() {
		if (tokenService == null) {
			return false;
		}
		return tokenService.isAvailable();
	}


	public static void logInfo(String tag, String msg) {
		// Sent at Android DEBUG priority through the same logger hook as log.
		log(Log.DEBUG, tag, msg);
	}

	public static void log(int priority, String tag, String msg) {
		if (logger != null) {
			logger.log(priority, tag, msg);
		}
	}

	public static void reportEvent(String event, JSONObject jsonObject) {
		if (tokenService != null) {
			tokenService.onEvent(event, jsonObject);
		}
	}


	public static void notifyStateChanged(boolean enable) {
		if (tokenListener != null) {
			tokenListener.onStateChanged(enable);
		}
	}

	public static String getHost() {
		return tokenService.getHost();
	}

	public static AccountParam getAccountParam(boolean get) {
		return accountService != null ? accountService.getAccountParam(get) : null;
	}

	public static void setTokenService(TokenService service) {
		tokenService = service;
	}

	public static boolean getDebugMode() {
		return debugMode;
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void setToken(String key, String val) {
		if (tokenService != null) {
			tokenService.setToken(key, val);
		}

	}
}
