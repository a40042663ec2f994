// Stand-in for the DataTable view of ir.androidexception:datatable (not served by the registry):
// only the members the app calls. inflate() lays the header and rows out as weighted text columns.
package ir.androidexception.datatable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;
import ir.androidexception.datatable.model.DataTableHeader;
import ir.androidexception.datatable.model.DataTableRow;
import java.util.ArrayList;
import java.util.List;

public class DataTable extends LinearLayout {
    private DataTableHeader header;
    private ArrayList<DataTableRow> rows;

    public DataTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public DataTableHeader getHeader() { return header; }
    public void setHeader(DataTableHeader header) { this.header = header; }
    public ArrayList<DataTableRow> getRows() { return rows; }
    public void setRows(ArrayList<DataTableRow> rows) { this.rows = rows; }

    public void inflate(Context context) {
        removeAllViews();
        if (header == null) return;
        addLine(context, header.getTitles());
        if (rows != null) for (DataTableRow row : rows) addLine(context, row.getValues());
    }

    private void addLine(Context context, List<String> cells) {
        LinearLayout line = new LinearLayout(context);
        for (int i = 0; i < cells.size(); i++) {
            TextView cell = new TextView(context);
            cell.setText(cells.get(i));
            int weight = i < header.getWeights().size() ? header.getWeights().get(i) : 1;
            line.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        }
        addView(line);
    }
}
