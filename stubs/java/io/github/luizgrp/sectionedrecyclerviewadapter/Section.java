// Stand-in for the Section class of io.github.luizgrp's sectioned RecyclerView adapter library
// (not served): a part of the list with an optional header and footer and its content items.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public abstract class Section {
    final SectionParameters parameters;
    private boolean visible = true;

    public Section(SectionParameters parameters) { this.parameters = parameters; }

    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean hasHeader() { return parameters.headerResourceId != null; }
    public boolean hasFooter() { return parameters.footerResourceId != null; }

    /** Rows of this section in the adapter: header, content items and footer. */
    public int getSectionItemsTotal() {
        return getContentItemsTotal() + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
    }

    public abstract int getContentItemsTotal();
    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) { throw new UnsupportedOperationException("header"); }
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) { }
    public RecyclerView.ViewHolder getFooterViewHolder(View view) { throw new UnsupportedOperationException("footer"); }
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) { }
}
