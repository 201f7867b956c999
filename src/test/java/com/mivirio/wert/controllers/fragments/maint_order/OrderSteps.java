package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.mivirio.wert.Launcher;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.fragments.JobSession;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.views.recyclers.ListViewMaintPunchList;

import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import stubserver.Server;

import static org.junit.Assert.assertTrue;

/** The steps the order tests take on my orders and on an order's screen. */
public final class OrderSteps {
    private OrderSteps() {
    }

    /** My orders (all of them first), then the "employee" mode. */
    static void myOrdersInEmployeeMode(MainActivity main) throws InterruptedException {
        main.showFragment(MyMaintOrderListFragment.newInstance(), MyMaintOrderListFragment.TAG);
        JobSession.waitUntil(10000, () -> JobSession.showing(main, "OM-0002"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        main.findViewById(R.id.radioEmployee).performClick();
        JobSession.waitUntil(10000, () -> !JobSession.showing(main, "OM-0002"));
    }

    /** My orders, "employee" mode, then a tap on the row of the given open order of ana opens the order. */
    static void openOrder(MainActivity main, String number) throws InterruptedException {
        myOrdersInEmployeeMode(main);
        JobSession.waitUntil(10000, () -> JobSession.showing(main, number));
        RecyclerView list = main.findViewById(R.id.lst_items);
        int row = 0;
        while (list.getChildAt(row).findViewById(R.id.txt_header) != null
                || !JobSession.holds(list.getChildAt(row), number))
            row++;
        JobSession.tap(list.getChildAt(row));
        JobSession.waitUntil(10000, () -> main.getFragmentManager().findFragmentById(R.id.fragment_layout) instanceof MaintOrderFragment);
    }

    /** A tap on the order screen's tab of the given index. */
    static void openTab(MainActivity main, int index) throws InterruptedException {
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        tabs.getTabAt(index).select();
        JobSession.pause(1500); // the tab's page loads
    }

    /** The new-order form: its pickers answered (the server's first area and location, service type 4), "Pump bearing is noisy", priority 3, saved. */
    public static void newOrder(MainActivity main, Server server) throws InterruptedException {
        newOrder(main, server, "3");
    }

    /** The new-order form as above, with the priority typed. */
    static void newOrder(MainActivity main, Server server, String priority) throws InterruptedException {
        NewMaintOrderFragment form = new NewMaintOrderFragment();
        main.showFragment(form, NewMaintOrderFragment.TAG);
        JobSession.pause(800);
        Gson gson = new Gson();
        JobSession.answer(form, R.id.txtArea, 1, new Intent().putExtra("area_id", 1).putExtra("area",
                gson.toJson(JobSession.GSON.fromJson(server.rows("areas").get(0), Area.class))));
        JobSession.answer(form, R.id.txtLoc1, 2, new Intent().putExtra("first_loc_id", 1).putExtra("first_loc",
                gson.toJson(JobSession.GSON.fromJson(server.rows("locations").get(0), Location.class))));
        JobSession.answer(form, R.id.txtTypeService, 9, new Intent().putExtra("maint_service_type_id", 4)
                .putExtra("maint_service_type", "{\"id\": 4, \"description\": \"Corrective\", \"color\": \"#FF0000\"}"));
        ((TextView) form.getView().findViewById(R.id.editDescriptionOM)).setText("Pump bearing is noisy");
        ((TextView) form.getView().findViewById(R.id.editPriorityOM)).setText(priority);
        form.getView().findViewById(R.id.btn_new_record_save).performClick();
    }

    /** A tap on a form field opens its picker list; a tap on the list's first row picks it. */
    static void pick(JobSession session, Class<? extends Fragment> form, int field, Class<? extends Fragment> picker) throws InterruptedException {
        session.fragment(form).getView().findViewById(field).performClick();
        JobSession.waitUntil(10000, () -> session.fragment(picker) != null
                && ((RecyclerView) session.fragment(picker).getView().findViewById(R.id.recycler_view)).getChildCount() > 0);
        JobSession.tap(((RecyclerView) session.fragment(picker).getView().findViewById(R.id.recycler_view)).getChildAt(0));
        JobSession.waitUntil(10000, () -> ((TextView) session.fragment(form).getView().findViewById(field)).getText().length() > 0);
    }

    /** Pendências' "Vinculadas" -> Novo -> the punch-list picker: its row holding the text picked, then saved; how many items the picker offered. */
    public static int attachPunchList(MainActivity main, String text) throws InterruptedException {
        JobSession.fragment(TabMaintPunchListAttachedFragment.class, main.getFragmentManager()).getView().findViewById(R.id.btn_new_record).performClick();
        JobSession.waitUntil(20000, () -> JobSession.fragment(TabMaintPunchListAttachedNewFragment.class, main.getFragmentManager()) != null);
        TabMaintPunchListAttachedNewFragment form = JobSession.fragment(TabMaintPunchListAttachedNewFragment.class, main.getFragmentManager());
        form.getView().findViewById(R.id.txt_maint_punch_list).performClick();
        JobSession.waitUntil(20000, () -> JobSession.fragment(ListViewMaintPunchList.class, main.getFragmentManager()) != null);
        View picker = JobSession.fragment(ListViewMaintPunchList.class, main.getFragmentManager()).getView();
        assertTrue(Launcher.visibleTexts(main).toString(), JobSession.within(20000, () -> JobSession.find(picker, t -> t.contains(text)) != null));
        View row = JobSession.listRow(picker, t -> t.contains(text));
        int offered = ((RecyclerView) row.getParent()).getAdapter().getItemCount();
        JobSession.tap(row);
        JobSession.pause(500);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        form.getView().findViewById(R.id.btn_new_record_save).performClick();
        return offered;
    }
}
