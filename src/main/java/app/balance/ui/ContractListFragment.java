/*
 * Contract list screen that draws an accent divider and starts loading its entries on a background
 * thread. On a tap it stores the chosen contract in App.prefs and closes its activity. The choice
 * is saved only when it differs from the current id and the fragment has arguments, which supply
 * the phone and phone_hash values stored with it.
 */
package app.balance.ui;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import ru.zalvafen.rta.redbutton.App;
import ru.zalvafen.rta.redbutton.R;

public class ContractListFragment extends ListFragment {

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Resources resources = getResources();
        final int dividerColor = ResourcesCompat.getColor(resources, R.color.colorAccent, null);
        final float dividerPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics());
        final ListView listView = getListView();
        // The five-stop gradient keeps the accent color across the middle and fades to transparent
        // at both edges.
        listView.setDivider(
                new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{
                                Color.TRANSPARENT,
                                dividerColor,
                                dividerColor,
                                dividerColor,
                                Color.TRANSPARENT
                        }));
        // The 1 dp height is truncated to whole pixels, e.g. 2.75 px on a 2.75 density screen
        // becomes 2 px.
        listView.setDividerHeight((int) dividerPx);

        // Loading runs off the main thread through ListLoadTask, which gets code 17 and this
        // fragment.
        new Thread(new ListLoadTask(17, this)).start();
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        // Adapter items must be ListEntry instances or this cast throws.
        final ListEntry listItem = (ListEntry) l.getItemAtPosition(position);
        if (listItem.id != App.getId()) {
            if (getArguments() != null) {
                App.prefs.edit().putInt("id", listItem.id)
                        .putString("hash", listItem.hash)
                        .putString("title", listItem.address)
                        .putString("phone", getArguments().getString("phone"))
                        .putString("phone_hash", getArguments().getString("phone_hash"))
                        .apply();
                requireActivity().setResult(FragmentActivity.RESULT_OK);
            }
        }
        // The activity finishes on every tap, but RESULT_OK is set only when a different contract
        // was stored, so picking the current one closes the screen without that result.
        requireActivity().finish();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
