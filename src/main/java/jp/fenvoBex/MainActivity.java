package jp.fenvoBex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class MainActivity extends Activity implements CommonButton.CommonButtonListener {

	private static final int FILECHOOSER_RESULTCODE = 1;
	
	private  ProgressDialog progressDialog;
	Boolean Flag = false;
	View commMenuBarView;

	CommonButton btnHome;
	CommonButton btnBack;
	CommonButton btnForword;
	CommonButton btnRefresh;
	
	String intentUrl;
	
	LocationManager locManager;
	LocationListener locationListener;

	ProgressBar progress, horizontalProgress;
	
	private ValueCallback<Uri> uploadMessage = null;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == uploadMessage)
				return;
			Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
			uploadMessage.onReceiveValue(result);
			uploadMessage = null;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
        Log.d("Ejeongup", "onCreate");
		
		intentUrl = getIntent().getStringExtra("web_url");
		thisURL = intentUrl;
		
		commMenuBarView = findViewById(R.id.layout_menu);

		btnHome = commMenuBarView.findViewById(R.id.id_common_menu_home);
		btnHome.setCallBack(this);
		btnHome.setIconResource(R.drawable.homeoff);

		btnBack = commMenuBarView.findViewById(R.id.id_common_menu_back);
		btnBack.setCallBack(this);
		btnBack.setIconResource(R.drawable.nextoff);

		btnForword = commMenuBarView.findViewById(R.id.id_common_menu_forword);
		btnForword.setCallBack(this);
		btnForword.setIconResource(R.drawable.backoff);

		btnRefresh = commMenuBarView.findViewById(R.id.id_common_menu_refresh);
		btnRefresh.setCallBack(this);
		btnRefresh.setIconResource(R.drawable.reoff);
		
		locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		locationListener = new LocationListener() {
			public void onLocationChanged(Location location) {
				Log.e("location.getLatitude()", location.getLatitude() + "");
				Log.e("location.getLongitude()", location.getLongitude() + "");

				latitude = location.getLatitude();
				longitude = location.getLongitude();

				webView.loadUrl("http://city-portal.example/mobile.asp?hptelno=" + Uri.encode(CommonFunction.GetPhoneNumber(MainActivity.this)) + "&xvalue="
						+ location.getLatitude() + "&yvalue=" + location.getLongitude());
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
		
		progress = findViewById(R.id.progress);
		progress.setVisibility(View.INVISIBLE);
		horizontalProgress = findViewById(R.id.horizon_progress);
		horizontalProgress.setVisibility(View.INVISIBLE);

		CookieSyncManager.createInstance(this);
		webView = findViewById(R.id.web);
    	webView.clearCache(true);
    	
    	webView.setWebViewClient(new EWebViewClient());
    	webView.setWebChromeClient(new EWebChromeClient());

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.setVerticalScrollbarOverlay(true);
		// only @JavascriptInterface methods are exposed to page scripts
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(this, "javautil");
		}
		
		// for file upload
		webView.setWebChromeClient(new EWebChromeClient() {
			public void openFileChooser(ValueCallback<Uri> uploadFile,
					String acceptType) {
				openFileChooser(uploadFile);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				uploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
			}
		});

		webView.loadUrl(intentUrl);

	}
	
	@Override
	public void onStop() {
		super.onStop();

		locManager.removeUpdates(locationListener);
	}

	double longitude, latitude;

	private WebView webView;

	@Override
	public void onBackPressed() {
		Log.e("CHECK", "BACK BUTTON");
		if (webView.canGoBack()) {
			Log.e("CHECK", "goBack");
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onCommonButtonClick(CommonButton view) {
		switch (view.getId()) {
		case R.id.id_common_menu_home:
			finish();
			break;
		case R.id.id_common_menu_back:
			if (webView.canGoBack())
				webView.goBack();
			break;
		case R.id.id_common_menu_forword:
			if (webView.canGoForward())
				webView.goForward();
			break;
		case R.id.id_common_menu_refresh:
			webView.loadUrl(thisURL);
			break;
		}
	}

    String thisURL;
    
	public class EWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {

			horizontalProgress.setProgress(newProgress);
		}

	}

	class EWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean handled = true;
			if (url.substring(url.length() - 3, url.length()).equals("mp4")) {
				Intent i = new Intent(Intent.ACTION_VIEW);

				i.setDataAndType(Uri.parse(url), "video/mp4");
				startActivity(i);

			} else if (url.startsWith("tel:") || url.startsWith("sms:")) {
				Intent call_phone = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(call_phone);
			}
			else if(url.startsWith("mailto:")){
				String email = url.replace("mailto:", "");

				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("plain/text");
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
				intent.putExtra(Intent.EXTRA_SUBJECT, "제목");
				intent.putExtra(Intent.EXTRA_TEXT, "내용");
				startActivity(Intent.createChooser(intent, "이메일 전송"));
			}
			else {
				view.loadUrl(url);
				handled = super.shouldOverrideUrlLoading(view, url);
			}

			return handled;

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			progress.setVisibility(View.VISIBLE);
			horizontalProgress.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			CookieSyncManager.getInstance().sync();
			super.onPageFinished(view, url);

			progress.setVisibility(View.INVISIBLE);
			horizontalProgress.setVisibility(View.INVISIBLE);

			thisURL = url;
		}

	}

}
