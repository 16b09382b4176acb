/*
 * A list screen whose rows arrive later. Once its view exists, dividers are switched off and a
 * worker thread runs ListLoadTask in mode 18, which fetches the details and installs the adapter.
 */
package app.balance.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.ListFragment;

public class DetailFragment extends ListFragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setDivider(null);
        // This starts in onViewCreated, so the list view already exists both for getListView()
        // above and for the task's later setListAdapter.
        new Thread(new ListLoadTask(18, this)).start();
    }
}
