/*
 * Runs a settings screen as a Fragment that wires buttons to other screens, a stored language
 * switch, logout, launching or fetching an external package, and an app update flow. On creation
 * it registers a broadcast receiver and its Handler with the application, then asks the server for
 * the latest version. The Handler's WHAT_UPDATE reply is compared with the installed versionName,
 * and the update button shows only when they differ. Clicking it reports a download count, hands
 * the UpdateInfo to the application, starts DownLoadService and posts an ongoing notification. The
 * receiver later opens the package installer, and it stays registered from onCreate until
 * onDestroy, so those two calls must stay paired.
 */
package com.nordadex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dialog.MyDialog;
import com.info.UpdateInfo;
import com.info.UploadUpdateInfo;
import com.util.DownloadManagerPro;
import com.util.RequestUrl;
import com.util.Strings;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends Fragment {

	private static String TAG = "SettingActivity";
	/**
	 * Static, so it is shared by every instance; set in init from the Handler's class name and
	 * passed as the first argument to every request made through mApplication.
	 */
	private static String  mHandlerName = null;//通知中心用户申请注册的身份
	/**
	 * Sent with UPDATEAICHUXINGCLIENT in the download report built by uploadUpdate, as os name and
	 * download type.
	 */
	private static final String UPDATEOSNAME = "Android";
	private static String UPDATEAICHUXINGCLIENT = "4";
	/**
	 * Folder under external storage used both as the DownloadManager destination and as the folder
	 * installApkFromLocalPath reads from.
	 */
	public final static String DOWNLOAD_FOLDER_NAME = "TrlolClient"; 
	
	/**
	 * Message codes read from msg.what in handler: version reply, progress percent, and the reply
	 * to the download report.
	 */
	private static final int WHAT_UPDATE = 0;
	private static final int WHAT_DOWN = 1;
	private static final int WHAT_ADD = 2;
	/**
	 * Broadcast sent by the cancel-download button; this fragment's receiver does not listen for
	 * it.
	 */
	private final String STOP_DOWN = "STOPDOWN";
	/**
	 * Sent with a LANGURE extra when the language changes; the receiver's filter includes it but
	 * onReceive has no branch for it.
	 */
	private final String ACTION_NAME = "SWITCHLANGURECLIENT";
	/**
	 * Its arrival is treated as a finished service download: the notification is cleared and the
	 * installer is opened.
	 */
	private final String SERVICE_INFO = "RECESERVICEINFO";
	private ShopClientApplication mApplication = null;
	private SharedPreferences sharedPreferences = null;
	private SharedPreferences.Editor prefsPrivateEditor = null;
		
	private String versionname = null;
	private UpdateInfo updateinfo = null;
		
	/**
	 * Closed and set back to null by the dialog's cancel button.
	 */
	private FileOutputStream fos = null;
	private BufferedInputStream bis = null;
	private InputStream is = null;
		
	/**
	 * Null means no dialog is open; showDownloadDialog creates it only then, and both cancel and
	 * completion reset it.
	 */
	private Dialog downloaddialog = null;
	private ProgressBar downloadProgress = null;
	private TextView appname = null;
	
	//设置
	private View v = null;
	private Button shopInfoBtn; // 门店信息
	private Button changepassbtn;
	private Button gototrlol;
	private Button china;
	private Button wokou;
	private Button wifi;
	private Button logoutbtn;
	private Button mCheckNewBtn;
	private Button nearuserBtn;//用户坐标按钮
	private Button cancledownloadBtn;
	private Button unlockBtn;//区域锁定
	private String apkname = null;
	/**
	 * Id returned by enqueue; the completion broadcast is acted on only when its id matches. Stays
	 * 0 until a download is enqueued.
	 */
	private long downloadId=0;//下载的id号
	private DownloadManager downloadManager = null;
	private DownloadManagerPro downloadManagerPro= null;
	/* 声明NotificationManager */
	private NotificationManager mNotificationManager = null;
	/* 声明Notification */
	private Notification mNotification = null;
	/**
	 * The same id is used for notify and cancel, so a cancel removes exactly the notification
	 * posted here.
	 */
	private static final int NOTIFY_ID = 0;
	private RemoteViews contentView = null;
	private RemoteViews conViews = null;
	private Intent downLoadIntent = null;
	private MyDialog myDialog = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: init registers the Handler and sets mHandlerName, which checkNewVersion's
		// request needs, and the receiver is ready before any reply or broadcast can arrive.
		super.onCreate(savedInstanceState);
		mApplication = (ShopClientApplication) getActivity().getApplication();
		registerBoradcastReceiver();
		init();
		checkNewVersion();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in v because findViewById, refreshUi and the map button all resolve views through
		// it.
		v = inflater.inflate(R.layout.setting, null);
		 // Must run before refreshUi and the listener setup below, which all use the button fields
		 // it fills.
		 findViewById();
		 refreshUi();
         shopInfoBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), ShopInfoTrueActivity.class);
					startActivity(intent);
				}
			});
			
			
			cancledownloadBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					 // Removes the notification, tells the download service to stop by broadcast,
					 // and swaps the buttons back to the check state.
					 mNotificationManager.cancel(NOTIFY_ID);
					 getActivity().sendBroadcast(new Intent(STOP_DOWN));
					 cancledownloadBtn.setVisibility(android.view.View.GONE);
					 mCheckNewBtn.setVisibility(android.view.View.VISIBLE);
				}
			});

			changepassbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),
							ChangePasswordActiviry.class);
					startActivity(intent);
				}
			});

			logoutbtn.setOnClickListener(new Button.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Finishes every activity the application keeps, then wipes the "user"
					// preferences before LoginActivity starts.
					for ( Activity activity:mApplication.activities) {
						activity.finish();
					}
					sharedPreferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
					prefsPrivateEditor = sharedPreferences.edit();
					prefsPrivateEditor.clear();
					// commit writes synchronously, so the cleared values are stored before the
					// login screen opens.
					prefsPrivateEditor.commit();
					Intent  intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
					getActivity().finish();
				}
			});

			gototrlol.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PackageInfo packageinfo = null;
					// getPackageInfo throws NameNotFoundException when the package is absent; that
					// is caught and turned into null to choose the branch below.
					try {
						packageinfo = getActivity().getPackageManager()
								.getPackageInfo("com.aichuxing.activity", 0);
					} catch (PackageManager.NameNotFoundException e) {
						packageinfo = null;
						e.printStackTrace();
					}

					if (packageinfo == null) {

						// Package missing: open the download page in a browser instead.
						Uri uri = Uri.parse("http://www.download-site.example/download.do");
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);

					} else {
						try {
							String languages = "";
							Intent intent = new Intent();
							sharedPreferences = getActivity().getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
							// An empty default means no stored choice, which gives isChese false;
							// only an exact match with LanguageC sets it true.
							languages = sharedPreferences.getString("language", "");
							Log.e("SettingActivity", languages);
							if(Strings.LanguageC.equals(languages)){
								intent.putExtra("isChese", true);
							}else{
								intent.putExtra("isChese", false);
							}
							// Explicit component in another package, started in a new task; any
							// failure here only shows a toast.
							ComponentName comp = new ComponentName(
									"com.aichuxing.activity",
									"com.aichuxing.activity.WelcomActivity");
							intent.setComponent(comp);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setAction(Intent.ACTION_VIEW);
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(getActivity()
									.getApplicationContext(),
									"ErrorCode 404", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			china.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Persists the choice, switches STRINGS, broadcasts it, then relabels the
					// buttons; commit stores the value before the broadcast goes out.
					sharedPreferences = getActivity().getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE); 			
					prefsPrivateEditor = sharedPreferences.edit();
					prefsPrivateEditor.putString("language", Strings.LanguageC);
					prefsPrivateEditor.commit();
					//切换为中文
					ShopClientApplication.STRINGS.setLanguage(getActivity(), Strings.LANGUAGE_CHINESE);
					Intent mIntent = new Intent(ACTION_NAME);  
					mIntent.putExtra("LANGURE", Strings.LANGUAGE_CHINESE);  
		            getActivity().sendBroadcast(mIntent);  
					refreshUi();
				}
			});
			wokou.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Same steps as the other language button, with LanguageJ and
					// LANGUAGE_JAPANESE.
					sharedPreferences = getActivity().getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE); 			
					prefsPrivateEditor = sharedPreferences.edit();
					prefsPrivateEditor.putString("language", Strings.LanguageJ);
					prefsPrivateEditor.commit();
					ShopClientApplication.STRINGS.setLanguage(getActivity(), Strings.LANGUAGE_JAPANESE);
					Intent mIntent = new Intent(ACTION_NAME);  
					mIntent.putExtra("LANGURE", Strings.LANGUAGE_JAPANESE);  
		            getActivity().sendBroadcast(mIntent);  
					refreshUi();
				}
			});

			wifi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 Intent i = new Intent();
					 i.setClass(getActivity(), WifiSettingActivity.class);
					 startActivity(i);
				}
			});
			nearuserBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// NearUserActivity is a Fragment: it takes the settings' place in this tab.
					getFragmentManager().beginTransaction().replace(((View) v.getParent()).getId(),
							NearUserActivity.newInstance()).addToBackStack(null).commit();
				}
			});
			unlockBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent i = new Intent();
					i.setClass(getActivity(), UnlockActivity.class);
					startActivity(i);					
					
				}
			});
		return v;
	}
		
	/**
	 * Rereads every label from Strings, whose language setLanguage changed, so it runs after each
	 * switch; the map, unlock and cancel-download buttons are not relabeled here.
	 */
	public void refreshUi() {
		
		shopInfoBtn.setText(Strings.getString(R.string.dianpuxinxi));
		changepassbtn.setText(Strings.getString(R.string.xiugaimima));
		gototrlol.setText(Strings.getString(R.string.gototrlol));
		china.setText(Strings.getString(R.string.chinese));
		wokou.setText(Strings.getString(R.string.japanese));
		logoutbtn.setText(Strings.getString(R.string.logout));
		mCheckNewBtn.setText(Strings.getString(R.string.downnew));
		wifi.setText(Strings.getString(R.string.wifisetting));
		v.invalidate();
	}
	
	/**
	 * Resolves the button fields from v, so it can only run after inflation.
	 */
	public void findViewById() {
		unlockBtn =  (Button)v.findViewById(R.id.unlock);
		shopInfoBtn = (Button)v.findViewById(R.id.shopinfobtn);
		changepassbtn = (Button)v.findViewById(R.id.changepassbtn);
		gototrlol = (Button)v.findViewById(R.id.gototrlol);
		china = (Button)v.findViewById(R.id.china);
		wokou = (Button)v.findViewById(R.id.wokou);
		wifi  = (Button)v.findViewById(R.id.wifi);
		logoutbtn = (Button)v.findViewById(R.id.logoutbtn);
		mCheckNewBtn = (Button)v.findViewById(R.id.newversionbtn);
		nearuserBtn = (Button)v.findViewById(R.id.mapbtn);
		cancledownloadBtn = (Button)v.findViewById(R.id.cancledownload);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A second version request; onCreate has already sent one for the same fragment creation.
		checkNewVersion();
	
	}
	
	private void init(){
		downLoadIntent = new Intent(getActivity(), DownLoadService.class);
		mApplication = (ShopClientApplication)getActivity().getApplication();
		mApplication.init(getActivity());
		// Records the anonymous Handler's class name before registering it, so mHandlerName
		// matches the registered handler.
		mHandlerName = handler.getClass().getName();
		mApplication.registHandler(handler);
		downloadManager = (DownloadManager)getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
		// DownloadManagerPro wraps the system manager and is used later only to read a download's
		// status by id.
		downloadManagerPro = new DownloadManagerPro(downloadManager);
	}
		
	/*
	 * 检查新的版本信息 是否是最新的
	 */
	private void checkNewVersion() {
		// If getVersionName throws, getAppInfo is skipped and no request goes out; the error is
		// only printed.
		try {
			versionname = getVersionName();
			getAppInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 版本更新 从服务器上获取当前 的版本信息
	 */
	private void getAppInfo() {
		//发送请求给服务器 获取服务器上当前的最新信息
		mApplication.requestJsonObj(mHandlerName, WHAT_UPDATE, RequestUrl.mUpdateVersion);
	}
	
	/*
	 * 获取并设置当前版本，进入到程序，默认是当前版本显示
	 */
	private String getVersionName() throws Exception {
		PackageManager packageManager = getActivity().getPackageManager();
		// versionName of this app's own package, compared later as a plain string with the
		// server's version.
		PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
		return packInfo.versionName;
	}
	
	/**
	 * 向服务器上报下载统计信息
	 */
	private void uploadUpdate(UpdateInfo updateInfo) {
		// Builds the report from device details and the offered version, serialises it with
		// fastjson, and posts it under the RequestUrl.mUploadInfoUrl key; the reply comes back as
		// WHAT_ADD.
		UploadUpdateInfo upload = new UploadUpdateInfo();
		upload.setDownloadtype(UPDATEAICHUXINGCLIENT);// 类型标识:4：爱出行
		upload.setIpaddress(mApplication.getIpAddress());
		upload.setMacaddress(mApplication.getMac());
		upload.setOsname(UPDATEOSNAME);
		upload.setOstype(mApplication.getSystemVersion());
		upload.setVersionno(updateInfo.getVersion());
		String uploadJson = JSON.toJSONString(upload);
		Map<String, String> map = new HashMap<String, String>();
		map.put(RequestUrl.mUploadInfoUrl, uploadJson);
		mApplication.requestPostString(mHandlerName, WHAT_ADD, RequestUrl.mUploadInfo, map);
	}
	
	/**
	 * Created during field setup on the thread building the fragment, so its messages are handled
	 * on that looper and can touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg != null){
				switch (msg.what) {
					case WHAT_UPDATE:								
						// With a null msg.obj, updateinfo keeps its previous value and the
						// comparison below still runs with it.
						if(msg.obj != null){
							String msgobj = msg.obj.toString().trim();
							updateinfo = JSON.parseObject(msgobj, UpdateInfo.class);
							if(updateinfo != null){
										Log.v(TAG, "getUrl --> " + updateinfo.getUrl());//下载地址
										Log.v(TAG, "getDescription --> " + updateinfo.getDescription());//描述
										Log.v(TAG, "getVersion --> " + updateinfo.getVersion());//VerisoN
										}
							}
						
							if (updateinfo != null && versionname != null) {								
									Log.v(TAG, "updateinfo.getVersion() --> " + updateinfo.getVersion());
									Log.v(TAG, "versionname --> " + versionname);
									//版本不同时显示下载按钮
									if(versionname.equals(updateinfo.getVersion())){
										mCheckNewBtn.setVisibility(android.view.View.GONE);
									}else{
										mCheckNewBtn.setVisibility(android.view.View.VISIBLE);
										// Set again on each differing reply, replacing the last
										// listener; it reads the field updateinfo when clicked.
										mCheckNewBtn.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View arg0) {
												//调用下载，先统计下载次数
												uploadUpdate(updateinfo);										
											
												mApplication.setUpdateInfo(updateinfo);
												cancledownloadBtn.setVisibility(android.view.View.VISIBLE);
												mCheckNewBtn.setVisibility(android.view.View.GONE);
												getActivity().startService(downLoadIntent);//启动下载服务下载数据
												mNotificationManager =
								                        (NotificationManager)getActivity().getSystemService(
								                        		Context.NOTIFICATION_SERVICE);
												int icon = R.drawable.ic_launcher;
												CharSequence titile = "下载中...";
												long when = System.currentTimeMillis();
												mNotification = new Notification(icon, titile, when);
												
												// An ongoing notification stays until cancelled
												// through NOTIFY_ID, by the cancel button or the
												// SERVICE_INFO branch.
												mNotification.flags = Notification.FLAG_ONGOING_EVENT;
												Intent intent = new Intent();
												intent.setClass(getActivity(), TabHostActivity.class);
												// Tapping the notification opens TabHostActivity.
												mNotification.contentIntent = PendingIntent.getActivity(getActivity(), 0, intent, 0);
												contentView = new RemoteViews(getActivity().getPackageName(), R.layout.notification);
												contentView.setTextViewText(R.id.fileName, "爱出行店铺");
											    // 指定个性化视图
												mNotification.contentView = contentView;
												mNotificationManager.notify(NOTIFY_ID, mNotification);
											}
										});
									}	
							}
						break;
					case WHAT_DOWN: 
						if(downloaddialog != null && downloadProgress != null){
							// msg.obj is an Integer percent: 100 or more dismisses the dialog and
							// installs ShopClient.apk from the download folder, lower values move
							// the bar; without an open dialog the message is ignored.
							if((Integer)msg.obj >= 100){									
								downloaddialog.dismiss();
								downloaddialog = null;
								//下载完成，安装
								installApkFromLocalPath("ShopClient.apk");
							}else{
								downloadProgress.setProgress((Integer)msg.obj);
							}
						}
						break;
					case WHAT_ADD:
						// Only logs the reply; it expects msg.obj to be non-null.
						String msgobj = msg.obj.toString().trim();
						Log.v(TAG, "msgobj --> " + msgobj);
						break;
				}
			}
		}
	};
		
	//下载框Dialog MyDialog的使用,对于不同的手机可在此处进行修改
	protected void showDownloadDialog(UpdateInfo updateinfo) {		
		// At most one dialog at a time, and a null updateinfo shows nothing.
		if(downloaddialog == null && updateinfo != null){		
			WindowManager windowManager = getActivity().getWindowManager();
			downloaddialog = new MyDialog(getActivity(), windowManager, R.layout.downloadl, R.style.add_dialog);
			downloaddialog.show();
			appname = (TextView)downloaddialog.findViewById(R.id.appndescribe);
			downloadProgress = (ProgressBar)downloaddialog.findViewById(R.id.appdownprogress);
			appname.setText(updateinfo.getDescription());		
			Button cancel = (Button)downloaddialog.findViewById(R.id.downcancel);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Dismisses the dialog and closes whichever streams are open, nulling each so
					// it is not closed twice.
					if(downloaddialog != null){
						downloaddialog.dismiss();
						downloaddialog = null;
					}
					try {
						if(fos != null){
							fos.close();
							fos = null;
						}
						if(bis != null){
							bis.close();
							bis = null;
						}
						if(is != null){
							is.close();
							is = null;
						}	
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	//安装下载完成的ApK,并执行安装
	public void installApkFromLocalPath(String apkname) {
		// The external storage root plus the folder name, the same place
		// setDestinationInExternalPublicDir writes to.
		final String filename = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + DOWNLOAD_FOLDER_NAME + File.separator + apkname;
		Intent i = new Intent(Intent.ACTION_VIEW);
		File apk = new File(filename);
		// The installer opens only for a non-empty regular file that passes hasOwnSignature;
		// otherwise nothing happens and no message is shown.
		if (apk != null && apk.length() > 0 && apk.exists() && apk.isFile() && hasOwnSignature(filename)) {
			i.setDataAndType(Uri.parse("file://" + filename),"application/vnd.android.package-archive");
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			startActivity(i);
		}
	}

	//确认安装包与当前应用的包名和签名一致
	private boolean hasOwnSignature(String path) {
		PackageManager pm = getActivity().getPackageManager();
		// Returns false when the archive can't be read, carries no signatures, or names a package
		// other than this app.
		PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getActivity().getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals needs the same count, order and equal signatures; failing to read this
			// app's own info also gives false.
			return Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	//判断SDcard是否存在
	public static boolean isSDCardExist(){		
		// True only for the exact MEDIA_MOUNTED state, so a read-only mount gives false.
		return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}
		
	//将下载的文件存放在SDcard的TrlolClient文件夹下
	@SuppressLint("NewApi")
	public void downloadApktoappDir(UpdateInfo updateinfo) throws IOException {
		if(updateinfo != null){
			// Creates the public folder when missing; the result of mkdirs is not checked.
			File folder = Environment.getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME);
			if(!folder.exists() || !folder.isDirectory()){
				folder.mkdirs();
			}
					
			//下载
			String urlstr = updateinfo.getUrl();
			// The file name is the text after the last '/', e.g. "files/app/x.apk" gives "x.apk";
			// with no '/', lastIndexOf gives -1, so the whole string is used. The receiver reuses
			// apkname for the install path.
			apkname = updateinfo.getUrl().substring(urlstr.lastIndexOf("/") + 1);
			// The server sends a relative path; ShopClientApplication.ATTR is prefixed to form the
			// full download URL.
			urlstr = ShopClientApplication.ATTR + updateinfo.getUrl();
					
			DownloadManager.Request request=new DownloadManager.Request(Uri.parse(urlstr));
			request.setDestinationInExternalPublicDir(DOWNLOAD_FOLDER_NAME, apkname);
			request.setTitle(getString(R.string.app_name));
			request.setDescription(getString(R.string.jiazaizhong));
			// The system notification stays visible while downloading and after completion.
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			request.setVisibleInDownloadsUi(false);//不在系统下载Ui中显示
			// Stored so the completion receiver can tell this download from others.
			downloadId=downloadManager.enqueue(request);
		}
	}
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		 	@Override
		 	public void onReceive(Context context, Intent intent) {
		 		String action=  intent.getAction();
		 		if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
		 			conViews = mNotification == null ? null : mNotification.contentView;
		 			// A missing extra gives -1, which never equals downloadId, since that is 0 or
		 			// an id returned by enqueue.
		 			long completeDownloadId=intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
					if(completeDownloadId == downloadId){
						// Only a successful download is installed; failed ones are ignored.
						if (downloadManagerPro.getStatusById(downloadId) == DownloadManager.STATUS_SUCCESSFUL) {						
						// The path is only logged; installApkFromLocalPath rebuilds the same path
						// from apkname.
						final String filename = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + DOWNLOAD_FOLDER_NAME + File.separator + apkname;
						Log.e("apkFilePath===", filename);
						installApkFromLocalPath(apkname);
						}
					}
		 		}else if(action.equals(SERVICE_INFO)){
		 			// A screen made again while the service downloaded has no notification of its own.
		 			if (mNotification != null) {
						// These changes touch only the object; the cancel call after them removes
						// the posted notification.
						mNotification.flags = Notification.FLAG_AUTO_CANCEL;
						mNotification.contentView = null;
						mNotification.extras.putCharSequence(Notification.EXTRA_TITLE, "下载完成");
						mNotification.extras.putCharSequence(Notification.EXTRA_TEXT, "文件已下载完毕");
						mNotificationManager.cancel(NOTIFY_ID); 
					}
					// Restores the buttons so a new check or download can start.
					cancledownloadBtn.setVisibility(android.view.View.GONE);
					mCheckNewBtn.setVisibility(android.view.View.VISIBLE);
					// Reuses the received intent, rewritten to view ShopClient.apk in the app's
					// internal files directory, in a new task.
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse("file://" + getActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/ShopClient.apk"), "application/vnd.android.package-archive");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
		 		}
		 	}
		};
		
	public void registerBoradcastReceiver(){
		IntentFilter myIntentFilter = new IntentFilter();  
		myIntentFilter.addAction(ACTION_NAME);
		myIntentFilter.addAction(SERVICE_INFO);
		myIntentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// Registered on the host activity's context, so it stays live until onDestroy unregisters
		// it.
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);  
  }

	@Override
	public void onDestroy() {
		// Unregisters before super while getActivity still returns the host, pairing the
		// registration made in onCreate.
		getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
}
