/*
 * Shows the notes of one maintenance request in a paged list that is fetched from the server after
 * a sign-in, with more pages appended as the user scrolls. All state lives in static fields shared
 * by every instance, so setMaintReq must run before the view is created: getFilter, getData and
 * the new-record button all read that request. onCreateView reads the session user, binds the
 * views in setFields, then checkOnlineMode picks the loading path. getData either replaces the
 * list and rebuilds the adapter, or appends one page and notifies that range; updateListView
 * instead reloads from the local database.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.interfaces.ListViewMivirio;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintReqNote;
import com.mivirio.wert.models.MaintReqStatus;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabMaintReqNoteFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {
  protected static final String TAG = "TabMaintReqNoteFragment";
  /**
   * Static, so one list is shared by every instance; getData replaces the reference on a
   * first-page load and appends to it on scroll, and prepareListData hands whatever reference is
   * current to a new adapter.
   */
  public static List<MaintReqNote> data = new ArrayList<>();
  public static RecyclerViewAdapter adapter;
  static RecyclerView recyclerView;
  static DatabaseHelper databaseHelper;
  /**
   * True only between onStart and onStop, and shared by all instances because it is static.
   */
  static boolean activeFragment = false;
  private static SessionUser sessionUser;
  private static TextView txtTotal;
  private static SwipeRefreshLayout swipeRefreshLayout;
  private static LinearLayoutManager linearLayoutManager;
  private static MaintReq maintReq;
  /**
   * page is the last page requested, starting at 1, and totalPages is the page count from the last
   * response's meta; onLoadMore stops asking once page reaches totalPages.
   */
  private static int page = 1, totalPages;
  private static Button btnNewRecord;
  private static EndlessRecyclerViewScrollListener scrollListener;
  Context context;
  View view;

  public TabMaintReqNoteFragment() {
    // Required empty public constructor
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Stores into a static field, so the request set last applies to every instance and must be set
   * before onCreateView starts a load.
   */
  public void setMaintReq(MaintReq _maintReq) {
    maintReq = _maintReq;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_listview, container, false);

    // Matomo
    Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_listview");

    // Sessão do usuário
    context = getActivity();
    // The helper must be set before the session lookup and before updateListView, which reads
    // notes through it.
    databaseHelper = DatabaseHelper.getHelper(context);
    sessionUser = UserDao.getSessionUser(databaseHelper);

    setFields(view);
    checkOnlineMode();
    return view;
  }

  @Override
  public void setFields(View view) {
    recyclerView = (RecyclerView) view.findViewById(R.id.list_items);
    swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
    txtTotal = view.findViewById(R.id.txt_footer_listview);
    // The footer starts at zero until a response or prepareListData writes the real count.
    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));
    linearLayoutManager = new LinearLayoutManager(context);
    recyclerView.setLayoutManager(linearLayoutManager);

    // New Record
    btnNewRecord = view.findViewById(R.id.btn_new_record);
    // Hidden until prepareListData has checked the request's status.
    btnNewRecord.setVisibility(View.GONE);
    btnNewRecord.setOnClickListener(v -> {
      Utils.hideKeyboardView(context, v);
      onNewRecord();
    });

    ((MainActivity) getActivity()).setBackgroundColorButton(view);
  }

  @Override
  public void checkOnlineMode() {
    // Online goes straight to the server path; offline still ends there through
    // prepareListDataLocal, unless there is no connection and the notes tab is showing.
    if (MivirioApplication.isOnline())
      prepareListDataOnline();
    else
      prepareListDataLocal();
  }

  private void prepareListData() {
    // New notes are allowed only while the request is NEW or IN_ANALYSIS; the status id is checked
    // first, and the embedded status object is the fallback when that id is null. Example: id null
    // but status object id IN_ANALYSIS shows the button.
    if (maintReq != null && maintReq.getMaintReqStatusId() != null && (maintReq.getMaintReqStatusId().intValue() == MaintReqStatus.NEW || maintReq.getMaintReqStatusId().intValue() == MaintReqStatus.IN_ANALYSIS)) {
      btnNewRecord.setVisibility(View.VISIBLE);
    } else if (maintReq != null && maintReq.getMaintReqStatus() != null && (maintReq.getMaintReqStatus().getId() == MaintReqStatus.NEW || maintReq.getMaintReqStatus().getId() == MaintReqStatus.IN_ANALYSIS)) {
      btnNewRecord.setVisibility(View.VISIBLE);
    } else {
      btnNewRecord.setVisibility(View.GONE);
    }
    // A fresh adapter is built on each full load so it wraps the current data reference, which
    // getData may have just replaced.
    adapter = new RecyclerViewAdapter(data, context, "maint_req_notes");
    recyclerView.setAdapter(adapter);
    txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));

  }

  public static void updateListView(Context context) {
    // Reloads from the local database, not the server. Any exception, such as the
    // NullPointerException when no request was set, is only logged, so a call before the view
    // exists changes nothing.
    try {
      // A request with no id keeps the current list and only rebuilds the adapter.
      if (maintReq.getId() != null) {
        data.clear();
        data.addAll(MivirioDao.getAllMaintReqNoteByMaintReq(databaseHelper,maintReq));
      }

      adapter = new RecyclerViewAdapter(data, context, "maint_req_notes");
      recyclerView.setAdapter(adapter);
      txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
    } catch (Exception e) {
      MivirioLog.i(TAG, "Lista não está instanciada ");
    }
  }

  public void onNewRecord() {
    try {
      TabMaintReqNoteNewFragment tabMaintReqNoteNewFragment = new TabMaintReqNoteNewFragment();
      tabMaintReqNoteNewFragment.setMaintReq(maintReq);
      // Request code 41 marks this fragment as the target; onActivityResult does not check the
      // code and reloads on any RESULT_OK.
      tabMaintReqNoteNewFragment.setTargetFragment(TabMaintReqNoteFragment.this, 41);
      // This fragment is a child of TabMaintReqNoteMainFragment, so getFragmentManager() returns
      // that parent's child manager and the form is added to the same container over the list; the
      // back stack entry lets Back return to the list.
      getFragmentManager()
          .beginTransaction()
          .add(R.id.fragment_layout_maint_req_note, tabMaintReqNoteNewFragment)// Add fragment B
          .addToBackStack(TAG)                               // and commit
          .commit();
    } catch (Exception e) {
      Utils.errorShows(e);
    }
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
  public void sendData() {

  }

  @Override
  public void getData(boolean isScrollListener, RecyclerView _recyclerView) {
    // Without a request there is nothing to filter by, so no call is made.
    if (maintReq == null)
      return;
    // A refresh or first load restarts at page 1; a scroll load keeps the page that onLoadMore
    // already raised. getFilter reads page, so it must be set before the query.
    if (!isScrollListener)
      page = 1;

    swipeRefreshLayout.setRefreshing(true);
    if (!Utils.isConnected(context)) {
      Utils.msgInternetChecks(context);
      swipeRefreshLayout.setRefreshing(false);
      return;
    }

    // Each load signs in again with the stored session before querying notes.
    MivirioClient.getInstance().setRequestLogin(sessionUser,false);
    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
      @Override
      public void onResponse(Boolean success) {
        if (success) {
          MivirioClient.getInstance().getMaintReqNote(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintReqNote>>() {
            @Override
            public void onResponse(GenericResponseGet<MaintReqNote> _maintReqNote) {
              if (_maintReqNote != null) {
                // totalPages comes from the response meta and bounds later onLoadMore calls; the
                // footer shows the server's total count, not the number loaded.
                totalPages = MivirioClient.logMetaTable(_maintReqNote.getMeta(), "unknown_online", page);
                txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(_maintReqNote.getMeta().getCount())));
                swipeRefreshLayout.setRefreshing(false);

                if (isScrollListener) {
                  // The size before appending is where the insert starts. Example: 20 shown and 20
                  // arrive, so notifyItemRangeInserted(20, 20).
                  int currentSize = TabMaintReqNoteFragment.adapter.getItemCount();
                  data.addAll(_maintReqNote.getData());
                  // Posted to the RecyclerView's queue because RecyclerView rejects adapter
                  // changes made during the scroll callback that started this load.
                  _recyclerView.post(()-> adapter.notifyItemRangeInserted(currentSize, data.size() - currentSize));
                } else {
                  // Replaces the shared list with the first page; prepareListData then rebuilds
                  // the adapter and the button state.
                  data = _maintReqNote.getData();
                  prepareListData();
                }
              }
            }

            @Override
            public void onFailure(HTTPResponse error) {
              // A failed query or a failed sign-in both stop the spinner and show an alert built
              // from the HTTP response.
              swipeRefreshLayout.setRefreshing(false);
              Utils.alertErrors(context,Utils.getRetrofitError(error, "maint_req_notes",context));
            }
          });
        } else {
          swipeRefreshLayout.setRefreshing(false);
        }
      }

      @Override
      public void onFailure(HTTPResponse error) {
        swipeRefreshLayout.setRefreshing(false);
        Utils.alertErrors(context,Utils.getRetrofitError(error, "maint_req_notes",context));
      }
    });
  }

  @Override
  public Map<String, String> getFilter() {
    Map<String, String> filter = new HashMap<>();
    ArrayList<Map<String, String>> jsonFilter = new ArrayList<>();

    // With no request the map comes back empty, without page or filter.
    if (maintReq == null)
      return filter;

    // Restricts notes to this request's id; the filter list is serialized to JSON as one
    // parameter.
    jsonFilter.add(MivirioClient.getInstance().getFilter("maint_req_notes.maint_req_id", String.valueOf(maintReq.getId())));

    filter.put("page", String.valueOf(page));
    filter.put("filter", MivirioClient.getInstance().getJSON(jsonFilter));
    filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
    // Page size comes from the client's numberDataPages, which is also how many items each scroll
    // load can add.
    filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
    return filter;
  }

  @Override
  public void prepareListDataOnline() {
    if (Utils.isConnected(context)) {
      swipeRefreshLayout.setRefreshing(true);
      MivirioClient.getInstance().setRequestLogin(sessionUser, false);
      // The client is rebuilt here before signing in, while getData reuses it.
      MivirioClient.getInstance().createClient();
      MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
        @Override
        public void onResponse(Boolean success) {
          // getData signs in again before fetching; this first sign-in only decides whether the
          // initial load starts.
          if (success)
            getData(false, null);
          else
            swipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onFailure(HTTPResponse error) {
          swipeRefreshLayout.setRefreshing(false);
        }
      });
      // Pull-to-refresh reloads from page 1 and replaces the offline listener set by
      // prepareListDataLocal.
      swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

      // Adciona registros quando chegar no final da tela
      if (scrollListener != null)
        recyclerView.removeOnScrollListener(scrollListener);
      // The old listener is removed first so that repeated calls, as from onActivityResult, don't
      // stack listeners that each load the next page.
      scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
        @Override
        public void onLoadMore(int _page, int totalItemsCount, RecyclerView view) {
          MivirioLog.i(TAG, "onLoadMore: " + _page + " totalItemsCount: " + totalItemsCount);
          // Example: with totalPages 3 and page 3, every page is loaded, so further scrolling
          // sends nothing.
          if (page >= totalPages) {
            MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
            return;
          }
          if (Utils.isConnected(context)) {
            swipeRefreshLayout.setRefreshing(true);
            // page is raised before getData so getFilter asks for the next page; getData keeps it
            // because isScrollListener is true.
            page = page + 1;
            getData(true, view);
          } else {
            Utils.msgInternetChecks(context);
          }

        }
      };
      recyclerView.addOnScrollListener(scrollListener);


    } else if (MaintReqFragment.getTabSelected() == MaintReqFragment.TAB_MAINT_REQ_NOTE) {
      // The offline warning shows only when the notes tab is selected, so a tab loading out of
      // view stays silent.
      Utils.msgInternetChecks(context);
    }
  }

  @Override
  public void prepareListDataLocal() {
    // Offline, pull-to-refresh only stops the spinner; prepareListDataOnline replaces this
    // listener when it runs.
    swipeRefreshLayout.setOnRefreshListener(() -> {
      swipeRefreshLayout.setRefreshing(false);
    });
    if (!Utils.isConnected(context) && MaintReqFragment.getTabSelected() == MaintReqFragment.TAB_MAINT_REQ_NOTE) {
      Utils.msgInternetChecks(context);
    } else {
      // Reached when connected, or when offline with another tab selected; in the second case
      // prepareListDataOnline does nothing.
      prepareListDataOnline();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + data);
    // Any RESULT_OK, whatever the request code, reloads the list through checkOnlineMode.
    if (resultCode == Activity.RESULT_OK) {
      checkOnlineMode();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

}
