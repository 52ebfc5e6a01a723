/*
 * Lists the entries passed as the "report" extra through ReportAdapter. Back does not leave
 * directly: it asks for confirmation. On yes, it clears the static reasonVariables and
 * sentVariables lists in SentenceListActivity and starts SmsActivity. alertButtonColor builds,
 * shows and tints that dialog.
 */
package il.co.zalvolio.chackbox;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

public class Report extends AppCompatActivity {
    ArrayList<SentClaas> reportArray;
    AlertDialog.Builder builder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        Intent incoming = getIntent();
        reportArray = (ArrayList<SentClaas>) incoming.getSerializableExtra("report");
        ReportAdapter reportAdapter = new ReportAdapter(this, reportArray);
        ListView listView  = findViewById(R.id.report);
        listView.setAdapter(reportAdapter);
    }

    @Override
    public void onBackPressed() {
        builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.goBack)
                .setMessage(R.string.are_you_want_go_back)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Both static lists are cleared before SmsActivity starts, so the next run
                        // begins with them empty.
                        SentenceListActivity.reasonVariables.clear();
                        SentenceListActivity.sentVariables.clear();
                        Intent intent = new Intent(getApplicationContext(), SmsActivity.class);
                        startActivity(intent);
                    }})
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }})
                .setIcon(android.R.drawable.ic_dialog_alert)
                .create();
        // The builder is kept in a field because alertButtonColor reads it to create the dialog it
        // shows.
        alertButtonColor();
    }

    /**
     * getButton returns null until the dialog is shown, so show comes first. The null checks skip
     * buttons that were not set, such as the neutral one.
     */
    private void alertButtonColor() {
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Button b_pos = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (b_pos != null) {
            b_pos.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        Button b_neu = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        if (b_neu != null) {
            b_neu.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        Button b_neg = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (b_neg != null) {
            b_neg.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }
}
