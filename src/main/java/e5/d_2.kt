package e5

import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

/**
 * The drawer's sectioned adapter under the short names its activities call: d adds a section
 * under a tag, n finds one by tag, o the section at an adapter position and p that position's view
 * type inside its section (0 header, 1 footer, 2 item).
 */
class d_2 : SectionedRecyclerViewAdapter() {
    fun d(tag: String, section: Section) = addSection(tag, section)
    fun n(tag: String): Section? = getSection(tag)
    fun o(position: Int): Section = getSectionForPosition(position)
    fun p(position: Int): Int = getSectionItemViewType(position)
}
