/*
 * Shows toasts in the context given at construction: errors stay up long and successes briefly.
 */
package in.valvotra.touchnget.activity;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {

    private final Context context;

    public CustomToast(Context context) {
        this.context = context;
    }

    public void showToastError(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public void showToastSuccess(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
