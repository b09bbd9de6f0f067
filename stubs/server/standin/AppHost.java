/*
 * Robolectric as the app's host: starts the stand-in API server, points the app's own API host
 * setting at it, launches the manifest's launcher activity, follows the screens the app starts and
 * lets the main looper run until the answers have arrived. Used by AppStart and by the tests.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.LoginActivity2;
import com.garrinex.buyermob.utils.DebugUtil;
import com.garrinex.libs.utils.DES;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class AppHost {

	public final StandInServer server;

	public AppHost() throws IOException {
		server = StandInServer.start(0, Paths.get(System.getProperty("standin.data", "stubs/server/data.json")));
		String host = "localhost:" + server.port();
		DebugUtil.setApiHost(host);
		DebugUtil.setNewApiHost(host);
	}

	public void stop() {
		server.stop();
	}

	/** Starts the activity the manifest names as launcher, then each screen it hands on to. */
	public Activity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		String launcher = found.get(0).activityInfo.name;
		main.setClassName(RuntimeEnvironment.getApplication(), launcher);
		Activity activity = start(main);
		while (activity.isFinishing()) {
			Activity next = follow(activity);
			if (next == null) {
				break;
			}
			activity = next;
		}
		return activity;
	}

	/** Builds the screen of an intent and runs it to resumed. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T start(Intent intent) throws Exception {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** Builds the next screen that this one started, or null when it started none. */
	public <T extends Activity> T follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : this.<T>start(next);
	}

	/** An account on the stand-in, its password kept as the app sends it (DES, as TaskLogin does). */
	public void addAccount(String email, String password) throws Exception {
		server.state().addAccount(email, DES.encrypt(password, DebugUtil.getApiSecurity()), email);
	}

	/** Logs in as a person does: the login screen, the e-mail and password typed, Sign in tapped. */
	public LoginActivity2 logIn(String email, String password) throws Exception {
		LoginActivity2 login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity2.class));
		((TextView) login.findViewById(R.id.lg_email)).setText(email);
		((TextView) login.findViewById(R.id.lg_password)).setText(password);
		login.findViewById(R.id.lg_login).performClick();
		settle();
		return login;
	}

	/** Runs the main looper until no request is open and nothing happened for a little while. */
	public void settle() throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20000;
		long quietSince = System.currentTimeMillis();
		int seen = server.requestCount();
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			if (server.requestCount() != seen || server.openRequests() > 0) {
				seen = server.requestCount();
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 600) {
				break;
			}
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts a person sees on the screen, in layout order. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString().trim();
			if (text.length() > 0) {
				out.add(text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Saves a picture of the screen (the caller runs in GraphicsMode NATIVE). */
	public static void savePicture(Activity activity, File file) throws IOException {
		View root = activity.getWindow().getDecorView();
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	/** Gives the account of this e-mail the data file's sample orders (one per status), in its order. */
	public List<State.Order> addSampleOrders(String email) {
		return OrderApi.addSampleOrders(server, server.state().account(email));
	}
}
