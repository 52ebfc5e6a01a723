/*
 * Collects the currently selected contacts into NameAndNumber entries, lists them, and writes them
 * as a JSON array to a named file in the MagicSms folder on external storage. The file name is the
 * typed group name followed by json, the form LoadGroupAdapter lists and LoadNames trims. On
 * Android M and later, the save button first checks write permission and requests it if missing;
 * saving runs only when permission is already held. An existing file of the same name brings up a
 * replace dialog. Both save paths then go back.
 */
package il.co.zalvolio.chackbox.Contacts;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;

import il.co.zalvolio.chackbox.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SaveActivity extends AppCompatActivity {

    /**
     * Filled once in onCreate and serialized in save; the adapter shows the same list.
     */
    ArrayList<NameAndNumber> nAn;
    File root;
    /**
     * file and jsonString are set in save and read later by saveToGson, including from the replace
     * dialog's callback, so save must set them first.
     */
    File file;
    String jsonString;
    Gson gson;
    String rootPath;
    FileOutputStream fileOutputStream = null;
    boolean ok;
    AlertDialog.Builder builder;
    static final int PERMISSION_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);

        ActionBar actionBar = getSupportActionBar();

        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        nAn = new ArrayList<>();

        nAn.clear();

        /// add selected contacts to the list \\\

        ArrayList<Contact> con = (ArrayList<Contact>) getIntent().getSerializableExtra("conArray");

        // The loop bound comes from the conArray extra, but each entry is read from the static
        // ContactActivity.con at the same index. Only checked contacts are kept, each with its
        // first number.
        for (int i = 0; i < con.size(); i++) {

            if (ContactActivity.con.get(i).isChack()) {


                nAn.add(new NameAndNumber(ContactActivity.con.get(i).getName(),
                        ContactActivity.con.get(i).getNumbers().get(0).number,
                        ContactActivity.con.get(i)));
            }

        }



        SaveAdapter saveAdapter = new SaveAdapter(this, nAn);

        ListView view = findViewById(R.id.save_list);

        view.setAdapter(saveAdapter);

        Button save = findViewById(R.id.savebutton);
        final EditText edit = findViewById(R.id.save_editText);



        save.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {

                // Below M, storage permission is granted at install, so save runs directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

                    if (checkPermission()){

                        save(edit);
                    }
                    else {
                        // The result of the request arrives in onRequestPermissionsResult; nothing
                        // is saved on this tap.
                        requestPermission();
                    }

                } else {
                    save(edit);

                }



            }
        });



    }

    private void save(EditText edit) {


        /// save all contacts that are chacked into a file \\\
        /// create the directory where the json files are saved into if not exist \\\

        String name = String.valueOf(edit.getText());

        // An empty name only shows a toast; nothing is written and the screen stays open.
        if (name.isEmpty()){
            Toast.makeText(this, R.string.please_name_the_group,Toast.LENGTH_SHORT).show();
        } else {
            rootPath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/MagicSms/";
            root = new File(rootPath);
            if (!root.exists()) {
                root.mkdirs();
            }
            gson = new Gson();
            // The JSON is built before the existence check, so the direct path and the replace
            // dialog write the same content.
            jsonString = gson.toJson(nAn);
            // No dot is inserted: a group typed as Work is stored as MagicSms/Workjson, which the
            // loading screens turn back into Work by cutting four characters.
            file = new File(rootPath + edit.getText() + "json");
            if (file.exists()) {
                builder = new AlertDialog.Builder(this);

                builder.setTitle(R.string.Group_exists)
                        .setMessage(getString(R.string.Group_with_the_name) + edit.getText() + getString(R.string._already_exists_do_you_want_replace_it_with_the_current_selection))
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {


                                // Replacing deletes the old file, writes the current selection
                                // under the same name and leaves the screen.
                                file.delete();
                                saveToGson(edit);
                                onBackPressed();
                            }
                        })

                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Declining keeps the old file and leaves the user on this screen
                                // to choose another name.
                                return;

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .create();

                alertButtonColor();

            } else {
                saveToGson(edit);
                onBackPressed();
            }
        }


    }

    /**
     * Creates and shows a dialog from builder, then tints its buttons. getButton returns null
     * before show, and the neutral button, which is never set here, is skipped by its null check.
     */
    private void alertButtonColor() {
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Button b_pos = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (b_pos != null){
            b_pos.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        Button b_neu = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        if (b_neu != null){
            b_neu.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        Button b_neg = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (b_neg != null){
            b_neg.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Writes the JSON with the platform default charset. No toast appears if the file could not be
     * opened or written.
     */
    private void saveToGson(EditText edit) {
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(jsonString.getBytes());
            Toast.makeText(this, getString(R.string.thecontactgroup) + "\""
                    + edit.getText() + "\"" + getString(R.string.saved), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * True only when WRITE_EXTERNAL_STORAGE is currently granted.
     */
    private boolean checkPermission(){
        int result = ContextCompat.checkSelfPermission(SaveActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission(){
        if (ActivityCompat.shouldShowRequestPermissionRationale(SaveActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(SaveActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(SaveActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            // Granting does not save by itself; the user taps save again.
            case PERMISSION_REQUEST_CODE:
                // An empty grantResults array, as when the request is interrupted, counts as
                // denial and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){

                    return;
                } else {
                    Toast.makeText(SaveActivity.this, R.string.ask_for_write_premition, Toast.LENGTH_LONG).show();
                    return;
                }
        }
    }

    /**
     * Behaves like the default back action; save uses it to close this screen after writing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
