package app.balance.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemHolder {
    public TextView detail;
    public TextView extra;
    public ImageView icon;
    public TextView index;
    public TextView label;
    public TextView value;
}
