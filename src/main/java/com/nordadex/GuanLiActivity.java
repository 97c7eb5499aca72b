/*
 * Hosts the management screens and turns activity results into broadcasts for the fragments that
 * listen for them. Request code 12 forwards the result extras as IMAG_CAMERA, request code 13
 * forwards the result URI as IMAG_CALENDAR, result code 617 sends BM_DONE and 666 sends PR_DONE.
 * Back press asks for confirmation before finishing.
 */
package com.nordadex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.dialog.MyDialog;

/**
 * 餐厅管理入口
 */
public class GuanLiActivity extends FragmentActivity{

	
	private static final String IMAG_CAMERA = "IMAG_CAMERA";
	private static final String IMAG_CALENDAR = "IMAG_CALENDAR";
	
	private static final String BM_DONE = "BM_DONE";
	private static final String PR_DONE= "PR_DONE";
	
	private MyDialog exitDialog = null;
	/** init view */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guanli_activity);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// One Intent serves every broadcast below, so a BM_DONE or PR_DONE sent after an image
		// broadcast still carries that image's extras or data.
		Intent intent=new Intent();
		//返回图像
	    if(requestCode==12){   
	    	if(data!=null && data.getExtras()!=null){
	    		//从相机拍到照片返回，取得返回的照片数据
                Bundle bundle = data.getExtras();  
	    	    intent.setAction(IMAG_CAMERA);
                intent.putExtras(bundle);
	    	    sendBroadcast(intent);
	    	}
	    }else{
	    	
	    
	    // Only the picked item's URI is forwarded; a null data is ignored.
	    if(requestCode==13 && data!=null){
	    	    //从相册返回照片
	    	    intent.setAction(IMAG_CALENDAR);
                intent.setData(data.getData());
                //通过发送广播
	    	    sendBroadcast(intent);
	    	    Log.e("GuanLiActivity",""+requestCode);
               
	    }  
	    }
	    
		// Checked independently of the request code, so results of activities started through this
		// activity, such as the goods screens, also land here.
		if(resultCode==617){
			intent.setAction(BM_DONE);
			sendBroadcast(intent);
			Log.e("收到结果resultCode===","617");
		}
		if(resultCode==666){
			Log.e("收到结果resultCode===","666");
			intent.setAction(PR_DONE);
			sendBroadcast(intent);
		}
	}
	@Override
	public void onBackPressed() {
		// The default back handling is skipped; only the dialog's yes button finishes the
		// activity.
		showConformExitDialog();
		Log.e("Home里返回键Home里返回键","Home里返回键Home里返回键Home里返回键Home里返回键");
		return;
	}
	
	private void showConformExitDialog() {
		// The dialog is built only when none exists; both buttons clear the field so the next back
		// press builds a new one.
		if (exitDialog == null) {
			WindowManager windowManager = this.getWindowManager();
			exitDialog = new MyDialog(this,
					windowManager, R.layout.exitdialog,
					R.style.add_dialog);
			exitDialog.setCanceledOnTouchOutside(false);
			exitDialog.show();
			Button exityes = (Button)exitDialog.findViewById(R.id.exityes);
			Button exitno = (Button)exitDialog.findViewById(R.id.exitno);
			
			exityes.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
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
