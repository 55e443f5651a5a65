// Replacement for appcompat-v7's android.support.v7.app.AlertDialog (not on any registry): the Builder
// (setView, create) over the platform android.app.AlertDialog, so no AppCompat theme is needed.
// show, dismiss, cancel, setCanceledOnTouchOutside and setOnKeyListener come from android.app.Dialog.
package android.support.v7.app;

import android.content.Context;
import android.view.View;

/**
 * Built on the platform dialog, not AppCompatDialog as in appcompat.
 */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private View view;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context);
            dialog.setView(view);
            return dialog;
        }
    }
}
