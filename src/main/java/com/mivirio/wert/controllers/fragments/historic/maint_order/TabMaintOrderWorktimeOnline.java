/*
 * Shows one maintenance order's worktime records, fetched from the server a page at a time into a
 * swipe-refresh list. onCreateView wires the views, resets page to 1 and loads the first page. The
 * endless scroll listener then raises page and loads each further page while page is below
 * totalPages. Every request signs in first and then calls the worktime endpoint with parameters
 * from getFilter, which reads the static page and _maintOrder. All state is held in static fields
 * and shared by every instance, so setMaintOrder has to run before onCreateView.
 */
package com.mivirio.wert.controllers.fragments.historic.maint_order;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderWorktime;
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

public class TabMaintOrderWorktimeOnline extends Fragment {

	/**
	 * Taken from the hosting activity in onCreateView; the static callbacks use it for strings,
	 * connectivity checks and alerts.
	 */
	private static Context context;
	/**
	 * Written through an instance by setMaintOrder, but static, so the last order set applies to
	 * every instance.
	 */
	private static MaintOrder _maintOrder;
	/**
	 * Page number sent with the next request; set to 1 for each new view, moved forward by the
	 * scroll listener and back when that load fails. Loading more stops once it reaches totalPages.
	 */
	private static int page = 1;
	/**
	 * Page count returned by logMetaTable from the latest response; it stays 0 until then, so
	 * onLoadMore loads nothing earlier (page 1 >= 0).
	 */
	private static int totalPages;

	static RecyclerView recyclerView;
	static RecyclerViewAdapter adapter;
	static DatabaseHelper databaseHelper;

	View view;
	protected static final String TAG = "TabMaintOrderWorktimeOnline";
	private static SwipeRefreshLayout swipeRefreshLayout;
	private static TextView txtTotal;
	private static SessionUser sessionUser;
	private static EndlessRecyclerViewScrollListener scrollListener;
	/**
	 * The first load replaces this list with the response list, and later pages are appended to
	 * whichever list that load stored.
	 */
	protected static List<MaintOrderWorktime> data = new ArrayList<>();

	public TabMaintOrderWorktimeOnline() {}

	public void setMaintOrder(MaintOrder maintOrder) {
		this._maintOrder = maintOrder;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_historic_listview, container, false);
		Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_historic_listview");

		context = getActivity();

		databaseHelper = DatabaseHelper.getHelper(context);
		// Passed to setRequestLogin before each sign-in.
		sessionUser = UserDao.getSessionUser(databaseHelper);

		recyclerView = (RecyclerView) view.findViewById(R.id.list_items);
		swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh here only clears the spinner; no request is sent.
				swipeRefreshLayout.setRefreshing(false);
			}
		});

		((MainActivity)getActivity()).setBackgroundColorButton(view);
		txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
		// The footer reads zero until the first response arrives.
		txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(mLayoutManager);
		scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
			// The listener's own page argument is only logged; the request uses the class's static
			// page.
			@Override public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
				MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
				// With totalPages 3, once page 3 has loaded, page equals 3 and further scrolling
				// only logs.
				if(TabMaintOrderWorktimeOnline.page >= totalPages) {
					MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
				} else {
					if (Utils.isConnected(context)) {
						if(_maintOrder != null) {
							swipeRefreshLayout.setRefreshing(true);
							// The increment comes before the request so getFilter sends the new
							// page; the failure paths undo it.
							TabMaintOrderWorktimeOnline.page++;
							getMaintOrderWorktime(true, view);
						}
					} else {
						Utils.msgInternetChecks(context);
					}
				}
			}
		};
		recyclerView.addOnScrollListener(scrollListener);

		// The reset is needed because the static page keeps its value from an earlier view of this
		// tab.
		page = 1;
		// false replaces the list; the null recyclerView is read only on the append branch.
		getMaintOrderWorktime(false, null);
		return view;
	}

	public static Map<String, String> getFilter() {
		Map<String, String> params = new HashMap<>();

		ArrayList<Map<String, String>> filters = new ArrayList<>();
		// A single condition limits the rows to this order's id.
		filters.add(MivirioClient.getInstance().getFilter("maint_order_worktimes.maint_order_id", String.valueOf(_maintOrder.getId())));

		params.put("page", String.valueOf(page));
		params.put("filter", MivirioClient.getInstance().getJSON(filters));
		params.put("lang", String.valueOf(Utils.getLocaleDevice()));
		// limit sets the page size, and page is read at call time.
		params.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

		return params;
	}

	/**
	 * Turns the spinner on, sets up the client with the session user and signs in, then fetches.
	 * With syncPage true, the rows are appended and an insert notice is posted through the given
	 * recyclerView; with false, data is replaced and the adapter rebuilt. On every failure path an
	 * append rolls page back, so the next scroll asks for the same page.
	 */
	private static void getMaintOrderWorktime(boolean syncPage, RecyclerView recyclerView) {
		swipeRefreshLayout.setRefreshing(true);
		MivirioClient.getInstance().setRequestLogin(sessionUser, false);
		MivirioClient.getInstance().createClient();

		MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
			@Override public void onResponse(Boolean success) {
				if(success){
					MivirioClient.getInstance().getMaintOrderWorktime(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrderWorktime>>() {
						@Override
						public void onResponse(GenericResponseGet<MaintOrderWorktime> responseBody) {
							if (responseBody != null) {
								// Stores the page count that gates onLoadMore.
								totalPages = MivirioClient.getInstance().logMetaTable(responseBody.getMeta(), "unknown_online", page);
								txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(responseBody.getMeta().getCount())));
								swipeRefreshLayout.setRefreshing(false);

								if(syncPage) {
									// The size is read before addAll so the inserted range starts
									// at the old end: 20 held and 20 received notifies start 20,
									// count 20.
									int curSize = adapter.getItemCount();
									data.addAll(responseBody.getData());
									// The notification runs later on the view's queue instead of
									// inside the callback.
									recyclerView.post(() -> adapter.notifyItemRangeInserted(curSize, data.size() - curSize));
								} else {
									data = responseBody.getData();
									prepareListData();
									// prepareListData wrote the local row count, so the server
									// total is written over it again.
									txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(responseBody.getMeta().getCount())));
								}
							}
						}
						@Override public void onFailure(HTTPResponse error) {
							if(syncPage) page--;
							swipeRefreshLayout.setRefreshing(false);
							Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_worktimes", context));
						}
					});
				} else {
					// A false sign-in shows no alert; it only rolls back and stops the spinner.
					if(syncPage) page--;
					swipeRefreshLayout.setRefreshing(false);
				}
			}
			@Override public void onFailure(HTTPResponse error) {
				if(syncPage) page--;
				swipeRefreshLayout.setRefreshing(false);
				Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_worktimes", context));
			}
		});
	}

	/**
	 * Builds a new adapter over data and sets the footer to the number of rows now held; the caller
	 * then writes the server total over it.
	 */
	private static void prepareListData() {
		adapter = new RecyclerViewAdapter<MaintOrderWorktime>(data, context, "maint_order_worktimes");
		recyclerView.setAdapter(adapter);
		txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
	}
}
