/*
 * Shows count statistics for the current shop as a line chart inside a fragment, with one spinner
 * for the year and one for the month. Each month-spinner choice sends a JSON request through the
 * application object, tagged with a what code. The response comes back on the registered handler,
 * is parsed into a StatisMonth, and becomes the single XYSeries in a shared dataset that a chart
 * view draws. The dataset and renderer are created once and reused by every chart view built.
 * onCreate must run generateYear before onCreateView, because the year adapter reads the array it
 * fills.
 */
package com.nordadex;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dialog.MyDialog;
import com.info.StatisMonth;
import com.util.Strings;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public  class TongJiActivity extends Fragment {
	/**
	 * The what codes tell the handler which response a message carries: WHAT_CHOOSEM for a month
	 * query, WHAT_CHOOSEY for a whole-year query.
	 */
	private static final int WHAT_GETTONGJI = 23;
	private static final int WHAT_CHOOSEM = 24;
	private static final int WHAT_CHOOSEY = 25;
	private static String TAG="TongJiActivity";
	/**
	 * The broadcast actions the receiver listens for; ACTION_NAME arrives with a "LANGURE" extra
	 * naming the language to set.
	 */
	private final String ACTION_NAME = "SWITCHLANGURECLIENT";
	private final String TO_TONGJI = "TOTONGJI";
	private Spinner spinnerY = null;
	private Spinner spinnerM = null;
	private TextView tubiaoTv = null;
	private ArrayAdapter<String> mAdapterYear;
	private ArrayAdapter<String> mAdapterMonth;
	/**
	 * Static, so every instance shares it; generateYear fills it with the ten years ending at the
	 * current one, oldest first.
	 */
	private static final String[] year = new String[10];
	/**
	 * Index 0 is the whole-year entry, so position p from 1 to 12 names month p and maps to
	 * monthCount[p-1], the two-digit form used in the request date.
	 */
	private static final String[] month = { "全部","1", "2", "3", "4",
			"5", "6", "7", "8", "9", "10", "11", "12" };
	private static final String[] monthCount = {"01", "02", "03", "04",
		"05", "06", "07", "08", "09", "10", "11", "12" };
	/**
	 * These defaults are replaced by generateYear during onCreate.
	 */
	private int currentMonth = 1;
	private int currentYear = 2014;
	private int maxYear = 2014;
	private ShopClientApplication mApplication =null;
	private ProgressDialog pd = null;
	/**
	 * Static and set in init, so the last instance to run init decides the value every instance
	 * sends with its requests.
	 */
	private static String mHandlerName = null;
	private StatisMonth statisMonth = null;
	private boolean canGo=false;
	private LinearLayout tubiao;
	/**
	 * X values for the chart: formonth gives day numbers 1 to 31 and foryear gives month numbers 1
	 * to 12, so a response can plot at most that many counts.
	 */
	double[] formonth = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31 };
	double[] foryear = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
	double[] sampleCounts ={7,6,12,18,20,9,23,8,15,19,21,14,8,4,11,10,7,9};
	double[] flagValues= {0,0,0,0,0,0,0,0,0,0,1,1,0,1,0,0,1,0 };
	private MyDialog exitDialog = null;

	public static TongJiActivity newInstance() {
		TongJiActivity fragment = new TongJiActivity();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		generateYear();
		registerBoradcastReceiver();
		// init calls methods on mApplication, so the application must be fetched first.
		mApplication=(ShopClientApplication)getActivity().getApplication();	
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.tubiao, null);
		tubiao =(LinearLayout)v.findViewById(R.id.tubiao);
		tubiaoTv=(TextView)v.findViewById(R.id.tubiaoTv1);
		tubiaoTv.setText(Strings.getString(R.string.qiandaotongji));
		spinnerY=(Spinner)v.findViewById(R.id.spinneryear);
		spinnerM=(Spinner)v.findViewById(R.id.spinnermonth);
		mAdapterYear = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, year);
		mAdapterYear.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerY.setAdapter(mAdapterYear);
		// Position 9 is the last entry, the current year.
		spinnerY.setSelection(9);
		spinnerY.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
				// Maps the position back to a year: position 9 gives maxYear and position 7 gives
				// maxYear-2. This only stores the year; no request goes out until the month
				// spinner fires and reads it.
				currentYear = maxYear  - (9 - position);
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		mAdapterMonth = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, month);
		
		mAdapterMonth
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerM.setAdapter(mAdapterMonth);
		// Because month[0] is the whole-year entry, the list index equals the month number and
		// this selects the current month; the spinner's first selection callback then sends the
		// first request.
		spinnerM.setSelection(currentMonth);
		spinnerM.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 asks for a whole year with date=currentYear; position 5 instead sends
				// a month query ending "&date=" + currentYear + "-05".
				if(position==0){
					String urlForYear ="statis?type=year&shopcode="
							+ mApplication.getmShopInfo().getShopcode()+"&date="+currentYear;
					mApplication.requestJsonObj(mHandlerName, WHAT_CHOOSEY, urlForYear);
				}else{
					String urlForMon="statis?type=month&shopcode="
							+ mApplication.getmShopInfo().getShopcode()+"&date="+currentYear+"-"+monthCount[position-1];
					mApplication.requestJsonObj(mHandlerName, WHAT_CHOOSEM, urlForMon);
				}
				
				// Shown after the request is queued; the handler dismisses it when the matching
				// response arrives.
				showDialog();
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}

			
		});
		
		return v;

	}
	
	 private GraphicalView mChartView;
	 private XYMultipleSeriesDataset mDataset=new XYMultipleSeriesDataset();
	 private XYMultipleSeriesRenderer mRenderer =new XYMultipleSeriesRenderer();
	/**
	 * Formats the current date as "yyyy-MM" and splits it at '-'. With year Y the array becomes
	 * Y-9 through Y.
	 */
	@SuppressLint("SimpleDateFormat")
	private void generateYear(){
			Date currentDate=new Date();
			SimpleDateFormat saf=new SimpleDateFormat("yyyy-MM");

			String dateStr =saf.format(currentDate);
			Log.e(TAG, "dateStr = " + dateStr);
			String[] s = dateStr.split("-");
			Log.v(TAG, "year" + s[0]);
			Log.v(TAG, "month" + s[1]);
			maxYear = Integer.parseInt(s[0]);
			currentYear=maxYear;
			for (int i = 0, distance = 9; i < 10; i++) {
				year[i] = String.valueOf(maxYear - (distance - i));
			}
			// parseInt drops the leading zero, so "05" becomes 5.
			currentMonth = Integer.parseInt(s[1]);
	}
	
	/**
	 * Sets up the shared renderer once, with exactly one series renderer to match the single
	 * series the handler keeps in the dataset.
	 */
	private void initRender(){
		 mRenderer.setApplyBackgroundColor(true);
	     mRenderer.setBackgroundColor(Color.rgb(255, 255, 255));
	     mRenderer.setMarginsColor(Color.rgb(255, 255, 255));
	     mRenderer.setAxisTitleTextSize(30);
	     mRenderer.setChartTitleTextSize(30);
	     mRenderer.setLabelsTextSize(25);
	     mRenderer.setLegendTextSize(25);
	     mRenderer.setMargins(new int[]{30, 10, 15, 10});
	     mRenderer.setZoomButtonsVisible(false);  
	     mRenderer.setPointSize(8f);  
	     // In the order min x, max x, min y, max y, so panning and zooming stay within days 0 to
	     // 31 and counts 0 to 40.
	     double[] displayRectangle = {0,31,0,40};
	     mRenderer.setPanLimits(displayRectangle); 
	     mRenderer.setZoomLimits(displayRectangle);
	     mRenderer.setZoomEnabled(true);
	     mRenderer.setXLabelsColor(getResources().getColor(R.color.tongjigrey));
	     mRenderer.setYLabelsColor(0, getResources().getColor(R.color.tongjigrey));
	     XYSeriesRenderer renderer = new XYSeriesRenderer();
	     mRenderer.setShowGrid(true);
	     mRenderer.setGridColor(getResources().getColor(R.color.tongjigrey));
	     mRenderer.addSeriesRenderer(renderer);
	     mRenderer.setAxesColor(getResources().getColor(R.color.tongjigrey));
	     // The first view starts at x = 8, but the pan limits above still allow scrolling back to
	     // 0.
	     mRenderer.setXAxisMin(8);
	     renderer.setPointStyle(PointStyle.CIRCLE);  
	     renderer.setPointStrokeWidth(4f);
	     renderer.setColor(Color.rgb(143, 193, 8));
	     renderer.setFillPoints(true);  
	     renderer.setLineWidth(4f);
	     // Prints each value next to its point, 30 pixels apart.
	     renderer.setDisplayChartValues(true);
	     renderer.setDisplayChartValuesDistance(30);
	     mRenderer.setClickEnabled(true);  
	     mRenderer.setSelectableBuffer(10);  
	}
	
	/**
	 * Builds a new chart view over the shared dataset and renderer and puts it in the container
	 * in place of the previous one.
	 */
	private void setTubiao(){
		  if (mDataset != null && mRenderer != null) {  
		       Log.e("mDataset",""+mDataset.getSeriesCount());
		       Log.e("mRenderer",""+mRenderer.getSeriesRendererCount());
		       // Every call builds a new view over the same mDataset and mRenderer, so any series
		       // added earlier appears in it.
		       mChartView = ChartFactory.getLineChartView(getActivity(),mDataset,mRenderer);
		  }  
		  mChartView.setOnClickListener(new View.OnClickListener() {  
	      @Override  
	      public void onClick(View v) {  
		  mChartView.repaint();
	      }  
		  });
		  // Clears the container first so it only ever holds the newest chart view.
		  tubiao.removeAllViews();
		  tubiao.addView(mChartView,new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		  mChartView.repaint(); 
	}
	
	/**
	 * Created as a field, so it is bound to the thread that constructs the fragment; the
	 * application delivers responses to it after registHandler in init.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg!=null){
				switch (msg.what) {
				// This case parses the response and rebuilds the view but leaves the dataset
				// unchanged.
				case WHAT_GETTONGJI:
					dismissDialog();
					Log.e("TongJiActivity", msg.obj.toString());
					statisMonth=JSON.parseObject(msg.obj.toString(), StatisMonth.class);
					setTubiao();
					
					canGo=false;
					break;
				case WHAT_CHOOSEM:
					dismissDialog();
					Log.e(TAG, msg.obj.toString());
					statisMonth=JSON.parseObject(msg.obj.toString(), StatisMonth.class);
					// Cleared before the new series is added, so the chart shows only the latest
					// response.
					mDataset.clear();
					
					int seriesCount=mDataset.getSeriesCount();
					if(seriesCount!=0){
						mDataset.getSeriesCount();
					}
					
					XYSeries series = new XYSeries("签到数");  
					// Count i is plotted at x = formonth[i] = i+1; for example count[0] becomes
					// the point at day 1.
					for(int i=0;i<statisMonth.getCount().length;i++){
					      series.add(formonth[i],statisMonth.getCount()[i]); 
					} 
					mDataset.addSeries(series);
					// Redraws any existing view; setTubiao below then replaces it with a new view
					// over the updated dataset.
					if(mChartView!=null)
					mChartView.repaint();
					Log.e("mDataset.getSeriesCount ====", mDataset.getSeriesCount()+"");
					
					setTubiao();
					
					break;
				case WHAT_CHOOSEY:
					dismissDialog();
					Log.e(TAG, msg.obj.toString());
					statisMonth=JSON.parseObject(msg.obj.toString(), StatisMonth.class);
					mDataset.clear();
					XYSeries seriess = new XYSeries("签到数");  
					// Count i is plotted at month i+1. This case calls no setTubiao, so the chart
					// changes only if a view already exists.
					for(int i=0;i<statisMonth.getCount().length;i++){
					      seriess.add(foryear[i],statisMonth.getCount()[i]); 
					}
					
					mDataset.addSeries(seriess);
					if(mChartView!=null)
					mChartView.repaint();
					
					break;
				default:
					break;
				}
			}
		}
		
	};

	private void init() {
		mApplication.init(getActivity());
		// Must be set before any spinner request, since every requestJsonObj call passes it with
		// the what code.
		mHandlerName = handler.getClass().getName();
		mApplication.registHandler(handler);
		initRender();
	}
	 
	/**
	 * A language switch resets the language and the title text; a TO_TONGJI broadcast only logs
	 * its "what" extra.
	 */
	private BroadcastReceiver mBroadcastReceiver=new  BroadcastReceiver(){  
        @Override  
        public void onReceive(Context context, Intent intent) {  
            String action = intent.getAction();  
            if(action.equals(ACTION_NAME)){
            	ShopClientApplication.STRINGS.setLanguage(getActivity(),
    					intent.getExtras().getString("LANGURE"));
            	tubiaoTv.setText(Strings.getString(R.string.qiandaotongji));
            }else if(action.equals(TO_TONGJI)){
            	Log.e("收到了", "TongJiActivityTongJiActivityTongJiActivityTongJiActivityTongJiActivity");
            	String what=intent.getStringExtra("what");
            	Log.e("统计签到数据",what);
            }
        }  
	}; 
	
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter= new IntentFilter();  
        myIntentFilter.addAction(TO_TONGJI);
        myIntentFilter.addAction(ACTION_NAME);
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);  
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerBoradcastReceiver and registHandler in onCreate.
		getActivity().unregisterReceiver(mBroadcastReceiver);
		mApplication.unRegistHandler(handler);
	}
	
	/**
	 * Returns the largest element, keeping the first index on ties because the test is strict;
	 * {3,7,7} gives 7 from index 1. An empty array throws on arg[0].
	 */
	public static double getMaxNum(double[] arg){
	    int max=0;
	    for(int i=0;i<arg.length;i++){
	      if(arg[i]>arg[max]){max=i;}
	    }
	    return arg[max];
	}
	/**
	 * Reuses the existing dialog while pd is non-null; otherwise builds an indeterminate,
	 * non-cancelable one.
	 */
	protected void showDialog() {
		if (pd != null) {
			pd.show();

		} else {

			pd = new ProgressDialog(getActivity());
			pd.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Any key, not only back, dismisses the dialog, and returning true consumes
					// the key.
					pd.dismiss();

					return true;
				}
			});

			pd.setIndeterminate(true);
			pd.setCancelable(false);
			pd.show();
		}

	}

	/**
	 * pd is cleared only when it was still showing; a dialog already hidden by the key listener
	 * stays in pd and is shown again by the next showDialog.
	 */
	protected void dismissDialog() {
		if (pd != null) {
			if (pd.isShowing()) {
				pd.dismiss();
				pd = null;
			}
		}
	}

}
