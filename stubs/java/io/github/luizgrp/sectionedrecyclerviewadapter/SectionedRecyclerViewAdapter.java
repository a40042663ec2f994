// Stand-in for the SectionedRecyclerViewAdapter class of io.github.luizgrp's sectioned
// RecyclerView adapter library (not served): one RecyclerView adapter over tagged sections, in the
// order they were added. View types: section index * 6 + (0 header, 1 footer, 2 item).
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_HEADER = 0, VIEW_TYPE_FOOTER = 1, VIEW_TYPE_ITEM_LOADED = 2;
    private static final int TYPES = 6;
    private final LinkedHashMap<String, Section> sections = new LinkedHashMap<>();

    public void addSection(String tag, Section section) { sections.put(tag, section); }
    public Section getSection(String tag) { return sections.get(tag); }

    private List<Section> list() { return new ArrayList<>(sections.values()); }

    public SectionAdapter getAdapterForSection(Section section) {
        if (!sections.containsValue(section)) throw new IllegalArgumentException("section not in adapter");
        return new SectionAdapter(this, section);
    }

    /** Adapter position of the section's first row. */
    public int getSectionPosition(Section section) {
        int pos = 0;
        for (Section s : list()) {
            if (s == section) return pos;
            if (s.isVisible()) pos += s.getSectionItemsTotal();
        }
        throw new IllegalArgumentException("section not in adapter");
    }

    @Override public int getItemCount() {
        int count = 0;
        for (Section s : list()) if (s.isVisible()) count += s.getSectionItemsTotal();
        return count;
    }

    public Section getSectionForPosition(int position) { return (Section) locate(position)[0]; }

    public int getSectionItemViewType(int position) { return getItemViewType(position) % TYPES; }

    @Override public int getItemViewType(int position) {
        Object[] at = locate(position);
        Section s = (Section) at[0];
        int index = list().indexOf(s), offset = (Integer) at[1], type;
        if (s.hasHeader() && offset == 0) type = VIEW_TYPE_HEADER;
        else if (s.hasFooter() && offset == s.getSectionItemsTotal() - 1) type = VIEW_TYPE_FOOTER;
        else type = VIEW_TYPE_ITEM_LOADED;
        return index * TYPES + type;
    }

    /** The section holding the position and the offset inside it. */
    private Object[] locate(int position) {
        int start = 0;
        for (Section s : list()) {
            if (!s.isVisible()) continue;
            int size = s.getSectionItemsTotal();
            if (position < start + size) return new Object[]{s, position - start};
            start += size;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section s = list().get(viewType / TYPES);
        SectionParameters p = s.parameters;
        int type = viewType % TYPES;
        // Content rows always use the item layout and bind as loaded; the real library also has
        // loading, failed and empty section states, each with its own layout and view type.
        int res = type == VIEW_TYPE_HEADER ? p.headerResourceId : type == VIEW_TYPE_FOOTER ? p.footerResourceId : p.itemResourceId;
        View view = LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
        return type == VIEW_TYPE_HEADER ? s.getHeaderViewHolder(view) : type == VIEW_TYPE_FOOTER ? s.getFooterViewHolder(view) : s.getItemViewHolder(view);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object[] at = locate(position);
        Section s = (Section) at[0];
        int offset = (Integer) at[1];
        if (s.hasHeader() && offset == 0) s.onBindHeaderViewHolder(holder);
        else if (s.hasFooter() && offset == s.getSectionItemsTotal() - 1) s.onBindFooterViewHolder(holder);
        else s.onBindItemViewHolder(holder, offset - (s.hasHeader() ? 1 : 0));
    }
}
