/*
 * Turns each SentClaas in the report list into a read-only row, reusing a recycled view when the
 * list hands one back and filling its two text fields from the entry at that position.
 */
package il.co.zalvolio.chackbox;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Read-only rows of the report: the recipient's name and number, and the send result.
 */
public class ReportAdapter extends ArrayAdapter<SentClaas> {

    ArrayList<SentClaas> report;

    public ReportAdapter(@NonNull Context context, ArrayList<SentClaas> report) {
        // Resource id 0 is never used, since getView inflates report_item itself.
        super(context, 0, report);
        this.report = report;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        // A recycled row is kept as it is and only a missing one is inflated; either way both
        // texts are rewritten below.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.report_item, parent, false);
        }

        TextView name = view.findViewById(R.id.reportName);
        TextView result = view.findViewById(R.id.reportResult);

        name.setText(report.get(position).getName() + "\n" + report.get(position).getNumber());
        result.setText(report.get(position).getReason().toString());

        return view;
    }
}
