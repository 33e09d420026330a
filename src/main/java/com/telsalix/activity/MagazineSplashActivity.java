/*
 * Runs the launch screen: on each start it checks the network, and if there is one it asks the
 * server once for intro data, or shows an error that closes the screen if there is none. The reply
 * holds version entries and notices. The first version is saved locally, and the notices are
 * sorted by type so that the first matching one is shown as a dialog. Every path that does not end
 * the app goes through scheduleMainTransition, which waits two seconds on the handler and then
 * opens the webview. A URL from an informational notice is carried to the webview through
 * executeUrl.
 */
package com.telsalix.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;

import com.telsalix.EncarMagazineApplication;
import com.telsalix.R;
import com.telsalix.common.MagazineLocalSharedData;
import com.telsalix.dialog.MagazineCommonDialog;
import com.telsalix.model.AppVersion;
import com.telsalix.model.IntroNotice;
import com.telsalix.utils.CommonAppUtil;
import com.telsalix.utils.NetworkConnectUtil;
import com.telsalix.utils.StringUtil;
import com.telsalix.view.ENAlert;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MagazineSplashActivity extends BaseActivity {

	/**
	 * Set only when a notice of type 2 or lower that has a URL is confirmed; it is then read when
	 * the webview is opened.
	 */
	private String executeUrl;
	private boolean introRequested;

	/**
	 * The handler is built on the main thread's looper when the activity is created; any message
	 * it receives opens the webview. onDestroy clears message 0 so that a pending transition
	 * cannot fire after the screen is gone.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			startWebviewActivity();
		}
	};

	private void loadAppIntro() {
		// Asked once: a second answer would show its notice or open the webview a second time.
		if (introRequested) {
			return;
		}
		introRequested = true;

		try {
			// Errors thrown while building or queuing the call are caught below and still lead to
			// the delayed transition.
			Call<String> call = EncarMagazineApplication.getInstance().getApiInterface().getAppIntro("EncarMagazine", "Android");
			call.enqueue(new Callback<String>() {
				@Override
				public void onFailure(Call<String> call, Throwable t) {
					t.printStackTrace();

					scheduleMainTransition();
				}

				@Override
				public void onResponse(Call<String> call, Response<String> response) {
					boolean isSuccess = false;

					// A 204 reply counts as "nothing to show", the same as an error status, so the
					// splash simply moves on.
					if (response.isSuccessful() && response.code() != 204) {
						isSuccess = true;
					}

					if (!isSuccess) {
						scheduleMainTransition();
					} else {
						try {
							Gson gson = new Gson();
							String json = response.body();

							if (!StringUtil.isNull(json)) {
								// The body is parsed once for each array; if an array is missing,
								// the null list that results is handled by the null checks in
								// saveAppVersion and findNoticeToShow.
								ArrayList<AppVersion> listVersion = gson.fromJson(new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("versions"), new TypeToken<List<AppVersion>>() {}.getType());
								ArrayList<IntroNotice> listNotice = gson.fromJson(new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("notices"), new TypeToken<List<IntroNotice>>() {}.getType());

								saveAppVersion(listVersion);

								IntroNotice introNotice = findNoticeToShow(listNotice);

								if (null == introNotice) {
									scheduleMainTransition();
								} else {
									showNotice(introNotice);
								}
							} else {
								scheduleMainTransition();
							}
						} catch (Exception e) {
							e.printStackTrace();

							scheduleMainTransition();
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();

			scheduleMainTransition();
		}
	}

	private void showNotice(final IntroNotice notice) {
		if (null != notice) {
			MagazineCommonDialog dialog = new MagazineCommonDialog(this);
			dialog.setTitle(notice.getTitle());
			dialog.setMessage(notice.getContents());

			// The branches cover every type: 2 or lower is informational, 3 is an optional update,
			// 4 is a forced update, 5 and 6 reach the "6 >=" test, 7 is a device-level notice, and
			// anything above 7 falls to the final else.
			if (2 >= notice.getNoticeType()) {
				dialog.setOnPositiveListener(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!StringUtil.isNull(notice.getUrl())) {
							executeUrl = notice.getUrl();

							scheduleMainTransition();
						} else {
							scheduleMainTransition();
						}
					}
				});

				if (!isFinishing()) {
					dialog.show();
				}
			} else if (3 == notice.getNoticeType()) {
				dialog.setOnPositiveListener(getString(R.string.alert_update), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));

						finish();
					}
				});

				dialog.setOnNegativeListener(getString(R.string.alert_later), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						scheduleMainTransition();
					}
				});

				// The user cannot dismiss this dialog, so it can only be left through update or
				// later.
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);

				if (!isFinishing()) {
					dialog.show();
				}
			} else if (4 == notice.getNoticeType()) {
				dialog.setOnPositiveListener(getString(R.string.alert_update), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));

						finish();
					}
				});

				// With no negative button and no cancel, a forced update leaves only the store
				// link, after which the screen finishes.
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);

				if (!isFinishing()) {
					dialog.show();
				}
			} else if (6 >= notice.getNoticeType()) {
				dialog.setOnPositiveListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!StringUtil.isNull(notice.getUrl())) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(notice.getUrl())));
						}

						finish();
					}
				});

				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);

				if (!isFinishing()) {
					dialog.show();
				}
			} else if (7 == notice.getNoticeType()) {
				if (StringUtil.isNull(notice.getUrl())) {
					dialog.setOnPositiveListener(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							scheduleMainTransition();
						}
					});

					if (!isFinishing()) {
						dialog.show();
					}
				} else {
					dialog.setOnNegativeListener(getString(R.string.alert_setting), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS));

							finish();
						}
					});

					// An url of "exit" turns the positive button into a plain close; any other url
					// is opened in a browser before finishing.
					dialog.setOnPositiveListener("exit".equals(notice.getUrl()) ? getString(R.string.alert_finish) : getString(R.string.alert_webpage), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if ("exit".equals(notice.getUrl())) {
								finish();
							} else {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(notice.getUrl())));

								finish();
							}
						}
					});

					if (!isFinishing()) {
						dialog.show();
					}
				}
			} else {
				dialog.setOnPositiveListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						scheduleMainTransition();
					}
				});

				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);

				if (!isFinishing()) {
					dialog.show();
				}
			}
		}
	}

	private void saveAppVersion(ArrayList<AppVersion> listVersion) {
		try {
			// Only the first entry is stored, and an empty or null list stores an empty version; a
			// failure while saving is logged and ignored.
			String version = (null != listVersion && 0 < listVersion.size()) ? listVersion.get(0).getVersion() : "";

			MagazineLocalSharedData.setAppVersion(this, version);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private IntroNotice findNoticeToShow(ArrayList<IntroNotice> listIntroNotice) {
		IntroNotice introNotice = null;

		if (null != listIntroNotice && 0 < listIntroNotice.size()) {
			String version = CommonAppUtil.getVersion(this);

			// After the sort the highest types are checked first and the first match is returned.
			// For example, with notices of types 3 and 5, the type 5 notice wins.
			Collections.sort(listIntroNotice, new NoticeTypeComparator());

			for (IntroNotice notice : listIntroNotice) {
				// Type 7 is matched against the device SDK level, not the app version. A notice
				// version of 26 is shown on SDK 24 but not on SDK 26.
				if (7 == notice.getNoticeType() && Build.VERSION.SDK_INT < StringUtil.parseInt(notice.getVersion())) {
					introNotice = notice;

					break;
				} else if (6 == notice.getNoticeType() && 0 == notice.getVersion().replace("=", "").compareTo(version)) {
					introNotice = notice;

					break;
				} else if (5 == notice.getNoticeType()) {
					introNotice = notice;

					break;
				} else if (4 == notice.getNoticeType() && ((notice.getVersion().startsWith("=") && 0 == notice.getVersion().replace("=", "").compareTo(version)) || (!notice.getVersion().startsWith("=") && 0 < compareVersion(notice.getVersion(), version)))) {
					introNotice = notice;

					break;
				} else if (3 == notice.getNoticeType() && ((notice.getVersion().startsWith("=") && 0 == notice.getVersion().replace("=", "").compareTo(version)) || (!notice.getVersion().startsWith("=") && 0 < compareVersion(notice.getVersion(), version)))) {
					introNotice = notice;

					break;
				} else if (2 == notice.getNoticeType() && 0 == notice.getVersion().replace("=", "").compareTo(version)) {
					introNotice = notice;

					break;
				} else if (2 > notice.getNoticeType() || 7 < notice.getNoticeType()) {
					// notice types outside 2..7 are always shown
					introNotice = notice;

					break;
				}
			}
		}

		return introNotice;
	}

	/**
	 * Compares dotted versions part by part as numbers, so 1.10.0 is newer than 1.9.0.
	 */
	private int compareVersion(String version, String otherVersion) {
		String[] parts = version.split("\\."), otherParts = otherVersion.split("\\.");

		// Missing parts count as 0, so "1.2" equals "1.2.0". The result is the signed difference
		// of the first unequal part, not just -1 or 1.
		for (int i = 0; i < Math.max(parts.length, otherParts.length); i++) {
			int diff = (i < parts.length ? StringUtil.parseInt(parts[i]) : 0) - (i < otherParts.length ? StringUtil.parseInt(otherParts[i]) : 0);

			if (0 != diff) {
				return diff;
			}
		}

		return 0;
	}

	/**
	 * Orders notices by descending type, so that findNoticeToShow gives priority to higher types;
	 * notices of equal type keep their server order because the sort is stable.
	 */
	class NoticeTypeComparator implements Comparator<IntroNotice> {
		@Override
		public int compare(IntroNotice notice, IntroNotice otherNotice) {
			if (notice.getNoticeType() > otherNotice.getNoticeType()) {
				return -1;
			} else if (notice.getNoticeType() < otherNotice.getNoticeType()) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	private void scheduleMainTransition() {
		// Each call queues another message. Only the first one to fire matters, because
		// startWebviewActivity finishes the activity and onDestroy removes the rest.
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	private void startWebviewActivity() {
		Bundle extras = new Bundle();
		Intent intent = new Intent(this, MagazineWebviewActivity.class);

		// The extra is added only when a URL was chosen, so the webview can tell a normal launch
		// from one aimed at a notice link.
		if (!StringUtil.isNull(executeUrl)) {
			extras.putString("execute_url", executeUrl);
		}

		intent.putExtras(extras);
		startActivity(intent);
		// Finishing keeps the splash out of the back stack, so going back from the webview does
		// not show it again.
		finish();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);
	}

	@Override
	protected void onDestroy() {
		handler.removeMessages(0);

		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every start; with network the intro is asked only on the first one.
		if (NetworkConnectUtil.IsNetworkAvailable(this)) {
			loadAppIntro();
		} else {
			// Without a network the only way out is the OK button, which closes the screen; the
			// intro is not requested.
			ENAlert.OK(this, getString(R.string.str_error_network), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
		}
	}
}
