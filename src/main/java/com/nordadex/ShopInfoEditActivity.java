/*
 * Runs a screen that edits one shop's profile: setValue fills the form from the application's shop
 * info, and the confirm button hands an edited copy back. A pick button posts a message to the
 * handler, which calls showDialog; onCreateDialog builds a time or date picker from the matching
 * int fields, onPrepareDialog refreshes it on later openings, and the picker callback stores the
 * choice and rewrites the text. Checkbox and radio listeners copy their state into restdaycheck
 * and mShopInfo as it changes. Confirm reads the text fields, checks the shop name, fills
 * mShopInfo, stores it in the application, sets result 1, broadcasts FORRESULT and finishes.
 */
package com.nordadex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.info.DomainInfo;
import com.info.ShopInfo;

import java.util.List;

/**
 * All editing state lives in instance fields; the managed-dialog methods onCreateDialog and
 * onPrepareDialog read the time and date fields, so those fields must be current before showDialog
 * runs.
 */
public class ShopInfoEditActivity extends Activity{

	private static String TAG = "ShopInfoEditActivity";
	
	/**
	 * Action of the broadcast sent when confirm succeeds; the Intent carries no extras, so a
	 * receiver gets no shop data from the Intent itself.
	 */
	private final String FOR_RESULT = "FORRESULT";
	
	private EditText shopnameedit = null;							//店铺名
	private EditText shop_describeedit= null;
	private EditText shopnamejpedit = null;							//店铺名
	private EditText shop_describejpedit= null;
	private EditText domain_detailjpedit = null;
	private EditText domain_detailedit = null;
	private EditText telnumeedit = null;
	private EditText phonenumedit = null;
	/**
	 * The six time fields hold text in H:MM form, written by setValue or updateTimeDisplay and
	 * read back as they are on confirm; initDateTime parses the same form.
	 */
	private EditText hoursoedit = null;
	private EditText hourscedit = null;
	private EditText lasthouroedit = null;
	private EditText hoursonedit = null;
	private EditText hourscnedit = null;
	private EditText lasthourcedit = null;
	/**
	 * Vacation fields hold year, month and day separated by dashes, written by setValue or
	 * updateVacationDate.
	 */
	private EditText vacationbeginedit = null;
	private EditText vacationendedit = null;
	
	private Button pickhoursotime = null;							//营业开始时间按键
	private Button pickhoursctime = null;							//营业结束时间按键
	private Button picklasthourotime = null;						//最后接单时间按键
	private Button pickhoursontime = null;							//休息开始时间按键
	private Button pickhourscntime = null;							//休息结束时间按键
	private Button picklasthourctime = null;						//最后接单时间按键
	private Button pickvacationbegindate = null;					//休业开始日期按键
	private Button pickvacationenddate = null;						//休业结束日期按键
	/**
	 * Each box's state is mirrored into restdaycheck by checkboxlistener; confirm reads the
	 * mirror, not the boxes.
	 */
	private CheckBox restdaymoncheck = null;						//月曜时间选中
	private CheckBox restdaytuecheck = null;						//火曜时间选中
	private CheckBox restdaywedcheck = null;						//水曜时间选中
	private CheckBox restdaythucheck = null;						//木曜时间选中
	private CheckBox restdayfricheck = null;						//金曜时间选中
	private CheckBox restdaysatcheck = null;						//土曜时间选中
	private CheckBox restdaysuncheck = null;						//日曜时间选中
	private CheckBox restdaynoncheck = null;						//无休息日选中
	/**
	 * Mirror of the eight boxes, indexed Monday 0 through Sunday 6 and the none box 7; only
	 * checkboxlistener writes it, and getRestDay turns index i into the number i+1.
	 */
	private boolean[] restdaycheck = new boolean[8];
	
	/**
	 * Vacation begin and end as year, zero-based month and day, the form DatePickerDialog takes;
	 * they stay 0 when the stored date is null or blank.
	 */
	private int mYearbegin = 0;
	private int mMonthbegin = 0;
	private int mDaybegin = 0;
	private int mYearend = 0;
	private int mMonthend = 0;
	private int mDayend = 0;
	/**
	 * Hour and minute of each of the six times in 24-hour form, as every picker opens with
	 * is24HourView true. Each picker callback stores into its pair before any validation, so a
	 * refused last-order time still sits here.
	 */
	private int mHourhourso = 0;
	private int mMinutehourso = 0;
	private int mHourhoursc = 0;
	private int mMinutehoursc = 0;
	private int mHourlasthouro = 0;
	private int mMinutelasthouro = 0;
	private int mHourhourson = 0;
	private int mMinutehourson = 0;
	private int mHourhourscn = 0;
	private int mMinutehourscn = 0;
	private int mHourlasthourc = 0;
	private int mMinutelasthourc = 0;
	
	/**
	 * In every group, button 0 stands for true and button 1 for false, both when setValue loads
	 * and when the listeners write mShopInfo.
	 */
	private RadioGroup teljpableradio = null;
	private RadioGroup phonejpableradio = null;
	private RadioGroup haswifieradio = null;
	private RadioGroup jpableeradio = null;
	private RadioGroup swing_ableradio = null;
	private RadioGroup swingout_ableradio = null;
	private RadioGroup unionpay_ableradio = null;
	
	/**
	 * Each SHOW_ constant serves three roles at once: Message.what posted by the click listeners,
	 * dialog id for showDialog, onCreateDialog and onPrepareDialog, and selector for
	 * updateTimeDisplay or updateVacationDate, so the values must stay distinct from each other
	 * and from ALL. ALL picks every field in the two update methods and does nothing in the
	 * handler.
	 */
	private static final int ALL = 0;							//全部更新
	/**
	 * Request code for the address screen, matched in onActivityResult.
	 */
	private static final int SELECTPOINT = 4;						//选址回传
	private static final int SHOW_LASTHOUROTIMEPICK = 10;			//展示最后接单时间
	private static final int SHOW_HOURSOTIMEPICK = 11;				//展示营业开始时间
	private static final int SHOW_HOURSCTIMEPICK = 12;				//展示营业结束时间
	private static final int SHOW_LASTHOURCTIMEPICK = 20;			//展示最后接单时间
	private static final int SHOW_HOURSONTIMEPICK = 21;				//展示休息开始时间
	private static final int SHOW_HOURSCNTIMEPICK = 22;				//展示休息结束时间
	private static final int SHOW_VACATIONBEGINTIMEPICK = 31;		//休息开始日期
	private static final int SHOW_VACATIONENDTIMEPICK = 32;			//休息结束日期
	
	/**
	 * Last point returned by the address screen; assigned only in onActivityResult and then copied
	 * into mShopInfo.
	 */
	double Longitude;	//经度
	double Latitude;	//纬度
	/**
	 * Set to true only when onActivityResult receives a point bundle; while false, confirm copies
	 * the loaded shop's longitude and latitude.
	 */
	private boolean isSelected;
	
	/**
	 * Set in init; setValue and the confirm button read the loaded shop info through it, so init
	 * must come first.
	 */
	private ShopClientApplication mApplication = null;
	/**
	 * The copy being built: radio listeners and onActivityResult write into it during editing,
	 * confirm writes the text fields last, and the cancel button drops it.
	 */
	private ShopInfo mShopInfo = null;
	
	/**
	 * 重写初始方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopinfoedit);
		// Order matters: init sets mApplication before setValue reads it, initView finds the views
		// every later step uses, and setListener runs before setValue so that the check and
		// setChecked calls made while loading reach the listeners, which copy loaded radio flags
		// into this new mShopInfo and loaded rest days into restdaycheck. A listener fires only
		// when the call changes the state.
		mShopInfo = new ShopInfo();
		//初始化
		init();
		//初始化控件
		initView();
		//设置监听器
		setListener();
		//设置默认值，从全局对象当中读取
		setValue(mApplication.getmShopInfo());
	
		findViewById(R.id.xiugaicancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//修改店铺信息取消键
				finish();
			}
		});
		findViewById(R.id.selectadd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//修改店铺信息选址键
				Intent intent = new Intent(ShopInfoEditActivity.this,ShopAddressActivity.class);
				// onActivityResult receives the reply under this request code.
				startActivityForResult(intent, SELECTPOINT);
			}
		});
		
	}
	
	/**
	 * 初始化方法
	 */
	private void init(){
		
		// getApplication must return a ShopClientApplication, or this cast throws
		// ClassCastException.
		mApplication = (ShopClientApplication) getApplication();
		mApplication.init(this);
		// Records the handler's class name in a static field shared by every instance of this
		// screen.
		mHandlerName = handler.getClass().getName();
		// Gives the application this screen's handler; anything posted to it goes through
		// handleMessage like the click messages.
		mApplication.registHandler(handler);
	}
	
	/**
	 * 加载控件
	 */
	private void initView(){
		// Every view field is null until this runs; each cast must match the widget type in the
		// shopinfoedit layout, or it throws ClassCastException.
		shopnameedit = (EditText) findViewById(R.id.shopnameedit);
		shopnamejpedit = (EditText) findViewById(R.id.shopnamejpedit);
		domain_detailjpedit = (EditText) findViewById(R.id.domain_detailjpedit);
		domain_detailedit = (EditText) findViewById(R.id.domain_detailedit);
		telnumeedit = (EditText) findViewById(R.id.telnumeedit);
		phonenumedit = (EditText) findViewById(R.id.phonenumedit);
		hoursoedit = (EditText) findViewById(R.id.showhoursotime);
		hourscedit = (EditText) findViewById(R.id.showhoursctime);
		hoursonedit = (EditText) findViewById(R.id.showhoursontime);
		hourscnedit = (EditText) findViewById(R.id.showhourscntime);
		lasthourcedit = (EditText) findViewById(R.id.showlastlasthourctime);
		lasthouroedit = (EditText) findViewById(R.id.showlasthourotime);
		vacationbeginedit = (EditText) findViewById(R.id.showvacationbegindate);
		vacationendedit = (EditText) findViewById(R.id.showvacationenddate);
		pickhoursotime = (Button) findViewById(R.id.pickhoursotime);				//营业开始时间
		pickhoursctime = (Button) findViewById(R.id.pickhoursctime);				//营业结束时间
		picklasthourotime = (Button) findViewById(R.id.picklasthourotime);			//最后接单时间
		pickhoursontime = (Button) findViewById(R.id.pickhoursontime);				//休息开始时间
		pickhourscntime = (Button) findViewById(R.id.pickhourscntime);				//休息结束时间
		picklasthourctime = (Button) findViewById(R.id.picklastlasthourctime);		//最后接单时间
		pickvacationbegindate = (Button) findViewById(R.id.pickvacationbegindate);	//休业开始时间
		pickvacationenddate = (Button) findViewById(R.id.pickvacationenddate);		//休业结束时间
		restdaymoncheck = (CheckBox) findViewById(R.id.restdaymon);				//月曜时间
		restdaytuecheck = (CheckBox) findViewById(R.id.restdaytue);				//火曜时间
		restdaywedcheck = (CheckBox) findViewById(R.id.restdaywed);				//水曜时间
		restdaythucheck = (CheckBox) findViewById(R.id.restdaythu);				//木曜时间
		restdayfricheck = (CheckBox) findViewById(R.id.restdayfri);				//金曜时间
		restdaysatcheck = (CheckBox) findViewById(R.id.restdaysat);				//土曜时间
		restdaysuncheck = (CheckBox) findViewById(R.id.restdaysun);				//日曜时间
		restdaynoncheck = (CheckBox) findViewById(R.id.restdaynone);				//无休日
		shop_describeedit = (EditText) findViewById(R.id.shop_describeedit);
		shop_describejpedit= (EditText) findViewById(R.id.shop_describejp);
		teljpableradio = (RadioGroup) findViewById(R.id.teljpableradio);
		phonejpableradio = (RadioGroup) findViewById(R.id.phonejpableradio);
		haswifieradio = (RadioGroup) findViewById(R.id.haswifieradio);
		jpableeradio = (RadioGroup) findViewById(R.id.jpableeradio);
		swing_ableradio = (RadioGroup) findViewById(R.id.swing_ableradio);
		swingout_ableradio = (RadioGroup) findViewById(R.id.swingout_ableradio);
		unionpay_ableradio = (RadioGroup) findViewById(R.id.unionpay_ableradio);
		// A hint shows only while its field is empty, so these appear for values setValue leaves
		// blank.
		hoursoedit.setHint("选择正确的时间");
		hourscedit.setHint("选择正确的时间");
		hoursonedit.setHint("选择正确的时间");
		hourscnedit.setHint("选择正确的时间");
		domain_detailjpedit.setHint("输入50字符以内");
		domain_detailedit.setHint("输入50字符以内");
		telnumeedit.setHint("输入数字和-间隔的固话");
		shop_describeedit.setHint("输入200字以内字符");
		shop_describejpedit.setHint("输入200字以内字符");
		
	}
	
	/**
	 * View点击监听类
	 */
	private View.OnClickListener timepick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Posts the dialog id to the handler instead of calling showDialog here; handleMessage
			// then opens the matching picker on the main thread after this click returns.
			switch (v.getId()) {
			case R.id.pickhoursotime:							//营业开始时间
				handler.sendEmptyMessage(SHOW_HOURSOTIMEPICK);
				break;
			case R.id.pickhoursctime:							//营业结束时间
				handler.sendEmptyMessage(SHOW_HOURSCTIMEPICK);
				break;
			case R.id.picklasthourotime:							//最后接单时间
				handler.sendEmptyMessage(SHOW_LASTHOUROTIMEPICK);
				break;
			case R.id.pickhoursontime:							//休息开始时间
				handler.sendEmptyMessage(SHOW_HOURSONTIMEPICK);
				break;
			case R.id.pickhourscntime:							//休息结束时间
				handler.sendEmptyMessage(SHOW_HOURSCNTIMEPICK);
				break;
			case R.id.picklastlasthourctime:						//最后接单时间
				handler.sendEmptyMessage(SHOW_LASTHOURCTIMEPICK);
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * View点击监听类
	 */
	private View.OnClickListener datepick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Same route as the time buttons: the id goes to the handler, which opens the date
			// picker for the vacation begin or end.
			switch (v.getId()) {
			case R.id.pickvacationbegindate:							//休息开始日期
				handler.sendEmptyMessage(SHOW_VACATIONBEGINTIMEPICK);
				break;
			case R.id.pickvacationenddate:							//休息结束日期
				handler.sendEmptyMessage(SHOW_VACATIONENDTIMEPICK);
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * 重写CheckBox监听类
	 */
	private CompoundButton.OnCheckedChangeListener checkboxlistener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only writer of restdaycheck: each box's new state is copied to its index, and every
			// weekday change then calls setRestNon. Programmatic setChecked calls from setRestDay
			// and setRestDayCheck come through here too, since a state change fires the listener
			// whatever its source.
			switch (buttonView.getId()) {
			case R.id.restdaymon:
				if (isChecked) {
					restdaycheck[0] = true;
					Log.v(TAG, "restdaycheck[0] true");
				}else {
					restdaycheck[0] = false;
					Log.v(TAG, "restdaycheck[0] false");
				}
				// Example: checking Tuesday while the none box is on sets restdaycheck[1], then
				// setRestNon unchecks the none box, which re-enters this listener and clears
				// restdaycheck[7].
				setRestNon();
				break;
			case R.id.restdaytue:
				if (isChecked) {
					restdaycheck[1] = true;
					Log.v(TAG, "restdaycheck[1] true");
				}else {
					restdaycheck[1] = false;
					Log.v(TAG, "restdaycheck[1] false");
				}
				setRestNon();
				break;
			case R.id.restdaywed:
				if (isChecked) {
					restdaycheck[2] = true;
					Log.v(TAG, "restdaycheck[2] true");
				}else {
					restdaycheck[2] = false;
					Log.v(TAG, "restdaycheck[2] false");
				}
				setRestNon();
				break;
			case R.id.restdaythu:
				if (isChecked) {
					restdaycheck[3] = true;
					Log.v(TAG, "restdaycheck[3] true");
				}else {
					restdaycheck[3] = false;
					Log.v(TAG, "restdaycheck[3] false");
				}
				setRestNon();
				break;
			case R.id.restdayfri:
				if (isChecked) {
					restdaycheck[4] = true;
					Log.v(TAG, "restdaycheck[4] true");
				}else {
					restdaycheck[4] = false;
					Log.v(TAG, "restdaycheck[4] false");
				}
				setRestNon();
				break;
			case R.id.restdaysat:
				if (isChecked) {
					restdaycheck[5] = true;
					Log.v(TAG, "restdaycheck[5] true");
				}else {
					restdaycheck[5] = false;
					Log.v(TAG, "restdaycheck[5] false");
				}
				setRestNon();
				break;
			case R.id.restdaysun:
				if (isChecked) {
					restdaycheck[6] = true;
					Log.v(TAG, "restdaycheck[6] true");
				}else {
					restdaycheck[6] = false;
					Log.v(TAG, "restdaycheck[6] false");
				}
				setRestNon();
				break;
			case R.id.restdaynone:
				if (isChecked) {
					restdaycheck[7] = true;
					// Clears all seven weekdays. Each uncheck runs this listener again, and
					// setRestNon clears this box (silently, inside its own callback) while a later
					// weekday is still checked, so the box is checked again after. Unchecking this
					// box rechecks nothing, so all eight can end up off.
					setRestDayCheck(false);
					restdaynoncheck.setChecked(true);
					Log.v(TAG, "restdaycheck[7] true");
				}else {
					// Unchecking the none box touches no weekday, and nothing else reacts to it.
					restdaycheck[7] = false;
					Log.v(TAG, "restdaycheck[7] false");
				}
				break;
			default:
				break;
			}
			
		}
	};
	
	/**
	 * OnTimeSetListener重写时间选择监听类
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetHoursoListener = 
			new TimePickerDialog.OnTimeSetListener() {
		
		// Each of the six time callbacks stores the picked pair and then calls updateTimeDisplay
		// with its own dialog id; the pair is kept even when that call refuses to show it.
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHourhourso = hourOfDay;
			mMinutehourso = minute;
			updateTimeDisplay(SHOW_HOURSOTIMEPICK);
		}
	};
	private TimePickerDialog.OnTimeSetListener mTimeSetHourscListener = 
			new TimePickerDialog.OnTimeSetListener() {
		
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHourhoursc = hourOfDay;
			mMinutehoursc = minute;
			updateTimeDisplay(SHOW_HOURSCTIMEPICK);
		}
	};
	/**
	 * Stores the last-order time before updateTimeDisplay checks it against the hourso to hoursc
	 * window.
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetLastHouroListener = 
			new TimePickerDialog.OnTimeSetListener() {
		
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHourlasthouro = hourOfDay;
			mMinutelasthouro = minute;
			updateTimeDisplay(SHOW_LASTHOUROTIMEPICK);
		}
	};
	private TimePickerDialog.OnTimeSetListener mTimeSetHoursonListener = 
			new TimePickerDialog.OnTimeSetListener() {
		
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHourhourson = hourOfDay;
			mMinutehourson = minute;
			updateTimeDisplay(SHOW_HOURSONTIMEPICK);
		}
	};
	private TimePickerDialog.OnTimeSetListener mTimeSetHourscnListener = 
			new TimePickerDialog.OnTimeSetListener() {
		
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHourhourscn = hourOfDay;
			mMinutehourscn = minute;
			updateTimeDisplay(SHOW_HOURSCNTIMEPICK);
		}
	};
	/**
	 * Stores before the check against the hourson to hourscn window, so a refused time stays in
	 * these fields.
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetLastHourcListener = 
			new TimePickerDialog.OnTimeSetListener() {
		
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHourlasthourc = hourOfDay;
			mMinutelasthourc = minute;
			updateTimeDisplay(SHOW_LASTHOURCTIMEPICK);
		}
	};
	/**
	 * TimePickerDialog时间设置更新以到EditView当中
	 * @param td
	 */
	private void updateTimeDisplay(int td){
		// Formats hour and minute as H:MM with the hour unpadded and the minute padded to two
		// digits: 9 and 5 give 9:05, 14 and 30 give 14:30. That is the form initDateTime splits on
		// the colon.
		switch (td) {
		// Rewrites all six fields from their int pairs without the last-order checks.
		case ALL:
			hoursoedit.setText(
					new StringBuilder().append(mHourhourso).append(":")
					.append(mMinutehourso < 10 ? "0" + mMinutehourso : mMinutehourso)
					);
			hourscedit.setText(
					new StringBuilder()
					.append(mHourhoursc).append(":")
					.append(mMinutehoursc < 10 ? "0" + mMinutehoursc : mMinutehoursc)
					);
			lasthouroedit.setText(
					new StringBuilder()
					.append(mHourlasthouro).append(":")
					.append(mMinutelasthouro < 10 ? "0" + mMinutelasthouro : mMinutelasthouro)
					);
			hoursonedit.setText(
					new StringBuilder()
					.append(mHourhourson).append(":")
					.append(mMinutehourson < 10 ? "0" + mMinutehourson : mMinutehourson)
					);
			hourscnedit.setText(
					new StringBuilder()
					.append(mHourhourscn).append(":")
					.append(mMinutehourscn < 10 ? "0" + mMinutehourscn : mMinutehourscn)
					);
			lasthourcedit.setText(
					new StringBuilder()
					.append(mHourlasthourc).append(":")
					.append(mMinutelasthourc < 10 ? "0" + mMinutelasthourc : mMinutelasthourc)
					);
			break;
		// Opening and closing times are written as picked, with no check against each other or
		// against the last-order times.
		case SHOW_HOURSOTIMEPICK:
			hoursoedit.setText(
					new StringBuilder().append(mHourhourso).append(":")
					.append(mMinutehourso < 10 ? "0" + mMinutehourso : mMinutehourso)
					);
			break;
		case SHOW_HOURSCTIMEPICK:
			hourscedit.setText(
					new StringBuilder()
					.append(mHourhoursc).append(":")
					.append(mMinutehoursc < 10 ? "0" + mMinutehoursc : mMinutehoursc)
					);
			break;
		case SHOW_HOURSONTIMEPICK:
			hoursonedit.setText(
					new StringBuilder()
					.append(mHourhourson).append(":")
					.append(mMinutehourson < 10 ? "0" + mMinutehourson : mMinutehourson)
					);
			break;
		case SHOW_HOURSCNTIMEPICK:
			hourscnedit.setText(
					new StringBuilder()
					.append(mHourhourscn).append(":")
					.append(mMinutehourscn < 10 ? "0" + mMinutehourscn : mMinutehourscn)
					);
			break;
		case SHOW_LASTHOURCTIMEPICK:
			// Accepts the last-order time only inside the hourson to hourscn window, comparing
			// hours first and minutes only on a boundary hour. For a 17:30 to 22:00 window: 17:20
			// fails at the start-hour check; 21:45 matches neither boundary hour but 17 < 21 < 22,
			// so it is shown; 22:10 fails at the end-hour check. When the end hour is below the
			// start hour, only times on one of the two boundary hours can pass.
			boolean canGod = false;
			if (mHourlasthourc == mHourhourson) {
				if ( mMinutelasthourc < mMinutehourson ) {
					Toast.makeText(this, "最后叫餐时间不在营业时间内", Toast.LENGTH_SHORT).show();
					// This break leaves the whole switch, so the later checks and the closing
					// toast are skipped and only one toast shows; the text keeps its old value
					// while the int fields keep the refused time, which onPrepareDialog puts back
					// into the picker on its next opening.
					break;
				}else {
					canGod = true;
				}
			}
			if (mHourlasthourc == mHourhourscn) {
				if (mMinutelasthourc > mMinutehourscn) {
					Toast.makeText(this, "最后叫餐时间不在营业时间内", Toast.LENGTH_SHORT).show();
					break;
				}else {
					canGod = true;
				}
			}
			// Strict comparison: an hour equal to a boundary is decided only by the minute checks
			// above.
			if (mHourlasthourc > mHourhourson && mHourlasthourc < mHourhourscn) {
				canGod = true;
			}
			// canGod stays false when the hour lies outside the window and matches neither
			// boundary, as 23:00 against 17:30 to 22:00 does, which reaches the toast below.
			if (canGod) {
				lasthourcedit.setText(
						new StringBuilder()
						.append(mHourlasthourc).append(":")
						.append(mMinutelasthourc < 10 ? "0" + mMinutelasthourc : mMinutelasthourc)
						);
			}else {
				Toast.makeText(this, "最后叫餐时间不在营业时间内", Toast.LENGTH_SHORT).show();
			}
			break;
		case SHOW_LASTHOUROTIMEPICK:
			// Same rules as the previous case, applied to the last-order pair against the hourso
			// to hoursc window; with 11:00 to 14:00, 10:50 is refused and 13:59 is shown.
			boolean canGo = false;
			if (mHourlasthouro == mHourhourso) {
				if ( mMinutelasthouro < mMinutehourso ) {
					Toast.makeText(this, "最后叫餐时间不在营业时间内", Toast.LENGTH_SHORT).show();
					break;
				}else {
					canGo = true;
				}
			}
			if (mHourlasthouro == mHourhoursc) {
				if (mMinutelasthouro > mMinutehoursc) {
					Toast.makeText(this, "最后叫餐时间不在营业时间内", Toast.LENGTH_SHORT).show();
					break;
				}else {
					canGo = true;
				}
			}
			if (mHourlasthouro > mHourhourso && mHourlasthouro < mHourhoursc) {
				canGo = true;
			}
			if (canGo) {
				lasthouroedit.setText(
						new StringBuilder()
						.append(mHourlasthouro).append(":")
						.append(mMinutelasthouro < 10 ? "0" + mMinutelasthouro : mMinutelasthouro)
						);
			}else {
				Toast.makeText(this, "最后叫餐时间不在营业时间内", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		
	}
	/**
	 * OnDateSetListner重写时间选择监听类
	 */
	private DatePickerDialog.OnDateSetListener mDateSetVacationBeginlistener = 
			new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear arrives zero-based from the picker and is kept that way;
			// updateVacationDate adds one for display.
			mYearbegin = year;
			mMonthbegin = monthOfYear;
			mDaybegin = dayOfMonth;
			updateVacationDate(SHOW_VACATIONBEGINTIMEPICK);
		}
	};
	private DatePickerDialog.OnDateSetListener mDateSetVacationEndListener = 
			new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYearend = year;
			mMonthend = monthOfYear;
			mDayend = dayOfMonth;
			updateVacationDate(SHOW_VACATIONENDTIMEPICK);
		}
	};
	/**
	 * DatePickerDialog时间设置更新以到EditView当中
	 * @param va
	 */
	private void updateVacationDate(int va){
		// Writes year-MM-dd, adding one to the zero-based month and padding month and day to two
		// digits: a month field of 2 and a day of 7 end the text in 03-07.
		switch (va) {
		// ALL rewrites both dates; for a stored date left blank this shows 0-01-00, since its
		// fields stay 0.
		case ALL:
			vacationbeginedit.setText(
					new StringBuilder().append(mYearbegin).append("-")
					.append((mMonthbegin+1) < 10 ? "0" + (mMonthbegin+1) : (mMonthbegin+1))
					.append("-")
					.append(mDaybegin < 10 ? "0" + mDaybegin : mDaybegin)
					);
			vacationendedit.setText(
					new StringBuilder().append(mYearend).append("-")
					.append((mMonthend+1) < 10 ? "0" + (mMonthend+1) : (mMonthend+1))
					.append("-")
					.append(mDayend < 10 ? "0" + mDayend : mDayend)
					);
			break;
		case SHOW_VACATIONBEGINTIMEPICK:
			vacationbeginedit.setText(
					new StringBuilder().append(mYearbegin).append("-")
					.append((mMonthbegin+1) < 10 ? "0" + (mMonthbegin+1) : (mMonthbegin+1))
					.append("-")
					.append(mDaybegin < 10 ? "0" + mDaybegin : mDaybegin)
					);
			break;
		case SHOW_VACATIONENDTIMEPICK:
			vacationendedit.setText(
					new StringBuilder().append(mYearend).append("-")
					.append((mMonthend+1) < 10 ? "0" + (mMonthend+1) : (mMonthend+1))
					.append("-")
					.append(mDayend < 10 ? "0" + mDayend : mDayend)
					);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 从shopinfo当中读取出店铺信息对各个组建加以赋值
	 * @param shopInfo
	 */
	private void setValue(ShopInfo shopInfo){
		// With null input nothing is filled and no time or date string is parsed, so every int
		// field stays 0 and the pickers open from there.
		if (shopInfo != null) {
			shopnameedit.setText(shopInfo.getShopname());
			shopnamejpedit.setText(shopInfo.getShopnamejp());
			domain_detailjpedit.setText(shopInfo.getDomain_detailjp());
			domain_detailedit.setText(shopInfo.getDomain_detail());
			telnumeedit.setText(shopInfo.getTelnum());
			phonenumedit.setText(shopInfo.getPhonenum());
			// Stored strings are shown as they are; a time such as 9:5 is reformatted to 9:05 only
			// once its picker sets it.
			hoursoedit.setText(shopInfo.getHourso());
			hourscedit.setText(shopInfo.getHoursc());
			hoursonedit.setText(shopInfo.getHourson());
			hourscnedit.setText(shopInfo.getHourscn());
			lasthourcedit.setText(shopInfo.getLasthourc());
			lasthouroedit.setText(shopInfo.getLasthouro());
			// Each box this changes fires checkboxlistener, which is how restdaycheck learns the
			// loaded days.
			setRestDay(shopInfo.getRestday());
			// Fills the int fields that the pickers open with and that the last-order checks
			// compare against.
			initDateTime(shopInfo);
			vacationbeginedit.setText(shopInfo.getVacationbegin());
			vacationendedit.setText(shopInfo.getVacationend());
			shop_describeedit.setText(shopInfo.getShop_describe());
			shop_describejpedit.setText(shopInfo.getShop_describejp());
			// Each check that changes a group's selection fires that group's listener, which
			// copies the flag into mShopInfo; confirm takes these flags from mShopInfo and never
			// reads the groups.
			if (shopInfo.isTeljpable()) {									//日本语电话
				teljpableradio.check(R.id.teljpableradio0);
			}else {
				teljpableradio.check(R.id.teljpableradio1);
			}
			if (shopInfo.isPhonejpable()) {								//日本语手机
				phonejpableradio.check(R.id.phonejpableradio0);
			}else {
				phonejpableradio.check(R.id.phonejpableradio1);
			}
			if (shopInfo.isHaswifi()) {									//wifi
				haswifieradio.check(R.id.haswifieradio0);
			}else {
				haswifieradio.check(R.id.haswifieradio1);
			}
			if (shopInfo.isJpable()) {									//日本语
				jpableeradio.check(R.id.jpableeradio0);
			}else {
				jpableeradio.check(R.id.jpableeradio1);
			}
			if (shopInfo.isSwing_able()) { 								//刷卡
				swing_ableradio.check(R.id.swing_ableradio0);
			}else {
				swing_ableradio.check(R.id.swing_ableradio1);
			}
			if (shopInfo.isSwingout_able()) {							//带出刷卡
				swingout_ableradio.check(R.id.swingout_ableradio0);
			}else {
				swingout_ableradio.check(R.id.swingout_ableradio1);
			}
			if (shopInfo.isUnionpayable()) {							//银联
				unionpay_ableradio.check(R.id.unionpay_ableradio0);
			}else {
				unionpay_ableradio.check(R.id.unionpay_ableradio1);
			}
		}
	}
	
	/**
	 * 读取shopInfo当中的时间格式
	 * @param shopInfo
	 */
	private void initDateTime(ShopInfo shopInfo){
		// Each of the six time strings must be non-null and hold a colon with a number on each
		// side, as in 9:05. Otherwise split or parseInt throws and onCreate fails. A vacation date
		// may be null or blank, which leaves its three fields at 0. Otherwise it needs three
		// dash-separated numbers.
		String[] hoursoStr = shopInfo.getHourso().split(":");
		String[] hourscStr = shopInfo.getHoursc().split(":");
		String[] lasehouro = shopInfo.getLasthouro().split(":");
		
		String[] hoursonStr = shopInfo.getHourson().split(":");
		String[] hourscnStr = shopInfo.getHourscn().split(":");
		String[] lasehourc = shopInfo.getLasthourc().split(":");
		mHourhourso = Integer.parseInt(hoursoStr[0]);
		mMinutehourso = Integer.parseInt(hoursoStr[1]);
		mHourhoursc = Integer.parseInt(hourscStr[0]);
		mMinutehoursc = Integer.parseInt(hourscStr[1]);
		mHourlasthouro = Integer.parseInt(lasehouro[0]);
		mMinutelasthouro = Integer.parseInt(lasehouro[1]);
		
		mHourhourson = Integer.parseInt(hoursonStr[0]);
		mMinutehourson = Integer.parseInt(hoursonStr[1]);
		mHourhourscn = Integer.parseInt(hourscnStr[0]);
		mMinutehourscn = Integer.parseInt(hourscnStr[1]);
		mHourlasthourc = Integer.parseInt(lasehourc[0]);
		mMinutelasthourc = Integer.parseInt(lasehourc[1]);
		//月份以1开始保存，DatePickerDialog以0开始
		if (shopInfo.getVacationbegin() != null && !"".equals(shopInfo.getVacationbegin().trim())) {
			String[] vacationBeginStr = shopInfo.getVacationbegin().split("-");
			mYearbegin = Integer.parseInt(vacationBeginStr[0]);
			mMonthbegin = Integer.parseInt(vacationBeginStr[1]) - 1;
			mDaybegin = Integer.parseInt(vacationBeginStr[2]);
		}
		if (shopInfo.getVacationend() != null && !"".equals(shopInfo.getVacationend().trim())) {
			String[] vacationEndStr = shopInfo.getVacationend().split("-");
			mYearend = Integer.parseInt(vacationEndStr[0]);
			mMonthend = Integer.parseInt(vacationEndStr[1]) - 1;
			mDayend = Integer.parseInt(vacationEndStr[2]);
		}
	}
	
	/**
	 * 根据restday字符串将CheckBox置为选中状态
	 * @param restday
	 */
	private void setRestDay(String restday){
		// Turns a comma list of day numbers into checked boxes: 1 to 7 are Monday to Sunday, 0 or
		// 8 the none box, anything else is ignored. Non-blank input only checks boxes and never
		// clears any.
		if (restday == null) {
			restdaymoncheck.setChecked(false);
			restdaytuecheck.setChecked(false);
			restdaywedcheck.setChecked(false);
			restdaythucheck.setChecked(false);
			restdayfricheck.setChecked(false);
			restdaysatcheck.setChecked(false);
			restdaysuncheck.setChecked(false);
			restdaynoncheck.setChecked(true);
		}else {
			// Blank input is cleared here but also falls through to the split below; parsing its
			// lone entry throws NumberFormatException, which the catch absorbs.
			if ("".equals(restday.trim())) {
				restdaymoncheck.setChecked(false);
				restdaytuecheck.setChecked(false);
				restdaywedcheck.setChecked(false);
				restdaythucheck.setChecked(false);
				restdayfricheck.setChecked(false);
				restdaysatcheck.setChecked(false);
				restdaysuncheck.setChecked(false);
				restdaynoncheck.setChecked(true);
			}
			// split drops trailing empty strings, so getRestDay's output 1,6, gives the entries 1
			// and 6 and checks Monday and Saturday.
			String[] restdaystr = restday.split(",");
			// The try wraps the whole loop, so the first entry that is not a plain integer, one
			// with a space included, stops the loop; entries before it stay applied.
			try {
				for (String s : restdaystr) {
					int i = Integer.parseInt(s);
					switch (i) {
					case 0:
						restdaynoncheck.setChecked(true);
						break;
					case 1:
						restdaymoncheck.setChecked(true);
						break;
					case 2:
						restdaytuecheck.setChecked(true);
						break;
					case 3:
						restdaywedcheck.setChecked(true);
						break;
					case 4:
						restdaythucheck.setChecked(true);
						break;
					case 5:
						restdayfricheck.setChecked(true);
						break;
					case 6:
						restdaysatcheck.setChecked(true);
						break;
					case 7:
						restdaysuncheck.setChecked(true);
						break;
					// getRestDay writes the none box as 8, its index 7 plus one.
					case 8:
						restdaynoncheck.setChecked(true);
						break;
					default:
						
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}
		
	}
	
	/**
	 * 有休息日被选中时将NoneRestDay设为未选中
	 */
	private void setRestNon(){
		Log.v(TAG, "restdaymoncheck.isChecked() "+restdaymoncheck.isChecked());
		// Only clears the none box; with every weekday unchecked it leaves that box as it is and
		// never turns it back on.
		if (restdaymoncheck.isChecked() 											//任一休息日被选中时
				||restdaytuecheck.isChecked() 
				||restdaywedcheck.isChecked()
				||restdaythucheck.isChecked()
				||restdayfricheck.isChecked()
				||restdaysatcheck.isChecked()
				||restdaysuncheck.isChecked()) {
			restdaynoncheck.setChecked(false);									//将CheckBox设置成未被选中状态
		}
	}
	
	/**
	 * 设置CheckBox选中状态
	 * @param b
	 */
	private void setRestDayCheck(boolean b){
		// Called with false when the none box is checked; each box it changes updates restdaycheck
		// through checkboxlistener.
		restdaymoncheck.setChecked(b);
		restdaytuecheck.setChecked(b);
		restdaywedcheck.setChecked(b);
		restdaythucheck.setChecked(b);
		restdayfricheck.setChecked(b);
		restdaysatcheck.setChecked(b);
		restdaysuncheck.setChecked(b);
	}
	
	/**
	 * 设置监听器，用户点击确认键后，将编辑的店铺信息保存到Application当中并发送广播。
	 */
	private void setListener(){
		// Must run after initView, whose view fields these calls dereference, and before setValue,
		// so loaded values pass through the listeners.
		pickhoursotime.setOnClickListener(timepick);
		pickhoursctime.setOnClickListener(timepick);
		picklasthourotime.setOnClickListener(timepick);
		pickhoursontime.setOnClickListener(timepick);
		pickhourscntime.setOnClickListener(timepick);
		picklasthourctime.setOnClickListener(timepick);
		pickvacationbegindate.setOnClickListener(datepick);
		pickvacationenddate.setOnClickListener(datepick);
		
		restdaymoncheck.setOnCheckedChangeListener(checkboxlistener);
		restdaytuecheck.setOnCheckedChangeListener(checkboxlistener);
		restdaywedcheck.setOnCheckedChangeListener(checkboxlistener);
		restdaythucheck.setOnCheckedChangeListener(checkboxlistener);
		restdayfricheck.setOnCheckedChangeListener(checkboxlistener);
		restdaysatcheck.setOnCheckedChangeListener(checkboxlistener);
		restdaysuncheck.setOnCheckedChangeListener(checkboxlistener);
		restdaynoncheck.setOnCheckedChangeListener(checkboxlistener);
		
		
		// Nothing is saved unless the shop name has 1 to 50 characters.
		findViewById(R.id.conformeditbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//确认键点击
					String shopname = shopnameedit.getText().toString();
					String shopnamejp = shopnamejpedit.getText().toString();
					String domain_detailjp = domain_detailjpedit.getText().toString();
					String domain_detail = domain_detailedit.getText().toString();
					String telnume = telnumeedit.getText().toString();
					String phonenum = phonenumedit.getText().toString();
					String hourso = hoursoedit.getText().toString();
					String hoursc = hourscedit.getText().toString();
					String hourson = hoursonedit.getText().toString();
					String hourscn = hourscnedit.getText().toString();
					String lasthourc = lasthourcedit.getText().toString();
					String lasthouro = lasthouroedit.getText().toString();
					String vacationbegin = vacationbeginedit.getText().toString();
					String vacationend = vacationendedit.getText().toString();
					String shop_describe = shop_describeedit.getText().toString();
					String shop_describejp = shop_describejpedit.getText().toString();
						// An empty name leaves everything unsaved and turns the hint red; the
						// screen stays open.
						if ( shopname == null || "".equals(shopname)) {
							shopnameedit.setHintTextColor(getResources().getColor(android.R.color.holo_red_light));
							shopnameedit.setHint("请输入店铺名");
						}else {
							// The description checks only show a toast: a description over 200
							// characters is still saved and the screen still closes.
							if (shopname.length()>=1 && shopname.length()<=50) {
								if (shop_describe.length() > 200) {
									Toast.makeText(ShopInfoEditActivity.this, "店铺描述需在200字以内", Toast.LENGTH_SHORT).show();
								}
								if (shop_describejp.length() > 200) {
									Toast.makeText(ShopInfoEditActivity.this, "店铺描述需在200字以内", Toast.LENGTH_SHORT).show();
								}
								// Shop code and domainf come from the loaded shop info, not from
								// the form, so confirm keeps them unchanged.
								mShopInfo.setShopcode(mApplication.getmShopInfo().getShopcode());
								mShopInfo.setShopname(shopname);
								mShopInfo.setShopnamejp(shopnamejp);
								mShopInfo.setDomain_detailjp(domain_detailjp);
								mShopInfo.setDomain_detail(domain_detail);
								mShopInfo.setTelnum(telnume);
								mShopInfo.setPhonenum(phonenum);
								mShopInfo.setHourson(hourson);
								mShopInfo.setHourscn(hourscn);
								mShopInfo.setHoursc(hoursc);
								mShopInfo.setHourso(hourso);
								mShopInfo.setLasthouro(lasthouro);
								mShopInfo.setLasthourc(lasthourc);
								// Rest days come from restdaycheck, not from the boxes directly.
								mShopInfo.setRestday(getRestDay());
								mShopInfo.setVacationbegin(vacationbegin);
								mShopInfo.setVacationend(vacationend);
								mShopInfo.setShop_describe(shop_describe);
								mShopInfo.setShop_describejp(shop_describejp);
								
								mShopInfo.setDomainf(mApplication.getmShopInfo().getDomainf());
								// When a point was picked, onActivityResult has already set it on
								// mShopInfo. Otherwise the loaded shop's point is kept.
								if (!isSelected) {
									Log.e("SHOPINFOEDIT", "设置了设置了");
									mShopInfo.setLongitude(mApplication.getmShopInfo().getLongitude());
									mShopInfo.setLatitude(mApplication.getmShopInfo().getLatitude());
								}
								
								Log.v(TAG, "mShopInfo.isTeljpable() -->"+mShopInfo.isTeljpable());
								Log.v(TAG, "mShopInfo.isPhonejpable() -->"+mShopInfo.isPhonejpable());
								Log.v(TAG, "mShopInfo.isHaswifi() -->"+mShopInfo.isHaswifi());
								Log.v(TAG, "mShopInfo.isJpable() -->"+mShopInfo.isJpable());
								Log.v(TAG, "mShopInfo.isSwing_able() -->"+mShopInfo.isSwing_able());
								Log.v(TAG, "mShopInfo.isSwingout_able() -->"+mShopInfo.isSwingout_able());
								
								Log.e(TAG, mShopInfo.toString());
								// The edited copy goes to setmEditShopInfo; nothing here replaces
								// the loaded info read through getmShopInfo.
								mApplication.setmEditShopInfo(mShopInfo);
								// Result code 1 is set with no data Intent.
								setResult(1, null);									//设置返回值flag为1
								Intent intent = new Intent(FOR_RESULT);
								sendBroadcast(intent);
								finish();
							}else {
								Toast.makeText(ShopInfoEditActivity.this, "店铺名称应在50个字符以内", Toast.LENGTH_SHORT).show();
							}
						}
					}
		});
		findViewById(R.id.canceleditbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//取消键点击
				mShopInfo = null;
				finish();
			}
		});
		// Button 0 of each group sets its flag true, button 1 sets it false, and any other id
		// leaves the flag as it was.
		teljpableradio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				int teljpableid = arg0.getCheckedRadioButtonId();
				Log.v(TAG, "teljpableradio is checked --> "+teljpableid);
				switch ( teljpableid ) {
				case R.id.teljpableradio0:
					mShopInfo.setTeljpable(true);
					break;
				case R.id.teljpableradio1:
					mShopInfo.setTeljpable(false);
					break;
				default:
					break;
				}
				Log.v(TAG, "mShopInfo.isTeljpable() --> "+mShopInfo.isTeljpable());
			}
		});
		phonejpableradio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				int phonejpableid = arg0.getCheckedRadioButtonId();
				Log.v(TAG, "phonejpableradio is checked --> "+phonejpableid);
				switch ( phonejpableid ) {
				case R.id.phonejpableradio0:
					mShopInfo.setPhonejpable(true);
					break;
				case R.id.phonejpableradio1:
					mShopInfo.setPhonejpable(false);
					break;
				default:
					break;
				}
				Log.v(TAG, "mShopInfo.isPhonejpable() --> "+mShopInfo.isPhonejpable());
			}
		});
		haswifieradio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				int haswifiid = arg0.getCheckedRadioButtonId();
				Log.v(TAG, "haswifieradio is checked --> "+haswifiid);
				switch ( haswifiid ) {
				case R.id.haswifieradio0:
					mShopInfo.setHaswifi(true);
					break;
				case R.id.haswifieradio1:
					mShopInfo.setHaswifi(false);
					break;
				default:
					break;
				}
				Log.v(TAG, "mShopInfo.isHaswifi() --> "+mShopInfo.isHaswifi());
			}
		});
		jpableeradio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// Uses the checkedId argument directly, where the other groups read
				// getCheckedRadioButtonId; both give the newly checked button here.
				Log.v(TAG, "jpableeradio is checked --> "+arg1);
				switch ( arg1 ) {
				case R.id.jpableeradio0:
					mShopInfo.setJpable(true);
					break;
				case R.id.jpableeradio1:
					mShopInfo.setJpable(false);
					break;
				default:
					break;
				}
				Log.v(TAG, "mShopInfo.isJpable() --> "+mShopInfo.isJpable());
			}
		});
		swing_ableradio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				Log.v(TAG, "swing_ableradio is checked --> "+arg1);
				switch ( arg1 ) {
				case R.id.swing_ableradio0:
					mShopInfo.setSwing_able(true);
					break;
				case R.id.swing_ableradio1:
					mShopInfo.setSwing_able(false);
					break;
				default:
					break;
				}
				Log.v(TAG, "mShopInfo.isSwing_able() --> "+mShopInfo.isSwing_able());
			}
		});
		swingout_ableradio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				int swingout_ableid = arg0.getCheckedRadioButtonId();
				Log.v(TAG, "swingout_ableradio is checked --> "+swingout_ableid);
				switch ( swingout_ableid ) {
				case R.id.swingout_ableradio0:
					mShopInfo.setSwingout_able(true);
					break;
				case R.id.swingout_ableradio1:
					mShopInfo.setSwingout_able(false);
					break;
				default:
					break;
				}
				Log.v(TAG, "mShopInfo.isSwingout_able() --> "+mShopInfo.isSwingout_able());
			}
		});
		unionpay_ableradio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				int unionpay_ableid = arg0.getCheckedRadioButtonId();
				Log.v(TAG, "unionpay_ableradio is checked --> "+unionpay_ableid);
				switch ( unionpay_ableid ) {
				case R.id.unionpay_ableradio0:
					mShopInfo.setUnionpayable(true);
					break;
				case R.id.unionpay_ableradio1:
					mShopInfo.setUnionpayable(false);
					break;
				default:
					break;
				}
				Log.v(TAG, "mShopInfo.isSwingout_able() --> "+mShopInfo.isUnionpayable());
			}
		});
		
	}
	/**
	 * 初始化Dialog视图
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// The managed-dialog mechanism calls this once per id, the first time showDialog uses it;
		// later openings reuse the dialog and go through onPrepareDialog. TimePickerDialog and
		// DatePickerDialog both extend AlertDialog, so one variable holds either.
		AlertDialog timedialog = null;
		switch (id) {
		case SHOW_HOURSOTIMEPICK:
			timedialog = new TimePickerDialog(this, mTimeSetHoursoListener, mHourhourso, mMinutehourso, true);
			break;
		case SHOW_HOURSCTIMEPICK:
			timedialog = new TimePickerDialog(this, mTimeSetHourscListener, mHourhoursc, mMinutehoursc, true);
			break;
		case SHOW_HOURSONTIMEPICK:
			timedialog = new TimePickerDialog(this, mTimeSetHoursonListener, mHourhourson, mMinutehourson, true);
			break;
		case SHOW_HOURSCNTIMEPICK:
			timedialog = new TimePickerDialog(this, mTimeSetHourscnListener, mHourhourscn, mMinutehourscn, true);
			break;
		case SHOW_LASTHOURCTIMEPICK:
			timedialog = new TimePickerDialog(this, mTimeSetLastHourcListener, mHourlasthourc, mMinutelasthourc, true);
			break;
		case SHOW_LASTHOUROTIMEPICK:
			timedialog = new TimePickerDialog(this, mTimeSetLastHouroListener, mHourlasthouro, mMinutelasthouro, true);
			break;
		case SHOW_VACATIONBEGINTIMEPICK:
			timedialog = new DatePickerDialog(this, mDateSetVacationBeginlistener, mYearbegin, mMonthbegin, mDaybegin);
			break;
		case SHOW_VACATIONENDTIMEPICK:
			timedialog = new DatePickerDialog(this, mDateSetVacationEndListener, mYearend, mMonthend, mDayend);
			break;
		default:
			break;
		} 
		// Null for any id not listed.
		return timedialog;
	}
	/**
	 * 更新Dialog视图
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Resets a reused picker to the current int fields, so it reflects values changed since
		// its creation, including a refused last-order time.
		switch (id) {
		case SHOW_HOURSOTIMEPICK:
			((TimePickerDialog) dialog).updateTime(mHourhourso, mMinutehourso);
			break;
		case SHOW_HOURSCTIMEPICK:
			((TimePickerDialog) dialog).updateTime(mHourhoursc, mMinutehoursc);
			break;
		case SHOW_HOURSONTIMEPICK:
			((TimePickerDialog) dialog).updateTime(mHourhourson, mMinutehourson);
			break;
		case SHOW_HOURSCNTIMEPICK:
			((TimePickerDialog) dialog).updateTime(mHourhourscn, mMinutehourscn);
			break;
		case SHOW_LASTHOURCTIMEPICK:
			((TimePickerDialog) dialog).updateTime(mHourlasthourc, mMinutelasthourc);
			break;
		case SHOW_LASTHOUROTIMEPICK:
			((TimePickerDialog) dialog).updateTime(mHourlasthouro, mMinutelasthouro);
			break;
		case SHOW_VACATIONBEGINTIMEPICK:
			((DatePickerDialog) dialog).updateDate(mYearbegin, mMonthbegin, mDaybegin);
			break;
		case SHOW_VACATIONENDTIMEPICK:
			((DatePickerDialog) dialog).updateDate(mYearend, mMonthend, mDayend);
			break;
		default:
			break;
		}
	}
	
		/**
		 * 返回选中的restday
		 */
		private String getRestDay(){
			//休息日。按照数字为一个逗号为一个分格排序
			StringBuffer sb = new StringBuffer();
			// Appends i+1 and a comma for each set entry: Monday and Saturday give 1,6, and the
			// none box adds 8,. With every entry false the result is empty, which setRestDay
			// treats as the none box.
			for (int i = 0; i < restdaycheck.length; i++) {
				if (restdaycheck[i] == true) {
					sb.append((i+1)+",");
				}
			}
			Log.v(TAG, "sb.toString() --> "+sb.toString());
			return sb.toString();
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Only SELECTPOINT is handled; resultCode is not checked, so any reply that carries an
			// addresspoint bundle is taken.
			switch (requestCode) {
			case SELECTPOINT:
				if (data != null) {
					Bundle bundle = data.getBundleExtra("addresspoint");
					if (bundle!= null) {
						// Marks that mShopInfo already holds the point, so confirm does not
						// overwrite it with the loaded shop's point.
						isSelected = true;
						// Bundle.getDouble returns 0.0 for a missing key, so a bundle without
						// these keys sets the point to 0, 0.
						double Longitudea = bundle.getDouble("longitude");
						double Latitudea = bundle.getDouble("latitude");
						Log.v(TAG, "onActivityResult.getLatitudeE6 --> "+Longitude);
						Log.v(TAG, "onActivityResult.getLongitudeE6 --> "+Latitude);
						Longitude = Longitudea;
						Latitude = Latitudea;
						mShopInfo.setLongitude(Longitude);
						mShopInfo.setLatitude(Latitude);
					}
				}
				break;
			default:
				break;
			}
		}
		/**
		 * 解析区域信息字符串并保存到Application当中
		 * @param result 返回的字符串
		 */
		protected void setAreaList(String result) {
			// Parses a JSON array of DomainInfo with fastjson and stores the list in the
			// application; null or empty input stores null.
			if ( result != null && !"".equals(result)) {
				try {
					List<DomainInfo> domainlist = JSONArray.parseArray(result, DomainInfo.class);
					mApplication.setmDomainListFinal(domainlist);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else {
				mApplication.setmDomainListFinal(null);
			}
		}
	/**
	 * Static, so every instance shares it; each init overwrites it.
	 */
	private static String mHandlerName = null;
	/**
	 * Created with the instance, before onCreate, so init can register it; it binds to the thread
	 * that constructs the activity, the main thread, so showDialog runs there.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg == null) return ;
			switch (msg.what) {
			// ALL opens nothing; every other listed what value opens the dialog with the same id.
			case ALL:
				break;
			case SHOW_HOURSONTIMEPICK:
				showDialog(SHOW_HOURSONTIMEPICK);								//休息开始时间
				break;
			case SHOW_HOURSOTIMEPICK:
				showDialog(SHOW_HOURSOTIMEPICK);								//营业开始时间
				break;
			case SHOW_HOURSCNTIMEPICK:
				showDialog(SHOW_HOURSCNTIMEPICK);								//休息结束时间
				break;
			case SHOW_LASTHOURCTIMEPICK:
				showDialog(SHOW_LASTHOURCTIMEPICK);								//最后接单时间
				break;
			case SHOW_LASTHOUROTIMEPICK:
				showDialog(SHOW_LASTHOUROTIMEPICK);								//最后接单时间
				break;
			case SHOW_HOURSCTIMEPICK:
				showDialog(SHOW_HOURSCTIMEPICK);								//营业结束时间
				break;
			case SHOW_VACATIONBEGINTIMEPICK:
				showDialog(SHOW_VACATIONBEGINTIMEPICK);							//休业开始日期
				break;
			case SHOW_VACATIONENDTIMEPICK:
				showDialog(SHOW_VACATIONENDTIMEPICK);
				break;
			default:
				break;
			}
		}
	};
}
