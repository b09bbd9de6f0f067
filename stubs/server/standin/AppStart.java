/*
 * The app's start on this machine (README: "Start the app"): Robolectric hosts the app through the
 * real BuyerApplication, the stand-in API server answers, the launcher activity and the screens it
 * hands on to run, and the first screen's visible texts are printed and its picture saved
 * (target/start.png, or -Dstart.picture=FILE). Not a test: surefire runs it only when named.
 */
package standin;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppHost host = new AppHost();
		try {
			Activity screen = host.launch();
			File picture = new File(System.getProperty("start.picture", "target/start.png"));
			AppHost.savePicture(screen, picture);
			StringBuilder out = new StringBuilder("== " + screen.getClass().getSimpleName() + " ==\n");
			for (String text : AppHost.texts(screen)) {
				out.append(text).append('\n');
			}
			out.append("== picture: ").append(picture.getPath()).append(" ==");
			System.err.println(out);
		} finally {
			host.stop();
		}
	}
}
