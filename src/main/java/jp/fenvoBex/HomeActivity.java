package jp.fenvoBex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

public class HomeActivity extends Activity implements View.OnClickListener{

	public static String thiscid = "90";
	public static String thisdomain = "news-portal.example";
	
	public static String PHON_NUMBER;
	
	CommonImageButton[] btnMenu = new CommonImageButton[9];
	
	//버튼 아이디
	int[] idRes = new int[]{
			R.id.id_menu_01,
			R.id.id_menu_02,
			R.id.id_menu_03,
			R.id.id_menu_04,
			R.id.id_menu_05,
			R.id.id_menu_06,
			R.id.id_menu_07,
			R.id.id_menu_08,
			R.id.id_menu_09	
	};
	
	//클릭 ON
	int[] downRes = new int[]{
			R.drawable.btn1on,
			R.drawable.btn2on,
			R.drawable.btn3on,
			R.drawable.btn4on,
			R.drawable.btn5on,
			R.drawable.btn6on,
			R.drawable.btn7on,
			R.drawable.btn8on,
			R.drawable.btn9on
	};
	
	//클릭 OFF
	int[] upRes = new int[]{
			R.drawable.btn1off,
			R.drawable.btn2off,
			R.drawable.btn3off,
			R.drawable.btn4off,
			R.drawable.btn5off,
			R.drawable.btn6off,
			R.drawable.btn7off,
			R.drawable.btn8off,
			R.drawable.btn9off
	};
	
	String[] strUrl = new String[]{
			"http://" + thisdomain + "/jp_media/mobile/news/news.asp?menuno=1",
			"http://" + thisdomain + "/jp_media/mobile/realty/realty.asp?menuno=1",
			"http://" + thisdomain + "/jp_media/mobile/car/car.asp?menuno=4",
			"http://" + thisdomain + "/jp_media/mobile/pol/pol.asp?menuno=2",
			"http://" + thisdomain + "/jp_media/mobile/tour/tour.asp?menuno=5",
			"http://" + thisdomain + "/jp_media/mobile/job/job.asp?menuno=4",
			"http://" + thisdomain + "/jp_media/mobile/mall/goods.asp?menuno=4",
			"http://" + thisdomain + "/jp_media/mobile/store/food.asp?menuno=4",
			"http://" + thisdomain + "/jp_media/mobile/store/store.asp?menuno=4"
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		
		PHON_NUMBER = CommonFunction.GetPhoneNumber(this);
		Log.d("폰번호 : ", PHON_NUMBER);

		for (int cnt = 0; cnt < btnMenu.length; cnt++) {			
			CommonImageButton btnItemMenu = findViewById(idRes[cnt]);	
			
			btnItemMenu.setOnClickListener(this);	
			
			btnItemMenu.SetBtnImage(upRes[cnt], downRes[cnt]);
		}
		
		locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		locationListener = new LocationListener() {
			public void onLocationChanged(Location location) {
				Log.e("location.getLatitude()", location.getLatitude() + "");
				Log.e("location.getLongitude()", location.getLongitude() + "");

				latitude = location.getLatitude();
				longitude = location.getLongitude();
			}

			public void onProviderDisabled(String provider) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
			}
		};

		locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, locationListener);
		locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 0, locationListener);
	}
	
	LocationManager locManager;
	LocationListener locationListener;
	
	double longitude,latitude;
	
	@Override
	public void onStop() {
		super.onStop();

		locManager.removeUpdates(locationListener);
	}

	@Override
	public void onRestart() {
		super.onRestart();

		locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, locationListener);
		locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 0, locationListener);
	}
	
	@Override
	public void onBackPressed() {
		confirmDialog_que("종료하시겠습니까?");
	}
	
	public void confirmDialog_que(String message) {
		new AlertDialog.Builder(this)
		.setTitle("확인")
		.setMessage(message)
		.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}
		)
		.setPositiveButton("예", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
				System.exit(0);
			}
		})
		.show();
	}

	@Override
	public void onClick(View v) {
		
		TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String PHONE_NUMBER = telManager.getLine1Number();
		PHONE_NUMBER = PHONE_NUMBER == null ? "" : PHONE_NUMBER.trim().replaceFirst("^\\+?82", "0");
		Log.d("폰번호 ------>", PHONE_NUMBER);

		Log.d("지역코드번호 ------>", thiscid);

		String xvalue = Double.toString(latitude);
		String yvalue = Double.toString(longitude);
		Log.d("위도 ------>", xvalue);
		Log.d("경도 ------>", yvalue);

		int clickRes = 0;
		for(int cnt = 0 ; cnt < idRes.length; cnt++){
			if(v.getId() == idRes[cnt]){
				clickRes = cnt;
				break;
			}
		}
		
		String CommonParameter ="&app=Android&cid=" + thiscid
				                +"&PHONE_NUMBER=" + Uri.encode(PHONE_NUMBER)	
				                +"&xvalue=" + xvalue +"&yvalue=" + yvalue;
		
		
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("web_url", strUrl[clickRes] + CommonParameter);
        startActivity(intent);
        overridePendingTransition (R.anim.alpha_in, R.anim.alpha_out);

	}
}
