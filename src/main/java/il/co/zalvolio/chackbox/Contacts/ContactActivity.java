/*
 * Lets the user pick contacts that have phone numbers and hands the picks on, either to
 * SmsActivity or, when the intent's "from" extra is false, to SentenceListActivity with one
 * personalised sentence per contact. onCreate loads contacts through ContactFetcher into the
 * static con list, drops repeated first numbers, sorts the list by name and shows it through
 * ContactsAdapter. A horizontal RecyclerView backed by alName and HLVAdapter mirrors the checked
 * contacts. Check state is kept in three places that the adapters update together: each Contact's
 * chack flag, the static ContactsAdapter.status list indexed like con, and alName. Menu items open
 * SaveActivity, or LoadActivity once storage write permission is granted.
 */
package il.co.zalvolio.chackbox.Contacts;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import il.co.zalvolio.chackbox.R;
import il.co.zalvolio.chackbox.SaveDefault;
import il.co.zalvolio.chackbox.SentenceListActivity;
import il.co.zalvolio.chackbox.Sentences;
import il.co.zalvolio.chackbox.SmsActivity;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ContactActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    SearchView search;
    ArrayList<Contact> listContacts;
    ContactFetcher contactFetcher;
    /**
     * Static, so it outlives this activity; the next onCreate reuses it instead of fetching again.
     */
    public static ArrayList<Contact> con;
    public ArrayList<Contact> con2 = new ArrayList<>();
    ListView lvContacts;
    ContactsAdapter adapterContacts;
    Button button;
    boolean fromMainClass;
    /**
     * Static list of checked contacts, rebuilt by the send button and by onBackPressed; HLVAdapter
     * also removes entries from it.
     */
    public static ArrayList<NameAndNumber> nAn;
    ArrayList<String> name;
    ArrayList<String> number;
    /**
     * Sentence template; each "@@" in it is replaced by a contact's alias or first name.
     */
    String original;
    public ArrayList<NameAndNumber> stored;
    /**
     * Contacts shown in the horizontal strip; horizental() replaces this with a new list that
     * HLVAdapter shares.
     */
    public ArrayList<NameAndNumber> alName = new ArrayList<>();
    ArrayList<Integer> alImage = new ArrayList<>();
    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * File names of the saved json groups found in the MagicSms folder.
     */
    ArrayList<String> load= new ArrayList<>();
    static final int PERMISSION_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        stored = new ArrayList<>();
        nAn = new ArrayList<>();
        name = new ArrayList<>();
        number = new ArrayList<>();

        Button clear = findViewById(R.id.clear);

        contactFetcher = new ContactFetcher(this);
        listContacts = contactFetcher.fetchAll();

        Intent incoming = getIntent();
        // Defaults to true, so a missing extra selects the SmsActivity path.
        fromMainClass = incoming.getBooleanExtra("from", true);
        // The two callers pass the sentence under different extra keys.
        if (!fromMainClass)
            original = incoming.getStringExtra("orginal");
        else
            original = incoming.getStringExtra("orginalSentenc");
        // On the first run only contacts with at least one number are kept, since later code
        // always reads getNumbers().get(0). On later runs each check flag is copied back from
        // ContactsAdapter.status by index, which needs status to hold at least con.size() entries.
        if (con == null) {
            con = new ArrayList<>();
            for (int i = 0; i < listContacts.size(); i++) {
                if (!listContacts.get(i).getNumbers().isEmpty()){
                    con.add(listContacts.get(i));
                }
            }
        }
        else
            for (int i = 0; i < con.size(); i++)
                con.get(i).setChack(ContactsAdapter.status.get(i));
        ContactsChackd contactsChackd = new ContactsChackd();
        lvContacts = findViewById(R.id.lvContacts);
        // Copying into con2 lets con be cleared and refilled in place, so the static reference
        // keeps pointing at the same list object.
        con2.addAll(con);

        //list all the numbers no duplicate
        con.clear();
        // A contact is kept only if no later contact has the same first number, so the last
        // duplicate wins: A 123, B 456, C 123 leaves B, C.
        for (int i = 0; i < con2.size(); i++) {
            boolean ok = true;
            for (int j = i + 1; j < con2.size(); j++)
                if (con2.get(i).getNumbers().get(0).number.equals(con2.get(j).getNumbers().get(0).number))
                    ok = false;
            if (ok)
                con.add(con2.get(i));
        }
        con2.clear();

        // String.compareTo is case-sensitive, so every uppercase initial sorts before any
        // lowercase one.
        Collections.sort(con, new Comparator<Contact>() {
            @Override
            public int compare(Contact v1, Contact v2) {
                return v1.getName().compareTo(v2.getName());

            }
        });
        // The adapter holds con itself, so its checkbox changes land on the same Contact objects
        // read below.
        adapterContacts = new ContactsAdapter(this, con, contactsChackd, this);

        lvContacts.setAdapter(adapterContacts);
        lvContacts.setTextFilterEnabled(true);

        button = findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lists are cleared first so repeated clicks do not pile up earlier picks.
                number.clear();
                name.clear();
                nAn.clear();
                for (int i = 0; i < con.size(); i++) {
                    if (con.get(i).isChack()) {
                        number.add(String.valueOf(con.get(i).getNumbers().get(0).number));
                        name.add(con.get(i).name);
                        nAn.add(new NameAndNumber(con.get(i).name, con.get(i).getNumbers().get(0).number, con.get(i)));
                    }
                }
                if (fromMainClass) {
                    Intent intent = new Intent(getApplicationContext(), SmsActivity.class);
                    intent.putExtra("numbers", number);
                    intent.putExtra("orginalSentenc", original);
                    intent.putExtra("name", name);
                    startActivity(intent);
                } else {
                    // Aliases are a JSON list of SaveDefault stored under "name" in the "editor"
                    // preferences; when nothing is saved, json is null and Gson returns null,
                    // hence the check on names below.
                    SharedPreferences load = getSharedPreferences("editor", Activity.MODE_PRIVATE);
                    Gson gson = new Gson();
                    String json = load.getString("name", null);
                    Type type = new TypeToken<ArrayList<SaveDefault>>(){}.getType();
                    ArrayList<SaveDefault> names = gson.fromJson(json, type);
                    String one = null;
                    // name and number are reused from here to hold one entry per sentence, in the
                    // same order as sent.
                    name.clear();
                    number.clear();

                    StringBuilder sb2 = new StringBuilder();
                    ArrayList<String> sent = new ArrayList<>();
                    ArrayList<Integer> position = new ArrayList<>();

                    for (int i = 0; i < nAn.size(); i++) {
                        String onename = nAn.get(i).getName();
                        boolean ok = false;
                        // The buffer is reset so each contact's first name starts empty.
                        sb2.setLength(0);
                        // An alias applies only when both name and number match; if several match,
                        // the last one is used.
                        if (names!= null )
                            for (int k = 0; k < names.size(); k++) {
                                // An alias matches only when both name and number are equal, and
                                // the last match wins.
                                if (names.get(k).getName().equals(nAn.get(i).getName()) && names.get(k).getNumber().equals(nAn.get(i).getNumber())) {
                                    one = names.get(k).getNewName();
                                    ok = true;
                                    one = original.replace("@@", one);
                                }
                            }
                        // With no alias the name up to its first whitespace is used: name "Ab Cd"
                        // with original "Hi @@" gives "Hi Ab". A name starting with whitespace
                        // gives an empty replacement.
                        if (!ok){
                            for (int j = 0; j < onename.length(); j++) {
                                String sub = onename.substring(j, j + 1);
                                if (Character.isWhitespace(onename.charAt(j)))
                                    break;
                                sb2.append(sub);
                            }
                            one = original.replace("@@", sb2.toString());
                        }
                        sent.add(one);
                        position.add(i);
                        name.add(onename);
                        number.add(nAn.get(i).getNumber());
                    }
                    final Intent intent = new Intent(getApplicationContext(), SentenceListActivity.class);

                    ArrayList<Sentences> sentences = new ArrayList<>();
                    for (int i = 0; i < sent.size(); i++) {
                        // sent, name, number, position and nAn share one index per contact, so
                        // entry i of each describes the same person.
                        sentences.add(new Sentences(sent.get(i), name.get(i), number.get(i), position.get(i), nAn.get(i).getContact()));
                    }
                    intent.putExtra("sentences", sentences);
                    intent.putExtra("orginalSentenc", original);

                    startActivity(intent);
                }
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every status entry and chack flag is cleared and the strip emptied; setting the
                // adapter again makes the ListView rebuild its rows with unchecked boxes.
                for (int i = 0; i < con.size(); i++) {
                    ContactsAdapter.status.set(i, false);
                    con.get(i).setChack(false);
                    alName.clear();
                    mAdapter.notifyDataSetChanged();
                }
                lvContacts.setAdapter(adapterContacts);
            }
        });

        // Must run before the loop below, because it replaces alName with the list HLVAdapter
        // holds; filling alName afterwards is what fills the strip.
        horizental();
        // Restores the strip with contacts that were still checked from an earlier visit.
        for (int i = 0; i < con.size(); i++) {
            if ((con.get(i).isChack())) {
                alName.add(new NameAndNumber(con.get(i).name, (con.get(i).getNumbers().get(0)).number, con.get(i)));
            }
        }
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Shows the search field open, with a hint, rather than as an icon.
     */
    private void setupSearchView() {
        search.setIconifiedByDefault(false);
        search.setQueryHint(getString(R.string.search));
    }

    /**
     * Adds Save and Load items with ids Menu.FIRST and Menu.FIRST + 1, then inflates the search
     * item; search is only set once this runs.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.FIRST, Menu.FIRST, 100, R.string.Save_ContactList);
        menu.add(Menu.FIRST, Menu.FIRST + 1, 101, R.string.Load_ContactList);

        getMenuInflater().inflate(R.menu.menu_contacts, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);

        search = (SearchView) MenuItemCompat.getActionView(searchItem);
        search.setOnQueryTextListener(this);
        setupSearchView();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        boolean ok = false;
        switch (item.getItemId()) {

            // Save needs at least one checked contact; otherwise a toast is shown and false
            // returned. The whole con list is passed, checked or not.
            case Menu.FIRST:
                for (Contact c : con) {
                    if (c.isChack()) {
                        ok = true;
                    }
                }
                if (!ok) {
                    Toast.makeText(this, R.string.cantSave, Toast.LENGTH_LONG).show();
                    return false;
                } else {
                    intent = new Intent(getApplicationContext(), SaveActivity.class);
                    intent.putExtra("conArray", con);
                    intent.putExtra("sentence", original);
                    intent.putExtra("fromMain", fromMainClass);
                    startActivity(intent);
                }
                break;

            // Without permission only the request is made, so the user must choose Load again
            // after granting it.
            case Menu.FIRST + 1:
                if(!checkPermission())
                        requestPermission();
                else {
                        load.clear();
                        // The folder is created if missing, and only files whose path ends in
                        // "json" are listed.
                        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MagicSms/"  ;
                            File file = new File(rootPath);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            // listFiles returns null when the folder cannot be read, which gives
                            // the toast; an empty folder still opens LoadActivity with an empty
                            // list.
                            if(file.listFiles() != null) {
                                for (final File entry : file.listFiles()) {
                                    if (entry.isFile() && String.valueOf(entry).endsWith("json")) {
                                        load.add(entry.getName());
                                    }
                                }
                                intent = new Intent(getApplicationContext(), LoadActivity.class);
                                intent.putExtra("loadArray", load);
                                intent.putExtra("sentence", original);
                                intent.putExtra("fromMain", fromMainClass);
                                startActivity(intent);
                            }
                            else Toast.makeText(this, R.string.no_save, Toast.LENGTH_SHORT).show();
                }
                break;
            case android.R.id.home:
                finish();
                return true;

            default:
                break;
        }
        // Save and Load fall through to the superclass result after starting their activity.
        return super.onOptionsItemSelected(item);
    }

    /**
     * super is not called; back always rebuilds the checked selection and opens SmsActivity,
     * whatever fromMainClass holds.
     */
    public void onBackPressed() {
        number.clear();
        name.clear();
        nAn.clear();
        for (int i = 0; i < con.size(); i++) {
            if (con.get(i).isChack()) {
                number.add(String.valueOf(con.get(i).getNumbers().get(0).number));
                name.add(con.get(i).name);
                nAn.add(new NameAndNumber(con.get(i).name, con.get(i).getNumbers().get(0).number, con.get(i)));
            }
        }
        Intent intent = new Intent(getApplicationContext(), SmsActivity.class);
        intent.putExtra("numbers", number);
        intent.putExtra("orginalSentenc", original);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    /**
     * Creates a fresh alName and gives HLVAdapter that same list, so edits made through alName
     * appear in the strip.
     */
    private void horizental() {
        alName = new ArrayList<>();
        this.mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        this.mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(this.mLayoutManager);
        this.mAdapter = new HLVAdapter(this, alName, alImage, this);
        mRecyclerView.setAdapter(this.mAdapter);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves the submit action to the SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        lvContacts.setTextFilterEnabled(false);
        adapterContacts.getFilter().filter(newText);

        if (TextUtils.isEmpty(newText)) {
            lvContacts.clearTextFilter();
        } else {
            lvContacts.setFilterText(newText);
        }
        return true;
    }

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both branches make the same request.
     */
    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)){
            ActivityCompat.requestPermissions(this,new String[]{WRITE_EXTERNAL_STORAGE},PERMISSION_REQUEST_CODE );
        } else {
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Only a denial produces a toast; a grant does not resume the Load action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    break;
                else
                    Toast.makeText(this, R.string.ask_for_write_premition, Toast.LENGTH_LONG).show();
        }
    }
}
