/*
 * Styles a ListFragment's row dividers as a 1 dp accent-colored line that fades out at both ends.
 * Once the view exists, it hands list loading to a ListLoadTask on a new thread.
 */
package app.balance.ui;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.ListFragment;

import ru.zalvafen.rta.redbutton.R;

public class GradientDividerListFragment extends ListFragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Resources resources = getResources();
        int colorFill = ResourcesCompat.getColor(resources, R.color.colorAccent, null);
        // One dip is converted to pixels and truncated by the cast, e.g. 3 px at density 3.0 or 1
        // px at density 1.5.
        int dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, getResources().getDisplayMetrics());

        // The five colors sit at 0, 25, 50, 75 and 100 percent across the width. The line is solid
        // accent from a quarter to three quarters of the way across and fades to transparent at
        // both edges.
        GradientDrawable divider = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.TRANSPARENT, colorFill, colorFill, colorFill, Color.TRANSPARENT});
        ListView listView = getListView();
        // The height is set after the divider, since setting a divider resets it
        listView.setDivider(divider);
        listView.setDividerHeight(dividerHeight);

        // Loading runs off the main thread. ListLoadTask receives this fragment and the value 20.
        new Thread(new ListLoadTask(20, this)).start();
    }
}
