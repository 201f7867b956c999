package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.fragments.JobSession;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.Quotation;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.time.LocalDate;

/** The steps of the quotation jobs that tests share. */
public class QuotationSteps {
    /**
     * Opens SS-0001's quotation tab, a new quotation on it, and fills it in (expiry in 10 days, "30 days",
     * "Seal kit and two hours of labour", the picker's answer service type 4, given as its json); the form, not saved.
     */
    public static Fragment writeQuotation(JobSession session, String serviceType) throws InterruptedException {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        MaintReqFragment.setMaintReq(JobSession.GSON.fromJson(session.server.rows("maint_reqs").get(0), MaintReq.class));
        MaintReqFragment detail = new MaintReqFragment();
        detail.isOnline(false);
        session.show(detail);
        ((ViewPager) detail.getView().findViewById(R.id.pager)).setCurrentItem(3);
        session.settle(800);
        session.fragment(TabQuotationFragment.class).getView().findViewById(R.id.btn_new_record).performClick();
        session.settle(500);
        Fragment form = session.fragment(TabQuotationNewFragment.class);
        form.getView().findViewById(R.id.txt_expiration_date).performClick();
        session.settle(200);
        Dialog date = ShadowDialog.getLatestDialog();
        LocalDate due = LocalDate.now().plusDays(10);
        ((DatePicker) date.findViewById(R.id.date_picker)).updateDate(due.getYear(), due.getMonthValue() - 1, due.getDayOfMonth());
        date.findViewById(R.id.btn_date_time_set).performClick();
        ((TextView) form.getView().findViewById(R.id.edit_payment_conditions)).setText("30 days");
        ((TextView) form.getView().findViewById(R.id.edit_observations)).setText("Seal kit and two hours of labour");
        form.onActivityResult(105, Activity.RESULT_OK, new Intent().putExtra("maint_service_type_id", 4).putExtra("maint_service_type", serviceType));
        return form;
    }

    /** Opens draft quotation 1 of SS-0001 on its tab (1 materials, 2 worktimes, 3 resource usages) and lets the tab load. */
    public static QuotationFragment openQuotation(JobSession session, int tab) throws InterruptedException {
        QuotationFragment screen = new QuotationFragment();
        screen.setQuotation(JobSession.GSON.fromJson("{\"id\": 1, \"number\": \"1\", \"maint_req_id\": 1, \"quotation_status\": {\"id\": 1}}", Quotation.class));
        session.show(screen);
        ((ViewPager) screen.getView().findViewById(R.id.pager)).setCurrentItem(tab);
        session.settle(800);
        return screen;
    }
}
