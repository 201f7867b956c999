/*
 * Lists the worktime schedules of one maintenance order, fetched from the server a page at a time
 * into a swipe-refresh list. onCreateView and pull-to-refresh both reset page to 1 and reload the
 * whole list. The endless scroll listener appends further pages while page is below totalPages.
 * Each request signs in, then calls the schedule endpoint with getFilter's parameters, built from
 * the static page and _maintOrder. State lives in static fields shared by every instance, and
 * setMaintOrder has to run before any load.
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
import com.mivirio.wert.models.MaintOrderWorktimeSchedule;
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

public class TabMaintOrderWorktimeScheduleOnline extends Fragment {
	private static Context context;
	/**
	 * Set through an instance but static, so every instance shares it; getFilter reads its id
	 * without a null check.
	 */
	private static MaintOrder _maintOrder;
	private static int page = 1;
	/**
	 * Page count from the latest response's meta; 0 before any response, so scrolling loads
	 * nothing until then.
	 */
	private static int totalPages;

	static RecyclerView recyclerView;
	static RecyclerViewAdapter adapter;
	static DatabaseHelper databaseHelper;

	View view;
	protected static final String TAG = "TabMaintOrderWorktimeScheduleOnline";
	private static SwipeRefreshLayout swipeRefreshLayout;
	private static TextView txtTotal;
	private static SessionUser sessionUser;
	private static EndlessRecyclerViewScrollListener scrollListener;
	/**
	 * Replaced by the first page's list, then extended in place by later pages.
	 */
	private static List<MaintOrderWorktimeSchedule> data = new ArrayList<>();

	public TabMaintOrderWorktimeScheduleOnline() {}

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
		// If reading the session fails, the error is shown and sessionUser keeps its previous
		// static value, which is null on first use.
		try {
			sessionUser = UserDao.getSessionUser(databaseHelper);
		} catch (Exception e) {
			Utils.errorShows(e);
		}

		recyclerView = (RecyclerView) view.findViewById(R.id.list_items);
		swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Reloads from the first page and replaces the whole list with the result.
				page = 1;
				getMaintOrderSchedules(false, null);
			}
		});

		((MainActivity)getActivity()).setBackgroundColorButton(view);
		txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
		// The footer reads zero until a response sets the server total.
		txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(mLayoutManager);
		scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
			// The listener's page argument is only logged; the static page drives the request.
			@Override public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
				MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
				if(TabMaintOrderWorktimeScheduleOnline.page >= totalPages) {
					MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
				} else {
					if (Utils.isConnected(context)) {
						if(_maintOrder != null) {
							swipeRefreshLayout.setRefreshing(true);
							// Raised before the call so getFilter sends the next page; failure
							// paths lower it again.
							TabMaintOrderWorktimeScheduleOnline.page++;
							getMaintOrderSchedules(true, view);
						}
					} else {
						Utils.msgInternetChecks(context);
					}
				}
			}
		};
		recyclerView.addOnScrollListener(scrollListener);

		// Needed because the static page may still hold the last page of an earlier view.
		page = 1;
		getMaintOrderSchedules(false, null);
		return view;
	}

	public static Map<String, String> getFilter() {
		Map<String, String> params = new HashMap<>();

		ArrayList<Map<String, String>> filters = new ArrayList<>();
		// One raw condition: rows for this order's id whose schedule has no deletion time.
		String filter = "maint_order_est_worktimes.maint_order_id = " + _maintOrder.getId();
		filter += " AND " + "maint_order_worktime_schedules.deleted_at IS NULL ";
		// Passed with an INNER join on maint_order_est_worktimes, the table whose maint_order_id
		// the condition tests.
		filters.add(MivirioClient.getInstance().getFilterOR(filter, "", "INNER", "maint_order_est_worktimes"));

		params.put("page", String.valueOf(page));
		params.put("filter", MivirioClient.getInstance().getJSON(filters));
		params.put("lang", String.valueOf(Utils.getLocaleDevice()));
		// limit fixes the page size; page is whatever the caller last set.
		params.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

		return params;
	}

	/**
	 * Turns the spinner on, configures the client and signs in before fetching. syncPage true
	 * appends rows and posts an insert notice through the given recyclerView; false replaces data
	 * and rebuilds the adapter. An append rolls page back on every failure so the same page is
	 * asked for next time.
	 */
	private static void getMaintOrderSchedules(boolean syncPage, RecyclerView recyclerView) {
		swipeRefreshLayout.setRefreshing(true);
		MivirioClient.getInstance().setRequestLogin(sessionUser, false);
		MivirioClient.getInstance().createClient();

		MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
			@Override public void onResponse(Boolean success) {
				if(success){
					MivirioClient.getInstance().getAllMaintOrderWorktimeSchedule(getFilter(), new MivirioCallbacksClass<GenericResponseGet<MaintOrderWorktimeSchedule>>() {
						@Override
						public void onResponse(GenericResponseGet<MaintOrderWorktimeSchedule> responseBody) {
							if (responseBody != null) {
								// Refreshes the page count that stops onLoadMore.
								totalPages = MivirioClient.getInstance().logMetaTable(responseBody.getMeta(), "unknown_online", page);
								swipeRefreshLayout.setRefreshing(false);

								if(syncPage) {
									// Read before addAll so the insert starts at the old end, e.g.
									// 40 held plus 15 received notifies start 40, count 15.
									int curSize = adapter.getItemCount();
									data.addAll(responseBody.getData());
									// The notification runs later on the view's queue rather than
									// inside the callback.
									recyclerView.post(() -> adapter.notifyItemRangeInserted(curSize, data.size() - curSize));
								} else {
									data = responseBody.getData();
									prepareListData();
								}
								// Runs on both branches, so the footer always ends on the server
								// count, replacing the local size prepareListData wrote.
								txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(responseBody.getMeta().getCount())));
							}
						}
						@Override public void onFailure(HTTPResponse error) {
							swipeRefreshLayout.setRefreshing(false);
							if (syncPage) page--;
							Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_worktimes", context));
						}
					});
				} else {
					swipeRefreshLayout.setRefreshing(false);
					// A false sign-in raises no alert; it only rolls back and stops the spinner.
					if (syncPage) page--;
				}
			}
			@Override public void onFailure(HTTPResponse error) {
				swipeRefreshLayout.setRefreshing(false);
				if (syncPage) page--;
				Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_worktimes", context));
			}
		});
	}

	/**
	 * Builds a fresh adapter over data and shows the local row count until the caller writes the
	 * server total.
	 */
	private static void prepareListData() {
		adapter = new RecyclerViewAdapter<MaintOrderWorktimeSchedule>(data, context, "maint_order_worktime_schedules");
		recyclerView.setAdapter(adapter);
		txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
	}
}
