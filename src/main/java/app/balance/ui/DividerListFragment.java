package app.balance.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.e0_2;

public class DividerListFragment extends e0_2 {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final View x(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.x(inflater, container, savedInstanceState);
    }

    @Override
    public final void I() {
        T();
        T();
        Y.setDivider(null);
        new Thread(new androidx.activity.d_2(18, this)).start();
    }
}
