// Stand-in for ir.androidexception:datatable's header model (not served): titles with column weights.
package ir.androidexception.datatable.model;

import java.util.ArrayList;
import java.util.List;

public class DataTableHeader {
    private final List<String> titles;
    private final List<Integer> weights;

    private DataTableHeader(List<String> titles, List<Integer> weights) {
        this.titles = titles;
        this.weights = weights;
    }

    public List<String> getTitles() { return titles; }
    public List<Integer> getWeights() { return weights; }

    public static class Builder {
        private final List<String> titles = new ArrayList<>();
        private final List<Integer> weights = new ArrayList<>();

        public Builder item(String title, int weight) {
            titles.add(title);
            weights.add(weight);
            return this;
        }

        public DataTableHeader build() { return new DataTableHeader(titles, weights); }
    }
}
