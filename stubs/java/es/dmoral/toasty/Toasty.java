/*
 * Stand-in for es.dmoral.toasty.Toasty (not served here): normal() gives a plain Toast of the text.
 * Only the members the app calls.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {

    public static Toast normal(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast normal(Context context, int message) {
        return normal(context, context.getString(message));
    }
}
