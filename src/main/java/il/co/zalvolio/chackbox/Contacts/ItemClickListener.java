/*
 * Callback that receives the clicked view, its adapter position and whether the click was long.
 */
package il.co.zalvolio.chackbox.Contacts;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position, boolean isLongClick);
}
