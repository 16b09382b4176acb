/*
 * Backs a ListView with one of three row kinds, fixed at construction by viewType. Type 0 shows
 * contracts (ListEntry), type 1 shows titled HTML text (TextItem), and any other value shows
 * payments (PaymentItem). Rows follow the view holder pattern: a new row is inflated once, its
 * child views are cached in a holder stored as the view's tag, and recycled rows reuse that
 * holder. The public items list is the only data source, read by count, item and id lookups alike,
 * so it starts empty and the list shows whatever callers put in it.
 */
package app.balance.ui;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Locale;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import ru.zalvafen.rta.redbutton.App;
import ru.zalvafen.rta.redbutton.R;

public final class MixedListAdapter extends BaseAdapter {
    public final Context context;
    public final int viewType;
    /**
     * Raw list of ListEntry, TextItem or PaymentItem objects matching viewType. getView casts each
     * element to the type its viewType expects, so a mismatched element throws ClassCastException.
     */
    public ArrayList items;

    public MixedListAdapter(FragmentActivity hostActivity, int viewType) {
        this.viewType = viewType;
        // Every type starts with an empty list and the host activity as its context.
        switch (this.viewType) {
            case 1:
                this.items = new ArrayList();
                this.context = hostActivity;
                return;
            case 2:
                this.items = new ArrayList();
                this.context = hostActivity;
                return;
            default:
                this.items = new ArrayList();
                this.context = hostActivity;
                return;
        }
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        switch (this.viewType) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override // android.widget.Adapter
    public final Object getItem(int index) {
        switch (this.viewType) {
            case 0:
                return this.items.get(index);
            case 1:
                return this.items.get(index);
            default:
                return this.items.get(index);
        }
    }

    @Override // android.widget.Adapter
    public final long getItemId(int index) {
        // The id is just the position, so an item's id changes when the list is reordered.
        switch (this.viewType) {
            case 0:
                return index;
            case 1:
                return index;
            default:
                return index;
        }
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Since viewType never changes, every recycled view came from the same layout, so its tag
        // always holds the holder class cast below.
        switch (this.viewType) {
            case 0: {
                ItemHolder holder = null;
                if (view == null) {
                    // The inflater comes from the host activity's system service. Rows are
                    // inflated with attachToRoot false so the ListView can attach them itself.
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    holder = new ItemHolder();
                    if (inflater != null) {
                        view = inflater.inflate(R.layout.item_contract, parent, false);
                        holder.numberView = view.findViewById(R.id.number);
                        holder.addressView = view.findViewById(R.id.contract_address);
                        holder.cityView = view.findViewById(R.id.contract_city);
                        holder.stateView = view.findViewById(R.id.contract_state);
                        holder.zoneView = view.findViewById(R.id.contract_zone);
                        holder.starView = view.findViewById(R.id.contract_star);
                        view.setTag(holder);
                    }
                } else {
                    holder = (ItemHolder) view.getTag();
                }

                ListEntry item = (ListEntry) this.items.get(position);
                // Each label fills a format string resource with one argument in the default
                // locale; for example, id 7 is inserted into contract_number.
                holder.numberView.setText(String.format(Locale.getDefault(), context.getString(R.string.contract_number), Integer.valueOf(item.id)));
                holder.addressView.setText(String.format(Locale.getDefault(), context.getString(R.string.contract_address), item.address));
                holder.cityView.setText(String.format(Locale.getDefault(), context.getString(R.string.contract_city), item.city));
                holder.stateView.setText(String.format(Locale.getDefault(), context.getString(R.string.contract_state), item.state));
                holder.zoneView.setText(String.format(Locale.getDefault(), context.getString(R.string.contract_zone), item.zone));

                // The current entry is marked with a filled star
                if (item.id == App.getId()) {
                    holder.starView.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), android.R.drawable.star_on, null));
                } else {
                    holder.starView.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), android.R.drawable.star_off, null));
                }
                return view;
            }
            case 1: {
                TwoLineHolder holder = null;
                if (view == null) {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    holder = new TwoLineHolder();
                    if (inflater != null) {
                        view = inflater.inflate(R.layout.item_detail, parent, false);
                        holder.titleView = view.findViewById(R.id.detail_title);
                        holder.bodyView = view.findViewById(R.id.detail_body);
                        view.setTag(holder);
                    }
                } else {
                    holder = (TwoLineHolder) view.getTag();
                }
                TextItem item = (TextItem) this.items.get(position);
                holder.titleView.setText(item.title);
                // Html.fromHtml with a mode flag exists from API 24. Older devices fall back to
                // the single-argument form, which parses the same way as the legacy mode.
                Spanned html = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(item.html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(item.html);
                holder.bodyView.setText(html);
                return view;
            }
            // Any viewType other than 0 or 1 lands here, so payment rows are the default.
            default: {
                ThreeLineHolder holder = null;
                if (view == null) {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    holder = new ThreeLineHolder();
                    if (inflater != null) {
                        view = inflater.inflate(R.layout.item_payment, parent, false);
                        holder.numberView = view.findViewById(R.id.number);
                        holder.dateView = view.findViewById(R.id.payment_date);
                        holder.amountView = view.findViewById(R.id.payment_amount);
                        view.setTag(holder);
                    }
                } else {
                    holder = (ThreeLineHolder) view.getTag();
                }
                PaymentItem item = (PaymentItem) this.items.get(position);
                holder.numberView.setText(String.format(Locale.getDefault(), context.getString(R.string.payment_number), Integer.valueOf(item.id)));
                holder.dateView.setText(item.date);
                // The amount is formatted into payment_amount as a double and the result is then
                // parsed as HTML, so that resource string may carry markup around the number.
                holder.amountView.setText(Html.fromHtml(String.format(Locale.getDefault(), context.getString(R.string.payment_amount), Double.valueOf(item.amount))));
                return view;
            }
        }
    }
}
