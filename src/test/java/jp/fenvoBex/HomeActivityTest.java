/*
 * Checks HomeActivity under Robolectric. Each test launches it through the package's launch intent
 * with a given SIM number, then drives the screen with clicks, touch events, back presses,
 * simulated location fixes and lifecycle steps, and reads the results through Robolectric shadows.
 * The start, fix and image helpers are shared with the other tests of the package, so their setup
 * order matters there too. The phone number lives in statics that outlive one activity, so start
 * resets it before every launch.
 */
package jp.fenvoBex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import java.security.Permission;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/** Starts HomeActivity as the launcher does, on a phone whose SIM has the given number. */
	static ActivityController<HomeActivity> start(String number) {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(number);
		// Clears the number a previous start left behind; the menu test starts several times in
		// one method and expects each new SIM number in the URL.
		CommonFunction.PhoneNumber = null;
		Intent launch = context.getPackageManager().getLaunchIntentForPackage("jp.fenvoBex");
		// Fails early if the manifest's launcher entry is not HomeActivity.
		assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(HomeActivity.class, launch).setup();
	}

	static void fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// The main looper is idled so the location callbacks posted to it run before the caller
		// asserts.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int image(View view) {
		// Resource id the background drawable was inflated from, so on and off images can be
		// compared by id.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void startShowsOffImagesReadsNumberAndAsksForLocation() {
		HomeActivity home = start("010-1234-5678").get();
		for (int cnt = 0; cnt < 9; cnt++)
			assertEquals(home.upRes[cnt], image(home.findViewById(home.idRes[cnt])));
		assertEquals(R.drawable.btn9off, image(home.findViewById(R.id.id_menu_09)));
		// Dashes are stripped from the SIM number.
		assertEquals("01012345678", HomeActivity.PHON_NUMBER);
		LocationManager manager = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
		assertTrue(shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(home.locationListener));
		assertTrue(shadowOf(manager).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).contains(home.locationListener));
	}

	@Test
	public void menuTapOpensSectionWithLocalNumberAndLastFix() {
		HomeActivity home = start("+821082345678").get();
		// A +82 country prefix is replaced by a leading 0, so +821082345678 becomes 01082345678.
		assertEquals("01082345678", HomeActivity.PHON_NUMBER);
		fix(37.5, 127.0);
		home.findViewById(R.id.id_menu_03).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// The section URL carries the local number and the last fix as xvalue and yvalue.
		assertEquals("http://news-portal.example/jp_media/mobile/car/car.asp?menuno=4&app=Android&cid=90&PHONE_NUMBER=01082345678&xvalue=37.5&yvalue=127.0",
				intent.getStringExtra("web_url"));
		assertEquals(R.anim.alpha_in, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.alpha_out, shadowOf(home).getPendingTransitionExitAnimationResourceId());
		// A missing SIM number gives an empty parameter, and a non-Korean number keeps its plus
		// sign, URL-encoded as %2B.
		for (String[] number : new String[][] { { null, "" }, { "+12025550123", "%2B12025550123" } }) {
			home = start(number[0]).get();
			home.findViewById(R.id.id_menu_03).performClick();
			assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("web_url").contains("&PHONE_NUMBER=" + number[1] + "&"));
		}
	}

	@Test
	public void buttonShowsOnWhilePressedAndOffWhenReleasedOrLeft() {
		View button = start("010-1234-5678").get().findViewById(R.id.id_menu_05);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(R.drawable.btn5on, image(button));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(R.drawable.btn5off, image(button));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Moving to x = -10 leaves the button bounds, which turns the image off again without a
		// release.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, -10, 10, 0));
		assertEquals(R.drawable.btn5off, image(button));
	}

	@Test
	public void backAsksBeforeExiting() {
		HomeActivity home = start("010-1234-5678").get();
		home.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("종료하시겠습니까?", shadowOf(dialog).getMessage().toString());
		// The negative button only dismisses the dialog.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(home.isFinishing());

		home.onBackPressed();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Catches the exit the positive button leads to. checkExit turns System.exit into an
		// exception carrying its status, and checkPermission allows every other check, including
		// the one that removes this manager afterwards.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// Idling runs the posted click handling, which must end in System.exit(0).
			shadowOf(Looper.getMainLooper()).idle();
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		assertTrue(home.isFinishing());
	}

	@Test
	public void stopEndsLocationUpdates() {
		HomeActivity home = start("010-1234-5678").pause().stop().get();
		fix(37.5, 127.0);
		// Latitude keeps its default of 0.0, so the stopped activity no longer receives fixes.
		assertEquals(0.0, home.latitude, 0);
	}
}
