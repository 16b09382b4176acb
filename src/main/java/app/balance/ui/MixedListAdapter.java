package app.balance.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import ru.zalvafen.rta.redbutton.App;

public final class MixedListAdapter extends BaseAdapter {
    public final Context context;
    public final int viewType;
    public ArrayList items;

    public MixedListAdapter(FragmentActivity hostActivity, int i) {
        this.viewType = i;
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
                return (ListEntry) this.items.get(index);
            case 1:
                return (TextItem) this.items.get(index);
            default:
                return (ScoreItem) this.items.get(index);
        }
    }

    @Override // android.widget.Adapter
    public final long getItemId(int index) {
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
        int i = this.viewType;
        Context context = this.context;
        View view = convertView;
        switch (i) {
            case 0: {
                ItemHolder holder = null;
                if (view == null) {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
                    holder = new ItemHolder();
                    if (inflater != null) {
                        view = inflater.inflate(2131427379, parent, false);
                        holder.index = (TextView) view.findViewById(2131230925);
                        holder.label = (TextView) view.findViewById(2131231167);
                        holder.value = (TextView) view.findViewById(2131230897);
                        holder.extra = (TextView) view.findViewById(2131230788);
                        holder.detail = (TextView) view.findViewById(2131231129);
                        holder.icon = (ImageView) view.findViewById(2131231066);
                        view.setTag(holder);
                    }
                } else {
                    holder = (ItemHolder) view.getTag();
                }

                ListEntry item = (ListEntry) this.items.get(position);
                holder.index.setText(String.format(Locale.getDefault(), context.getString(2131820618), Integer.valueOf(item.rank)));
                holder.label.setText(String.format(Locale.getDefault(), context.getString(2131820616), item.address));
                holder.value.setText(String.format(Locale.getDefault(), context.getString(2131820635), item.city));
                holder.extra.setText(String.format(Locale.getDefault(), context.getString(2131820572), item.state));
                holder.detail.setText(String.format(Locale.getDefault(), context.getString(2131820779), item.zone));

                // The current entry is marked with a filled star
                if (item.rank == App.getId()) {
                    ImageView imgIcon = holder.icon;
                    Resources resources = context.getResources();
                    imgIcon.setImageDrawable(ResourcesCompat.getDrawable(resources, android.R.drawable.star_on, null));
                } else {
                    ImageView imgIcon = holder.icon;
                    Resources resources = context.getResources();
                    imgIcon.setImageDrawable(ResourcesCompat.getDrawable(resources, android.R.drawable.star_off, null));
                }
                return view;
            }
            case 1: {
                TwoLineHolder holder = null;
                if (view == null) {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
                    holder = new TwoLineHolder();
                    if (inflater != null) {
                        view = inflater.inflate(2131427380, parent, false);
                        holder.titleView = (TextView) view.findViewById(2131230938);
                        holder.bodyView = (TextView) view.findViewById(2131231187);
                        view.setTag(holder);
                    }
                } else {
                    holder = (TwoLineHolder) view.getTag();
                }
                TextItem item = (TextItem) this.items.get(position);
                holder.titleView.setText(item.title);
                TextView bodyText = holder.bodyView;
                Spanned html = Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(item.html, 0) : Html.fromHtml(item.html);
                bodyText.setText(html);
                return view;
            }
            default: {
                ThreeLineHolder holder = null;
                if (view == null) {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
                    holder = new ThreeLineHolder();
                    if (inflater != null) {
                        view = inflater.inflate(2131427381, parent, false);
                        holder.rankView = (TextView) view.findViewById(2131230925);
                        holder.nameView = (TextView) view.findViewById(2131230851);
                        holder.scoreView = (TextView) view.findViewById(2131231134);
                        view.setTag(holder);
                    }
                } else {
                    holder = (ThreeLineHolder) view.getTag();
                }
                ScoreItem item = (ScoreItem) this.items.get(position);
                holder.rankView.setText(String.format(Locale.getDefault(), context.getString(2131820760), Integer.valueOf(item.rank)));
                holder.nameView.setText(item.name);
                holder.scoreView.setText(Html.fromHtml(String.format(Locale.getDefault(), context.getString(2131820780), Double.valueOf(item.score))));
                return view;
            }
        }
    }
}
