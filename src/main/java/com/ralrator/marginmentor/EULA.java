package com.ralrator.marginmentor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class EULA {
	private final String mEulaKey;
	private final SharedPreferences mPrefs;
	private Activity mActivity;
	private PackageInfo mVersionInfo;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public EULA(Activity context) {
		mActivity = context;
		// getPackageInfo can return null, and the next line then fails on it, so construction
		// needs this package to be resolvable.
		mVersionInfo = getPackageInfo();
		// The key carries both version code and name, so every new version has a new key and the
		// EULA is asked for again.
		mEulaKey = "eula_" + mVersionInfo.versionCode + mVersionInfo.versionName;
		mPrefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
	}

	/**
	 * Get package info
	 * 
	 * @return package info, or null if could not be obtained
	 */
	private PackageInfo getPackageInfo() {
		PackageInfo pi = null;
		try {
			pi = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return pi;
	}

	/**
	 * Returns true if EULA has already been shown to the user
	 * 
	 * @return true if EULA has already been shown to the user
	 */
	public Boolean hasBeenShown() {
		return mPrefs.getBoolean(mEulaKey, false);
	}

	/**
	 * Show the EULA to the user
	 */
	public void show() {
		// Checked here as well as by the caller, so show() alone never asks twice once the user
		// has agreed.
		if (!hasBeenShown()) {
			// Create a title.
			String title = mActivity.getString(R.string.app_name) + " v" + mVersionInfo.versionName;

			// Create the EULA text.
			String message = mActivity.getString(R.string.eula);

			// Create a web view so we can show the EULA.
			WebView wv = new WebView(mActivity);
			wv.loadData(message, "text/html", "utf-8");
			wv.setBackgroundColor(Color.WHITE);
			wv.getSettings().setDefaultTextEncodingName("utf-8");

			// On click handler for when user agrees.
			DialogInterface.OnClickListener onClickAgree = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// try to save in storage
					SharedPreferences.Editor editor = mPrefs.edit();
					editor.putBoolean(mEulaKey, true);
					// apply() writes in the background; the flag is already in memory, so a
					// hasBeenShown() call right after this one returns true.
					editor.apply();

					dialog.dismiss();

					// report to google analytics
					String path = mActivity.getString(R.string.eulaPath);
					// The cast means the EULA can only be shown from a mainActivity, or agreeing
					// throws ClassCastException.
					Tracker t = ((mainActivity) mActivity).getTracker(mainActivity.TrackerName.APP_TRACKER);
					t.setScreenName(path);
					t.send(new HitBuilders.AppViewBuilder().build());
				}
			};

			// On click handler for when user disagrees.
			DialogInterface.OnClickListener onClickDisagree = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Closing the activity on refusal leaves the flag unset, so the dialog comes
					// back at the next start.
					mActivity.finish();
				}
			};

			// Build and show the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setTitle(title).setView(wv)
					.setPositiveButton(R.string.eula_agree, onClickAgree)
					.setNegativeButton(R.string.eula_disagree, onClickDisagree);
			builder.create().show();
		}
	}
}
