// Stand-in for the SectionAdapter class of io.github.luizgrp's sectioned RecyclerView adapter
// library (not served): notifies the adapter of changes given in positions inside one section.
package io.github.luizgrp.sectionedrecyclerviewadapter;

public final class SectionAdapter {
    private final SectionedRecyclerViewAdapter adapter;
    private final Section section;

    SectionAdapter(SectionedRecyclerViewAdapter adapter, Section section) {
        this.adapter = adapter; this.section = section;
    }

    /** Adapter position of the section's content item at the given position. */
    public int getPositionInAdapter(int position) {
        return adapter.getSectionPosition(section) + (section.hasHeader() ? 1 : 0) + position;
    }

    public void notifyItemRangeInserted(int position, int count) { adapter.notifyItemRangeInserted(getPositionInAdapter(position), count); }
    public void notifyItemRangeRemoved(int position, int count) { adapter.notifyItemRangeRemoved(getPositionInAdapter(position), count); }
    public void notifyItemRangeChanged(int position, int count) { adapter.notifyItemRangeChanged(getPositionInAdapter(position), count); }
    public void notifyAllItemsChanged() { notifyItemRangeChanged(0, section.getContentItemsTotal()); }
}
