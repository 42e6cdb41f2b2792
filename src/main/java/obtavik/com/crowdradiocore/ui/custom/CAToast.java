/*
 * Shows text in a long toast built from the custom_toast layout, with the text put in its title
 * view and the toast anchored at the bottom across the full width. The private constructor leaves
 * show as the only entry point.
 */
package obtavik.com.crowdradiocore.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import obtavik.com.crowdradiocore.R;

/**
 * shows a long toast with the custom toast layout
 */
public class CAToast {

    private CAToast() {}

    public static void show(Context _context, String _text) {
        LayoutInflater inflater = LayoutInflater.from(_context);
        // No parent exists when inflating a toast view, so null is passed as the root.
        @SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.custom_toast, null);

        TextView title = (TextView) layout.findViewById(R.id.textview_title);
        title.setText(_text);

        Toast toast = new Toast(_context);
        // FILL_HORIZONTAL stretches the toast to the screen width; zero offsets pin it to the
        // bottom edge.
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
