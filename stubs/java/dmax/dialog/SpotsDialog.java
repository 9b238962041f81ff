/*
 * Stand-in for dmax.dialog.SpotsDialog (com.github.d-max:spots-dialog).
 * Version 1.1, whose Builder the app uses, is not served by any registry reachable here (0.7 lacks
 * the Builder). Keeps only Builder().setContext(..).setTheme(..).build(): an android.app.AlertDialog
 * showing a progress indicator.
 */
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

public class SpotsDialog {

    public static class Builder {
        private Context context;
        private int themeId;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTheme(int themeId) {
            this.themeId = themeId;
            return this;
        }

        public AlertDialog build() {
            return new AlertDialog.Builder(context, themeId)
                    .setView(new ProgressBar(context))
                    .create();
        }
    }
}
