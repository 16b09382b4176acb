/*
 * Caches the six views of one contract row so recycled rows skip repeated findViewById lookups.
 */
package app.balance.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemHolder {
    public TextView zoneView;
    public TextView stateView;
    public ImageView starView;
    public TextView numberView;
    public TextView addressView;
    public TextView cityView;
}
