/*
 * Shows the AI assistant home: two cards open CustomMessagesAiActivity for a new request or for
 * asset information, and a navigation drawer lists the user's past AI sessions page by page. Each
 * drawer opening resets paging and loads page 1, while scrolling near the end loads later pages
 * through two scroll listeners that share the page counter. getData signs in through the
 * MivirioClient singleton, then requests the listing with getFilter. It flattens the sessions
 * grouped by key into header and event rows and either replaces or appends them in dataHistory,
 * the list the adapter shows. isLoading and the loading dialog are set before each request and
 * cleared on every outcome of getData.
 */
package com.mivirio.wert.controllers.ai;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.mivirio.wert.BaseActivity;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.RegisteredDevice;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.ColorUtil;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.expandable.EventItem;
import com.mivirio.wert.views.recyclers.expandable.HeaderItem;
import com.mivirio.wert.views.recyclers.expandable.ListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HiveAiActivity extends BaseActivity {
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private EndlessRecyclerViewScrollListener scrollListener;
    private CardView cvOpenSs;
    private Context context = null;
    private SessionUser sessionUser = null;
    /**
     * Backing list handed to MenuHistoryAiAdapter. It is changed in place and never reassigned,
     * and each change is followed by an adapter notification.
     */
    private List<ListItem> dataHistory = new ArrayList<>();
    private MenuHistoryAiAdapter adapter = null;
    private RecyclerView recyclerView;
    private ViewDialog viewDialog;

    /**
     * Set true before a page request and cleared on every exit from getData. Only the onScrolled
     * listener checks it, which keeps that listener from starting overlapping requests.
     */
    private boolean isLoading = false;
    /**
     * Number of the last requested page. loadMoreItems raises it before requesting, so from 1 the
     * first scroll load asks for page 2, and a drawer opening resets it to 0 so its load asks for
     * page 1.
     */
    private int page = 1;
    /**
     * Paging limit: 5 until a listing response replaces it with the server's total page count.
     */
    private int totalPages = 5;

    /**
     * setStatusBarColor runs before the drawer header is colored because it is what loads
     * sessionUser; in the other order checkPrimaryColor would receive null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);//call parent
        setContentView(R.layout.activity_ia_hive);
        context = this;
        viewDialog = new ViewDialog(HiveAiActivity.this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.wert_nickname_ai));
        setStatusBarColor();

        NavigationView navigationView = findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        headerView.setBackgroundColor(Utils.checkPrimaryColor(context, sessionUser));

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            // Each drawer opening requests the list again from its first page.
            @Override
            public void onDrawerOpened(View drawerView) {
                // Setting page to 0 makes loadMoreItems request page 1, which getData treats as a
                // fresh load that clears the old rows.
                page = 0;
                loadMoreItems();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.wert_navigation_drawer_open, R.string.wert_navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        final LinearLayoutManager manager = new LinearLayoutManager(HiveAiActivity.this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(manager);
        adapter = new MenuHistoryAiAdapter(dataHistory);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new MenuHistoryAiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only EventItem rows open a session, so header rows are ignored. The intent
                // matches the cvOpenSs card's except for the session id, sent as a string under
                // "session_id".
                if (dataHistory.get(position) != null && dataHistory.get(position) instanceof EventItem) {
                    AiSession aiSession = (AiSession) ((EventItem) dataHistory.get(position)).getEvent();

                    Intent messages = new Intent(context, CustomMessagesAiActivity.class);
                    messages.putExtra("message_type", CustomMessagesAiActivity.MESSAGE_TYPE_OPEN_SR);
                    messages.putExtra("session_id", String.valueOf(aiSession.getSessionId()));
                    context.startActivity(messages);
                }
            }
        });


        scrollListener = new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The listener's own page argument is only logged. The decision uses this
                // activity's page field compared with totalPages.
                MivirioLog.i("BaseActivity", "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);

                if (HiveAiActivity.this.page >= totalPages) {
                    MivirioLog.i("BaseActivity", "Já fez a sincronização de todas as paginas");
                } else {
                    if (Utils.isConnected(context)) {
                        viewDialog.showDialog();
                        isLoading = true;
                        HiveAiActivity.this.page++;
                        // This path raises page itself and calls getData(true), so its rows are
                        // appended with a range insert instead of a full refresh.
                        getData(true);
                    } else {
                        Utils.msgInternetChecks(HiveAiActivity.this);
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                MivirioLog.e("recyclerView", "onScrolled");
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // Skipped while a request is running, so the many onScrolled calls during one
                    // fling start at most one load.
                    if (!isLoading) { // only proceed if not already loading
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();


                        // Example: with 6 children visible, the first at position 14 and 20 items
                        // in all, 6 + 14 = 20 reaches the total, so a page loads if page is below
                        // totalPages.
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                            // findFirstVisibleItemPosition returns -1 (RecyclerView.NO_POSITION)
                            // when no item is laid out, so an empty list never triggers a load
                            // here.
                            if (firstVisibleItemPosition >= 0) {
                                if (page < totalPages) {
                                    // we are reaching the bottom and at least 1 item is visible
                                    // load more items
                                    loadMoreItems();
                                }
                            }
                        }
                    }
                }

            }
        });

        cvOpenSs = findViewById(R.id.cv_open_ss);
        // Opens a new request: the same message type as a history row, but with no session id.
        cvOpenSs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent messages = new Intent(context, CustomMessagesAiActivity.class);
                messages.putExtra("message_type", CustomMessagesAiActivity.MESSAGE_TYPE_OPEN_SR);
                context.startActivity(messages);
            }
        });

        CardView cvAssetInfo = findViewById(R.id.cv_asset_info);
        cvAssetInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent messages = new Intent(context, CustomMessagesAiActivity.class);
                messages.putExtra("message_type", CustomMessagesAiActivity.MESSAGE_TYPE_ASSET_INFO);
                context.startActivity(messages);
            }
        });

    }

    /**
     * Loads sessionUser and colors the toolbar with Utils.checkPrimaryColor. If the registered
     * device has a non-empty primary color, the status bar gets that color darkened by ColorUtil
     * with factor 0.5. Any exception, including a color string that parseColor rejects, is
     * reported and leaves the remaining styling unchanged.
     */
    private void setStatusBarColor() {
        try {
            sessionUser = UserDao.getSessionUser(DatabaseHelper.getHelper(HiveAiActivity.this));
            int applicationColor = Utils.checkPrimaryColor(context, sessionUser);
            toolbar.setBackgroundColor(applicationColor);

            RegisteredDevice registeredDevice = DatabaseHelper.getHelper(HiveAiActivity.this)
                    .getRegisteredDeviceDao().queryForId(1);

            if (registeredDevice != null && registeredDevice.getApplicationDevice() != null) {
                if (!registeredDevice.getApplicationDevice().getPrimaryColor().isEmpty()) {
                    applicationColor = Color.parseColor(registeredDevice.getApplicationDevice().getPrimaryColor());
                    Window window = HiveAiActivity.this.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(ColorUtil.darken(applicationColor, 0.5));
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Shared entry for drawer openings and onScrolled. It raises page before calling
     * getData(false), so each call asks for the page after the last one requested.
     */
    private void loadMoreItems() {
        viewDialog.showDialog();
        isLoading = true;
        page++;
        getData(false);
    }

    /**
     * If offline, it shows the connection message and clears the loading state without touching
     * the list. Otherwise it clears the list on page 1, configures and rebuilds the client, signs
     * in, and on success requests the listing. Every callback branch clears isLoading and hides
     * the dialog, so a failed request does not block later loads.
     */
    private void getData(boolean syncPage) {
        final List<ListItem> data = new ArrayList<>();

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            isLoading = false;
            viewDialog.hideDialog();
            return;
        }

        // The first page replaces the list; later pages are added below it.
        if (page == 1) {
            dataHistory.clear();
            // The adapter is told right away about the cleared list rather than waiting for the
            // response.
            adapter.notifyDataSetChanged();
        }

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getMivirioAiSessionListing(getFilter(), new MivirioCallbacksClass<SessionListing>() {
                        @Override
                        public void onResponse(SessionListing sessionListing) {
                            if (sessionListing != null && sessionListing.getSessions() != null) {
                                // totalPages is refreshed from each response, so both load paths
                                // stop once page reaches the server's count.
                                totalPages = sessionListing.getTotalPages();

                                // Each key becomes a header row whose date and text are the key
                                // itself, followed by one event row per session under it; a key
                                // with 3 sessions adds 4 rows. Row order follows the map's key
                                // iteration order.
                                for (String key : sessionListing.getSessions().keySet()) {
                                    HeaderItem headerItem = new HeaderItem();
                                    headerItem.setTypeClass(EventItem.MAINT_ORDER);
                                    headerItem.setDate(key);
                                    headerItem.setText(key);
                                    data.add(headerItem);

                                    // The raw double cast treats the map's list values as
                                    // AiSession lists without a runtime check. An element of
                                    // another type fails with ClassCastException when assigned to
                                    // the loop variable.
                                    for (AiSession aiSession : (List<AiSession>) (List) sessionListing.getSessions().get(key)) {
                                        EventItem event = new EventItem();
                                        event.setEvent(aiSession);
                                        event.setTypeClass(EventItem.HISTORIC_MAINT_ORDER);
                                        data.add(event);
                                    }
                                }

                                if (syncPage) {
                                    // positionStart is read before addAll, so with 12 rows already
                                    // shown and 8 new ones the insert is reported as positions 12
                                    // to 19. The notification is posted to the RecyclerView's
                                    // message queue rather than sent immediately.
                                    int positionStart = adapter.getItemCount();
                                    int itemCount = data.size();
                                    dataHistory.addAll(data);
                                    recyclerView.post(() -> adapter.notifyItemRangeInserted(positionStart, itemCount));
                                } else {
                                    setAdapter(data);
                                }
                            }

                            // Reached whether or not the response held sessions, so an empty or
                            // null listing still ends the loading state.
                            isLoading = false;
                            viewDialog.hideDialog();
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            isLoading = false;
                            viewDialog.hideDialog();
                        }
                    });
                } else {
                    isLoading = false;
                    viewDialog.hideDialog();
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                isLoading = false;
                viewDialog.hideDialog();
            }
        });
    }

    /**
     * Appends the rows and refreshes the whole list. For page 1 this follows the earlier clear, so
     * the result replaces the previous history.
     */
    private void setAdapter(List<ListItem> data) {
        dataHistory.addAll(data);
        adapter.notifyDataSetChanged();
    }

    public Map<String, String> getFilter() {
        Map<String, String> filter = new HashMap<>();
        List<Long> usersId = new ArrayList<>();
        String url = MivirioClient.getUrl();
        url = url != null ? url.replace("https://", "").replace("/", "") : url;
        filter.put("mivirio4_application", url);
        filter.put("mivirio4_user_id", String.valueOf(sessionUser.getId()));
        filter.put("answers_per_page", String.valueOf(MivirioClient.numberDataPages));
        filter.put("page", String.valueOf(page));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        return filter;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
