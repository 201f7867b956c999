/*
 * Lets the user pick one request action from a server-fetched, searchable list and sends the
 * choice back to the fragment that opened this screen. Every path that loads the list goes through
 * getGeneralReqAction: opening the view, swipe-to-refresh, search changes and the search close
 * button. That method signs in first, then fetches a page using the query built by getFilter. On a
 * full load, prepareListData narrows the result to the actions allowed for the current request's
 * status, rebuilds the adapter and updates the footer total. Most state is held in static fields,
 * so every instance shares it and it outlives any one view.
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
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.general_req.MyGeneralReqListFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.GeneralReq;
import com.mivirio.wert.models.GeneralReqAction;
import com.mivirio.wert.models.GeneralReqStatus;
import com.mivirio.wert.models.MaintOrder;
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
 * Hosts the list, search box and close button, and acts as the search view's text and close
 * listener.
 */
public class RecyclerViewGeneralReqActionOnline extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

	/**
	 * Read without a null check when a full load is filtered, so it must be set before the first
	 * response arrives.
	 */
	private static GeneralReq _generalReq;
	private static MaintOrder _maintOrder;
	protected final static String TAG = "RecyclerViewGeneralReqActionOnline";
	public static String getTAG() {
		return TAG;
	}

	/**
	 * Starts at 1 and is sent as the "page" parameter by getFilter; only the scroll listener
	 * increases it.
	 */
	private static int       page        = 1;
	/**
	 * Set from the response metadata; once page reaches it, scrolling asks for no more pages.
	 */
	private static int       totalPages;
	static         RecyclerView      recyclerView;
	private static Button            btnClose;
	private static SwipeRefreshLayout swipeRefreshLayout;
	private static SearchView        search;
	private static TextView          txtTotal;
	View     view;

	static DatabaseHelper    databaseHelper;
	static RecyclerViewAdapter adapter;
	private static SessionUser        sessionUser;
	private static Context            context;
	private static EndlessRecyclerViewScrollListener scrollListener;

	/**
	 * Raw rows from the server; a full load replaces this list, and a paged load appends to it.
	 */
	private static List<GeneralReqAction> data         = new ArrayList<>();
	/**
	 * The rows the adapter shows, so click positions index this list and not data.
	 */
	private static List<GeneralReqAction> dataFiltered = new ArrayList<>();
	/**
	 * Set on item click and serialized whole by sendData.
	 */
	private GeneralReqAction itemSelected = new GeneralReqAction();

	public void setMaintOrder(MaintOrder _maintOrder) {
		RecyclerViewGeneralReqActionOnline._maintOrder = _maintOrder;
	}

	public void setGeneralReq(GeneralReq _generalReq) {
		RecyclerViewGeneralReqActionOnline._generalReq = _generalReq;
	}

	public RecyclerViewGeneralReqActionOnline() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_historic_listview, container, false);
		// Kept statically because the static load and filter methods need a Context for strings
		// and connectivity checks.
		context = getActivity();
		databaseHelper = DatabaseHelper.getHelper(context);
		try {
			// If this throws, the error is shown and sessionUser keeps whatever value it had
			// before.
			sessionUser = UserDao.getSessionUser(databaseHelper);
		} catch (Exception e) {
			Utils.errorShows(e);
		}

		recyclerView = view.findViewById(R.id.list_items);
		search = view.findViewById(R.id.search_view);
		search.setVisibility(View.VISIBLE);
		search.setOnQueryTextListener(this);
		search.setOnCloseListener(this);
		// The submit button is enabled only when the application reports it is online; typed text
		// still triggers loads through onQueryTextChange.
		if (MivirioApplication.isOnline() ) {
			search.setSubmitButtonEnabled(true);
		}

		swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
		// A refresh is a full reload: it replaces data and refilters instead of appending.
		swipeRefreshLayout.setOnRefreshListener(() -> getGeneralReqAction(false, null));

		txtTotal = view.findViewById(R.id.txt_footer_listview);
		// Shows a total of 0 until the first response replaces it.
		txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(mLayoutManager);

		btnClose = view.findViewById(R.id.btn_comeback);
		btnClose.setVisibility(View.VISIBLE);
		btnClose.setText(R.string.wert_close);
		btnClose.setOnClickListener(view -> {
			Utils.hideKeyboardView(context, this.view);
			getFragmentManager().popBackStack(); // makes it send back to parent fragment
		});

		scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
			@Override public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
				MivirioLog.i(TAG, "onLoadMore: " + page + " totalItemsCount: " + totalItemsCount);
				// Example: with totalPages 3 and page 3, nothing is requested and only a log line
				// is written.
				if (RecyclerViewGeneralReqActionOnline.page >= totalPages) {
					MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");

				} else {

					if (Utils.isConnected(context)) {
						// More pages are requested only when a maintenance order has been set
						// through setMaintOrder.
						if (RecyclerViewGeneralReqActionOnline._maintOrder != null) {
							swipeRefreshLayout.setRefreshing(true);
							// Incremented before the call so that getFilter sends the next page
							// number.
							RecyclerViewGeneralReqActionOnline.page++;
							getGeneralReqAction(true, view);
						}
					} else {
						Utils.msgInternetChecks(context);
					}

				}
			}
		};
		recyclerView.addOnScrollListener(scrollListener);

		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				Utils.hideKeyboardView(context, view);
				// The position is looked up in dataFiltered because the adapter was built from
				// that list.
				itemSelected = dataFiltered.get(position);

				sendData();
			}

			@Override
			public void onLongItemClick(View view, int position) {
			}
		}));

		// Initial full load as soon as the view exists.
		getGeneralReqAction(false, null);

		((MainActivity) getActivity()).setBackgroundColorButton(view);

		return view;
	}

	/**
	 * Builds the request parameters: page, a JSON list of filters, device language and the page
	 * size from the client. With an empty query the filter list is empty but is still sent.
	 */
	public static Map<String, String> getFilter() {
		Map<String, String>   clientActionResults = new HashMap<>();
		ArrayList<Map<String, String>> filters              = new ArrayList<>();
		// Any non-empty query adds a like filter on the action description.
		if (!search.getQuery().toString().isEmpty()) {
			filters.add(MivirioClient.getInstance().getFilterLike("general_req_actions.description", search.getQuery().toString()));
		}

		clientActionResults.put("page", String.valueOf(page));
		clientActionResults.put("filter", MivirioClient.getInstance().getJSON(filters));
		clientActionResults.put("lang", String.valueOf(Utils.getLocaleDevice()));
		clientActionResults.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
		return clientActionResults;
	}

	/**
	 * Shows the refresh spinner, stops early when there is no connection, then signs in and, only
	 * on success, fetches. Each failure or null-response branch turns the spinner off so it never
	 * stays on. syncPage selects append mode, where the passed RecyclerView is used to post the
	 * adapter update.
	 */
	private static void getGeneralReqAction(final boolean syncPage, RecyclerView recyclerView) {

		swipeRefreshLayout.setRefreshing(true);

		if (!Utils.isConnected(context)) {
			Utils.msgInternetChecks(context);
			swipeRefreshLayout.setRefreshing(false);
			return;
		}

		// The session user is set on the client before sign-in so the request carries its
		// credentials.
		MivirioClient.getInstance().setRequestLogin(sessionUser, false);
		MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {// get logIn from server
			public void onResponse(Boolean success) {
				if (success) {
					MivirioClient.getInstance().getGeneralReqAction(getFilter(), new MivirioCallbacksClass<GenericResponseGet<GeneralReqAction>>() {
						@Override
						public void onResponse(GenericResponseGet<GeneralReqAction> response) {
							if (response != null) {
								// log of action
								totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
								// This shows the server's total first; prepareListData overwrites
								// it with the filtered count.
								txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
								swipeRefreshLayout.setRefreshing(false);
								if (syncPage) {
									// The count is taken before appending so the inserted range
									// starts where the old list ended.
									final int curSize = adapter.getItemCount();
									data.addAll(response.getData());
									// The notification is posted to the list's queue instead of
									// being made during the callback.
									recyclerView.post(new Runnable() {
										@Override public void run() {
											adapter.notifyItemRangeInserted(curSize, data.size() - curSize);
										}
									});
								} else {
									// A full load replaces the rows and refilters them; the
									// adapter is rebuilt there.
									data = response.getData();
									prepareListData();
								}

							} else {
								swipeRefreshLayout.setRefreshing(false);
							}
						}

						@Override
						public void onFailure(HTTPResponse error) {
							swipeRefreshLayout.setRefreshing(false);
						}
					});

				} else {
					swipeRefreshLayout.setRefreshing(false);
				}
			}

			public void onFailure(HTTPResponse error) {
				swipeRefreshLayout.setRefreshing(false);
			}
		});
	}

	/**
	 * Rebuilds dataFiltered from data. When the request-list flag is set, a request not in draft
	 * keeps only add-message actions, and a draft keeps add-message, reject and send-to-new, in
	 * server order. Otherwise the allowed ids for the request status decide what is kept.
	 */
	private static void prepareListData() {
		dataFiltered = new ArrayList<>();

		if (MyGeneralReqListFragment.fragmentListRQs) {
			for (GeneralReqAction ac : data) {
				// A request with no status matches neither branch, so nothing is kept.
				if ((_generalReq.getGeneralReqStatus() != null && _generalReq.getGeneralReqStatus().getId() != GeneralReqStatus.DRAFT && ac.getId() == GeneralReqAction.ADD_MSG)) {
					dataFiltered.add(ac);
				} else
					if ((_generalReq.getGeneralReqStatus() != null && _generalReq.getGeneralReqStatus().getId() == GeneralReqStatus.DRAFT && (ac.getId() == GeneralReqAction.ADD_MSG || ac.getId() == GeneralReqAction.REJECT || ac.getId() == GeneralReqAction.SEND_TO_NEW))) {
						dataFiltered.add(ac);
				}
			}
		} else { // action ids allowed for each request status
			int[] valid_add = null;
			// A status with no case here, including 8, or no status at all, leaves valid_add
			// null, so no action is listed.
			switch (_generalReq.getGeneralReqStatus() != null ? _generalReq.getGeneralReqStatus().getId() : 0) {
				case GeneralReqStatus.NEW:
					valid_add = new int[] {GeneralReqAction.ADD_MSG, GeneralReqAction.SEND_TO_ANALYSIS, GeneralReqAction.SEND_TO_EXECUTION, GeneralReqAction.SEND_TO_HOLD, GeneralReqAction.REJECT, GeneralReqAction.ADD_RESPONSIBLE_EXECUTION_EMPLOYEE};
					break;
				case GeneralReqStatus.IN_ANALYSIS:
					valid_add = new int[] {GeneralReqAction.ADD_MSG, GeneralReqAction.SEND_TO_EXECUTION, GeneralReqAction.SEND_TO_HOLD, GeneralReqAction.REJECT, GeneralReqAction.ADD_RESPONSIBLE_EXECUTION_EMPLOYEE};
					break;
				case GeneralReqStatus.IN_EXECUTION:
					valid_add = new int[] {GeneralReqAction.ADD_MSG, GeneralReqAction.SEND_EXECUTED, GeneralReqAction.SEND_TO_HOLD, GeneralReqAction.REJECT, GeneralReqAction.ADD_RESPONSIBLE_EXECUTION_EMPLOYEE};
					break;
				case GeneralReqStatus.IN_APPROVAL:
					valid_add = new int[] {GeneralReqAction.ADD_MSG, GeneralReqAction.APPROVE, GeneralReqAction.REJECT, GeneralReqAction.ADD_RESPONSIBLE_EXECUTION_EMPLOYEE};
					break;
				case GeneralReqStatus.ON_HOLD:
					valid_add = new int[] {GeneralReqAction.ADD_MSG, GeneralReqAction.REJECT, GeneralReqAction.ADD_RESPONSIBLE_EXECUTION_EMPLOYEE};
					break;
				case GeneralReqStatus.EXECUTED:
					valid_add = new int[] {GeneralReqAction.ADD_MSG, GeneralReqAction.SEND_ACCOUNTING_CLOSURE};
					break;
				case GeneralReqStatus.REJECTED:
					valid_add = new int[] {GeneralReqAction.ADD_MSG};
					break;
				case GeneralReqStatus.ACCOUNTING_CLOSURE:
					valid_add = new int[] {GeneralReqAction.ADD_MSG, GeneralReqAction.SEND_EXECUTED};
					break;
			}

			// Output follows the order of valid_add, not of data, and each id takes at most its
			// first match. Example: status IN_EXECUTION and data [REJECT, ADD_MSG, ADD_MSG] give
			// [ADD_MSG, REJECT].
			if (_generalReq.getGeneralReqStatus() != null && valid_add != null && valid_add.length > 0) {
				for (int id : valid_add) {
					for (GeneralReqAction obj : data) {
						if (id == obj.getId()) {
							dataFiltered.add(obj);
							break;
						}
					}
				}
			}
		}

		// The adapter and the total are rebuilt even when nothing passes the filter, so no row
		// of an earlier list stays on screen.
		if (dataFiltered != null) {
			// A new adapter is made on each full load rather than updating the old one.
			adapter = new RecyclerViewAdapter<GeneralReqAction>(dataFiltered, context, "general_req_actions");
			recyclerView.setAdapter(adapter);
			txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(dataFiltered.size())));
		}
	}

	/**
	 * Returns the chosen action as JSON under the "general_req_action_id" extra with RESULT_OK.
	 * The caller must have set a target fragment and request code.
	 */
	private void sendData() {
		Intent intent = new Intent();
		intent.putExtra("general_req_action_id", new Gson().toJson(itemSelected));

		// The result is delivered before the back stack is popped, so the parent has it when it is
		// shown again.
		getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

		getFragmentManager().popBackStack(); // makes it send back to parent fragment
	}

	@Override
	public boolean onClose() {
		// Clears the query, so the full reload below is sent without a description filter.
		search.setQuery("", true);
		MivirioLog.i(TAG, "onClose: " + search.getQuery().toString());
		getGeneralReqAction(false, null);
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String typedText) {
		MivirioLog.i(TAG, "onQueryTextSubmit: " + typedText);
		// One or two characters start no load. Three or more, or an empty string, reload from page
		// state with the new filter.
		if (typedText.length() > 2) {
			getGeneralReqAction(false, null);
		} else if (typedText.equals("")) {
			getGeneralReqAction(false, null);
		}
		return true;
	}

	@Override
	public boolean onQueryTextChange(String typedText) {
		MivirioLog.i(TAG, "onQueryTextChange: " + typedText);
		// Called on every keystroke, so each change from three characters up sends a new request.
		if (typedText.length() > 2) {
			getGeneralReqAction(false, null);
		} else if (typedText.equals("")) {
			getGeneralReqAction(false, null);
		}
		return true;
	}

}
