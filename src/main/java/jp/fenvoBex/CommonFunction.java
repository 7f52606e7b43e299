package jp.fenvoBex;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

public class CommonFunction {
	public static String PhoneNumber = null;
	
	public static String GetPhoneNumber(Context context) {
		String phone = PhoneNumber;
		if (phone == null) {
			TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String line = telManager.getLine1Number();
			PhoneNumber = line == null ? "" : line.trim();
		
			PhoneNumber = PhoneNumber.replaceFirst("^\\+?82", "0").replace("-", "");
			Log.d("폰번호 ------>", PhoneNumber);
				
			phone = PhoneNumber;
		}
		return phone;
	}
}
