/*
 * Stand-in for the device: starts the app in Robolectric, from the launcher, with the real
 * GatesApplication from the manifest, against the stand-in server started in this process, and
 * prints what each screen it reaches shows. Run by the README's start command
 * (mvn -q test -Dtest=AppStart); -Dgates.email and -Dgates.password pick the user.
 */
package gates.standin;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrodor.gates.App;
import com.dalrodor.gates.activities.HomeActivity;
import com.dalrodor.gates.activities.LoginActivity;
import com.dalrodor.gates.activities.WaitAPILoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        App.server();
        // The user allows the camera and location when the app asks.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        String email = System.getProperty("gates.email", App.INDIA);
        LoginActivity login = App.typeLogin(email, System.getProperty("gates.password", "india123"));
        show(login);
        App.waitUntil(login::isFinishing);
        WaitAPILoadingActivity wait = App.next(WaitAPILoadingActivity.class);
        show(wait);
        App.waitUntil(wait::isFinishing);
        show(App.next(HomeActivity.class));
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
