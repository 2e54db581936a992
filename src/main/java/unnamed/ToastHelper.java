/*
 * Shows short toasts through the application instance, so no activity is needed.
 */
package unnamed;

import android.widget.Toast;

import com.garmero.toutceapp.App;

public class ToastHelper {

    public static void showToastShort(String text) {
        Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
