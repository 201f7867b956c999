/*
 * Shows a grid of documents fetched from the server, filtered by an optional category and by the
 * search text, with paging as the user scrolls and pull-to-refresh to reload. onCreateView loads
 * the session user and wires the views, then checkOnlineMode starts prepareListDataOnline, which
 * signs in and calls getData for page one and installs the refresh and scroll listeners. getData
 * signs in again, requests a page built by getFilter, and either replaces or extends the list,
 * then rebinds the item touch listener. A tap opens the file and records the download. A long
 * press lets a permitted user who owns the document confirm and delete it, after which the list is
 * reloaded.
 */
package com.mivirio.wert.controllers.fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivirio.wert.MivirioApplication;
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
import com.mivirio.wert.models.Document;
import com.mivirio.wert.models.DocumentCategoryTree;
import com.mivirio.wert.models.DocumentDownload;
import com.mivirio.wert.models.UserGroup;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.FileUtils;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.expandable.DocumentsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every field marked static is shared by all instances of this fragment, and each onCreateView
 * overwrites it. Views and list state are held per instance, so a callback from an earlier instance
 * writes only into its own views.
 */
public class DocumentFragment extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio {

    /**
     * Used as the log tag and as the screen name passed to the analytics helper.
     */
    public static String TAG = "DocumentFragment";
    Context context;
    static DatabaseHelper databaseHelper;
    private RecyclerView recyclerView;
    private TextView txtFooter;
    /**
     * page is the 1-based page last requested and is sent by getFilter; totalPages comes from the
     * last response and stops paging in onLoadMore.
     */
    private int totalPages, page = 1;

    private DocumentsAdapter adapter;
    private View view;
    private List<Document> documents;
    private LinearLayoutManager linearLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    private RecyclerItemClickListener itemClickListener;
    private SearchView searchDocument;
    private ViewDialog viewDialog;
    private SessionUser sessionUser;

    SwipeRefreshLayout swipeRefreshLayout;
    private Button btnNewDocument;

    /**
     * Time of the last long press that was let through, in SystemClock.elapsedRealtime
     * milliseconds, used to ignore repeats within one second.
     */
    private long mLastLongClickDataTime = 0;
    /**
     * The delete confirmation currently shown, kept so it can be dismissed before another one is
     * built.
     */
    AlertDialog alert = null;
    public static String _areaUsers;

    /**
     * Progress dialog shown while a deletion is in flight and dismissed by every outcome of
     * deleteDataOnline.
     */
    private ProgressDialog dialog;

    /**
     * Null means no category filter; otherwise getFilter restricts requests to this category and
     * openNewDocument hands it on.
     */
    DocumentCategoryTree documentCategory = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * getFilter reads the category on every request, so a change takes effect on the next load
     * rather than immediately.
     */
    public void setDocumentCategory(DocumentCategoryTree documentCategory) {
        this.documentCategory = documentCategory;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_document_list, container, false);
        // Registers this screen with the analytics helper under TAG and the layout path.
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_document_list");
        context = getActivity();
        // Assigns the static helper, so each new instance overwrites the value shared with older
        // ones.
        databaseHelper = DatabaseHelper.getHelper(context);
        // The session user read here is later used for sign-in on each request and for the
        // long-press permission and ownership checks.
        sessionUser = UserDao.getSessionUser(databaseHelper);
        viewDialog = new ViewDialog(getActivity());

        setFields(view);
        checkOnlineMode();
        return view;
    }

    @Override
    public void setFields(View view) {
        recyclerView = view.findViewById(R.id.list_items);
        // This linear manager is replaced below by a four-column grid; the scroll listener's cast
        // to LinearLayoutManager still works because GridLayoutManager extends it.
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        txtFooter = (TextView) view.findViewById(R.id.txt_footer_listview);
        btnNewDocument = (Button) view.findViewById(R.id.btn_new_record);

        searchDocument = (SearchView) view.findViewById(R.id.edit_search_document_category);

        // Looks up the platform id of the search view's magnifier icon so the icon can be removed
        // from its parent.
        int id = context.getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView imageView = (ImageView) searchDocument.findViewById(id);
        ((ViewGroup) imageView.getParent()).removeView(imageView);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));

        btnNewDocument.setOnClickListener((View v) -> {
            Utils.hideKeyboardView(context, v);
            openNewDocument();
        });

        // The new-document button starts hidden, so openNewDocument is not reachable through it
        // until it is shown.
        btnNewDocument.setVisibility(View.GONE);

        searchDocument.setOnQueryTextListener(this);
        searchDocument.setOnCloseListener(this);
        // The submit button is only enabled in online mode, matching the fact that searches only
        // run online.
        if (MivirioApplication.isOnline()) {
            searchDocument.setSubmitButtonEnabled(true);
        }
    }

    /*
    Funcao que ira decidir se utiliza utilizara dados online ou off line
     */
    @Override
    public void checkOnlineMode() {
        // Any loading dialog is hidden first; in offline mode nothing else happens, because no
        // local data is loaded.
        viewDialog.hideDialog();
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        }
    }

    /**
     * Left empty, so offline mode never fills or changes the list.
     */
    @Override
    public void prepareListDataLocal() {

    }

    @Override
    public void getData(boolean syncPage, final RecyclerView _recyclerView) {
        // Without a connection the user is warned and no sign-in or request is attempted.
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            return;
        }

        // Every network operation in this class signs in first and only issues its real request
        // when sign-in reports success.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    // The filter is built when the request is made, so it carries the current
                    // search text, category and page.
                    MivirioClient.getInstance().getDocuments(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Document>>() {
                        @Override
                        public void onResponse(GenericResponseGet<Document> response) {
                            if (response != null) {
                                // The return value becomes totalPages, which onLoadMore compares
                                // against page to decide whether more pages exist.
                                totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
                                // The footer shows the total count reported by the server, not the
                                // number of rows loaded so far.
                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));

                                // Verifica se e uma chamada sincrona, se for, concatena o resultados
                                if (syncPage) {
                                    // The old size is taken before appending so only the new rows
                                    // are announced; with 20 rows shown and 20 more received, it
                                    // notifies an insert at 20 of 20 items.
                                    int lastIndex = adapter.getItemCount();
                                    documents.addAll(response.getData());
                                    // Posting defers the notification out of the scroll callback
                                    // that triggered the load; _recyclerView is only used here,
                                    // which is why the first load may pass null.
                                    _recyclerView.post(() -> adapter.notifyItemRangeInserted(lastIndex, documents.size() - lastIndex));

                                } else {
                                    // A non-paging load discards previous rows and builds a new
                                    // adapter, so refresh, search and delete always restart from
                                    // the first page.
                                    documents = response.getData();
                                    adapter = new DocumentsAdapter(context, documents);
                                    recyclerView.setAdapter(adapter);
                                }
                            }
                            // The loading dialog is hidden whether or not a response body arrived.
                            viewDialog.hideDialog();
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            viewDialog.hideDialog();
                        }
                    });
                } else {
                    viewDialog.hideDialog();
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                viewDialog.hideDialog();
            }
        });

        // getData runs for every page, so the previous touch listener is removed first; otherwise
        // each load would add another and one tap would open the file several times.
        if (itemClickListener != null)
            recyclerView.removeOnItemTouchListener(itemClickListener);
        recyclerView.addOnItemTouchListener(itemClickListener = new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Taps do nothing unless the app is in online mode and the device is connected,
                // since opening and logging both need the server.
                if (MivirioApplication.isOnline() && Utils.isConnected(context)) {
                    Utils.hideKeyboardView(context, view);

                    // Reads the row from the fragment's list, which the adapter was built on, so
                    // positions match.
                    final Document document = documents.get(position);

                    FileUtils.openFile(context, document);
                    // The download is logged after the file is opened, and only for documents with
                    // an id.
                    sendDocumentDownloadData(document.getId());
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                // Example: a press at 5000 ms is accepted, one at 5600 ms is ignored, and one at
                // 6200 ms is accepted because only accepted presses update the timestamp.
                if (SystemClock.elapsedRealtime() - mLastLongClickDataTime < 1000) {
                    return;
                }
                mLastLongClickDataTime = SystemClock.elapsedRealtime();

                // Only a user whose group role is not admin is stopped here; a missing session
                // user or group lets the press continue to the ownership check.
                if (sessionUser != null && sessionUser.getUserGroup() != null && sessionUser.getUserGroup().getRoleId() != UserGroup.ADMIN) {
                    return;
                }

                // The adapter is null until the first response has been handled, so a long press
                // before that finds no item.
                Document selectedItem = (adapter != null ? adapter.getItem(position) : null);

                // Deletion is offered only for a document with an id and owner id, and only when
                // that owner id matches the session user's id.
                if (selectedItem != null && selectedItem.getId() != null && selectedItem.getUserId() != null
                        && sessionUser != null && sessionUser.getId() == selectedItem.getUserId()) {

                    // Closes any earlier confirmation so at most one is on screen.
                    Utils.dialogDismiss(alert);

                    final ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctw);
                    alertDialog.setTitle(context.getString(R.string.wert_alert));
                    alertDialog.setMessage(context.getString(R.string.wert_delete_file));

                    alertDialog.setPositiveButton(context.getString(R.string.wert_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletion starts only on the positive button; the negative button
                            // just closes the dialog.
                            deleteData(selectedItem);
                        }
                    });

                    alertDialog.setNegativeButton(context.getString(R.string.wert_not), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alert = alertDialog.create();
                    alert.show();
                }
            }
        }));
    }

    public void sendDocumentDownloadData(final Integer idDocument) {

        // A document without an id cannot be logged, so nothing is sent.
        if (idDocument == null) {
            return;
        }
        // Without a connection the download record is silently skipped, with no message.
        if (Utils.isConnected(context)) {

            final DocumentDownload d = new DocumentDownload();
            d.setDocumentId(idDocument);

            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        MivirioClient.getInstance().sendDocumentDownload(d, new MivirioCallbacksClass<DocumentDownload>() {
                            @Override
                            public void onResponse(DocumentDownload doc) {
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                // Errors from sign-in or the upload are shown to the user under
                                // the document_downloads key.
                                Utils.alertErrors(context, Utils.getRetrofitError(error, "document_downloads", context));
                            }
                        });
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "document_downloads", context));
                }
            });
        }
    }

    @Override
    public Map<String, String> getFilter() {
        // The query is read from the search view at request time, so paging keeps the same search
        // that produced page one.
        String q = searchDocument.getQuery().toString();
        Map<String, String> filteredMap = new HashMap<String, String>();
        ArrayList filter = new ArrayList<>();
        // Every request excludes documents flagged as model attachments.
        filter.add(MivirioClient.getInstance().getFilter("documents.is_model_attach", String.valueOf(false)));

        if (documentCategory != null) {
            filter.add(MivirioClient.getInstance().getFilter("documents.document_category_id", String.valueOf(documentCategory.getId())));
        }

        // An empty query adds no text condition, so all documents of the category are listed.
        if (!q.isEmpty()) {
            // The same three-placeholder clause is passed as the condition and, with the query, to
            // getArrayOfValues to build its bound values, matching the text against description,
            // code or tag.
            filter.add(MivirioClient.getInstance().getFilterOR(
                    "documents.description ILIKE ? OR documents.code ILIKE ? OR documents.tag ILIKE ? ",
                    MivirioClient.getInstance().getArrayOfValues("documents.description ILIKE ? OR documents.code ILIKE ? OR documents.tag ILIKE ? ", q), "", ""));
        }

        filteredMap.put("page", String.valueOf(page));
        filteredMap.put("filter", MivirioClient.getInstance().getJSONArray(filter));
        filteredMap.put("lang", String.valueOf(Utils.getLocaleDevice()));
        // The page size comes from the client, and the same value drives how far paging advances
        // per load.
        filteredMap.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
        return filteredMap;
    }

    @Override
    public void sendData() {
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            viewDialog.showDialog();
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            // The client is created here only, before the first sign-in; later requests reuse it.
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        // Resetting to page one keeps getFilter and the scroll checks in step with
                        // a freshly replaced list.
                        page = 1;
                        getData(false, null);
                    } else {
                        viewDialog.hideDialog();
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    viewDialog.hideDialog();
                }
            });

            // The spinner is stopped at once and the reload shows the loading dialog instead.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                swipeRefreshLayout.setRefreshing(false);
                checkOnlineMode();
            });

            // Replacing the scroll listener on each load keeps a single listener that can request
            // pages.
            recyclerView.removeOnScrollListener(scrollListener);
            scrollListener = new EndlessRecyclerViewScrollListener(
                    (LinearLayoutManager) recyclerView.getLayoutManager()) {
                @Override
                public void onLoadMore(int pageIndex, int totalItemsCount, RecyclerView view) {
                    MivirioLog.i(TAG, "onLoadMore: " + pageIndex + " totalItemsCount: " + totalItemsCount);
                    // Example: with totalPages 3 and page 3 nothing is requested; with page 2 the
                    // page becomes 3 before getData runs, so getFilter asks for page 3.
                    if (page >= totalPages) {
                        MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
                    } else if (Utils.isConnected(context)) {
                        viewDialog.showDialog();
                        page++;
                        getData(true, view);
                    } else {
                        Utils.msgInternetChecks(context);
                    }
                }
            };
            recyclerView.addOnScrollListener(scrollListener);
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void openNewDocument() {
        NewDocumentFragment fragment = new NewDocumentFragment();
        // Hands the current category on so the new document is created in the same category being
        // viewed.
        fragment.setDocumentCategory(documentCategory);
        ((MainActivity) getActivity()).showFragment(fragment, "NewDocumentFragment");
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MivirioLog.i(TAG, "onQueryTextSubmit");

        // Submitting reloads only for queries of three or more characters; "ab" is ignored, "abc"
        // reloads.
        if (query.length() > 2) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        MivirioLog.i(TAG, "onQueryTextChange ");
        // Clearing the search box reloads the unfiltered list, since getFilter then adds no text
        // condition.
        if (query.length() == 0) {
            checkOnlineMode();
        }
        return true;
    }

    @Override
    public boolean onClose() {
        MivirioLog.i(TAG, "onClose");
        // Returning true tells the search view the close was handled, so it does not clear or
        // collapse itself.
        checkOnlineMode();
        return true;
    }

    public void deleteData(final Document document) {
        // Deletion only runs in online mode; otherwise the confirmed delete does nothing.
        if (MivirioApplication.isOnline()) {
            deleteDataOnline(document);
        }
    }

    public void deleteDataOnline(final Document document) {

        // The dialog is shown before any request so the user sees progress through sign-in and
        // deletion.
        dialog = new ProgressDialog(context);
        dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                context.getString(R.string.wert_sending_data), true);
        try {

            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        MivirioClient.getInstance().sendDocumentDelete(document, new MivirioCallbacksClass<Document>() {
                            @Override
                            public void onResponse(Document doc) {
                                Toast.makeText(context, context.getString(R.string.wert_successfully_deleted), Toast.LENGTH_LONG).show();
                                // A successful delete reloads from page one so the removed
                                // document disappears and the footer count updates.
                                checkOnlineMode();
                                Utils.dialogDismiss(dialog);
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                Utils.dialogDismiss(dialog);
                                Utils.alertErrors(context, Utils.getRetrofitError(error, "documents", context));
                            }
                        });
                    } else {
                        Utils.dialogDismiss(dialog);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.dialogDismiss(dialog);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "documents", context));
                }
            });

        } catch (Exception e) {
            // Only exceptions thrown while starting the calls land here; failures reported through
            // callbacks are handled in onFailure.
            Utils.dialogDismiss(dialog);
            Utils.errorShows(e);
        }
    }
}
