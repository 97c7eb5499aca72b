/*
 * Shows the tongjifor_tab layout in a FragmentActivity and asks for confirmation before the back
 * key closes it.
 */
package com.nordadex;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.dialog.MyDialog;

public class TongJiForTabActivity extends FragmentActivity {

	/**
	 * Non-null only while the confirmation dialog is open.
	 */
	private MyDialog exitDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tongjifor_tab);


	}

	@Override
	public void onBackPressed() {
		// The exit dialog decides whether the activity finishes
		showConformExitDialog();
	}

	/**
	 * Builds and shows the dialog only when none is open, so repeated back presses don't stack
	 * dialogs. Both buttons dismiss it and clear the field so the next back press builds a new
	 * one; only the yes button also finishes the activity.
	 */
	private void showConformExitDialog() {
		if (exitDialog == null) {
			WindowManager m = getWindowManager();
			exitDialog = new MyDialog(this, m,
					R.layout.exitdialog, R.style.add_dialog);
			exitDialog.setCanceledOnTouchOutside(false);
			exitDialog.show();
			Button exityes = (Button) exitDialog.findViewById(R.id.exityes);
			Button exitno = (Button) exitDialog.findViewById(R.id.exitno);
			exityes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					exitDialog.dismiss();
					exitDialog = null;
					finish();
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
