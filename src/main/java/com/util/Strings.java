/*
 * Loads the app's strings and string arrays from one of two XML resources, R.xml.chinese or
 * R.xml.wokou, into the static map stringCustom, keyed by resource id, and sets the app's locale
 * to match. initLanguage chooses the file from the "language" key in the "LANGUAGE" preferences,
 * and setLanguage switches it on demand. Both methods replace the static map and the language
 * field that the static getString and getStringArray read. stringCustom starts null, so one of
 * those two instance methods must run before either getter.
 */
package com.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.nordadex.R;
import com.nordadex.ShopClientApplication;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 该类用于切换中文与日文
 */
public class Strings {
	/**
	 * 日语
	 */
	public static final String LANGUAGE_JAPANESE = "japanese";
	/**
	 * 汉语
	 */
	public static final String LANGUAGE_CHINESE = "chinese";
	
	/**
	 * A stored value of "C" selects Chinese in initLanguage; any other value, including the ""
	 * returned for a missing key, selects the wokou file.
	 */
	public static String LanguageC = "C";
	public static String LanguageJ = "J";
	
	/**
	 * 对应的xml文件id，用于切换使用
	 */
	private int xmlid;
	/**
	 * 当前使用的语言
	 */
	public static String language;
	
	/**
	 * 获取当前使用的语言
	 * @return 中文或者是日文
	 */
	public static String getLanguage(){
		return language;
	}
	
	/**
	 * 用于保存语言的相关数据
	 */
	private SharedPreferences sharedPreferences;
	
	private SharedPreferences.Editor prefsPrivateEditor = null;
	
	/**
	 * 用于生成对应语言的数据项
	 */
	public static HashMap<Integer, Object> stringCustom;
	
	/**
	 * 初始化当前语言
	 * @param c 上下文
	 */
	public void initLanguage(Context c){
		
		sharedPreferences = c.getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
		
		if(sharedPreferences != null) {
			
			prefsPrivateEditor = sharedPreferences.edit();
			
			if(prefsPrivateEditor != null) {
				
				String languagedefault = sharedPreferences.getString("language", "");
				if(LanguageC.equals(languagedefault)) {
					
					xmlid = R.xml.chinese;
					language = LANGUAGE_CHINESE;
					//当前显示语言为中文
					ShopClientApplication.config.locale = Locale.SIMPLIFIED_CHINESE;
					// Puts the chosen locale into the shared Resources, so platform resource
					// lookups follow the same language as the map.
					ShopClientApplication.resources.updateConfiguration(ShopClientApplication.config, ShopClientApplication.dm);
					
				}else {
					xmlid = R.xml.wokou;
					language = LANGUAGE_JAPANESE;
					//当前显示语言为日文
					ShopClientApplication.config.locale = Locale.JAPANESE;
					ShopClientApplication.resources.updateConfiguration(ShopClientApplication.config, ShopClientApplication.dm);
				}
			}else {
				xmlid = R.xml.wokou;
				//当前显示语言为日文
				ShopClientApplication.config.locale = Locale.JAPANESE;
				ShopClientApplication.resources.updateConfiguration(ShopClientApplication.config, ShopClientApplication.dm);
			}
		}else {
			xmlid = R.xml.wokou;
			//当前显示语言为日文
			ShopClientApplication.config.locale = Locale.JAPANESE;
			ShopClientApplication.resources.updateConfiguration(ShopClientApplication.config, ShopClientApplication.dm);
		}
		// Every branch above sets xmlid, so this parse always has a file to read.
		stringCustom = readStringsXML(c, xmlid);
	}
	
	/**
	 * 根据id获取当前语言的资源
	 * @param strId 资源id
	 * @return 对应语言的资源
	 */
	public static  String getString(int strId) {
			// Returns null for an id with no entry, and throws ClassCastException if the id holds
			// a String[] from a string-array.
			return (String) stringCustom.get(strId);
	}
	
	/**
	 * 根据id获取资源数组
	 * @param strArrId 资源id
	 * @return 资源数组
	 */
	public static  String[] getStringArray(int strArrId) {
			return (String[]) stringCustom.get(strArrId);
	}
	
	
	/**
	 * Called with the parser on a string-array start tag. It collects the text that follows each
	 * item start tag, in document order, and returns when it meets an event named string-array,
	 * which is the closing tag. An array with no items returns length 0.
	 */
	private static String[] readStringArray(XmlResourceParser xmlParser) throws XmlPullParserException, IOException {
		LinkedList<String> list = new LinkedList<String>();
		
			while (true) {
				xmlParser.next();
				String tagName = xmlParser.getName();

				if ("string-array".equals(tagName)) {
					String[] arr = new String[list.size()];
					String[] result = list.toArray(arr);
					return result;
				}

				tagName = xmlParser.getName();
				if (xmlParser.getEventType() == XmlPullParser.START_TAG) {
					if (tagName.equals("item")) {
						xmlParser.next();
						String tagValue = xmlParser.getText();
						list.add(tagValue);
					}
				}
			}
	}

	/**
	 * 获取语言资源
	 * @param c 上下文
	 * @param xmlId 对应语言的id
	 * @return 对应语言的数据
	 */
	private static HashMap<Integer, Object> readStringsXML(Context c, int xmlId) {

		// Values are String for string entries and String[] for string-array entries.
		HashMap<Integer, Object> hashMap = new HashMap<Integer, Object>();
		Resources res = c.getResources();
		String pkg = c.getPackageName();
		XmlResourceParser xmlParser = c.getResources().getXml(xmlId);
		try {
			// 解析xml
			for (int eventType = xmlParser.next(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlParser.next()) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// 文档开始
					break;
				case XmlPullParser.START_TAG:
					// 节点开始，获取节点名称
					String tagName = xmlParser.getName();

					if ("string".equals(tagName)) {
						xmlParser.getAttributeName(0);
						// The first attribute is taken as the entry's name; the getAttributeName
						// call above discards its result.
						String attValue = xmlParser.getAttributeValue(0);
						// An empty string element produces no TEXT event, so it is not stored.
						if(xmlParser.next() == XmlPullParser.TEXT) {
							String tagValue = xmlParser.getText();
							// getIdentifier turns the name into its generated R.string id, so
							// getString(R.string.x) finds this text; a name with no generated id
							// is stored under key 0.
							hashMap.put(res.getIdentifier(attValue, "string", pkg), tagValue);
						}
					}else if("string-array".equals(tagName)) {
						xmlParser.getAttributeName(0);
						String attValue = xmlParser.getAttributeValue(0);

						// readStringArray consumes the events up to the array's closing tag, so
						// the outer loop resumes after the array.
						hashMap.put(res.getIdentifier(attValue, "array", pkg),
								readStringArray(xmlParser));
					}
					break;
					
				case XmlPullParser.END_TAG:
					break;
				}
			}
		} catch (XmlPullParserException e) {
			// On a parse or read error, the entries stored so far are still returned.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the parser on success and on error.
			xmlParser.close();
		}
		return hashMap;
	}
	
	/**
	 * 手动设置语言
	 * @param context 上下文
	 * @param language 当前语言
	 */
	public void setLanguage(Context context, String language) {
		
		// Selecting the current language does nothing and skips the reparse.
		if (language.equals(Strings.language))
			return;
		if (language.equals(Strings.LANGUAGE_CHINESE)) {
			xmlid = R.xml.chinese;
			stringCustom = readStringsXML(context, R.xml.chinese);
			Strings.language = language;
			//当前显示语言为中文
			ShopClientApplication.config.locale = Locale.SIMPLIFIED_CHINESE;
			ShopClientApplication.resources.updateConfiguration(ShopClientApplication.config, ShopClientApplication.dm);
		}
		else if (language.equals(Strings.LANGUAGE_JAPANESE)) {
			xmlid = R.xml.wokou;
			stringCustom = readStringsXML(context, R.xml.wokou);
			Strings.language = language;
			//当前显示语言为日文
			ShopClientApplication.config.locale = Locale.JAPANESE;
			ShopClientApplication.resources.updateConfiguration(ShopClientApplication.config, ShopClientApplication.dm);
		}else if(!Strings.language.equals(Strings.LANGUAGE_JAPANESE)) {
			stringCustom = readStringsXML(context, R.xml.wokou);
			xmlid = R.xml.wokou;
			Strings.language = Strings.LANGUAGE_JAPANESE;
			//当前显示语言为日文
			ShopClientApplication.config.locale = Locale.JAPANESE;
			ShopClientApplication.resources.updateConfiguration(ShopClientApplication.config, ShopClientApplication.dm);
		}
	}
}
