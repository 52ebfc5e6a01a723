/*
 * Builds one SMS text for each contact in the selection list it shares with ContactActivity,
 * replacing "@@" with a per-contact name, and passes the resulting Sentences to
 * SentenceListActivity. Saved replacement names are read from the "editor" preferences as a
 * Gson-encoded list. The send button builds intentNext before calling showInterstitial. The next
 * screen then opens at once when no ad is loaded, or from the ad's close callback. The settings
 * menu item reopens ContactActivity with the current text, after asking for READ_CONTACTS. The
 * clear items reset the static selection state held by ContactActivity and ContactsAdapter.
 */
package il.co.zalvolio.chackbox;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import il.co.zalvolio.chackbox.Contacts.ContactActivity;
import il.co.zalvolio.chackbox.Contacts.ContactsAdapter;
import il.co.zalvolio.chackbox.Contacts.NameAndNumber;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SmsActivity extends AppCompatActivity {

    EditText edit,
            phoneNumber;
    String orginalSentenc;
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    StringBuilder builder;
    Button getNumber;
    Intent intentNext;

    private ArrayList<NameAndNumber> alName;
    ArrayList<String> name;
    ArrayList<String> newname;
    ArrayList<String> number;
    ArrayList<String> numbers;
    ArrayList<NameAndNumber> nAn;
    RecyclerView mRecyclerView;
    ArrayList<Integer> alImage = new ArrayList<>();
    HAdapter mAdapter;

    SharedPreferences load;
    /**
     * Saved replacement names, matched by both name and number; null when nothing was saved.
     */
    ArrayList<SaveDefault> names;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms);

        MobileAds.initialize(SmsActivity.this, getString(R.string.appId));
        // The ad object must exist before loadInterstitial calls loadAd on it.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();

        // saved default names for contacts
        load = getSharedPreferences("editor", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = load.getString("name", null);
        Type type = new TypeToken<ArrayList<SaveDefault>>() {
        }.getType();
        // When the key is missing, json is null and Gson returns null, which the send loop checks
        // for.
        names = gson.fromJson(json, type);

        Intent intent = getIntent();
        name = new ArrayList<>();
        number = new ArrayList<>();
        edit = findViewById(R.id.editTextSmsActivity);
        // Refers to ContactActivity's static list itself, and is null when no contacts were
        // chosen.
        nAn = ContactActivity.nAn;

        // Restores the draft text passed back by the screen that started this one.
        orginalSentenc = intent.getStringExtra("orginalSentenc");

        String startText;
        if (orginalSentenc != null && !orginalSentenc.isEmpty()) {
            startText = orginalSentenc;
        } else startText = "";
        edit.setText(startText);

        final Button btnSendSMS = findViewById(R.id.btnSendSMS);

        // Request code 1 is not handled in onRequestPermissionsResult, which reacts only to
        // PERMISSIONS_REQUEST_READ_CONTACTS.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.SEND_SMS}, 1);
        btnSendSMS.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The checks run in order: no list, an empty list, then empty text. Each shows a
                // toast and stops the send.
                if (nAn == null)
                    Toast.makeText(getApplicationContext(), R.string.you_must_select_number, Toast.LENGTH_LONG).show();
                else if (nAn.size() == 0)
                    Toast.makeText(getApplicationContext(), R.string.you_must_select_number, Toast.LENGTH_LONG).show();
                else if (String.valueOf(edit.getText()).isEmpty())
                    Toast.makeText(getApplicationContext(), R.string.you_must_write_text, Toast.LENGTH_LONG).show();
                else {

                    // These lists are cleared so that repeated presses do not pile up. They stay
                    // index-aligned with oneSentences.
                    name.clear();
                    number.clear();

                    String letter;
                    String sentence = null;
                    boolean hasSavedName;

                    String text=String.valueOf(edit.getText());
                    StringBuilder stringBuilder = new StringBuilder();
                    ArrayList<String> oneSentences = new ArrayList<>();
                    ArrayList<Integer> placeSen = new ArrayList<>();

                    // "@@" is replaced by the saved name of the contact, or else by its first name
                    for (int i = 0; i < nAn.size(); i++) {

                        String onename = nAn.get(i).getName();

                        hasSavedName = false;
                        stringBuilder.setLength(0);


                        if (names != null) {
                            for (int j = 0; j < names.size(); j++) {
                                // A match needs both name and number. Because the loop does not
                                // stop, the last matching entry wins.
                                if (names.get(j).getName().equals(nAn.get(i).getName())
                                        && names.get(j).getNumber().equals(nAn.get(i).getNumber())) {
                                    hasSavedName = true;
                                    sentence = text.replace("@@", names.get(j).getNewName());
                                }
                            }
                        }

                        if (!hasSavedName) {
                            // Takes the characters before the first whitespace. For "Sam Cohen"
                            // and text "Hi @@!", this gives "Hi Sam!". A name with no whitespace
                            // is used whole, and a leading space gives an empty replacement.
                            for (int j = 0; j < onename.length(); j++) {
                                letter = onename.substring(j, j + 1);
                                if (Character.isWhitespace(onename.charAt(j))) {
                                    break;
                                }
                                stringBuilder.append(letter);
                            }
                            sentence = text.replace("@@", stringBuilder.toString());
                        }

                        oneSentences.add(sentence);
                        // Records the sentence's position in nAn, which here is simply i.
                        placeSen.add(i);

                        name.add(onename);
                        number.add(nAn.get(i).getNumber());
                    }

                    ArrayList<Sentences> sentences = new ArrayList<>();
                    // All lists have nAn.size() entries, so index i points to the same contact in
                    // each.
                    for (int i = 0; i < oneSentences.size(); i++) {
                        sentences.add(new Sentences(oneSentences.get(i),
                                name.get(i), number.get(i), placeSen.get(i),
                                nAn.get(i).getContact()));
                    }

                    intentNext = new Intent(getApplicationContext(), SentenceListActivity.class);
                    intentNext.putExtra("sentences", sentences);
                    intentNext.putExtra("orginalSentenc", text);
                    // The next screen starts either here or in onAdClosed, so intentNext must
                    // already be set.
                    showInterstitial();
                }
            }
        });

        // The recipient strip is built only when a selection exists.
        if (nAn != null) {

            horizental();
        }
    }

    private void getNumbers() {
        // Below API M, the permission is granted at install, so the code goes straight to the else
        // branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_READ_CONTACTS);
        } else {

            if (nAn != null) {
                // An empty selection also wipes the static contact list and the adapter's check
                // states.
                if (nAn.size() == 0) {
                    if (ContactActivity.con != null) {
                        ContactActivity.con = null;
                    }
                    if (ContactsAdapter.status != null) {
                        ContactsAdapter.status.clear();
                    }
                } else {
                    ContactActivity.nAn = nAn;
                    // ContactsAdapter.status is read by the same index as ContactActivity.con, so
                    // it needs at least as many entries. Each true entry marks that contact as
                    // checked.
                    for (int i = 0; i < ContactActivity.con.size(); i++) {
                        if (ContactsAdapter.status.get(i) == true) {
                            ContactActivity.con.get(i).setChack(true);
                        }
                    }
                }
            }
            Intent intent = new Intent(getApplicationContext(), ContactActivity.class);
            String text = String.valueOf(edit.getText());
            intent.putExtra("orginalSentenc", text);
            Log.e("text", text);
            // Tells ContactActivity that it was opened from this screen.
            intent.putExtra("from", true);
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Ids 1 and 2 are matched in onOptionsItemSelected. The settings item comes from the
        // inflated menu.
        menu.add(1, 1, 100, R.string.clear_all);
        menu.add(1, 2, 101, R.string.exit);
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1)
            clearAll();
        if (item.getItemId() == 2) {
            clearAll();
            // Exit clears the state and sends the task to the background instead of finishing the
            // activity.
            moveTaskToBack(true);
        }
        if (item.getItemId() == R.id.action_settings) {


            getNumbers();

        }
        return super.onOptionsItemSelected(item);

    }

    private void clearAll() {
        // Each step has its own try, so a null static list or adapter status does not stop the
        // steps after it.
        try {
            ContactActivity.con = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ContactActivity.nAn.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ContactsAdapter.status.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            edit.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // These are fields only; horizental builds its strip through a local RecyclerView
            // variable.
            mRecyclerView = null;
            mAdapter = null;
        } catch (Exception e) {
        }

        // Takes the recipient list built by horizental off the screen. The layout stays, so the
        // text box and the Send button keep working.
        ((RecyclerView) findViewById(R.id.recycler_view_main)).setAdapter(null);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not close this screen.
        return;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            // After a denial, only a toast is shown, and the user has to pick the menu item again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getNumbers();
            } else {
                Toast.makeText(this, R.string.untilYou_grant, Toast.LENGTH_SHORT).show();
            }
        }
    }



    private void horizental() {
        // This local variable shadows the mRecyclerView field.
        RecyclerView mRecyclerView = findViewById(R.id.recycler_view_main);

        mRecyclerView.setHasFixedSize(true);

        // use a horizontal linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);


        // create an Object for Adapter
        mAdapter = new HAdapter(this, nAn, alImage, this);

        // set the adapter object to the Recyclerview
        mRecyclerView.setAdapter(mAdapter);



    }

    private InterstitialAd mInterstitialAd;

    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                // Closing the ad moves on to SentenceListActivity with the intent built at send
                // time.
                startActivity(intentNext);
            }
        });
        return interstitialAd;
    }

    private void showInterstitial() {
        // Show the ad if it's ready, otherwise go straight to the next screen.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            startActivity(intentNext);
        }
    }

    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // The ad is loaded once, from onCreate; this class does not load it again.
        mInterstitialAd.loadAd(adRequest);
    }


}
