/*
 * Shows the signed-in user's notification messages from the server as a list that loads one page
 * at a time, is searchable, is sorted newest first, and is split into read and unread views by a
 * radio group. After onCreateView, setFields wires the views and listeners, then checkOnlineMode
 * calls prepareListDataOnline, which calls getData. getData signs in, requests a page built by
 * getFilter, and either appends the page or hands the list to prepareListData, which rebuilds the
 * adapter and touch handling. A long press starts selection mode; the six action buttons pick a
 * field and value, and sendData marks every selected message in one request and then reloads.
 * Views, the adapter, the page counters and the data list are static, so every instance of this
 * class shares them.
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

public class TabNotificationInboxListFragment extends Fragment implements
        SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {
    /**
     * Also used as the child fragment tag by TabNotificationInboxMainFragment and passed to
     * showFragment when a message is opened.
     */
    protected static final String TAG = "TabNotificationInboxListFragment";
    static DatabaseHelper databaseHelper;
    static RecyclerView recyclerView;
    public static ImageView imageClearFilter;
    public static SearchView searchNotification;
    Context context;
    private static View view;
    private static LinearLayoutManager linearLayoutManager;
    private static TreeMap<String, List<NotificationMessage>> dataToGroup = new TreeMap<>();
    private static TextView txtTotal;
    /**
     * True only between onStart and onStop.
     */
    static boolean activeFragment = false;
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static SessionUser sessionUser;
    private static ViewDialog viewDialog;
    public static RecyclerViewAdapter adapter;
    /**
     * Sent as "page" by getFilter. It is increased by one per onLoadMore and set back to 1 by a
     * full load in getData.
     */
    private static int page = 1;
    /**
     * Set from the response meta on each successful load, and compared in onLoadMore. It stays 0
     * until the first response arrives, so page 1 >= 0 blocks any load-more before then.
     */
    private static int totalPages;
    private static EndlessRecyclerViewScrollListener scrollListener;
    private static RadioGroup radioGroupNotification;
    private static RadioButton radioRead;
    private static RadioButton radioUnread;
    /**
     * Backs the adapter. A full load replaces the reference with the server's list, a load-more
     * appends to it, and a radio switch empties it.
     */
    static List<NotificationMessage> allData = new ArrayList<>();
    /**
     * Messages picked in selection mode, in the order they were picked. sendData sends their ids
     * and clears the list on success.
     */
    private List<NotificationMessage> selectedNotifications = new ArrayList<>();
    /**
     * While true, a tap toggles selection instead of opening the message. A long press turns it on
     * when nothing is selected. Removing the last selected item turns it off, and so does a
     * successful mark.
     */
    private boolean selectionMode = false;
    private RecyclerItemClickListener itemTouchListener;
    private static ImageView btnRead;
    private static ImageView btnUnread;
    private static ImageView btnFavorite;
    private static ImageView btnUnfavorite;
    private static ImageView btnArchive;
    private static ImageView btnUnarchive;
    private boolean isRead = false;
    /**
     * Field name and value for the next mark request, set by whichever action button was pressed;
     * for example, archive sets "is_archived" and "true".
     */
    private String actionSelected = "";
    private String actionValue = "";
    /**
     * All six action buttons share this timestamp, so a press of any of them within 2000 ms of the
     * last accepted press is ignored.
     */
    private long mLastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_notification_list, container, false);
        setHasOptionsMenu(false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_notification_inbox_list");
        context = getActivity();
        viewDialog = new ViewDialog(getActivity());
        databaseHelper = DatabaseHelper.getHelper(context);
        // The session is read once here and passed to setRequestLogin before every sign-in in this
        // class.
        sessionUser = UserDao.getSessionUser(databaseHelper);
        // Must run before checkOnlineMode, because loading uses recyclerView, swipeRefreshLayout,
        // radioRead and searchNotification.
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

    @Override
    public void setFields(View v) {
        recyclerView = v.findViewById(R.id.lst_items);
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        searchNotification = v.findViewById(R.id.edit_search_notification);
        txtTotal = v.findViewById(R.id.txt_footer_listview);
        radioGroupNotification = v.findViewById(R.id.radioGroupNotifications);
        radioRead = v.findViewById(R.id.radio_read);
        radioUnread = v.findViewById(R.id.radio_unread);
        // The footer shows 0 until the first response replaces it with the server's count.
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));
        btnRead = v.findViewById(R.id.btn_mark_read);
        btnUnread = v.findViewById(R.id.btn_mark_unread);
        btnFavorite = v.findViewById(R.id.btn_mark_favorite);
        btnUnfavorite = v.findViewById(R.id.btn_mark_not_favorite);
        btnArchive = v.findViewById(R.id.btn_archive);
        btnUnarchive = v.findViewById(R.id.btn_unarchive);

        ((MainActivity) getActivity()).setBackgroundColorButton(v);

        searchNotification.setOnQueryTextListener(this);
        searchNotification.setOnCloseListener(this);
        searchNotification.setSubmitButtonEnabled(true);
        // Looks up the platform's search magnifier icon by resource name and detaches it from its
        // parent, so the icon is not drawn.
        int searchIconId = context.getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView searchIcon = searchNotification.findViewById(searchIconId);
        ((ViewGroup) searchIcon.getParent()).removeView(searchIcon);

        // On a switch, the list is emptied and the adapter notified first, so old rows disappear
        // before the reload; the reload's read filter comes from radioRead's checked state.
        radioGroupNotification.setOnCheckedChangeListener((group, checkedId) -> {
            // checkedId is the RadioButton selected
            RadioButton rb = group.findViewById(checkedId);
            // The listener acts only for the button that is now checked.
            boolean checked = rb.isChecked();

            switch (checkedId) {
                case R.id.radio_read:
                    if (checked) {
                        allData.clear();
                        if (adapter != null) adapter.notifyDataSetChanged();
                        isRead = true;
                        checkOnlineMode();
                    }
                    break;
                case R.id.radio_unread:
                    if (checked) {
                        allData.clear();
                        if (adapter != null) adapter.notifyDataSetChanged();
                        isRead = false;
                        checkOnlineMode();
                    }
                    break;
            }
        });


        // elapsedRealtime is monotonic and does not change with the wall clock, so this 2000 ms
        // window holds even if the user changes the clock.
        btnRead.setOnClickListener(view -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                MivirioLog.i(TAG, "onAcceptNotification: NÃO EXECUTAR");
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // "visualized" is the read flag, so "true" marks the messages as read and the next
            // button marks them unread.
            actionSelected = "visualized";
            actionValue = "true";
            sendData();
        });
        btnUnread.setOnClickListener(view -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                MivirioLog.i(TAG, "onAcceptNotification: NÃO EXECUTAR");
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            actionSelected = "visualized";
            actionValue = "false";
            sendData();
        });
        btnFavorite.setOnClickListener(view -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                MivirioLog.i(TAG, "onAcceptNotification: NÃO EXECUTAR");
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            actionSelected = "is_favorited";
            actionValue = "true";
            sendData();
        });
        btnUnfavorite.setOnClickListener(view -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                MivirioLog.i(TAG, "onAcceptNotification: NÃO EXECUTAR");
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            actionSelected = "is_favorited";
            actionValue = "false";
            sendData();
        });
        btnArchive.setOnClickListener(view -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                MivirioLog.i(TAG, "onAcceptNotification: NÃO EXECUTAR");
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            actionSelected = "is_archived";
            actionValue = "true";
            sendData();
        });
        btnUnarchive.setOnClickListener(view -> {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                MivirioLog.i(TAG, "onAcceptNotification: NÃO EXECUTAR");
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
        // Always goes straight to the online load. It is called on create, on a radio switch, on a
        // search submit and on search close.
        prepareListDataOnline();
    }

    @Override
    public void sendData() {
        // Indeterminate dialog; every branch of both callbacks below dismisses it.
        ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);

        // Signs in again with the session user, and sends the mark request only if sign-in
        // succeeds.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    // ids of the selected messages joined with ';'
                    String ids = "";
                    for (int i = 0; i < selectedNotifications.size(); i++) {
                        if (i == selectedNotifications.size() - 1) {
                            ids += selectedNotifications.get(i).getId();
                        } else {
                            ids += selectedNotifications.get(i).getId() + ";";
                        }
                    }

                    // One request applies the same field and value to every selected message.
                    MarkMessage markMessage = new MarkMessage();
                    markMessage.setFieldToMark(actionSelected);
                    markMessage.setFieldValue(actionValue);
                    markMessage.setMessageIds(ids);

                    MivirioClient.getInstance()
                            .markNotificationMessages(markMessage, new MivirioCallbacksClass<MarkMessageResponse>() {
                                @Override
                                public void onResponse(MarkMessageResponse response) {
                                    Utils.dialogDismiss(dialog);
                                    try {
                                        // Selection flags are cleared before notifying, so the
                                        // highlight is removed; then page 1 is reloaded with the
                                        // current filters.
                                        for (NotificationMessage notificationMessage : selectedNotifications) {
                                            notificationMessage.setSelected(false);
                                        }
                                        adapter.notifyDataSetChanged();
                                        selectedNotifications.clear();
                                        selectionMode = false;
                                        getData(false, null);
                                    } catch (Exception e) {
                                        // Errors while resetting or reloading are shown, not
                                        // rethrown.
                                        Utils.errorShows(e);
                                    }
                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    Utils.dialogDismiss(dialog);
                                    Utils.alertErrors(context, Utils.getRetrofitError(error, "messages", context));
                                }
                            });
                } else {
                    // A sign-in that did not succeed only closes the dialog and shows no message.
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "messages", context));
            }
        });
    }

    private void prepareListData() {
        // A new adapter is built on every full load, over the current allData reference.
        adapter = new RecyclerViewAdapter(allData, context, "messages");

        recyclerView.setAdapter(adapter);
        // Covers a full load that stored a null list; the footer then shows 0.
        if (allData == null) {
            txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(0)));
        } else {
            txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(allData.size())));
        }

        // The previous touch listener is removed before a new one is added, so each tap is handled
        // once rather than once per reload.
        if (itemTouchListener != null)
            recyclerView.removeOnItemTouchListener(itemTouchListener);
        itemTouchListener = new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Skips taps that do not map to an adapter row.
                if (position != RecyclerView.NO_POSITION) {
                    MivirioLog.i(TAG, "onItemClick");
                    final NotificationMessage notificationMessage = (NotificationMessage) adapter.getItem(position);
                    // Toggle by id: a message that is already selected is deselected and removed,
                    // and if that empties the list, selection mode ends; otherwise the message is
                    // added. For example, with [4] selected, tapping 9 gives [4, 9], and tapping 4
                    // then gives [9].
                    if (selectionMode) {
                        notificationMessage.setPosition(position);

                        MivirioLog.i(TAG, "selectionMode true");
                        boolean isAdd = true;
                        if (selectedNotifications.size() > 0) {
                            for (int i = 0; i < selectedNotifications.size(); i++) {
                                if (notificationMessage.getId() == selectedNotifications.get(i).getId()) {
                                    notificationMessage.setSelected(false);
                                    selectedNotifications.remove(i);
                                    if (selectedNotifications.size() == 0) {
                                        MivirioLog.i(TAG, "selectionMode false");
                                        selectionMode = false;
                                    }
                                    isAdd = false;
                                    break;
                                }
                            }
                            // selectionMode is still true here when no id matched, so the tapped
                            // message is added.
                            if (selectionMode && isAdd) {
                                selectedNotifications.add(notificationMessage);
                                notificationMessage.setSelected(true);
                            }
                        } else {
                            selectedNotifications.add(notificationMessage);
                            notificationMessage.setSelected(true);
                        }
                        // The whole list is redrawn to update the selection highlight.
                        adapter.notifyDataSetChanged();
                    } else {
                        // Outside selection mode, a tap opens the message in a
                        // NotificationFragment shown by MainActivity.
                        NotificationFragment notificationFragment = new NotificationFragment();
                        notificationFragment.setAlertMessage(notificationMessage);
                        ((MainActivity) getActivity()).showFragment(notificationFragment, TAG);
                    }
                }
            }

            @Override
            public void onLongItemClick(View view, final int position) {
                MivirioLog.i(TAG, "onLongItemClick");
                if (position != RecyclerView.NO_POSITION) {
                    // A long press starts selection mode only when nothing is selected. It then
                    // uses the same toggle as a tap, so long-pressing a selected message deselects
                    // it. For example, with nothing selected, a long press on 7 turns the mode on
                    // with [7].
                    if (selectedNotifications.size() == 0) {
                        selectionMode = true;
                    }
                    final NotificationMessage notificationMessage = (NotificationMessage) adapter.getItem(position);
                    if (selectedNotifications.size() > 0) {
                        notificationMessage.setPosition(position);
                        boolean isAdd = true;
                        for (int i = 0; i < selectedNotifications.size(); i++) {
                            if (notificationMessage.getId() == selectedNotifications.get(i).getId()) {
                                notificationMessage.setSelected(false);
                                selectedNotifications.remove(i);
                                if (selectedNotifications.size() == 0) {
                                    MivirioLog.i(TAG, "selectionMode false");
                                    selectionMode = false;
                                }
                                isAdd = false;
                                break;
                            }
                        }
                        if (selectionMode && isAdd) {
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

    @Override
    public void getData(boolean isLoadMore, RecyclerView _recyclerView) {
        // The spinner is turned on before the connectivity check, and every exit path below turns
        // it off.
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // A full load restarts at page 1; a load-more keeps the page that onLoadMore already
        // incremented.
        if (!isLoadMore) {
            page = 1;
        }

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().createClient();

        // Messages are requested only after a successful sign-in.
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance()
                            .getMessages(getFilter(),
                                    new MivirioCallbacksClass<GenericResponseGet<NotificationMessage>>() {
                                        @Override
                                        public void onResponse(GenericResponseGet<NotificationMessage> result) {
                                            if (result != null) {
                                                // totalPages comes from the response meta. The
                                                // footer shows the meta count, which is the server's
                                                // total, not the number of rows loaded.
                                                totalPages = MivirioClient.logMetaTable(result.getMeta(), "unknown_online", page);
                                                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(result.getMeta().getCount())));
                                                swipeRefreshLayout.setRefreshing(false);
                                                if (isLoadMore) {
                                                    // The old count is captured before appending, and
                                                    // the insert notice is posted to run after the
                                                    // current scroll pass. For example, with 20 rows and
                                                    // a 20-row page, it calls
                                                    // notifyItemRangeInserted(20, 20).
                                                    final int curSize = adapter.getItemCount();
                                                    allData.addAll(result.getData());
                                                    _recyclerView.post(() -> adapter.notifyItemRangeInserted(curSize, allData.size() - curSize));
                                                } else {
                                                    // A full load swaps in the new list and rebuilds the
                                                    // adapter and touch listener.
                                                    allData = result.getData();
                                                    prepareListData();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(HTTPResponse error) {
                                            swipeRefreshLayout.setRefreshing(false);
                                            // Undoes the increment from onLoadMore, so the next
                                            // scroll retries the same page; for example, a failed
                                            // page 3 sets page back to 2, and the next onLoadMore
                                            // asks for 3 again.
                                            if (isLoadMore && page > 1) page--;
                                            Utils.alertErrors(context, Utils.getRetrofitError(error, "messages", context));
                                        }
                                    });
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                // A sign-in failure only stops the spinner and shows no alert.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public Map<String, String> getFilter() {
        // Builds the query parameters for getMessages.
        Map<String, String> filters = new HashMap<String, String>();

        ArrayList filterList = new ArrayList<>();

        ArrayList<Map<String, String>> sortList = new ArrayList<>();

        sortList.add(MivirioClient.getInstance().getSort("messages" + ".created_at", "DESC"));

        // Two fixed filters: the message is not archived, and visualized equals radioRead's
        // checked state, so the read view asks for visualized = true and the unread view for
        // false.
        filterList.add(MivirioClient.getInstance().getFilterOR("messages" + ".is_archived = false", "", "", ""));
        filterList.add(MivirioClient.getInstance().getFilterOR("messages" + ".visualized = " + radioRead.isChecked(), "", "", ""));

        // The search filter is added only when the query is not empty. It matches the title or the
        // message text through two placeholders, with values built by getArrayOfValues from the
        // query.
        if (!searchNotification.getQuery().toString().isEmpty()) {
            filterList.add(MivirioClient.getInstance().getFilterOR(
                    "messages" + ".title LIKE ? OR " + "messages" + ".message LIKE ? ",
                    MivirioClient.getInstance().getArrayOfValues("messages" + ".title LIKE ? OR " + "messages" + ".message LIKE ? ", searchNotification.getQuery().toString()),
                    "", ""));
        }

        // page is the current counter, and limit is the page size from
        // MivirioClient.numberDataPages.
        filters.put("page", String.valueOf(page));
        filters.put("filter", MivirioClient.getInstance().getJSONArray(filterList));
        filters.put("sort", MivirioClient.getInstance().getJSON(sortList));
        filters.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filters.put("limit", String.valueOf(MivirioClient.numberDataPages));
        return filters;
    }

    @Override
    public void prepareListDataOnline() {
        // When offline, it shows the message and returns before any listener is attached, so
        // refresh and scroll handling stay as an earlier call left them.
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            return;
        }

        swipeRefreshLayout.setRefreshing(true);
        getData(false, null);

        // A swipe runs a full reload from page 1.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getData(false, null);
        });

        // The old scroll listener is removed first, because this method runs again on every radio
        // switch and search; otherwise several listeners would each fetch a page.
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }

        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int p, int totalItemsCount, RecyclerView view) {
                MivirioLog.i(TAG, "onLoadMore: " + p + " totalItemsCount: " + totalItemsCount);
                // The listener's own page argument p is only logged; the class counter decides.
                // With totalPages 3, page goes 1 to 2 to 3, and then no more requests are made.
                if (page >= totalPages) {
                    MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                } else {
                    // When offline, only a message is shown and page is not incremented.
                    if (Utils.isConnected(context)) {
                        swipeRefreshLayout.setRefreshing(true);
                        page += 1;
                        getData(true, view);
                    } else {
                        Utils.msgInternetChecks(context);

                    }
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void prepareListDataLocal() {

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit");

        // Reloads from page 1; getFilter reads the query text from the SearchView itself.
        checkOnlineMode();

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing only logs; the list reloads only on submit or close.
        MivirioLog.i(TAG, "onQueryTextChange ");

        return true;
    }

    @Override
    public boolean onClose() {
        MivirioLog.i(TAG, "onClose");
        // Reloads with whatever query text remains; returning true marks the close event as
        // handled.
        checkOnlineMode();
        return true;
    }
}
