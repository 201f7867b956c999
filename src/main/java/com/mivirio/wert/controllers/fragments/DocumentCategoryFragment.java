/*
 * Shows the document category tree from the server as an expandable list and opens a
 * DocumentFragment for a tapped category. onCreateView loads the session user and, when the
 * application is online, prepareListDataOnline signs in and calls getData, which fetches the root
 * nodes and installs a RecyclerTreeViewAdapter over the documentCategories list. Expanding a node
 * signs in again and fetches that node's children, inserting them directly after it with a depth
 * one greater; collapsing removes its descendants from the same list without a request. After each
 * change the adapter is refreshed and the footer shows the current item count.
 */
package com.mivirio.wert.controllers.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.DocumentCategoryTree;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.recyclers.RecyclerTreeViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Shows document categories as a flat list in which each expanded node's children sit directly
 * after it. Some state is held in static fields, so every instance shares it and each onCreateView
 * overwrites it.
 */
public class DocumentCategoryFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {
    /**
     * Passed to Piwik.configMatomo as this screen's tag.
     */
    public static String TAG = "DocumentCategoryFragment";
    private TextView txtFooter;
    public static String _areaUsers;
    static DatabaseHelper databaseHelper;
    Context context;
    private RecyclerView recyclerView;
    private RecyclerTreeViewAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    static SwipeRefreshLayout swipeRefreshLayout;
    private static SessionUser sessionUser;
    /**
     * Flat list behind the adapter; click positions from the adapter index into it, so it must
     * keep the same order as the rows on screen.
     */
    private static List<DocumentCategoryTree> documentCategories;
    private static int page = 1;
    private static int totalPages;
    private View view;
    private ViewDialog viewDialog;
    private static String table = "document_category_tree";

    public DocumentCategoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_document_category_list, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_document_category_list");
        context = getActivity();
        // The helper and session user are stored before checkOnlineMode, whose sign-in and fetch
        // calls read sessionUser.
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        // viewDialog must exist before checkOnlineMode, which hides it as its first step.
        viewDialog = new ViewDialog(getActivity());
        ((MainActivity) context).setActionBarTitle(context.getString(R.string.wert_title_documents), PermissionUserGroupDevice.MENU_NEW_DOCUMENTS);
        // setFields must run before checkOnlineMode because prepareListDataOnline attaches its
        // listener to swipeRefreshLayout, and getData writes to recyclerView and txtFooter.
        setFields(view);
        checkOnlineMode();
        return view;
    }

    @Override
    public void setFields(View _view) {
        recyclerView = _view.findViewById(R.id.list_items);
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        txtFooter = _view.findViewById(R.id.text_footer_listview);
        swipeRefreshLayout = _view.findViewById(R.id.swipe_refresh_layout);
        ((MainActivity) getActivity()).setBackgroundColorButton(_view);
    }

    @Override
    public void checkOnlineMode() {
        // Clears a dialog left from a previous load before a refresh shows it again.
        viewDialog.hideDialog();
        if (MivirioApplication.isOnline()) {
            prepareListDataOnline();
        }
    }

    @Override
    public void getData(final boolean isLoadingMore, RecyclerView recyclerView) {
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            viewDialog.hideDialog();
            return;
        }
        // The session user is handed to the client before getSignIn, and the category request runs
        // only when sign-in reports success.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getAllDocumentCategoryTree(getFilter(), new MivirioCallbacksClass<GenericResponseGet<DocumentCategoryTree>>() {
                        @Override
                        public void onResponse(final GenericResponseGet<DocumentCategoryTree> responseGet) {
                            if (responseGet != null) {
                                // A fresh adapter over the new list drops any expansion state from
                                // earlier loads.
                                documentCategories = responseGet.getData();
                                adapter = new RecyclerTreeViewAdapter(documentCategories, context, table);
                                DocumentCategoryFragment.this.recyclerView.setAdapter(adapter);
                                adapter.setOnItemClickListener(new RecyclerTreeViewAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        viewDialog.showDialog();
                                        Utils.hideKeyboardView(context, view);
                                        DocumentCategoryTree documentCategory = documentCategories.get(position);
                                        if (documentCategory != null) {
                                            DocumentFragment fragment = new DocumentFragment();
                                            fragment.setDocumentCategory(documentCategory);
                                            viewDialog.hideDialog();
                                            ((MainActivity) getActivity()).showFragment(fragment, DocumentFragment.TAG);
                                        }
                                    }

                                    @Override
                                    public void onItemExpandClick(int position) {
                                        viewDialog.showDialog();
                                        Utils.hideKeyboardView(context, view);
                                        DocumentCategoryTree documentCategoryTree = documentCategories.get(position);
                                        if (documentCategoryTree != null) {
                                            if (documentCategoryTree.isExpanded()) {
                                                removeChild(documentCategoryTree);
                                            } else {
                                                getDataChild(documentCategoryTree, position);
                                            }
                                        }
                                    }
                                });

                                // The footer counts every visible row, expanded children included.
                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(adapter.getItemCount())));
                            }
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
    }

    @Override
    public Map<String, String> getFilter() {
        Map<String, String> filter = new HashMap<>();
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("node", "root");
        return filter;
    }

    /**
     * Like getFilter but asks for the children of one node, identified by its id.
     */
    public Map<String, String> getFilterChild(DocumentCategoryTree documentCategoryTree) {
        Map<String, String> filter = new HashMap<>();
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("node", String.valueOf(documentCategoryTree.getId()));
        return filter;
    }

    @Override
    public void prepareListDataOnline() {
        if (Utils.isConnected(context)) {
            viewDialog.showDialog();
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            // createClient is called only on this path, not before the fetches in getData or
            // getDataChild.
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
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

            // Set on each call, replacing any earlier listener; a pull stops the spinner at once
            // and reloads through checkOnlineMode, so progress shows in the dialog instead.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                swipeRefreshLayout.setRefreshing(false);
                checkOnlineMode();
            });
        } else {
            Utils.msgInternetChecks(context);
        }
    }

    @Override
    public void sendData() {

    }

    @Override
    public void prepareListDataLocal() {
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

    @Override
    public void onDestroyView() {
        // The static reference is cleared only while it still points at this instance's view, so a
        // layout set meanwhile by a newer instance is kept.
        if (view != null && swipeRefreshLayout != null && swipeRefreshLayout == view.findViewById(R.id.swipe_refresh_layout)) {
            swipeRefreshLayout = null;
        }
        super.onDestroyView();
    }

    /**
     * Fetches one node's children and inserts them right after position, each with the parent's
     * depth plus one, where a null parent depth counts as 0: a root with null depth gets children
     * at depth 1 and grandchildren at depth 2. position must still be the parent's index when the
     * response arrives.
     */
    public void getDataChild(final DocumentCategoryTree documentCategoryItem, final int position) {
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().getAllDocumentCategoryTreeById(documentCategoryItem, getFilterChild(documentCategoryItem), new MivirioCallbacksClass<GenericResponseGet<DocumentCategoryTree>>() {
                        @Override
                        public void onResponse(GenericResponseGet<DocumentCategoryTree> responseGet) {
                            if (responseGet != null) {
                                // The node is marked expanded only once a response arrives, so a
                                // failed request leaves it collapsed and the next tap tries the
                                // fetch again.
                                documentCategoryItem.setExpanded(true);
                                int depth = 0;
                                if (documentCategoryItem.getDepth() != null) {
                                    depth = documentCategoryItem.getDepth();
                                }
                                List<DocumentCategoryTree> documentCategoryTreeList = responseGet.getData();
                                for (DocumentCategoryTree documentCategoryTree : documentCategoryTreeList) {
                                    documentCategoryTree.setDepth(depth + 1);
                                }
                                // Inserting at position + 1 keeps every child directly below its
                                // parent, the order removeChild depends on.
                                documentCategories.addAll(position + 1, documentCategoryTreeList);
                                adapter.notifyDataSetChanged();
                                txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(adapter.getItemCount())));
                            }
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
    }

    /**
     * Removes, in one pass in list order, the items whose parent is this node and the items whose
     * parent is any removed item. The pass works because children always follow their parent in the
     * list.
     */
    public void removeChild(DocumentCategoryTree documentCategoryTree) {
        // Example: collapsing A with child B and grandchild C removes B because its parent id is
        // A's id and records B's id, then removes C because its parent id is in this list.
        List<Integer> ids = new ArrayList<>();
        Iterator<DocumentCategoryTree> iterator = documentCategories.iterator();
        while (iterator.hasNext()) {
            DocumentCategoryTree documentCategoryTreeItem = iterator.next();
            if (documentCategoryTreeItem.getDocumentCategoryId() != null && documentCategoryTreeItem.getDocumentCategoryId() == documentCategoryTree.getId()) {
                ids.add(documentCategoryTreeItem.getId());
                // Removing through the iterator lets the loop delete while walking the list
                // without a ConcurrentModificationException.
                iterator.remove();
            } else if (ids.contains(documentCategoryTreeItem.getDocumentCategoryId())) {
                ids.add(documentCategoryTreeItem.getId());
                iterator.remove();
            }
        }
        // Clearing the flag makes the next expand tap call getDataChild again.
        documentCategoryTree.setExpanded(false);
        adapter.notifyDataSetChanged();
        txtFooter.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(adapter.getItemCount())));
        viewDialog.hideDialog();
    }
}
