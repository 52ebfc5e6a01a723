package il.co.zalvolio.chackbox;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import il.co.zalvolio.chackbox.Contacts.ContactActivity;

import java.util.ArrayList;

/**
 * Lists the personalised sentences passed in the "sentences" extra and sends each one as an SMS to
 * its number. The result of each send is kept in reasonVariables and sentVariables, index for
 * index, until Report's Back clears them; once every sentence has one, Report shows them.
 */
public class SentenceListActivity extends AppCompatActivity {
    public static ArrayList<Fail> reasonVariables = new ArrayList<>();
    public static ArrayList<Sentences> sentVariables = new ArrayList<>();
    // Each screen of this kind hears only the results of the messages it sent itself.
    private final String sentAction = "il.co.zalvolio.chackbox.SMS_SENT." + hashCode();
    ArrayList<Sentences> sentences;
    String original;

    private final BroadcastReceiver sentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Fail reason;
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    reason = Fail.Sent;
                    break;
                case SmsManager.RESULT_ERROR_NO_SERVICE:
                    reason = Fail.No_service;
                    break;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    reason = Fail.Null_PDU;
                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    reason = Fail.Radio_off;
                    break;
                default:
                    // SmsManager.RESULT_ERROR_GENERIC_FAILURE and any other error
                    reason = Fail.Generic_failure;
            }
            reasonVariables.add(reason);
            sentVariables.add(sentences.get(intent.getIntExtra("position", 0)));
            if (sentVariables.size() == sentences.size()) {
                ArrayList<SentClaas> report = new ArrayList<>();
                for (int i = 0; i < sentVariables.size(); i++) {
                    report.add(new SentClaas(sentVariables.get(i).getName(),
                            sentVariables.get(i).getNumber(), reasonVariables.get(i)));
                }
                Intent next = new Intent(getApplicationContext(), Report.class);
                next.putExtra("report", report);
                startActivity(next);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sentence_list);
        sentences = (ArrayList<Sentences>) getIntent().getSerializableExtra("sentences");
        original = getIntent().getStringExtra("orginalSentenc");

        ListView list = findViewById(R.id.sentence_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, sentences));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ChangeSentenceActivity reads these three extras.
                Intent intent = new Intent(getApplicationContext(), ChangeSentenceActivity.class);
                intent.putExtra("sent", sentences);
                intent.putExtra("position", position);
                intent.putExtra("orginal", original);
                startActivity(intent);
            }
        });

        // Android 14 asks every receiver registered at run time to say whether other apps may
        // reach it; the sent intents below come from this app's own PendingIntents.
        IntentFilter filter = new IntentFilter(sentAction);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(sentReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else registerReceiver(sentReceiver, filter);

        Button send = findViewById(R.id.send_sentences);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityCompat.checkSelfPermission(SentenceListActivity.this, Manifest.permission.SEND_SMS)
                        == PackageManager.PERMISSION_GRANTED) {
                    send();
                } else {
                    ActivityCompat.requestPermissions(SentenceListActivity.this,
                            new String[]{Manifest.permission.SEND_SMS}, 1);
                }
            }
        });
    }

    /**
     * Each message gets its own sent intent, told apart by request code and its "position" extra.
     */
    private void send() {
        SmsManager smsManager = SmsManager.getDefault();
        for (int i = 0; i < sentences.size(); i++) {
            Intent sent = new Intent(sentAction).setPackage(getPackageName()).putExtra("position", i);
            PendingIntent sentIntent = PendingIntent.getBroadcast(this, i, sent, PendingIntent.FLAG_IMMUTABLE);
            smsManager.sendTextMessage(sentences.get(i).getNumber(), null, sentences.get(i).getSentence(),
                    sentIntent, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            send();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Id 1 is matched in onOptionsItemSelected.
        menu.add(1, 1, 100, R.string.change_recipients);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            // ContactActivity, told it is not opened from the main screen, builds the sentences
            // from the text under "orginal" and comes back here.
            Intent intent = new Intent(this, ContactActivity.class);
            intent.putExtra("from", false);
            intent.putExtra("orginal", original);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(sentReceiver);
        super.onDestroy();
    }
}
