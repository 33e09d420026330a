package com.telsalix;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.telsalix.api.MagazineApiInterface;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class EncarMagazineApplication extends Application {

	/**
	 * The intro server's base URL; the system property "intro.url" points it elsewhere (a run or a
	 * test on this machine).
	 */
	private static final String INTRO_URL = "https://m.portal.example/";

	private static EncarMagazineApplication instance;

	private MagazineApiInterface apiInterface;
	private String redirectUri;

	public static EncarMagazineApplication getInstance() {
		return instance;
	}

	public MagazineApiInterface getApiInterface() {
		if (null == apiInterface) {
			final Handler mainHandler = new Handler(Looper.getMainLooper());

			apiInterface = new Retrofit.Builder()
					.baseUrl(System.getProperty("intro.url", INTRO_URL))
					.addConverterFactory(ScalarsConverterFactory.create())
					// Callbacks show dialogs, so they come back on the main thread.
					.callbackExecutor(new Executor() {
						@Override
						public void execute(Runnable command) {
							mainHandler.post(command);
						}
					})
					.build()
					.create(MagazineApiInterface.class);
		}

		return apiInterface;
	}

	public String getRedirectUri() {
		return redirectUri;
	}

	public void setRedirectUri(String redirectUri) {
		this.redirectUri = redirectUri;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;
	}
}
