/*
 * Downloads an update package on a worker thread when the service is created, and saves it to the
 * app's private file storage under the last path segment of the update URL. onCreate reads the
 * UpdateInfo from the application, registers the stop/start receiver and then starts the thread.
 * The receiver flips the shared canGo flag, which the copy loop checks between 1 KB chunks. When
 * the written total reaches 100 percent of the reported content length, one SERVICE_INFO broadcast
 * carrying "progress" is sent. The service stops itself after the loop, and the finally block
 * closes and nulls all three streams.
 */
package com.nordadex;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.info.UpdateInfo;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadService extends Service {
	private static final int WHAT_DOWN = 1;
	private FileOutputStream fos = null;
	private BufferedInputStream bis = null;
	private InputStream is = null;
	/**
	 * Fetched once in onCreate; when it is null the thread returns without downloading.
	 */
	UpdateInfo updateinfo;
	private final String SERVICE_INFO = "RECESERVICEINFO";
	private  final String STOP_DOWN = "STOPDOWN";
	private  final String START_DOWN = "STARTDOWN";
	/**
	 * Cleared by a STOPDOWN broadcast so the loop ends. A later STARTDOWN sets it back but never
	 * restarts a loop that has already exited.
	 */
	private boolean canGo  = true;
	private Thread downLoad = null;
	private ShopClientApplication mApplication = null;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mApplication = (ShopClientApplication)getApplication();
		updateinfo = mApplication.getUpdateInfo();
		registerBoradcastReceiver();
		downLoad = new Thread(new Runnable() {
			
			@Override
			public void run() {
				if(updateinfo != null)
				{
				String urlstr = updateinfo.getUrl();
				// The file name is the text after the last slash, so "files/app.apk" gives
				// "app.apk". With no slash, lastIndexOf returns -1, and +1 keeps the whole string.
				String apkname = updateinfo.getUrl().substring(urlstr.lastIndexOf("/")+1);
				urlstr = ShopClientApplication.ATTR + updateinfo.getUrl();
				URL url = null;
				try {
					url = new URL(urlstr);
					HttpURLConnection urlConn = (HttpURLConnection) url
							.openConnection();
					urlConn.setConnectTimeout(5 * 1000);
					final int size = urlConn.getContentLength();
					is = urlConn.getInputStream();
					fos = openFileOutput(apkname, Context.MODE_WORLD_READABLE);
					bis = new BufferedInputStream(is);
					byte[] buffer = new byte[1024];
					int len = 0;
					long total = 0;
					Intent intent = new Intent();
					// The read happens before canGo is checked, so a chunk read just after a stop
					// is dropped rather than written.
					while ((len = bis.read(buffer)) != -1 &&canGo) {
						fos.write(buffer, 0, len);
						
						total += len;
						Log.e("DownLoadService", ""+(total * 100/size));
						// Percent uses long integer division, so it reaches 100 only once total
						// reaches size: with size 2050 and total 2048 it is 99. No intermediate
						// progress is broadcast.
						if(total * 100/size == 100)
						{
							int progress = (int) (total * 100/size);
							intent.setAction(SERVICE_INFO);
							intent.putExtra("progress", progress);
							sendBroadcast(intent);
							DownLoadService.this.stopSelf();
						}
					}
					// Also reached when canGo ended the loop early, so a stopped download still
					// ends the service.
					DownLoadService.this.stopSelf();
					
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						fos = null;
					}
					if (bis != null) {
						try {
							bis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						bis = null;
					}
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						is = null;
					}
				}
			}
			}
		});
		downLoad.start();
	}
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals(STOP_DOWN))
			{
				Log.e("下载服务下载服务下载服务下载服务下载服务下载服务", "收到停止广播收到停止广播收到停止广播收到停止广播");
				canGo = false;
			}
			else if(action.equals(START_DOWN))
			{
				Log.e("下载服务下载服务下载服务下载服务下载服务下载服务", "收到开始广播");
				canGo = true;
			}
		}
	};

		public void registerBoradcastReceiver(){
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(STOP_DOWN);
		myIntentFilter.addAction(START_DOWN);
		//注册广播        
		registerReceiver(mBroadcastReceiver, myIntentFilter);	
		}

	@Override
	public void onDestroy() {
		// Pairs with the registration done in onCreate.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
}
