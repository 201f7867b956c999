/*
 * Shows a searchable list of suppliers that is fetched from the server in pages and returns the
 * tapped supplier, as JSON, to the target fragment. onCreateView wires up the views and starts the
 * first load. Search changes, closing the search box and swipe refresh each call getSupplier for a
 * full reload from page 1, while the endless scroll listener raises the page and calls it in
 * append mode. getSupplier signs in first, then requests suppliers with the map from getFilter.
 * Its callbacks drop any reply whose generation is no longer current.
 */
package com.mivirio.wert.views.recyclers.online;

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
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.GeneralReqType;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.Supplier;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment that lists suppliers fetched from the server page by page and hands the tapped one back
 * to its target fragment. All list state but the views, adapter and activity is static, so every
 * instance shares it.
 */
public class RecyclerViewSupplierOnline extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

	protected static final String TAG = "RecyclerViewSupplierOnline";
	View view;
	private Context context;
	private EndlessRecyclerViewScrollListener scrollListener;
	RecyclerViewAdapter adapter;
	static DatabaseHelper databaseHelper;

	RecyclerView recyclerView;
	private SearchView search;
	private SwipeRefreshLayout swipeRefreshLayout;
	private TextView txtTotal;
	private Button btnClose;

	/**
	 * Holds the rows on screen: a full reload replaces it and load-more appends to it. Item clicks
	 * index it by adapter position, so it must stay in step with the adapter.
	 */
	private static List<Supplier> data = new ArrayList<>();
	private Supplier itemSelected = new Supplier();

	private static SessionUser sessionUser;
	private static MaintOrder _maintOrder;
	/**
	 * A JSON string taken from the fragment arguments; getFilter parses it on every request.
	 */
	private static String generalReqType = "";
	/**
	 * The 1-based page that getFilter sends. A full reload resets it to 1, and onLoadMore raises
	 * it by one before an append.
	 */
	private static int page = 1;
	/**
	 * Set from each accepted reply. While it is still 0, before any reply, page 1 >= 0 holds, so
	 * onLoadMore fetches nothing.
	 */
	private static int totalPages;
	/**
	 * Raised by each full reload; a reply to an earlier reload is not applied.
	 */
	private static int requestGeneration = 0;

	/**
	 * onLoadMore fetches further pages only while this is non-null; being static, it applies to
	 * every instance.
	 */
	public void setMaintOrder(MaintOrder maintOrder){
		_maintOrder = maintOrder;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_historic_listview, container, false);

		context = getActivity();
		// getArguments() must be non-null here. A missing key yields null, which getFilter treats
		// as having no type filter.
		generalReqType = getArguments().getString("general_req_type_id");
		databaseHelper = DatabaseHelper.getHelper(context);
		try {
			// If this throws, the error is shown and sessionUser keeps its earlier static value,
			// which is null on first use.
			sessionUser = UserDao.getSessionUser(databaseHelper);
		} catch (Exception e) {
			Utils.errorShows(e);
		}

		recyclerView = (RecyclerView) view.findViewById(R.id.list_items);
		search = (SearchView) view.findViewById(R.id.search_view);
		search.setVisibility(View.VISIBLE);
		search.setOnQueryTextListener(this);
		search.setOnCloseListener(this);

		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setOnRefreshListener(() -> getSupplier(false, null));

		txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
		// The footer reads 0 until the first reply gives the server's count.
		txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);
		btnClose = (Button) view.findViewById(R.id.btn_comeback);
		btnClose.setVisibility(View.GONE);
		btnClose.setText(R.string.wert_close);
		btnClose.setOnClickListener(view -> {
			Utils.hideKeyboardView(context, this.view);
			getFragmentManager().popBackStack();
		});

		scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
			@Override
			public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
				MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
				// The listener's own page argument is only logged; the static page decides. For
				// example, with totalPages 3 and page 3, nothing is fetched.
				if(RecyclerViewSupplierOnline.page >= totalPages){
					MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
				}else{
					if(Utils.isConnected(context)){
						if(_maintOrder != null){
							swipeRefreshLayout.setRefreshing(true);
							// The page is raised before the call so that getFilter sends the new
							// page, for example 1 becomes 2.
							RecyclerViewSupplierOnline.page += 1;
							getSupplier(true, view);
						}
					}else{
						Utils.msgInternetChecks(context);
						swipeRefreshLayout.setRefreshing(false);
					}
				}

			}
		};

		recyclerView.addOnScrollListener(scrollListener);


		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
			@Override public void onItemClick(View view, int position) {
				Utils.hideKeyboardView(context, view);
				// The position indexes the static data list directly.
				itemSelected = data.get(position);
				sendData();
			}

			@Override public void onLongItemClick(View view, int position) {
			}
		}));

		getSupplier(false, null);

		((MainActivity) getActivity()).setBackgroundColorButton(view);
		return view;
	}

	/**
	 * Builds the request parameters. A search filter is added only when the query box is
	 * non-empty, and a type filter only when the parsed request type is flagged as having
	 * associated suppliers. A JSON parse error is shown and the type filter is skipped. An empty
	 * filter list is still sent.
	 */
	public Map<String, String> getFilter(){

		Map<String, String> map = new HashMap<>();

		ArrayList filters = new ArrayList<>();

		if(!search.getQuery().toString().isEmpty()){

			// The same search text fills both placeholders, so a row matches on either name or
			// supplier code.
			String query = "suppliers.name LIKE ? OR suppliers.supplier_code LIKE ?";

			filters.add(MivirioClient.getFilterOR(query, MivirioClient.getArrayOfValues(query, search.getQuery().toString()), "", ""));


		}
		if(generalReqType != null && !generalReqType.isEmpty()){
			try {
				GeneralReqType generalReqType1 = new Gson().fromJson(generalReqType, GeneralReqType.class);
				Integer generalReqTypeId = generalReqType1.getId();
				// A false or null flag adds no filter.
				if(generalReqType1.getHasAssociatedSupplier() == Boolean.TRUE) {
					filters.add(MivirioClient.getFilterOR("general_req_types_suppliers.general_req_type_id = "+generalReqTypeId, "", "",""));
				}
			}catch (Exception e){
				Utils.errorShows(e);
			}
		}

		map.put("page", String.valueOf(page));
		map.put("filter", MivirioClient.getJSONArray(filters));
		map.put("lang", String.valueOf(Utils.getLocaleDevice()));
		// The page size comes from MivirioClient.numberDataPages.
		map.put("limit", String.valueOf(MivirioClient.numberDataPages));

		return map;
	}

	/**
	 * With next false, it reloads from page 1 and builds a new adapter; with next true, it appends
	 * the current page and notifies the adapter through the given view. When offline, it only
	 * shows a message and stops the spinner.
	 */
	private void getSupplier(boolean  next, RecyclerView view) {
		swipeRefreshLayout.setRefreshing(true);
		// checks internet restrictions
		if(!Utils.isConnected(context)) {
			Utils.msgInternetChecks(context);
			swipeRefreshLayout.setRefreshing(false);
		}else {
			if(!next) {
				// Raising the generation makes every reply that is still in flight be ignored, so
				// fast typing applies only the last search.
				requestGeneration++;
				page = 1;
			}
			final int generation = requestGeneration;
			// get session
			MivirioClient.getInstance().setRequestLogin(sessionUser, false);

			// login em internet
			MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
				@Override
				public void onResponse(Boolean success) {
					if(success){
						// getFilter runs only after sign-in, so it reads the query and page as
						// they are at that moment.
						MivirioClient
								.getInstance()
								.getSupplier(
										getFilter(),
										new MivirioCallbacksClass<GenericResponseGet<Supplier>>() {
											@Override
											public void onResponse(GenericResponseGet<Supplier> response) {
												// A stale reply returns without touching the
												// spinner; the current request manages it.
												if(generation != requestGeneration) return;
												if(response != null){

													totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);

													swipeRefreshLayout.setRefreshing(false);

													if(next) {
														// The old count is taken before addAll so that the
														// inserted range starts there. For example, 20 rows
														// plus 20 new ones give notifyItemRangeInserted(20,
														// 20).
														final int curSize = adapter.getItemCount();

														data.addAll(response.getData());

														// Posted so that the adapter is notified after the
														// current scroll callback has returned, not during
														// it.
														view.post(new Runnable() {
															@Override public void run() {
																adapter.notifyItemRangeInserted(curSize, data.size() - curSize);
															}
														});
													}else {
														// The list reference is replaced, so prepareListData
														// must build a new adapter over the new list.
														data = response.getData();
														prepareListData();
													}
													txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));

												}else{
													swipeRefreshLayout.setRefreshing(false);
												}
											}

											@Override
											public void onFailure(HTTPResponse error) {
												if(generation != requestGeneration) return;
												swipeRefreshLayout.setRefreshing(false);
											}
										}
								);
					}else{
						if(generation != requestGeneration) return;
						swipeRefreshLayout.setRefreshing(false);
					}
				}

				@Override
				public void onFailure(HTTPResponse error) {
					if(generation != requestGeneration) return;
					swipeRefreshLayout.setRefreshing(false);
				}
			});
		}

	}

	private void prepareListData() {
		adapter = new RecyclerViewAdapter<>(data, context, "suppliers");
		recyclerView.setAdapter(adapter);
		// Writes the count of rows held; getSupplier then shows the server's total in its place.
		txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(data.size())));
	}

	// send data before close fragment and return to fragment main
	private void sendData(){
		Intent returnIntent = new Intent();
		returnIntent.putExtra("supplier_id", new Gson().toJson(itemSelected));
		// getTargetFragment() must have been set by the caller. The extra holds the whole supplier
		// as JSON, not just an id.
		getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, returnIntent);
		getFragmentManager().popBackStack();
	}


	@Override
	public boolean onClose() {
		// Clearing the query means getFilter adds no search filter to the reload that follows.
		search.setQuery("", true);
		MivirioLog.i(TAG, "onClose: "+search.getQuery().toString());
		getSupplier(false, null);
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		MivirioLog.i(TAG, "onQueryTextSubmit: "+query);
		// Queries of one or two characters send no request; for example, "ab" does nothing and
		// "abc" reloads.
		if (query.length() > 2){
			getSupplier(false, null);
		} else if(query.equals("")){
			getSupplier(false, null);
		}
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		MivirioLog.i(TAG, "onQueryTextChange: "+newText);
		// This runs on every keystroke. Each reload raises the generation, so only the reply to
		// the latest text is shown.
		if (newText.length() > 2){
			getSupplier(false, null);
		} else if(newText.equals("")){
			getSupplier(false, null);
		}
		return true;
	}
}
