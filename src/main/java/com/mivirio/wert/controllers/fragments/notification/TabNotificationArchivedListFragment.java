/*
 * Shows the server-side list of archived notification messages, filtered by a read/unread radio
 * toggle and an optional text search, in pages with pull-to-refresh and endless scrolling. It also
 * lets the user select several messages and mark them read, unread, favorite, not favorite,
 * archived or not archived. onCreateView calls setFields to wire the views and listeners, then
 * checkOnlineMode, which leads to prepareListDataOnline and then getData. getData signs in and
 * requests messages using getFilter; a full load replaces allData and rebuilds the adapter in
 * prepareListData, while a scroll load appends to it. Views, adapter, page counters and allData
 * are static, so every instance of this fragment shares them; selection and action state are per
 * instance.
 */
package com.mivirio.wert.controllers.fragments.notification;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.MarkMessage;
import com.mivirio.wert.models.MarkMessageResponse;
import com.mivirio.wert.models.NotificationMessage;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TabNotificationArchivedListFragment extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {
    protected static final String TAG = "TabNotificationArchivedListFragment";
    Context context;
    /**
     * Held statically, so it always refers to the view inflated most recently by any instance.
     */
    private static View view;

    static RecyclerView recyclerView;
    public static RecyclerViewAdapter adapter;
    private static LinearLayoutManager linearLayoutManager;
    private static EndlessRecyclerViewScrollListener scrollListener;
    /**
     * 1-based page sent in getFilter. A full load resets it to 1, the scroll listener increments
     * it before a scroll load, and a failed scroll load decrements it again.
     */
    private static int page = 1;
    /**
     * Page count taken from the last response's meta; onLoadMore stops once page reaches it. It
     * starts at 0, so no scroll load happens before the first response arrives.
     */
    private static int totalPages = 0;

    private static SwipeRefreshLayout swipeRefreshLayout;
    private static TextView txtTotal;
    public static SearchView searchNotification;
    public static ImageView imageClearFilter;

    static DatabaseHelper databaseHelper;
    /**
     * True between onStart and onStop.
     */
    static boolean activeFragment = false;
    private static SessionUser sessionUser;

    private static RadioGroup radioGroupNotification;
    private static RadioButton radioRead;
    private static RadioButton radioUnread;

    private static ViewDialog viewDialog;
    private static TreeMap<String, List<NotificationMessage>> dataToGroup = new TreeMap<>();
    /**
     * Backing list of the adapter. A full load replaces the reference and builds a new adapter
     * over it, a scroll load appends to it, and a radio switch clears it.
     */
    static List<NotificationMessage> allData = new ArrayList<>();

    private static ImageView btnRead;
    private static ImageView btnUnread;
    private static ImageView btnFavorite;
    private static ImageView btnUnfavorite;
    private static ImageView btnArchive;
    private static ImageView btnUnarchive;

    /**
     * Messages picked in selection mode, matched by id. sendData sends their ids, and a successful
     * mark clears the list.
     */
    private List<NotificationMessage> selectedNotifications = new ArrayList<>();
    /**
     * Turned on by a long press while nothing is selected. It turns off when the last item is
     * deselected or after a successful mark.
     */
    private boolean selectionMode = false;
    private RecyclerItemClickListener itemTouchListener;

    private boolean isRead = false;

    /**
     * Field name and value for the next MarkMessage; each action button sets both before calling
     * sendData.
     */
    private String actionSelected = "";
    private String actionValue = "";

    /**
     * Shared by all six action buttons, so a click on any of them within 2000 ms of the last
     * accepted click on any of them is ignored.
     */
    private long mLastClickTime = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_notification_list, container, false);

        setHasOptionsMenu(false);

        Piwik.configMatomo(TAG,getActivity(),getActivity().getApplication(),"/fragment_notification_inbox_list");


        context = getActivity();
        viewDialog = new ViewDialog(getActivity());
        databaseHelper = DatabaseHelper.getHelper(context);
        // Local session user, passed to setRequestLogin before every sign-in in this class.
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // Must run before checkOnlineMode, which uses the recycler view, refresh layout and radio
        // buttons that setFields looks up.
        setFields(view);

        checkOnlineMode();




        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        activeFragment = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        activeFragment = false;
    }

    /**
     * Looks up all views and registers the listeners for the search box, the radio group and the
     * six action buttons. It needs context set first, because it builds the layout manager and
     * reads string resources.
     */
    @Override
    public void setFields(final View view) {
        recyclerView = view.findViewById(R.id.lst_items);

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);

        searchNotification = (SearchView) view.findViewById(R.id.edit_search_notification);

        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);

        radioGroupNotification = view.findViewById(R.id.radioGroupNotifications);
        radioRead = (RadioButton) view.findViewById(R.id.radio_read);
        radioUnread = (RadioButton) view.findViewById(R.id.radio_unread);


        // Shows a total of "0" until the first response sets the real count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

        btnRead = view.findViewById(R.id.btn_mark_read);
        btnUnread = view.findViewById(R.id.btn_mark_unread);
        btnFavorite = view.findViewById(R.id.btn_mark_favorite);
        btnUnfavorite = view.findViewById((R.id.btn_mark_not_favorite));
        btnArchive = view.findViewById(R.id.btn_archive);
        btnUnarchive = view.findViewById(R.id.btn_unarchive);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);


        searchNotification.setOnQueryTextListener(this);
        searchNotification.setOnCloseListener(this);

        searchNotification.setSubmitButtonEnabled(true);

        // Get the search magnifier icon image view
        int closeButtonId = context.getResources().getIdentifier("android:id/search_mag_icon", null, null);
        // The magnifier icon is found by the framework id looked up by name. Removing it from its
        // parent leaves the search field without a leading icon.
        ImageView closeButtonImage = (ImageView) searchNotification.findViewById(closeButtonId);

        // Get the parent view
        ViewGroup parentView = (ViewGroup) closeButtonImage.getParent();

        // Remove the magnifier icon image view
        parentView.removeView(closeButtonImage);

        // Switching the filter clears the rows and notifies the adapter at once, so stale rows
        // vanish before the reload. getFilter reads radioRead.isChecked() directly, and isRead is
        // only stored here.
        radioGroupNotification.setOnCheckedChangeListener((group, id_select) -> {
            // find which radio button is selected
            boolean checked = ((RadioButton) group.findViewById(id_select)).isChecked();
            // check to see which item was clicked
            switch (id_select) {
                case R.id.radio_unread:
                    if (checked) {
                        allData.clear();
                        if (adapter != null) adapter.notifyDataSetChanged();
                        isRead = false;
                        checkOnlineMode();
                    }
                    break;
                case R.id.radio_read:
                    if (checked) {
                        allData.clear();
                        if (adapter != null) adapter.notifyDataSetChanged();
                        isRead = true;
                        checkOnlineMode();
                    }
                    break;
            }
        });

        btnRead.setOnClickListener(v -> {
            // Example: a click at 5000 ms runs; one at 6500 ms is dropped because 1500 is less
            // than 2000; one at 7100 ms runs.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                MivirioLog.i(TAG,"onAcceptNotification: NÃO EXECUTAR");
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            // Marks the selected messages as read ("visualized" set to "true").
            actionSelected = "visualized";
            actionValue = "true";

            sendData();
        });

        btnUnread.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                MivirioLog.i(TAG,"onAcceptNotification: NÃO EXECUTAR");
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            actionSelected = "visualized";
            actionValue = "false";

            sendData();
        });

        btnFavorite.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                MivirioLog.i(TAG,"onAcceptNotification: NÃO EXECUTAR");
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            // "is_favorited" with "true" marks the selection as favorites; the next button sends
            // "false".
            actionSelected = "is_favorited";
            actionValue = "true";

            sendData();

        });

        btnUnfavorite.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                MivirioLog.i(TAG,"onAcceptNotification: NÃO EXECUTAR");
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            actionSelected = "is_favorited";
            actionValue = "false";

            sendData();

        });

        btnArchive.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                MivirioLog.i(TAG,"onAcceptNotification: NÃO EXECUTAR");
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            // Archiving messages that are already archived; the unarchive button below sends
            // "false", which moves them out of this list on the reload.
            actionSelected = "is_archived";
            actionValue = "true";

            sendData();
        });

        btnUnarchive.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                MivirioLog.i(TAG,"onAcceptNotification: NÃO EXECUTAR");
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            actionSelected = "is_archived";
            actionValue = "false";

            sendData();
        });

    }

    @Override
    public void checkOnlineMode() {
        prepareListDataOnline();
    }

    /**
     * Shows a blocking progress dialog, signs in, and sends one MarkMessage for the whole
     * selection. On success it clears the selection and reloads from page 1. The dialog is
     * dismissed on every callback path.
     */
    @Override
    public void sendData() {
        ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);

        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    String idsMessages = "";
                    // Joins ids with ";" and no trailing separator: ids 4, 9 and 12 give "4;9;12".
                    // An empty selection gives "".
                    for (int i = 0; i < selectedNotifications.size(); i++) {
                        if (i == (selectedNotifications.size()-1)) {
                            idsMessages += selectedNotifications.get(i).getId();
                        } else {
                            idsMessages += selectedNotifications.get(i).getId() + ";";
                        }

                    }

                    MarkMessage markMessage = new MarkMessage();
                    markMessage.setFieldToMark(actionSelected);
                    markMessage.setFieldValue(actionValue);
                    markMessage.setMessageIds(idsMessages);

                    MivirioClient.getInstance().markNotificationMessages(markMessage, new MivirioCallbacksClass<MarkMessageResponse>() {

                        @Override
                        public void onResponse(MarkMessageResponse response) {
                            Utils.dialogDismiss(dialog); // FECHAR DIALOG DE ENVIO

                            try {
                                // Flags are cleared before the list is emptied, so the redraw
                                // shows the rows unhighlighted.
                                for (NotificationMessage notification : selectedNotifications) {
                                    notification.setSelected(false);
                                }

                                adapter.notifyDataSetChanged();
                                selectedNotifications.clear();
                                selectionMode = false;

                                // A full reload, so messages that no longer match the archived and
                                // read filters drop out of the list.
                                getData(false, null);

                            } catch (Exception e) {
                                Utils.errorShows(e);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog); // FECHAR DIALOG DE ENVIO


                            Utils.alertErrors(context, Utils.getRetrofitError(error, "messages", context));
                        }
                    });
                } else {
                    // Sign-in reported no success: only the dialog is closed and no message is
                    // shown.
                    Utils.dialogDismiss(dialog); // FECHAR DIALOG DE ENVIO
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog); // FECHAR DIALOG DE ENVIO

                Utils.alertErrors(context, Utils.getRetrofitError(error, "messages", context));
            }
        });
    }


    /**
     * Builds a new adapter over the current allData and installs a fresh click listener. The
     * footer count set here replaces the count getData set from the response meta just before, so
     * after a full load it shows the size of the loaded list.
     */
    private void prepareListData() {
        adapter = new RecyclerViewAdapter(allData, context, "messages");
        recyclerView.setAdapter(adapter);

        if (allData != null) {
            txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(allData.size())));
        } else {
            txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(0)));
        }

        // Drops the previous touch listener so a tap is not handled once per reload.
        if (itemTouchListener != null)
            recyclerView.removeOnItemTouchListener(itemTouchListener);
        itemTouchListener = new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                if (position != RecyclerView.NO_POSITION) {
                    MivirioLog.i(TAG, "onItemClick");

                    NotificationMessage notificationMessage = (NotificationMessage) adapter.getItem(position);

                    // In selection mode a tap toggles the item's membership; otherwise it opens
                    // the detail screen.
                    if (selectionMode) {
                        notificationMessage.setPosition(position);

                        MivirioLog.i(TAG, "selectionMode true");

                        if (selectedNotifications.size() > 0) {
                            boolean remove = false;
                            for (int i = 0; i < selectedNotifications.size(); i++) {
                                // Matches the tapped item against the selection by id; a match
                                // unselects and removes it.
                                if (notificationMessage.getId() == selectedNotifications.get(i).getId()) {
                                    notificationMessage.setSelected(false);
                                    selectedNotifications.remove(i);
                                    remove = true;

                                    // Deselecting the last item ends selection mode, so the next
                                    // tap opens details again.
                                    if (selectedNotifications.size() == 0) {
                                        MivirioLog.i(TAG, "selectionMode false");
                                        selectionMode = false;
                                    }
                                    break;
                                }
                            }

                            // Adds the item only when it was not just removed.
                            if (selectionMode && !remove) {
                                selectedNotifications.add(notificationMessage);
                                notificationMessage.setSelected(true);
                            }
                        } else {
                            selectedNotifications.add(notificationMessage);
                            notificationMessage.setSelected(true);
                        }

                        adapter.notifyDataSetChanged();
                    } else {
                        // Opens the detail fragment for this message through
                        // MainActivity.showFragment.
                        NotificationFragment notificationDetailFragment = new NotificationFragment();
                        notificationDetailFragment.setAlertMessage(notificationMessage);

                        ((MainActivity) getActivity()).showFragment(notificationDetailFragment, TAG);

                    }
                }
            }

            // Starts selection mode when nothing is selected, then toggles the item like a tap
            // does. Example: a long press on id 7 with an empty selection sets the mode and adds
            // it; a second long press removes it, leaves the size at 0 and ends the mode.
            @Override
            public void onLongItemClick(View view, int position) {
                MivirioLog.i(TAG, "onLongItemClick");

                if (position != RecyclerView.NO_POSITION) {
                    if (selectedNotifications.size() == 0) {
                        selectionMode = true;
                    }

                    NotificationMessage notificationMessage = (NotificationMessage) adapter.getItem(position);
                    notificationMessage.setPosition(position);

                    if (selectedNotifications.size() > 0) {
                        boolean remove = false;
                        for (int i = 0; i < selectedNotifications.size(); i++) {

                            if (notificationMessage.getId() == selectedNotifications.get(i).getId()) {
                                notificationMessage.setSelected(false);
                                selectedNotifications.remove(i);
                                remove = true;

                                if (selectedNotifications.size() == 0) {
                                    MivirioLog.i(TAG, "selectionMode false");
                                    selectionMode = false;
                                }
                                break;
                            }
                        }

                        if (selectionMode && !remove) {
                            selectedNotifications.add(notificationMessage);
                            notificationMessage.setSelected(true);
                        }
                    } else {
                        selectedNotifications.add(notificationMessage);
                        notificationMessage.setSelected(true);
                    }

                    adapter.notifyDataSetChanged();

                }
            }
        });
        recyclerView.addOnItemTouchListener(itemTouchListener);
    }


    /**
     * Does nothing; the list is loaded only through prepareListDataOnline.
     */
    @Override
    public void prepareListDataLocal() {
    }



    /**
     * Shows the refresh spinner, checks connectivity, then signs in and requests one page with
     * getFilter. A scroll event appends rows to allData; a full load replaces allData and rebuilds
     * the adapter. _recyclerView is used only for scroll events, so passing null is fine when
     * isScrollEvent is false.
     */
    @Override
    public void getData(boolean isScrollEvent, RecyclerView _recyclerView) {
        swipeRefreshLayout.setRefreshing(true);

        // VERIFICAR CONEXÃO
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // A full reload starts again from the first page.
        if (!isScrollEvent) page = 1;

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);

        MivirioClient.getInstance().createClient();

        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if (success) {

                    MivirioClient.getInstance().getMessages(getFilter(), new MivirioCallbacksClass<GenericResponseGet<NotificationMessage>>() {

                        @Override
                        public void onResponse(GenericResponseGet<NotificationMessage> response) {
                            if (response != null) {
                                // Stores the page count from the response meta; onLoadMore
                                // compares page against it.
                                totalPages = MivirioClient.logMetaTable(response.getMeta(), "unknown_online", page);

                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));

                                swipeRefreshLayout.setRefreshing(false);

                                if (isScrollEvent) {
                                    // Size is read before addAll, so the inserted range starts at
                                    // the old end: 20 rows plus 20 new gives
                                    // notifyItemRangeInserted(20, 20).
                                    int curSize = adapter.getItemCount();

                                    allData.addAll(response.getData());

                                    // Posted to the recycler view because this load starts inside
                                    // a scroll callback, and RecyclerView rejects adapter change
                                    // notifications made during a scroll or layout pass.
                                    _recyclerView.post(() -> adapter.notifyItemRangeInserted(curSize, allData.size() - curSize));


                                } else {

                                    // Swaps in the response list; prepareListData then binds a new
                                    // adapter to it, because the old adapter still holds the
                                    // previous list.
                                    allData = response.getData();

                                    prepareListData();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            // PARA A BARRA DE CARREGAMENTO DO PULL TO REFRESH
                            swipeRefreshLayout.setRefreshing(false);

                            // The page was not loaded, so the next scroll asks for it again.
                            if (isScrollEvent && page > 1) page--;

                            Utils.alertErrors(context, Utils.getRetrofitError(error, "messages", context));
                        }
                    });
                } else {
                    // Sign-in reported no success: only the spinner is stopped.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                // PARA A BARRA DE CARREGAMENTO DO PULL TO REFRESH
                swipeRefreshLayout.setRefreshing(false);
            }
        });


    }

    /**
     * Builds the request parameters. The filter list holds archived = true, visualized matching
     * the read radio button, and, when the search box has text, a LIKE clause on title and
     * message. Results are sorted newest first, with the current page, device locale and page
     * size.
     */
    @Override
    public Map<String, String> getFilter() {
        Map<String, String> map = new HashMap<>();

        List listFilter = new ArrayList<>();
        List<Map<String, String>> listSort = new ArrayList<>();

        // ORDENAÇÃO
        listSort.add(MivirioClient.getSort("messages.created_at", "DESC"));

        // FILTRO PARA AS NOTIFICAÇÕES ARQUIVADAS
        listFilter.add(MivirioClient.getFilterOR("messages.is_archived = " + true, "", "", ""));

        // MARCADA COMO LIDA OU NÃO
        listFilter.add(MivirioClient.getFilterOR("messages.visualized = " + radioRead.isChecked(), "", "", ""));



        // FILTRO DE BUSCA
        if (!searchNotification.getQuery().toString().isEmpty()) {
            listFilter.add(MivirioClient.getFilterOR("messages.title LIKE ? OR messages.message LIKE ? ",
                    MivirioClient.getArrayOfValues(
                            "messages.title LIKE ? OR messages.message LIKE ? "
                            , searchNotification.getQuery().toString()), "", ""));

        }



        // Reads the static page, so the scroll listener's increment decides which page is
        // requested.
        map.put("page", String.valueOf(page));
        map.put("filter", MivirioClient.getJSONArray(listFilter));
        map.put("sort", MivirioClient.getJSON(listSort));
        map.put("lang", String.valueOf(Utils.getLocaleDevice()));
        // Page size comes from MivirioClient.numberDataPages.
        map.put("limit", String.valueOf(MivirioClient.numberDataPages));

        return map;
    }


    /**
     * Returns early when offline. Otherwise it starts a full load, binds pull-to-refresh to a full
     * reload, and installs a new endless-scroll listener for later pages.
     */
    @Override
    public void prepareListDataOnline() {

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            return;
        }

        swipeRefreshLayout.setRefreshing(true);
        getData(false, null);

        swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

        // Removes the old scroll listener. Otherwise every search or radio switch would add
        // another one, and one scroll would request several pages.
        if (scrollListener != null)
            recyclerView.removeOnScrollListener(scrollListener);
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
                // check if has more pages from data
                if (TabNotificationArchivedListFragment.page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    return;
                }
                // VERIFICAR CONEXÃO

                if (!Utils.isConnected(context)) {
                    Utils.msgInternetChecks(context);
                    return;
                }

                swipeRefreshLayout.setRefreshing(true);

                // Incremented before getData so getFilter asks for the next page; a failed load
                // rolls it back.
                TabNotificationArchivedListFragment.page++;
                getData(true, view);
            }

        };

        recyclerView.addOnScrollListener(scrollListener);

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit");

        // Submitting reloads from page 1 with the query as the LIKE filter.
        checkOnlineMode();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        MivirioLog.i(TAG, "onQueryTextChange ");

        // Typing triggers no request; only submit or close reloads.
        return true;
    }


    @Override
    public boolean onClose() {
        MivirioLog.i(TAG, "onClose");
        // Reloads using whatever query the search box holds at this point.
        checkOnlineMode();
        return true;
    }


}
