package com.mivirio.wert.controllers.fragments.tire_movimentation;

import com.mivirio.wert.controllers.fragments.JobSession;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.configs.FilterRecyclerView;

/** The steps of the tyre jobs that tests share. */
public class TireSteps {
    /** Shows the tyre screen of the server's asset at the given place and taps its axle AXLE-1 (the positions dialog opens). */
    public static void openAxle(JobSession session, int asset) throws InterruptedException {
        FilterRecyclerView filter = new FilterRecyclerView();
        filter.setAsset(JobSession.GSON.fromJson(session.server.rows("assets").get(asset), Asset.class));
        TireMovimentationMainFragment main = new TireMovimentationMainFragment();
        main.setFilterRecyclerView(filter);
        session.show(main);
        session.tap("AXLE-1");
    }
}
