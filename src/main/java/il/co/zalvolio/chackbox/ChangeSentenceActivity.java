/*
 * Edits one entry of a sentence list handed over in the intent. The list comes in as extra "sent",
 * with an index in "position" and a template string in "orginal". Every exit back to
 * SentenceListActivity sends the list as "sentences" and the template as "orginalSentenc", so the
 * key names differ by direction. Saving writes the edited text into the list. Deleting also
 * unchecks the entry's contact in the static ContactActivity.con list and in the
 * ContactsAdapter.status list, which share indexes. The menu item opens DefaultName with the same
 * three extras this activity reads.
 */
package il.co.zalvolio.chackbox;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import il.co.zalvolio.chackbox.Contacts.Contact;
import il.co.zalvolio.chackbox.Contacts.ContactActivity;
import il.co.zalvolio.chackbox.Contacts.ContactsAdapter;

import java.util.ArrayList;

public class ChangeSentenceActivity extends AppCompatActivity {
    EditText editText;
    /**
     * The list taken from the intent. Edits and removals change it in place, and it is then passed
     * on whole to the next screen.
     */
    ArrayList<Sentences> sentences;
    Contact contact;
    /**
     * Index into sentences of the entry being edited; it is 0 when the extra is missing.
     */
    int position;
    Contact selectedContact;
    /**
     * Template text carried through unchanged, so the list screen and DefaultName receive it
     * again.
     */
    String original;
    AlertDialog.Builder builder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_sentence);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        TextView nameAndNumber = findViewById(R.id.textname);
        editText = findViewById(R.id.editSen);
        Button save = findViewById(R.id.button2);
        builder = new AlertDialog.Builder(this);
        Intent incoming = getIntent();
        sentences = (ArrayList<Sentences>) incoming.getSerializableExtra("sent");
        position = incoming.getIntExtra("position", 0);
        original = incoming.getStringExtra("orginal");
        // Fills the editor and the header from the entry at position, with name and number on two
        // lines.
        editText.setText(sentences.get(position).getSentence());
        nameAndNumber.setText(sentences.get(position).getName() + "\n" + sentences.get(position).getNumber());
        nameAndNumber.setGravity(Gravity.CENTER);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = String.valueOf(editText.getText());
                // Only the Save button writes the edited text back. Leaving by back or home passes
                // the list without it.
                sentences.get(position).setSentence(text);

                Intent intent = new Intent(getApplicationContext(), SentenceListActivity.class);
                intent.putExtra("sentences", sentences);
                intent.putExtra("orginalSentenc", original);
                startActivity(intent);
            }
        });

        Button delete = findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                builder.setTitle(R.string.Delete_entry)
                        .setMessage(R.string.Are_you_sure_you_want_delete)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The contact is read before sentences.remove(position), because after
                        // removal that index holds the next entry.
                        selectedContact = sentences.get(position).getContact();
                        // indexOf matches by equals, and the same index is then used for both con
                        // and ContactsAdapter.status, so the two lists must stay aligned.
                        int index = ContactActivity.con.indexOf(selectedContact);
                        Log.e("ChangeSentenceActivity", "con: " + ContactActivity.con);
                        Log.e("ChangeSentenceActivity", "position; " + position + ", con.indexOf(c): " + index + ", con.size: " + ContactActivity.con.size() + ", contact: " + selectedContact);
                        ContactActivity.con.get(index).setChack(false);
                        sentences.remove(position);
                        ContactsAdapter.status.set(index, false);
                        Intent intent = new Intent(getApplicationContext(), SentenceListActivity.class);
                        intent.putExtra("sentences", sentences);
                        intent.putExtra("orginalSentenc", original);
                        startActivity(intent);
                    }})
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }})
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .create();
                // Builds and shows the dialog from the configured builder, then tints its buttons.
                alertButtonColor();
            }
        });
    }

    /**
     * Shows the dialog before asking for its buttons, because AlertDialog.getButton returns null
     * until the dialog is shown. No neutral button is set on this builder, so its null check skips
     * it.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Item id 1 is the one added in onCreateOptionsMenu. It opens DefaultName with the
            // same extra keys this activity reads.
            case 1:
                Intent intent = new Intent(this, DefaultName.class);
                intent.putExtra("sent", sentences);
                intent.putExtra("position", position);
                intent.putExtra("orginal", original);
                startActivity(intent);
                return true;
            // Up navigation starts the list screen, then falls through to default, which returns
            // the superclass result.
            case android.R.id.home:
                Intent homeIntent = new Intent(this, SentenceListActivity.class);
                homeIntent.putExtra("sentences", sentences);
                homeIntent.putExtra("orginalSentenc", original);
                startActivity(homeIntent);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Group 1, item id 1, order 100. The id is the value onOptionsItemSelected switches on.
        menu.add(1, 1, 100, R.string.change_the_default_name);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
            Intent homeIntent = new Intent(this, SentenceListActivity.class);
            homeIntent.putExtra("sentences", sentences);
            homeIntent.putExtra("orginalSentenc", original);
        startActivity(homeIntent);
    }
}
