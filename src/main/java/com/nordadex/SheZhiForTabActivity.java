package com.nordadex;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.dialog.MyDialog;

public class SheZhiForTabActivity extends FragmentActivity {
	private MyDialog exitDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shezhi_fortab);
	}
	
	/**
	 * Back never closes the screen directly, because super is not called. It first pops the
	 * settings' fragment back stack (the map button's nearby customers); with nothing to pop it
	 * asks to exit, and the activity finishes only through the dialog's yes button.
	 */
	@Override
	public void onBackPressed() {
		if (getSupportFragmentManager().popBackStackImmediate()) {
			return;
		}
		showConformExitDialog();
		Log.e("Home里返回键Home里返回键", "Home里返回键Home里返回键Home里返回键Home里返回键");
	}
	
	/**
	 * A dialog is built only when none is open, so repeated back presses don't stack prompts.
	 */
	private void showConformExitDialog() {
		if (exitDialog == null) {
			WindowManager windowManager = getWindowManager();
			exitDialog = new MyDialog(SheZhiForTabActivity.this,
					windowManager, R.layout.exitdialog,
					R.style.add_dialog);
			exitDialog.setCanceledOnTouchOutside(false);
			exitDialog.show();
			Button exityes = (Button) exitDialog
					.findViewById(R.id.exityes);
			Button exitno = (Button) exitDialog.findViewById(R.id.exitno);

			exityes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					exitDialog.dismiss();
					// Resetting to null lets the next back press build a new dialog.
					exitDialog = null;
					SheZhiForTabActivity.this.finish();
				}
			});
			exitno.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					exitDialog.dismiss();
					exitDialog = null;
				}
			});
		}
	}

}
