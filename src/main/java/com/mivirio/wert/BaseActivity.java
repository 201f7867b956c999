/*
 * Tints a view's footnote bar, footer button bar and pull-to-refresh spinner with the primary
 * color chosen for the current session user. Activities pass in a root view, and only the views
 * found in it are changed.
 */
package com.mivirio.wert;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

public class BaseActivity extends AppCompatActivity {

    protected static final String TAG = "BaseActivity";

    public void setBackgroundColorButton(View v){
        // The session user is read before the try block, so a failure here is not caught by the
        // handler below.
        SessionUser user    = UserDao.getSessionUser(DatabaseHelper.getHelper(this));

        try {

            int color =Utils.checkPrimaryColor(this, user);

            // Each of the three views is optional, and one missing from this layout is skipped by
            // its null check.
            LinearLayout footNoteList = v.findViewById(R.id.footnote);
            if (footNoteList!=null){
                footNoteList.setBackgroundColor(color);
            }
            LinearLayout footer = v.findViewById(R.id.btns_footer);
            if (footer!=null) {
                footer.setBackgroundColor(color);

            }
            SwipeRefreshLayout swip = v.findViewById(R.id.swipe_refresh_layout);
            if (swip!=null){
                swip.setColorSchemeColors(color);
            }
        }catch (Exception ex){
            // Any exception, including one from the color lookup, stops the remaining views from
            // being tinted and is reported.
            MivirioLog.i(TAG,"LinearLayout footNoteList não está instanciado");
            Utils.errorShows(ex);
        }

    }

}
