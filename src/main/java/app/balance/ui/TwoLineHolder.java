/*
 * Caches the title and body views of one text row.
 */
package app.balance.ui;

import android.widget.TextView;

public final class TwoLineHolder {
    public TextView bodyView;
    public TextView titleView;
}
