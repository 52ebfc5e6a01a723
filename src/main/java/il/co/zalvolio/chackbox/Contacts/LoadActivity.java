/*
 * Lists the saved group file names passed in the "loadArray" extra through LoadGroupAdapter, which
 * also receives the sentence and the fromMain flag from ContactActivity. The home button finishes
 * the activity.
 */
package il.co.zalvolio.chackbox.Contacts;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;

import il.co.zalvolio.chackbox.R;

import java.util.ArrayList;

public class LoadActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        String orginal = getIntent().getStringExtra("sentence");

        // Defaults to true when the extra is missing.
        boolean fromMainClass = getIntent().getBooleanExtra("fromMain",true);

        // Null when the extra is missing; the cast is unchecked.
        ArrayList<String> load= (ArrayList<String>) getIntent().getSerializableExtra("loadArray");
        LoadGroupAdapter loadGroupAdapter = new LoadGroupAdapter(this,load,orginal,fromMainClass);
        ListView listView = findViewById(R.id.list_view_load_group);
        listView.setAdapter(loadGroupAdapter);

    }

    /**
     * Home finishes the activity; every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
            }

        return result;
    }
}
