package com.renrilio.kisanbandi.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class SearchableSpinner extends Spinner {

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // title of the spinner's selection dialog
    public void setTitle(String title) {
        setPrompt(title);
    }

    // empties the adapter so the next state's districts replace the old ones;
    // the first call gets an adapter that is not created yet
    public void resetAdapter(ArrayAdapter adapter) {
        if (adapter != null) {
            adapter.clear();
        }
    }
}
