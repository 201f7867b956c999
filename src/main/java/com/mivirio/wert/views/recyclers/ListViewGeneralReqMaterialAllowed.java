/*
 * A fragment that shows a searchable, paged list of active materials for one general request,
 * fetched from the server after a sign-in, and hands the tapped material back to its target
 * fragment. checkOnlineMode is the entry point. When online or forced online,
 * prepareListDataOnline wires pull-to-refresh and endless scrolling and loads the first page
 * through getData; otherwise only a refresh handler that stops the spinner is set. getData builds
 * each request from getFilter, which reads the search text and the page counter, then either
 * replaces or appends to allData. setForceOnline and setGeneralReqId should be called before the
 * view is created, since onCreateView already loads data.
 */
package com.mivirio.wert.views.recyclers;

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

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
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
import com.mivirio.wert.models.Material;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewGeneralReqMaterialAllowed extends Fragment implements SearchView.OnQueryTextListener,SearchView.OnCloseListener, InterfaceMivirio, ListViewMivirio
{

	/* WIDGETS */
	protected static final String TAG = "ListViewGeneralReqMaterialAllowed";
	private LinearLayoutManager linearLayoutManager;
	private EndlessRecyclerViewScrollListener scrollListener;
	private RecyclerViewAdapter adapter;
	Context context;

	/* INTERNAL VARIABLES */
	private Boolean _forceOnline = false;

	private RecyclerView rvItems;
	private SearchView search;
	private TextView txtFooter;
	private Button btnClose;
	private static String table = "materials";
	private static SessionUser sessionUser;
	private SwipeRefreshLayout swipeRefreshLayout;
	static DatabaseHelper databaseHelper;
	private FilterRecyclerView _filterRecyclerView = null;
	/**
	 * Paging state is static, so every instance of this fragment shares it; getData resets it on a
	 * fresh load, and the scroll listener advances page.
	 */
	private static int totalPages;
	private static int page = 1;
	/**
	 * Backs the adapter and is indexed by the click listener. A fresh load replaces this reference
	 * and a paged load appends to it.
	 */
	private List<Material> allData = new ArrayList<>();
	private Material itemSelected = new Material();
	private String generalReqId = "";
	private String type = "general_req_materials";

	public static String getTAG() {
		return "ListViewGeneralReqMaterialAllowed";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
		_filterRecyclerView = filterRecyclerView;
	}

	public void setForceOnline(Boolean mode) {
		_forceOnline = mode;
	}

	/**
	 * This value is sent as general_req_id with every request; if it is never set, an empty string
	 * is sent.
	 */
	public void setGeneralReqId(String _type) {generalReqId = _type;}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);

		/* INITIALIZE USER AND DATABASE */
		View view = inflater.inflate(R.layout.activity_recycler_view, container, false);
		context = getActivity();
		databaseHelper = DatabaseHelper.getHelper(context);
		sessionUser = UserDao.getSessionUser(databaseHelper);
		/* END */

		setFields(view);
		checkOnlineMode();

		// A tap reads allData at the adapter position, which matches only because the adapter is
		// built on this same list.
		rvItems.addOnItemTouchListener( new RecyclerItemClickListener(context, rvItems, new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Utils.hideKeyboardView(context, view);
				itemSelected = allData.get(position);
				sendData();
			}

			@Override
			public void onLongItemClick(View view, int position) {

			}
		}));

		return view;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		MivirioLog.i(getTAG(), "onQueryTextSubmit: " + query);

		// A submit reloads only for queries longer than two characters or for an empty query; for
		// example "ab" is ignored, while "abc" triggers a filtered reload.
		if (query.length() > 2) {
			checkOnlineMode();
		}
		else if (query.equals("")) {
			checkOnlineMode();
		}
		return true;
	}

	@Override
	public boolean onQueryTextChange(String query) {

		MivirioLog.i(getTAG(), "onQueryTextChange: " + query);

		// When online, typing reloads only once the query is cleared, and filtered searches wait
		// for submit. Offline, each change calls checkOnlineMode, which just resets the refresh
		// handler.
		if ((MivirioApplication.isOnline() || _forceOnline) && query.length() == 0) {
			checkOnlineMode();
		}
		else if (!MivirioApplication.isOnline()) {
			checkOnlineMode();
		}

		return true;
	}

	@Override
	public boolean onClose() {
		// The query is cleared before reloading so that getFilter drops the text filter.
		search.setQuery("", true);
		MivirioLog.i(getTAG(), "onClose: " + search.getQuery().toString());
		checkOnlineMode();
		return true;
	}

	@Override
	public void setFields(View view){
		swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
		rvItems = view.findViewById(R.id.recycler_view);
		search = view.findViewById(R.id.search_view);
		txtFooter = view.findViewById(R.id.txt_footer_recyclerview);
		btnClose = view.findViewById(R.id.btn_close);

		/* SET COLOR BUTTONS */
		MainActivity mainActivity = (MainActivity) getActivity();
		mainActivity.setBackgroundColorButton(view);
		/* END COLOR BUTTONS */

		/* INITIALIZE RECYCLERVIEW */
		linearLayoutManager = new LinearLayoutManager(context);
		rvItems.setLayoutManager(linearLayoutManager);
		/* END */

		/* INITIALIZE SEARCH */
		search.setOnQueryTextListener(this);
		search.setOnCloseListener(this);

		// The online state is read once at setup, so the submit button stays as it was even if
		// connectivity changes later.
		if (MivirioApplication.isOnline() || _forceOnline) {
			search.setSubmitButtonEnabled(true);
		}
		/* END */

		btnClose.setOnClickListener(v -> {
			Utils.hideKeyboardView(context, v);
			// Closing pops the fragment without delivering any result to the target fragment.
			getFragmentManager().popBackStack();
		});
	}

	@Override
	public void checkOnlineMode() {

		if (MivirioApplication.isOnline() || _forceOnline) {

			prepareListDataOnline();
		}
		else {

			prepareListDataLocal();
		}
	}

	@Override
	public void getData(final boolean syncPage, final RecyclerView recyclerView) {
		swipeRefreshLayout.setRefreshing(true);

		if (!Utils.isConnected(context)) {
			Utils.msgInternetChecks(context);
			swipeRefreshLayout.setRefreshing(false);
			return;
		}

		// A fresh load restarts at page 1 and empties the list so that stale rows disappear before
		// the response arrives.
		if (!syncPage) {
			page = 1;
			totalPages = 0;
			allData.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

		// The client is configured with the session user and rebuilt, then signs in; the materials
		// request runs only after a successful sign-in.
		MivirioClient.
				getInstance().
				setRequestLogin(sessionUser, false);

		MivirioClient.
				getInstance().
				createClient();

		MivirioClient.
				getInstance().
				getSignIn(new MivirioCallbacks() {
					public void onResponse(Boolean success) {

						/***************************** Attempt Login *********************************/
						if(success){

							/************************ Attempt Synchronization  ***************************/
							MivirioClient.getInstance().getGeneralReqMaterialAllowed(getFilter(), new MivirioCallbacksClass<GenericResponseGet<Material>>() {

								@Override
								public void onResponse(final GenericResponseGet<Material> result) {

									if (result.getData() != null) {
										// totalPages comes from the response metadata and is what
										// lets the scroll listener stop requesting further pages.
										totalPages = MivirioClient.
												getInstance().
												logMetaTable(result.getMeta(), "unknown_online", page);

										txtFooter.setText(String.format(context.getString(R.string.wert_total_of), result.getMeta().getCount() + ""));

										swipeRefreshLayout.setRefreshing(false);

										if (syncPage) {

											// The old size is captured before addAll so the
											// inserted range starts at the previous end; with 20
											// rows and 20 added, positions 20 to 39 are announced.
											final int curSize = adapter.getItemCount();
											final int addedCount = result.getData().size();
											allData.addAll(result.getData());

											recyclerView.post(new Runnable() {
												@Override
												public void run() {
													adapter.notifyItemRangeInserted(curSize, addedCount);
												}
											});
										}
										else {
											// A fresh load swaps in the response list and a new
											// adapter, so later taps index the new list.
											allData = result.getData();
											adapter = new RecyclerViewAdapter(allData, context, table);
											rvItems.setAdapter(adapter);
										}
									}
									else {
										swipeRefreshLayout.setRefreshing(false);
									}
								}

								@Override
								public void onFailure(HTTPResponse error) {
									swipeRefreshLayout.setRefreshing(false);
									Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
								}
							});
						}
						else{
							swipeRefreshLayout.setRefreshing(false);
						}
					}

					@Override
					public void onFailure(HTTPResponse error) {
						swipeRefreshLayout.setRefreshing(false);
						Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
					}
				});
	}

	@Override
	public Map<String, String> getFilter() {
		final Map<String, String> options = new HashMap<>();

		List<Map<String, String>> filtersAND = new ArrayList<>();

		// Only active materials are requested, whatever the search text.
		filtersAND.add(MivirioClient.getFilter(table + ".is_active", "true"));

		/* MAKE FILTER */
		if (!search.getQuery().toString().isEmpty()) {
			// The search text is matched against either code or description with ILIKE, combined
			// as one OR group inside the AND list.
			String filterText = table + ".code ILIKE ? OR " + table + ".description ILIKE ?";
			filtersAND.add(MivirioClient.getInstance().getFilterOR(filterText, MivirioClient.getInstance().getArrayOfValues(filterText, search.getQuery().toString()), "", ""));
		}
		/* END */

		options.put("page", String.valueOf(page));
		options.put("filter", MivirioClient.getInstance().getJSONArray(filtersAND));
		options.put("lang", String.valueOf(Utils.getLocaleDevice()));
		options.put("limit", String.valueOf(MivirioClient.numberDataPages));
		options.put("general_req_id", generalReqId);
		options.put("type", type);

		return  options;
	}

	@Override
	public void prepareListDataOnline() {

		if (Utils.isConnected(context)) {
			swipeRefreshLayout.setOnRefreshListener(() -> getData(false, null));

			// The previous listener is removed so that repeated checkOnlineMode calls do not stack
			// listeners that each fire their own page loads.
			if (scrollListener != null) {
				rvItems.removeOnScrollListener(scrollListener);
			}
			scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
				@Override
				public void onLoadMore(int _page, int totalItemsCount, RecyclerView view) {
					MivirioLog.i(getTAG(), "onLoadMore: " + _page + " totalItemsCount: "+ totalItemsCount);

					// Scrolling stops fetching once page reaches totalPages; with three pages, no
					// request is made after page 3.
					if(page >= totalPages){
						MivirioLog.i(getTAG(), "Já fez a sincronização de todas as paginas");
						return;
					}

					if (Utils.isConnected(context)) {

						/**
						 * Sync table
						 */
						swipeRefreshLayout.setRefreshing(true);
						// The page is incremented before getData so that getFilter sends the next
						// page number.
						page ++;
						getData(true, view);
					}
					else {
						Utils.msgInternetChecks(context);
					}
				}
			};

			// Adds the scroll listener to RecyclerView
			rvItems.addOnScrollListener(scrollListener);

			/* INITIALIZE DATA */
			getData(false, null);
			/* END */
		}
		else {
			// No Internet connection available.
			Utils.msgInternetChecks(context);
		}
	}

	@Override
	public void prepareListDataLocal() {
		// The offline path loads no rows; pull-to-refresh just stops the spinner.
		swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));

	}

	@Override
	public void sendData() {
		Intent data = new Intent();
		// The target fragment receives the id and the material as JSON through onActivityResult
		// with its own request code, and this fragment then removes itself from the back stack.
		data.putExtra("material_id", itemSelected.getId());
		data.putExtra("material", new Gson().toJson(itemSelected));
		getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
		getFragmentManager().popBackStack();
	}
}
