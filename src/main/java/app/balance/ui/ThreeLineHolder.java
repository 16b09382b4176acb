/*
 * Caches the number, date and amount views of one payment row.
 */
package app.balance.ui;

import android.widget.TextView;

public final class ThreeLineHolder {
    public TextView dateView;
    public TextView numberView;
    public TextView amountView;
}
