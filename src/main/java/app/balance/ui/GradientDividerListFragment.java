package app.balance.ui;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.e0_2;

import resutil.ColorResolver;
import resutil.ResourceCache;

public class GradientDividerListFragment extends e0_2 {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final View x(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.x(inflater, container, savedInstanceState);
    }

    @Override
    public final void I() {
        T();
        Resources resources = o();
        ThreadLocal tempValue = ResourceCache.tempValue;
        int colorFill = ColorResolver.getColor(resources, 2131034887, null);
        int dividerHeight = (int) TypedValue.applyDimension(1, 1.0f, o().getDisplayMetrics());

        T();
        GradientDrawable divider = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0, colorFill, colorFill, colorFill, 0});
        ListView listView = Y;
        // The height is set after the divider, since setting a divider resets it
        listView.setDivider(divider);
        listView.setDividerHeight(dividerHeight);

        new Thread(new androidx.activity.d_2(20, this)).start();
    }
}
