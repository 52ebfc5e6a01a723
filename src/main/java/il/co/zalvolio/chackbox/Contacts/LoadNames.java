/*
 * Shows the members of one loaded group and, when the button is tapped, marks those members as
 * selected in the shared contact list before moving on to ContactActivity. The group arrives as
 * the nAn Serializable extra, together with its file name and the original sentence. Selection
 * lives in two static lists, ContactActivity.con and ContactsAdapter.status, which are updated
 * together index by index. An interstitial ad is requested on creation. Moving on happens at once
 * when no ad is ready, or after the ad is closed.
 */
package il.co.zalvolio.chackbox.Contacts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import il.co.zalvolio.chackbox.R;

import java.util.ArrayList;

public class LoadNames extends AppCompatActivity {

    String name;
    Intent intentNext;

    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_names);

        MobileAds.initialize(this, getString(R.string.appId));
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();

        ActionBar actionBar = getSupportActionBar();

        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        final String orginal = getIntent().getStringExtra("sentence");
        boolean fromMain = getIntent().getBooleanExtra("fromMain", true);
        name = getIntent().getStringExtra("groupName");
        // The extra is the file name, so the last four characters are cut to get the group name
        // used in toasts; for example Workjson becomes Work.
        name = name.substring(0, name.length()-4);

        final ArrayList<NameAndNumber> nAn = (ArrayList<NameAndNumber>) getIntent().getSerializableExtra("nAn");


        LoadNamesAdapter loadNamesAdapter = new LoadNamesAdapter(this, nAn);

        ListView view = findViewById(R.id.list_view_load_names);
        view.setAdapter(loadNamesAdapter);

        Button button = findViewById(R.id.button_load_names);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // clear all selections, then select the contacts of the loaded group

                for (int j = 0; j < ContactActivity.con.size(); j++) {

                    // Every entry is cleared first, so the result reflects only the loaded group
                    // and not earlier selections.
                    ContactActivity.con.get(j).setChack(false);
                    ContactsAdapter.status.set(j, false);

                }

                // A member matches a contact when the names are equal and the contact's first
                // number, as a string, equals the member's number. The first match is selected and
                // the inner search stops. When the scan reaches the last contact without a match,
                // a toast is shown, once per unmatched member. With an empty contact list the
                // inner loop never runs and no toast appears.
                for (int i = 0; i < nAn.size(); i++) {
                    for (int j = 0; j < ContactActivity.con.size(); j++) {
                        if (ContactActivity.con.get(j).getName().equals(nAn.get(i).getName()) &&
                                String.valueOf(ContactActivity.con.get(j).getNumbers().get(0).number)
                                        .equals(nAn.get(i).getNumber())) {

                            ContactActivity.con.get(j).setChack(true);
                            ContactsAdapter.status.set(j, true);
                            break;

                        } else if (j == ContactActivity.con.size()-1){

                            Toast.makeText(LoadNames.this, R.string.cant_find_some_contacts_from_load
                                    ,Toast.LENGTH_SHORT).show();
                        }
                    }

                }


                // intentNext must be built before showInterstitial, because both the direct path
                // and onAdClosed start it.
                intentNext = new Intent(getApplicationContext(), ContactActivity.class);
                intentNext.putExtra("orginalSentenc", orginal);
                intentNext.putExtra("from", true);

                showInterstitial();
            }
        });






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


     private InterstitialAd newInterstitialAd() {
         InterstitialAd interstitialAd = new InterstitialAd(this);

         interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
         // When loading fails, only the toast is shown here. A later button tap then finds no
         // loaded ad and takes the direct path in showInterstitial.
         interstitialAd.setAdListener(new AdListener() {
             @Override
             public void onAdLoaded() {
                 // Code to be executed when an ad finishes loading.


             }



             @Override
             public void onAdFailedToLoad(int errorCode) {
                 // Code to be executed when an ad request fails.
                 Toast.makeText(LoadNames.this, getString(R.string.the_contact_list) + name +
                         getString(R.string.loaded), Toast.LENGTH_LONG).show();

             }

             @Override
             public void onAdClosed() {

                 // Code to be executed when the interstitial ad is closed.
                 Toast.makeText(LoadNames.this, getString(R.string.the_contact_list) + name +
                         getString(R.string.loaded), Toast.LENGTH_LONG).show();
                 // Navigation waits for the ad to close, so the user goes from the ad straight
                 // into ContactActivity.
                 startActivity(intentNext);
             }

         });
         return interstitialAd;
     }


     private void showInterstitial() {
         // When the ad is absent or not yet loaded, the toast is shown and ContactActivity starts
         // immediately instead of waiting for the ad.
         if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
             mInterstitialAd.show();
         } else {
             Toast.makeText(LoadNames.this, getString(R.string.the_contact_list) + name +
                     getString(R.string.loaded), Toast.LENGTH_LONG).show();
             startActivity(intentNext);
         }
     }


     private void loadInterstitial() {
         AdRequest adRequest = new AdRequest.Builder()
                 .build();
         mInterstitialAd.loadAd(adRequest);
    }

}
