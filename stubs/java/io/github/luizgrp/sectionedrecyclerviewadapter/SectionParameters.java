// Stand-in for the SectionParameters class of io.github.luizgrp's sectioned RecyclerView adapter
// library (not served): the layout resources of a section's header, items and footer.
package io.github.luizgrp.sectionedrecyclerviewadapter;

public final class SectionParameters {
    public final Integer itemResourceId, headerResourceId, footerResourceId;

    private SectionParameters(Builder b) {
        itemResourceId = b.item; headerResourceId = b.header; footerResourceId = b.footer;
    }

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private Integer item, header, footer;
        public Builder itemResourceId(int id) { item = id; return this; }
        public Builder headerResourceId(int id) { header = id; return this; }
        public Builder footerResourceId(int id) { footer = id; return this; }
        public SectionParameters build() { return new SectionParameters(this); }
    }
}
