/*
 * Lets the user pick Chinese or Japanese. Each choice saves the language and clears the first-run
 * flag in the "LANGUAGE" preferences. It then switches the shared STRINGS table, broadcasts the
 * choice under SWITCHLANGURECLIENT, opens LoginActivity and closes this screen.
 */
package com.nordadex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.util.Strings;

public class ChooseLanguageActivity extends Activity {
	/**
	 * Receivers that filter on this action get the chosen language constant in the "LANGURE"
	 * extra.
	 */
	private final String ACTION_NAME = "SWITCHLANGURECLIENT";
	private LinearLayout chinese = null;
	private LinearLayout japanese = null;
	private SharedPreferences.Editor prefsPrivateEditor = null;
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chooselanguage);
		findView();
		sharedPreferences = getSharedPreferences("LANGUAGE", MODE_PRIVATE);
		prefsPrivateEditor = sharedPreferences.edit();
	}
	/**
	 * 使用中文语言
	 * @param view
	 */
	public void useChinese(View view) {
		// The preference stores Strings.LanguageC, while STRINGS and the broadcast get
		// Strings.LANGUAGE_CHINESE. These are two separate constants, and both paths must be kept
		// in step.
		prefsPrivateEditor.putString("language", Strings.LanguageC);
		prefsPrivateEditor.putBoolean("isFirstRun", false);
		// commit() writes synchronously, so the choice is stored before LoginActivity starts.
		prefsPrivateEditor.commit();
		ShopClientApplication.STRINGS.setLanguage(this, Strings.LANGUAGE_CHINESE);
		Intent mIntent = new Intent(ACTION_NAME);
		mIntent.putExtra("LANGURE", Strings.LANGUAGE_CHINESE);
		sendBroadcast(mIntent);
		Intent toGo = new Intent(this,LoginActivity.class);
		startActivity(toGo);
		// finish() removes this screen, so pressing Back on the login screen does not return here.
		finish();
	}

	/**
	 * 使用日语
	 * @param view
	 */
	public void useJapanese(View view) {
		prefsPrivateEditor.putString("language", Strings.LanguageJ);
		prefsPrivateEditor.putBoolean("isFirstRun", false);
		prefsPrivateEditor.commit();
		ShopClientApplication.STRINGS.setLanguage(this, Strings.LANGUAGE_JAPANESE);
		Intent mIntent = new Intent(ACTION_NAME);
		mIntent.putExtra("LANGURE", Strings.LANGUAGE_JAPANESE);
		sendBroadcast(mIntent);
		Intent toGo = new Intent(this,LoginActivity.class);
		startActivity(toGo);
		finish();
	}

	public void findView() {
		chinese = (LinearLayout) findViewById(R.id.chineseLayout);
		japanese = (LinearLayout) findViewById(R.id.japaneseLayout);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
