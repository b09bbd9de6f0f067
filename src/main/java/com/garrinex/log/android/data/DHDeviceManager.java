/*
 * Collects device, network, SIM, location and app facts from Android system services for an
 * analytics record, and getAnalysisData calls many of the getters in turn to pack their results
 * into a DHAnalysisData. Each getter reads a system service or build constant when called, and
 * several return an empty string when a permission is missing or a value is absent. The location
 * methods share state: the constructor fetches the LocationManager, getProvider picks a provider,
 * updateWithNewLocation uses it to register locationListener, and that listener stores each new
 * fix in the static curLocation.
 */
package com.garrinex.log.android.data;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.garrinex.log.android.client.DHAndroidLogAgent;
import com.garrinex.log.android.utils.Constants;
import com.garrinex.log.android.utils.DHLog;
import com.garrinex.log.android.utils.DHutils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.apache.http.conn.util.InetAddressUtils;

public class DHDeviceManager {

	
	private Context context;
	/**
	 * Latitude and longitude in units of 1e-5 degree, written only by updateWithNewLocation; e.g.
	 * 12.5 degrees is stored as 1250000.
	 */
	private int latitude = 0;
	private int longitude = 0;
	/**
	 * Provider name chosen by getProvider; updateWithNewLocation passes it to
	 * requestLocationUpdates, so getProvider must run first.
	 */
	private String provider = null;
	/**
	 * Name of the provider whose fix getLastKnownLocation last picked as the most accurate.
	 */
	private String locationProvider = null;
	/**
	 * Null when the constructor got a null context; getProvider, openGPS and updateWithNewLocation
	 * dereference it.
	 */
	private LocationManager locationManager;
	/**
	 * Last fix passed to updateWithNewLocation, which may be null.
	 */
	private Location location;
	/**
	 * Shared by all instances and written by locationListener on each non-null fix;
	 * getLastKnownLocation reads DHAndroidLogAgent.curLocation, not this field.
	 */
	private static Location curLocation = null;
	
	
	public DHDeviceManager(Context context) {
		this.context = context;
		if (context != null) {
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		}
	}
	
	
	/**
	 * 获取设备udid
	 */
	public String getDeviceUuid() {
		// With no context there is no service to ask, so the id is empty.
		if(context == null){
			return "";
		}

		String udid ="";
		
		
		
		if(checkPermissions(Manifest.permission.READ_PHONE_STATE) == true){
			
			//UUID  
			final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  

	        final String tmDevice, androidId;  

	        // Prefixing with "" turns a null device id into the text "null" rather than throwing,
	        // so the seed is never null.
	        tmDevice = "" + tm.getDeviceId();  

	        androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);  

	        // The same device id and Android id always give the same seed, and therefore the same
	        // UUID on every call.
	        String seed = tmDevice+androidId;  

	        UUID deviceUuid;  

	        try {  

	            // nameUUIDFromBytes hashes the seed with MD5 into a version 3 UUID, printed as 36
	            // characters in 8-4-4-4-12 hex groups.
	            deviceUuid = UUID.nameUUIDFromBytes(seed.getBytes("utf-8"));  

	            udid = deviceUuid.toString();  

	            Log.i("info",udid);  

	        } catch (UnsupportedEncodingException e) {  

	            // UTF-8 is always supported by the platform, so this branch is not expected; udid
	            // would then stay empty.
	            e.printStackTrace();  

	        }  
		}else{
			DHLog.e("required android.permission.READ_PHONE_STATE");
		}
        
		// Empty when READ_PHONE_STATE was not granted.
		return udid;
	}
	
	/**
	 * 是否获取权限的检测
	 * @param permission
	 */
	public boolean checkPermissions(String permission)
    {
        PackageManager localPackageManager = context.getPackageManager();
        // Zero is PackageManager.PERMISSION_GRANTED; the check is made against this app's own
        // package name, so it reports what the app itself was granted.
        return localPackageManager.checkPermission(permission, context.getPackageName()) == 0;
    }
	
	/**
	 * 获取手机IMEI
	 */
	public String getImei() {
		
		String imei = "";
		 
		// Unlike getDeviceUuid, this returns "" silently when the permission is absent, without
		// logging.
		if(context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
			return imei;
		}else{
		 	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		 	imei = tm.getDeviceId();
		 
		 	// Normalizing null to "" keeps the record field non-null.
		 	if (imei == null) {
		 		DHLog.w("device ID is not available");
		 		imei = "";
		 	}
		 }
		 
		 return imei;
	}
	
	 /**
	  * 获取手机设备型号
	  */
	 public String getModle(){
		 
		 // Build.MODEL is a constant of the running device, so no context or permission is needed.
		 return android.os.Build.MODEL;
	 }
	
	 /**
	  * 获取手机的分辨率
	  */
	public String getScreenResolution() {
		
		String screenresolution = "";
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		if (windowManager != null) {
			
			DisplayMetrics dm = new DisplayMetrics();
			// getMetrics fills dm with the default display's size and density.
			windowManager.getDefaultDisplay().getMetrics(dm);
			// Width and height are joined by '*', e.g. a 1080 by 1920 display gives "1080*1920".
			screenresolution = dm.widthPixels+"*"+dm.heightPixels;
		}
		 
		return screenresolution;
	}

	/**
	 * 获取手机的密度
	 */
	public String getScreenDensity() {
		
		String screendensity = "";
		
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		
		if (windowManager != null) {
			
			DisplayMetrics dm = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(dm);
			// density is the scale over a 160 dpi baseline, e.g. a 480 dpi screen gives "3.0".
			screendensity = String.valueOf(dm.density);
		}
		
		return screendensity;
	}
	

	/**
	 * 获取设备的mac地址,无线网卡地址
	 */
	public String getMacAddress() {
		String mac = "";
		
		// Without ACCESS_WIFI_STATE the method logs an error and returns "".
		if(checkPermissions(Manifest.permission.ACCESS_WIFI_STATE) == true){
			 
			 WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			 WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			 
			 if(wifiInfo != null){
				 mac = wifiInfo.getMacAddress();
			 }
			 
		}else{
			DHLog.e("required android.permission.ACCESS_WIFI_STATE");
		}
		return mac;
	}
	
	/**
	 * 获取网络运营商，读取SIM卡的运营商代码
	 */
	public String getProvidersName() {  
		
		String providersName = "";  
		
	    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	    // The operator code is read only when the SIM is ready; with no SIM or a locked one the
	    // result stays empty. getSimOperator gives the MCC followed by the MNC as digits.
	    if(telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY){
	        providersName = telephonyManager.getSimOperator();
	    }

	    return providersName;  
	}  
	
	/**
	 * 获取第一个已启用网卡上的非回环IPv4地址
	 */
	@SuppressLint("NewApi")
	public String getHostIp() { 

		String ipaddress = "";   

		try     {   

			// Interfaces are walked in the order the platform lists them, and the first matching
			// address ends the search.
			for(Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();en.hasMoreElements();)   

			{   

				NetworkInterface intf = en.nextElement();   

				// Interfaces that are down are skipped, so an inactive adapter contributes no
				// address.
				if(intf.isUp()){

				for(Enumeration<InetAddress> ipAddr = intf.getInetAddresses();ipAddr.hasMoreElements();)   

				{
						
						InetAddress inetAddress = ipAddr.nextElement();
						
						// Loopback addresses and any address whose text is not dotted IPv4, such
						// as an IPv6 address, are passed over.
						if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
							return inetAddress.getHostAddress();
						}

				}   

			}
			}   
		
			}     
		catch (Exception e)     {   

		}   

				// Reached when no interface matched or the enumeration threw, since every
				// exception is swallowed.
				return ipaddress;   

	}
	 /** 
	  * 判断手机网络类型 
	  *  
	  * 需要android.permission.ACCESS_NETWORK_STATE权限
	  *  
	  * @return WIFI、2g、3g、lte或Unknown；无网络或未获得权限时为空
	  */ 

	public String getNetWorkType() {
		
		String name = "";
		
		// Without ACCESS_NETWORK_STATE the result is "" and an error is logged.
		if(checkPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE) == true){
			

		// No connection at all yields "" rather than "Unknown".
		boolean conn = DHutils.hasInternet(context);
		
		if (conn == false) {
			name = "";
		} else {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfoWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (networkInfoWifi != null) {
				NetworkInfo.State state = networkInfoWifi.getState();
				// CONNECTING counts as Wi-Fi too, and Wi-Fi is checked before mobile, so a phone
				// with both reports "WIFI".
				boolean wifi = (NetworkInfo.State.CONNECTED == state || NetworkInfo.State.CONNECTING == state);
				if (wifi){
					name= "WIFI";
					return name;
				}
			}
			NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (info != null) {
				NetworkInfo.State state = info.getState();
				boolean mobile = (NetworkInfo.State.CONNECTED == state || NetworkInfo.State.CONNECTING == state);
				if (mobile){
					TelephonyManager tManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
					// The radio technology decides the label; e.g. NETWORK_TYPE_HSPA gives "3g"
					// and NETWORK_TYPE_LTE gives "lte".
					int networkType = tManager.getNetworkType();
					
					switch (networkType) {
					case TelephonyManager.NETWORK_TYPE_1xRTT:
						name = "2g";
						break;
					case TelephonyManager.NETWORK_TYPE_CDMA:
						name = "2g";
						break;
					case TelephonyManager.NETWORK_TYPE_EDGE:
						name = "2g";
						break;
					case TelephonyManager.NETWORK_TYPE_EHRPD:
						name = "3g";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
						name = "3g";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
						name = "3g";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
						name = "3g";
						break;
					case TelephonyManager.NETWORK_TYPE_GPRS:
						name = "2g";
						break;
					case TelephonyManager.NETWORK_TYPE_HSDPA:
						name = "3g";
						break;
					case TelephonyManager.NETWORK_TYPE_HSPA:
						name = "3g";
						break;
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						name = "3g";
						break;
					case TelephonyManager.NETWORK_TYPE_HSUPA:
						name = "3g";
						break;
					case TelephonyManager.NETWORK_TYPE_IDEN:
						name = "2g";
						break;
					case TelephonyManager.NETWORK_TYPE_LTE:
						name = "lte";
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS:
						name = "3g";
						break;
					case TelephonyManager.NETWORK_TYPE_UNKNOWN:
						name = "Unknown";
						break;
					}
					// A network type that no case lists leaves name as "", which is returned
					// unchanged.
					return name;
				}
			}
			// Reached when there is a connection but neither Wi-Fi nor mobile is connected or
			// connecting.
			name = "Unknown";
		}
		}else{
			DHLog.e("required android.permission.ACCESS_NETWORK_STATE");
		}
 

		return name;
	}
	
	/**
	 *用于判断网络是否开启，
	 * 
	 * @return 1 开启，0 关闭
	 */
	public int getNetStatus(){
		
		int ansbo = 0;
		// Maps DHutils.hasInternet's true or false to 1 or 0.
		if(DHutils.hasInternet(context)){
			
			ansbo = 1;
		}
		return ansbo;
		
	}
	
	/**
	 * 获取SIM卡序列号
	 */
	public String getPhoneImsi() {
		
		String imsi = "";
		if(context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
			return imsi;
		}else{
			TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));

			// Reads the SIM serial number; a null result is turned into "".
			imsi = telephonyManager.getSimSerialNumber();

		 	if (imsi == null) {
		 		imsi = "";
		 	}
		}
		
		 return imsi;
	}
	
	
	public String getPhoneNumber() {
		
		String phone = "";
		
		if(context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
			
			return phone;
		}else{
			
		
			TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
			// A null number, when the line number is unavailable, is turned into "".
			phone = telephonyManager.getLine1Number();
		 	if (phone == null) {
		 		phone = "";
		 	}
		}
		
		 return phone;
	}
	
	
	/**
	 * 获取经纬度
	 */

    public Location getLocation() {
    	// Gives the same result as getLastKnownLocation; no new fix is requested.
    	return getLastKnownLocation();
    }
 
    /**
     * 获取最后的 位置信息
     */
	public Location getLastKnownLocation() {
    	
    	Location bestLocation = null;
    	
        // A location already held by DHAndroidLogAgent wins over any cached provider fix and skips
        // the permission check.
        if (DHAndroidLogAgent.curLocation != null) {
            return DHAndroidLogAgent.curLocation;
        }
        
        // Without fine location permission the result is null.
        if(context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
        	return bestLocation;
        }else{
        	
        	 LocationManager mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
             // Passing true restricts the list to enabled providers.
             List<String> providers = mLocationManager.getProviders(true);

             for (String provider : providers) {
                 Location l = mLocationManager.getLastKnownLocation(provider);
                 if (l == null) {
                     continue;
                 }

                 // Accuracy is a radius in metres, so smaller is better; e.g. gps at 5 m and
                 // network at 30 m picks the gps fix. On a tie the earlier provider is kept.
                 if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                     // 当较上次有更好的，更新
                     bestLocation = l;
                     locationProvider = provider;
                 }
             }
        }

        
        // Null when no enabled provider has a cached fix.
        return bestLocation;
    }
	
	public void getProvider() {
		// The criteria prefer fine accuracy at low power and allow cost; altitude and bearing are
		// not needed.
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE); // 较高的定位精度
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false); // 不要求方位信息
		criteria.setCostAllowed(true); // 允许产生费用
		criteria.setPowerRequirement(Criteria.POWER_LOW); // 使用较低电量
		// true limits the choice to enabled providers; the result is null when none is enabled.
		provider = locationManager.getBestProvider(criteria, true);
	}

	public void openGPS() {
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
				
			}
				
		}
	}

	/**
	 * Only onLocationChanged acts; it stores each non-null fix in the static curLocation, shared
	 * by all instances.
	 */
	LocationListener locationListener = new LocationListener() {
		// 位置发生改变时调用
		@Override
		public void onLocationChanged(Location location) {

			if (location != null) {
				DHDeviceManager.curLocation = location;
			}

		}

		// provider失效时调用
		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
	};
	
	@SuppressLint("NewApi")
	public void updateWithNewLocation(Location newLocation) {
		location = newLocation;
		
		if (location == null) {
			// Without a fix, updates are requested every 2000 ms or 0.1 m on the main looper, so
			// callbacks arrive on the main thread; any failure, such as an unset provider, is
			// printed and ignored.
			try {
				locationManager.requestLocationUpdates(provider, 2000, 0.1f,
						locationListener, context.getMainLooper());
			} catch (Exception e) {
				String errorMsg = e.getMessage();
				System.out.println(errorMsg);
				e.printStackTrace();
			}
		}
		if(location != null){
			// Degrees are scaled by 1e5 and truncated toward zero; e.g. 12.5 becomes 1250000 and
			// -0.000019 becomes -1.
			latitude = (int) (location.getLatitude() * 1e5);
			longitude = (int) (location.getLongitude() * 1e5);
		}else{
			// Without a fix, fixed default coordinates are stored in the same scaled form.
			latitude = 3995076;
			longitude = 11619675;
			
		}
	}
	
	/**
	 * 获取系统的版本信息，如5.0.1
	 */
	public String getSystemVersion(){

		String osver = android.os.Build.VERSION.RELEASE;
		
		return osver;
		
	}
	
	/*
    * 判断手机是否ROOT
    */  
    public synchronized int isRoot(){  
        /**
         * 通过检测su文件是否存在判断root
         */
        File sufile = new File("/system/bin/su");
        // Either su path counts; the check only tests that the file exists, not that it can run.
        File sufile1 = new File("/system/xbin/su");
        
        if(sufile.exists() || sufile1.exists()){
            return 1 ;
        }else{
            return 0;
        }
    }  
    
    /**
	 * 获取系统的语言环境
	 */
	public String getSystemLanguage(){
		
		// The default locale's ISO 639 language code, e.g. "en".
		String lan = Locale.getDefault().getLanguage(); 
		
		return  lan;
	}
	
	/**
	 * 获取系统的时区
	 */
	
	public String getSystemTimeZone(){
		
		TimeZone tz = TimeZone.getDefault();
	    // A zone ID such as "Europe/Paris", not a numeric offset.
	    return tz.getID(); 
		
		
	}
	
	
	

    
    
	/**
	 * 判断设备是否具备电话功能
	 * @return 
	 * 	0:无电话功能
	 *  1:有电话功能
	 */
	public int isMobile() {
		int network = -1;
		TelephonyManager telephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int type = telephony.getPhoneType();
		// The initial -1 is never returned: any phone type other than PHONE_TYPE_NONE, GSM and
		// CDMA included, yields 1.
		if (type == TelephonyManager.PHONE_TYPE_NONE) {
			network = 0;
		} else {
			network = 1;
		}
		return network;
	}
	
	/**
	 * 获取当前的appID
	 */
	
	public String getAppID(){
		String appID = "";
		
		try {
			 System.out.println(context.getPackageName()) ;
			 context.getPackageManager()
			 .getApplicationInfo(context.getPackageName(),
			 PackageManager.GET_META_DATA);
			
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		
		return appID;
		
	}
	
	
	
	/**
	 * 获取当前的channelID（渠道ID，默认空）
	 */
	
	public String getChannelID(){
		String appID = "";
		
		try {
			 context.getPackageManager()
			 .getApplicationInfo(context.getPackageName(),
			 PackageManager.GET_META_DATA);
			
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		
		return appID;
		
	}

	
	
	/**
	 * 获取应用程序的版本名称
	 */
	public String getVersionName() {
		String verName = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			// Flag 0 asks for no extra package data; only versionName is read.
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			verName = packInfo.versionName;// 版本名
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return verName;
	}
	
	
	
	/**
	 * 数据分析需要收集的基本信息
	 */
	public DHAnalysisData getAnalysisData(){
		
		// Every getter below runs afresh on each call, so permissions and connectivity are checked
		// when the record is built.
		DHAnalysisData data = new DHAnalysisData();
		
		data.setAdvertid("");   
		data.setAppid("");
		data.setAppver(getVersionName());  
		data.setChannel("");  
		data.setDensity(getScreenDensity());
		data.setGuid(getDeviceUuid());
		data.setImei(getImei());
		data.setIp(getHostIp());
		// Integer results are stored as text via +"", e.g. isRoot returning 1 becomes "1".
		data.setIscrack(isRoot()+"");
		data.setIsmobile(isMobile()+"");
		data.setIsp(getProvidersName());      
		data.setLocatprov("");
		Location  location = null;  
		if(location != null){
			data.setLatitude(String.valueOf(location.getLatitude()));
			data.setLongitude(String.valueOf(location.getLongitude()));	
		}else{
			data.setLatitude("");
			data.setLongitude("");
		}
		data.setLn(getSystemLanguage());
		data.setMac(getMacAddress());
		data.setModule(getModle());
		data.setNetStatus(getNetStatus()+"");
		data.setNetType(getNetWorkType());
		data.setOs(getSystemVersion());
		data.setPlatform("android");
		// The SDK version comes from Constants, not from the device.
		data.setSdkver(Constants.SDK_VERSION);
		data.setSim(getPhoneImsi());
		data.setSr(getScreenResolution());
		data.setTel(getPhoneNumber());
		data.setTimezone(getSystemTimeZone());
		data.setUdid("");
		data.setUserId("");
		data.setVendorid("");
		
		
		return data;
		
	}

}
