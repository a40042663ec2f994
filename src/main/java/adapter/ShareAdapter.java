/*
 * Backs a share dialog's grid or list with resolved activities: getView inflates or reuses the
 * item layout, sets its orientation from isGrid and loads each target's icon and label through the
 * package manager on every bind.
 */
package adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ff.gg.hong.kong.news.newspaper.R;

/**
 * The share targets of a share dialog: each app's icon and label. In a grid the label sits under
 * the icon, in a list beside it.
 */
public class ShareAdapter extends BaseAdapter {
    private final Context context;
    private final boolean isGrid;
    /**
     * This is the caller's list itself, not a copy, and getCount and getItem read it directly.
     */
    private final List<ResolveInfo> targets;

    public ShareAdapter(Context context, boolean isGrid, int columnCount, List<ResolveInfo> targets) {
        this.context = context;
        this.isGrid = isGrid;
        this.targets = targets;
    }

    @Override public int getCount() { return targets.size(); }

    @Override public ResolveInfo getItem(int position) { return targets.get(position); }

    /**
     * Ids are the positions, so an id stays with a target only while the list keeps its order.
     */
    @Override public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only a fresh one is inflated. Inflation does not
        // attach the row, since the list adds the returned view itself. The orientation is set
        // again on every bind, so a reused row always follows isGrid.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_share_target, parent, false);
        ((LinearLayout) view).setOrientation(isGrid ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        PackageManager packageManager = context.getPackageManager();
        ResolveInfo target = getItem(position);
        ((ImageView) view.findViewById(R.id.image_view_share_icon)).setImageDrawable(target.loadIcon(packageManager));
        ((TextView) view.findViewById(R.id.text_view_share_label)).setText(target.loadLabel(packageManager));
        return view;
    }
}
