/*
 * Records Matomo analytics for one screen and labels the visitor. configMatomo gets the tracker
 * from the application, sends a screen view with its title and a download event, then sets the
 * tracker's user id to a label built from the session user in the local database. The tenant host
 * returned by Utils.getUrlHostByRegisteredDevice picks the label format in getPiwikUserId and, in
 * getPiwikSiteId, the numeric Matomo site id.
 */
package com.mivirio.wert.utils;

import android.app.Application;
import android.content.Context;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;

import org.matomo.sdk.Tracker;
import org.matomo.sdk.extra.TrackHelper;

public class Piwik {
    public static final String TAG = "Piwik";

    public static void configMatomo(String title, Context context, Application application, String screen) {
        Utils.setUtilsContext(context);
        // The application must be a MivirioApplication; any other type throws ClassCastException
        // here.
        final Tracker tracker = ((MivirioApplication) application).getTracker();
        // With no tracker, nothing is sent and the user id is left unchanged.
        if (tracker == null) {
            return;
        }

        TrackHelper.track().screen(screen).title(title).with(tracker);
        TrackHelper.track().download().with(tracker);
        // The user id is reset on every call. When there is no session user, the label is an empty
        // string.
        tracker.setUserId(getPiwikUserId(context));

    }

    /**
     * Builds a readable visitor label from the stored session user. It returns an empty string
     * when the database helper is null or no session user is stored.
     */
    private static String getPiwikUserId(Context context) {

        SessionUser user = null;
        DatabaseHelper databaseHelper = DatabaseHelper.getHelper(context);
        String piwikUserID = "";
        if (databaseHelper != null) {

            user = UserDao.getSessionUser(databaseHelper);
        }

        if (user != null) {

            String hostname = Utils.getUrlHostByRegisteredDevice();

            MivirioLog.i("Piwik", "Piwik (getPiwikUserId) - hostname: " + hostname);

            // Only the tenant2 and tenant8 hosts put the company in the label, as "<company> -
            // <full name> (<email>)". Every other host gets "<full name> (<email>)".
            switch (hostname) {

                case "tenant2.example":
                case "tenant8.example":
                    // In every branch the email is preferred and the username is used only when
                    // the email is null. An empty email is still used as it is.
                    if (user.getCompany() != null) {

                        if (user.getEmail() != null) {

                            piwikUserID = user.getCompany().getName() + " - " + user.getFullName() + " (" + user.getEmail() + ")";
                        } else {

                            piwikUserID = user.getCompany().getName() + " - " + user.getFullName() + " (" + user.getUsername() + ")";
                        }

                    } else if (user.getEmail() != null) {

                        // The fixed prefix is joined straight to the full name, with no " - "
                        // between them, e.g. "<prefix><full name> (<email>)".
                        piwikUserID = "[EMPRESA NÃO DEFINIDA]" + user.getFullName() + " (" + user.getEmail() + ")";
                    } else {

                        piwikUserID = "[EMPRESA NÃO DEFINIDA]" + user.getFullName() + " (" + user.getUsername() + ")";
                    }

                    break;

                default:
                    if (user.getEmail() != null) {

                        piwikUserID = user.getFullName() + " (" + user.getEmail() + ")";
                    } else {

                        piwikUserID = user.getFullName() + " (" + user.getUsername() + ")";
                    }
            }
        }

        return piwikUserID;
    }

	/**
	 * Maps the registered device's host to its Matomo site id by exact string match. Most hosts
	 * map to the number in their name, for example "tenant66.example" gives 66. Both
	 * "tenant19a.example" and "tenant19b.example" give 19. An unknown host gives null, so callers
	 * must handle a null id.
	 */
	public static Integer getPiwikSiteId(){

		String hostname = Utils.getUrlHostByRegisteredDevice();

		// Declared as Integer rather than int so the default branch can return null.
		Integer id_site;
		MivirioLog.i("Piwik", "Piwik (getPiwikSiteId) - hostname: " + hostname);

		switch (hostname) {
			case "tenant2.example":
				id_site = 2;
				break;

			case "tenant11.example":
				id_site = 11;
				break;

			case "tenant15.example":
				id_site = 15;
				break;

			case "tenant16.example":
				id_site = 16;
				break;

			case "tenant26.example":
				id_site = 26;
				break;

			case "tenant27.example":
				id_site = 27;
				break;

			case "tenant28.example":
				id_site = 28;
				break;

			case "tenant29.example":
				id_site = 29;
				break;

			case "tenant30.example":
				id_site = 30;
				break;

			case "tenant31.example":
				id_site = 31;
				break;

			case "tenant32.example":
				id_site = 32;
				break;

			case "tenant35.example":
				id_site = 35;
				break;

			case "tenant34.example":
				id_site = 34;
				break;

			case "tenant36.example":
				id_site = 36;
				break;

			case "tenant37.example":
				id_site = 37;
				break;

			case "tenant38.example":
				id_site = 38;
				break;

			case "tenant42.example":
				id_site = 42;
				break;

			case "tenant43.example":
				id_site = 43;
				break;

			case "tenant44.example":
				id_site = 44;
				break;

			case "tenant46.example":
				id_site = 46;
				break;

			case "tenant47.example":
				id_site = 47;
				break;

			case "tenant48.example":
				id_site = 48;
				break;

			case "tenant49.example":
				id_site = 49;
				break;

			case "tenant50.example":
				id_site = 50;
				break;

			case "tenant51.example":
				id_site = 51;
				break;

			case "tenant52.example":
				id_site = 52;
				break;

			case "tenant53.example":
				id_site = 53;
				break;

			case "tenant66.example":
				id_site = 66;
				break;

			case "tenant74.example":
				id_site = 74;
				break;

			case "tenant18.example":
				id_site = 18;
				break;

			case "tenant20.example":
				id_site = 20;
				break;

			case "tenant21.example":
				id_site = 21;
				break;

			case "tenant8.example":
				id_site = 8;
				break;

			case "tenant14.example":
				id_site = 14;
				break;

			case "tenant54.example":
				id_site = 54;
				break;

			case "tenant55.example":
				id_site = 55;
				break;

			case "tenant56.example":
				id_site = 56;
				break;

			case "tenant57.example":
				id_site = 57;
				break;

			case "tenant58.example":
				id_site = 58;
				break;

			case "tenant59.example":
				id_site = 59;
				break;

			case "tenant60.example":
				id_site = 60;
				break;

			case "tenant61.example":
				id_site = 61;
				break;

			case "tenant62.example":
				id_site = 62;
				break;

			case "tenant63.example":
				id_site = 63;
				break;

			case "tenant65.example":
				id_site = 65;
				break;

			case "tenant70.example":
				id_site = 70;
				break;

			case "tenant67.example":
				id_site = 67;
				break;

			case "tenant64.example":
				id_site = 64;
				break;

			case "tenant68.example":
				id_site = 68;
				break;

			case "tenant9.example":
				id_site = 9;
				break;

			case "tenant4.example":
				id_site = 4;
				break;

			case "tenant5.example":
				id_site = 5;
				break;

			case "tenant6.example":
				id_site = 6;
				break;

			case "tenant24.example":
				id_site = 24;
				break;

			case "tenant71.example":
				id_site = 71;
				break;

			case "tenant72.example":
				id_site = 72;
				break;

			case "tenant73.example":
				id_site = 73;
				break;

			case "tenant75.example":
				id_site = 75;
				break;

			case "tenant76.example":
				id_site = 76;
				break;

			case "tenant77.example":
				id_site = 77;
				break;

			case "tenant78.example":
				id_site = 78;
				break;

			case "tenant79.example":
				id_site = 79;
				break;

			case "tenant80.example":
				id_site = 80;
				break;

			case "tenant81.example":
				id_site = 81;
				break;

			case "tenant82.example":
				id_site = 82;
				break;

			case "tenant83.example":
				id_site = 83;
				break;

			case "tenant84.example":
				id_site = 84;
				break;

			case "tenant85.example":
				id_site = 85;
				break;

			case "tenant86.example":
				id_site = 86;
				break;

			case "tenant87.example":
				id_site = 87;
				break;

			case "tenant88.example":
				id_site = 88;
				break;

			case "tenant19a.example":
				id_site = 19;
				break;

			case "tenant19b.example":
				id_site = 19;
				break;

			// An unmatched host is logged at info level and yields null rather than a fallback
			// site.
			default:
				id_site = null;

				MivirioLog.i("Piwik", "Piwik - hostname não encontrado/definido: " + hostname);
		}

		return id_site;
	}
}
