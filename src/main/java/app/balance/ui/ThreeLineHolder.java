package app.balance.ui;

import android.widget.TextView;

public final class ThreeLineHolder {
    public TextView nameView;
    public TextView rankView;
    public TextView scoreView;
}
