/*
 * Hosts the yuyuefor_tab layout and asks for confirmation before Back closes the activity.
 * onBackPressed calls showConformExitDialog, which builds a MyDialog from exitdialog whose yes
 * button finishes the activity and whose no button only closes the dialog.
 */
package com.nordadex;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.dialog.MyDialog;

public class YuYueForTabActivity extends FragmentActivity
{

	private MyDialog exitDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuyuefor_tab);

	}

	@Override
	public void onBackPressed()
	{
		// super.onBackPressed is not called, so Back alone never finishes the activity.
		showConformExitDialog();
		Log.e("Home里返回键Home里返回键", "Home里返回键Home里返回键Home里返回键Home里返回键");
	}

	private void showConformExitDialog()
	{
		// A dialog is built only when none exists; both buttons reset exitDialog to null, so the
		// next Back builds a fresh one.
		if (exitDialog == null)
		{
			WindowManager windowManager = getWindowManager();
			exitDialog = new MyDialog(YuYueForTabActivity.this, windowManager,
					R.layout.exitdialog, R.style.add_dialog);
			// A tap outside the dialog does not close it.
			exitDialog.setCanceledOnTouchOutside(false);
			exitDialog.show();
			Button exityes = (Button) exitDialog.findViewById(R.id.exityes);
			Button exitno = (Button) exitDialog.findViewById(R.id.exitno);

			exityes.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					exitDialog.dismiss();
					exitDialog = null;
					finish();
				}
			});

			exitno.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					exitDialog.dismiss();
					exitDialog = null;
				}
			});
		}
	}
}
