/*
 * Lists saved contact groups, one row per file name in the list it is given, and shows each name
 * without its last four characters. A tap reads that file from the MagicSms folder on external
 * storage as a JSON list of NameAndNumber. It then hands the list, the file name and the
 * constructor's sentence and flag to LoadNames. A long press asks for confirmation and, if given,
 * deletes the file and drops the row; the builder field carries that dialog from the long-press
 * handler to alertButtonColor, which builds and shows it.
 */
package il.co.zalvolio.chackbox.Contacts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import il.co.zalvolio.chackbox.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LoadGroupAdapter extends ArrayAdapter<String> {

    /**
     * The same list is passed to the ArrayAdapter superclass, so removing an entry here removes
     * its row once notifyDataSetChanged runs.
     */
    ArrayList<String> groupName;
    Context mContext;
    View view;
    String orginal;
    boolean fromMain;
    AlertDialog.Builder builder;



    public LoadGroupAdapter(@NonNull Context context, ArrayList<String> groupName, String orginal, boolean fromMain) {
        super(context, 0, groupName);
        this.groupName = groupName;
        this.mContext = context;
        this.orginal = orginal;
        this.fromMain = fromMain;
    }


    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

        view = convertView;

        // Rows are recycled, so a new layout is inflated only when the list view offers no old row
        // to reuse.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.load_adapter,
                    parent, false);
        }

        TextView tv = view.findViewById(R.id.tvName_load);

        // Group files are named with a trailing json, so dropping the last four characters shows
        // the bare group name; for example Familyjson is shown as Family.
        tv.setText(groupName.get(position).substring(0,groupName.get(position).length()-4));


        view.setOnClickListener(new View.OnClickListener() {
            FileReader reader = null;
            ArrayList<NameAndNumber> nAn = new ArrayList<>();

            @Override
            public void onClick(View v) {

                try {
                    // The folder is created if missing. A tap whose file does not exist then fails
                    // at opening the file, prints the trace in the FileNotFoundException branch
                    // and starts nothing.
                    String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MagicSms/";
                    File root = new File(rootPath);
                    if(!root.exists()){
                        root.mkdirs();
                    }


                    File file = new File(rootPath + groupName.get(position));
                    reader = new FileReader(file);
                    Gson gson = new Gson();

                    // The TypeToken carries the generic element type, so Gson builds NameAndNumber
                    // objects rather than untyped maps.
                    nAn = gson.fromJson(reader, new TypeToken<List<NameAndNumber>>(){}.getType());


                    // LoadNames reads these four extras by the same keys; the list travels as a
                    // Serializable extra.
                    Intent intent = new Intent(mContext, LoadNames.class );
                    intent .putExtra("sentence", orginal);
                    intent.putExtra("fromMain", fromMain);
                    intent.putExtra("nAn", nAn);
                    intent.putExtra("groupName", groupName.get(position));
                    mContext.startActivity(intent);


                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    // The reader is closed whether or not parsing and the activity launch
                    // succeeded.
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        });


        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                builder = new AlertDialog.Builder(mContext);

                builder.setTitle(R.string.Delete_entry)
                        .setMessage(mContext.getString(R.string.are_you_sure) + "\"" + groupName.get(position).
                                substring(0,groupName.get(position).length()-4) +
                                "\"" + mContext.getString(R.string.list_contacts))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // The entry leaves the list and the file is deleted, then
                                // notifyDataSetChanged redraws the rows, so later positions shift
                                // down by one.
                                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MagicSms/");
                                File file = new File(dir + "/" + groupName.get(position));
                                groupName.remove(position);
                                file.delete();
                                notifyDataSetChanged();

                            }
                        })





                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            // Cancelling only closes the dialog and leaves both the file and the
                            // row in place.
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .create();

                alertButtonColor();
                // The long press is consumed, so releasing it does not also open the group.
                return true;
            }
        });


        return view;

    }

    /**
     * Builds a fresh dialog from the shared builder and shows it before tinting, because getButton
     * returns null until the dialog has been shown. This dialog sets no neutral button, so that
     * lookup yields null and is skipped.
     */
    private void alertButtonColor() {

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        Button b_pos = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (b_pos != null){
            b_pos.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        }

        Button b_neu = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        if (b_neu != null){
            b_neu.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        }

        Button b_neg = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (b_neg != null){
            b_neg.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        }




    }

}
