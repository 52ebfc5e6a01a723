/*
 * Offers other forms of a contact's name and stores the chosen one per name and number. The
 * contact's name is split into words, and every in-order subset of those words, plus some
 * reorderings, becomes a row in the list. The user either taps a row or types a name; the text
 * watcher and the row click share selectedPosition, so only one source is active at a time. Saving
 * records the choice in shared preferences as a JSON list, puts it into the template in place of
 * "@@", and reopens ChangeSentenceActivity with the updated list.
 */
package il.co.zalvolio.chackbox;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DefaultName extends AppCompatActivity  {
    ArrayList<Sentences> sentences;
    int position;
    String original;
    ListView listView;
    /**
     * Words of the contact name, filled by splitIntoParts and read by the combination builders.
     */
    ArrayList<String> parts;
    /**
     * Rows shown by the adapter, in generation order. selectedPosition indexes this list.
     */
    ArrayList<String> combinations;
    /**
     * Scratch list that makeStringToArray refills for each combination.
     */
    ArrayList<String> words;
    ArrayList<String> numbers;
    EditText editText;
    String newname = null;
    /**
     * Index into combinations of the chosen row, or -1 when the typed text is to be used.
     */
    int selectedPosition;
    SharedPreferences load;
    SharedPreferences.Editor editor;
    /**
     * Saved name choices loaded from preferences. It is null when nothing was stored yet, and
     * saveName handles that case.
     */
    ArrayList<SaveDefault> names;
    DefaultAdapter defaultAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_name);
        editor = getSharedPreferences("editor",
                MODE_PRIVATE).edit();
        load = getSharedPreferences("editor",
                MODE_PRIVATE);

                Gson gson = new Gson();
                // The key "name" in the "editor" preferences holds the JSON list. A missing key
                // gives null, and Gson returns null for null input.
                String json = load.getString("name", null);
                Type type = new TypeToken<ArrayList<SaveDefault>>() {
                }.getType();
                names = gson.fromJson(json, type);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        Intent incoming = getIntent();
        sentences = (ArrayList<Sentences>) incoming.getSerializableExtra("sent");
        position = incoming.getIntExtra("position", 0);
        original = incoming.getStringExtra("orginal");
        // The name to vary comes from the entry's Contact, while saveName matches on the entry's
        // own name and number.
        String contactName = sentences.get(position).getContact().getName();
        parts = new ArrayList<>();
        combinations = new ArrayList<>();
        // parts must be filled before buildCombinations reads it, and combinations must be
        // complete before the adapter is built on it.
        splitIntoParts(contactName);
        buildCombinations();
        Log.e("DefaultName", combinations+"");
        Button save = findViewById(R.id.button_save_default);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts a list selection (selectedPosition >= 0) or non-empty typed text. selectedPosition
                // starts at 0, so the first variant is selected until text is typed.
                if (selectedPosition>=0 || !String.valueOf(editText.getText()).equals("")) {
                        saveName(selectedPosition >= 0);
                 }else {
                    Toast.makeText(DefaultName.this, "select name from the list, write by your own or press on cancel", Toast.LENGTH_LONG).show();
                }
            }
        });
        Button clear = findViewById(R.id.button_clear_default);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChangeSentenceActivity();
            }
        });
        editText = findViewById(R.id.editText_sefault);
        listView = findViewById(R.id.list_default);

        // The adapter gets this activity so its rows can read and write selectedPosition and reach
        // editText.
        defaultAdapter = new DefaultAdapter(this, this, sentences, combinations);
        listView.setAdapter(defaultAdapter);
        // Any non-empty text sets selectedPosition to -1, so saving uses the typed text. Empty text
        // leaves the selection alone.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Here s is the text before the change; in the other two callbacks it is the new
                // text.
                if (!String.valueOf(s).equals("")) {
                    selectedPosition = -1;
                    defaultAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!String.valueOf(s).equals("")) {
                    selectedPosition = -1;
                    defaultAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!String.valueOf(s).equals("")) {
                    selectedPosition = -1;
                    defaultAdapter.notifyDataSetChanged();
                }
            }
        });
        SoftKeyboardStateWatcher softKeyboardStateWatcher = new SoftKeyboardStateWatcher(findViewById(R.id.activity_default_name));

        softKeyboardStateWatcher.addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                // Keeps the chosen row scrolled into view when the keyboard opens or closes.
                if (selectedPosition != -1) listView.setSelection(selectedPosition);
            }

            @Override
            public void onSoftKeyboardClosed() {
                if (selectedPosition != -1) listView.setSelection(selectedPosition);
            }
        });
    }

    /**
     * Trims leading and trailing spaces, then cuts the name at each space. A space is appended so
     * the last word also ends at one. For "X Y" this gives "X Y ", and the cuts at indexes 1 and 3
     * yield "X" and " Y"; replace then drops the space.
     */
    private void splitIntoParts(String name) {

        int count = 0, i;
        for (i=0; i<name.length(); i++){
            try {
                // The loop bound is only a cap. The loop stops at the first character that is not
                // a space.
                if(name.charAt(0)==' ') name = name.substring(1, name.length());
                else break;
            }catch (Exception e){e.printStackTrace();}
        }
        for (i=name.length(); i>-1; i--){
            try {
                if(name.charAt(name.length()-1)==' ') name = name.substring(0, name.length()-1);
                else break;
            }catch (Exception e){e.printStackTrace();}
        }
        name = name+" ";
        for (i =0; i<name.length(); i++){
            try {
                if(name.charAt(i) ==' '){
                    parts.add(name.substring(count, i).replace(" ",""));
                    // count points at the space itself, so each following substring starts with a
                    // space that replace removes.
                    count = i;
                }
            }catch (Exception e){ e.printStackTrace();}
        }
    }

    /**
     * Starting once from each word gives every non-empty in-order subset, 2^n - 1 of them for n
     * words, each followed by its reorderings. For parts X and Y the order is X, X Y, Y X, Y.
     */
    void buildCombinations(){
        for (int i=0; i<parts.size(); i++) {
             addCombinationsFrom("",i);
        }

    }

    /**
     * Appends parts[index] to the prefix, adds the result, then recurses on every later word, so
     * words keep their order in the name. The leading-space strip handles the empty prefix of the
     * first call.
     */
    private void addCombinationsFrom(String substr, int index) {
        String combined = substr + " " + parts.get(index);
        if(combined.charAt(0)==' ') combined = combined.substring(1, combined.length());
        addWithRotations(combined);
        for (int i=index+1; i<parts.size();i++){
             addCombinationsFrom(combined,i);
        }
    }

    /**
     * Adds the combination and, for two to four words, extra reorderings. Two words are swapped.
     * Three words A B C add C A B and B C A. Four words A B C D add C D A B and B C D A. One word,
     * or more than four, adds only the combination itself.
     */
    private void addWithRotations(String combination) {
        combinations.add(combination);
        words = new ArrayList<>();
        makeStringToArray(combination);
        if (words.size()==2){
            String tempCombination =  words.get(1)+" "+words.get(0);
            combinations.add(tempCombination);
            words.clear();
        }else if(words.size()==3){
            String tempCombination =  words.get(2)+" "+words.get(0)+" "+words.get(1);
            combinations.add(tempCombination);
            tempCombination =  words.get(1)+" "+words.get(2)+" "+words.get(0);
            combinations.add(tempCombination);
            words.clear();
        }else if (words.size()==4){
            String tempCombination =  words.get(2)+" "+words.get(3)+" "+words.get(0)+" "+words.get(1);
            combinations.add(tempCombination);
            tempCombination =  words.get(1)+" "+words.get(2)+" "+words.get(3)+" "+words.get(0);
            combinations.add(tempCombination);
            words.clear();
        }


    }

    /**
     * Fills words with the words of the combination. The trailing space makes the last word get
     * added.
     */
    void makeStringToArray(String combination){
        combination+=" ";
        int count=0;
        for (int j=0; j<combination.length(); j++){
            if(combination.charAt(j)==' ') {
                // count moves past the space, so the words hold no spaces; two spaces in a row
                // give an empty word.
                words.add(combination.substring(count, j));
                count=j+1;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // finish returns to the screen that started this one, without saving.
            case android.R.id.home:
                DefaultName.this.finish();
                break;


        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reopens the editor with the current list, index and template under the keys
     * ChangeSentenceActivity reads. The cancel button calls this with no changes.
     */
    public void loadChangeSentenceActivity() {
        Intent intent = new Intent(this, ChangeSentenceActivity.class);
        intent.putExtra("sent", sentences);
        intent.putExtra("position", position);
        intent.putExtra("orginal", original);
        startActivity(intent);
    }

    /**
     * check true takes combinations.get(selectedPosition); false takes the typed text. An entry
     * matching both name and number is updated, otherwise a new one is appended, and the whole
     * list is written back.
     */
    public void saveName(boolean check) {
        String newsentence;
        if(names==null){
            names = new ArrayList<SaveDefault>();
        }
        boolean saved = false;
        // Entries match on both the sentence's name and number. The first match is updated and the
        // loop stops.
        for (int i=0; i<names.size(); i++){
            if(sentences.get(position).getName().equals(names.get(i).getName()) &&
                sentences.get(position).getNumber().equals(names.get(i).getNumber())){
                if (check) names.get(i).setNewName(combinations.get(selectedPosition));
                else names.get(i).setNewName(String.valueOf(editText.getText()));
                saved = true;
                break;
            }

        }
        if(!saved) {
            if (check) {
                newname = combinations.get(selectedPosition);
            } else {
                newname = String.valueOf(editText.getText());
            }
            names.add(new SaveDefault(sentences.get(position).getName()
                    , sentences.get(position).getNumber(), newname));
        }
            Gson gson = new Gson();
            String json = gson.toJson(names);
            editor.putString("name", json);
            // commit writes synchronously, so the stored list is saved before the screen changes.
            editor.commit();


        if (check) {
            // Every "@@" in the template is replaced: "Hi @@" with row "Y X" becomes "Hi Y X", and
            // a template without "@@" is used unchanged. The result overwrites the entry's
            // sentence, including any earlier edit.
            newsentence = original.replace("@@", combinations.get(selectedPosition));
        }
        else{
            newsentence = original.replace("@@", String.valueOf(editText.getText()));
        }
        sentences.get(position).setSentence(newsentence);
        loadChangeSentenceActivity();
    }
}
