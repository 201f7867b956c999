/*
 * Shows a paged list of notes for one asset in a RecyclerView. onCreateView resets the page to 1
 * and reaches prepareListDataOnline, which, when online, signs in and calls getData(false),
 * replacing the list and building a new adapter. Pull-to-refresh reloads from page 1, and
 * scrolling near the end raises the page and calls getData(true) to append. The paging stops once
 * the page reaches the total page count from the response meta. When offline, nothing loads and no
 * refresh or scroll listener is attached.
 */
package com.mivirio.wert.controllers.fragments.data_sheet;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.mivirio.wert.models.AssetNote;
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

/**
 * The list data, paging state and asset id are static and shared between instances. setAssetId must run before onCreateView for
 * the filter to apply.
 */
public class TabDatasheetTimelineFragment extends Fragment implements InterfaceMivirio, ListViewMivirio {

	protected static final String TAG = "TabDatasheetTimelineFragment";
	View v;
	private static List<AssetNote> data = new ArrayList<>();
	private EndlessRecyclerViewScrollListener scrollListener;
	private LinearLayoutManager linearLayoutManager;
	private SwipeRefreshLayout swipeRefreshLayout;
	private static SessionUser sessionUser;
	private Context context;
	RecyclerView recyclerView;
	private TextView txtTotal;
	/**
	 * page is the last page requested; totalPages is set from each response's meta and caps the
	 * scroll loading.
	 */
	private static int page = 1, totalPages;
	static DatabaseHelper databasehelper;
	private static Integer _assetId;
	RecyclerViewAdapter adapter;

	public void setAssetId(Integer assetId) {
		TabDatasheetTimelineFragment._assetId = assetId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_listview, container, false);
		this.v = v;
		Piwik.configMatomo(TabDatasheetTimelineFragment.TAG, getActivity(), getActivity().getApplication(),
				"/fragment_listview");
		this.context = getActivity();
		// context must be set here before setFields, which reads it to format the footer text.
		this.databasehelper = DatabaseHelper.getHelper(this.context);
		sessionUser = UserDao.getSessionUser(databasehelper);
		setFields(v);
		page = 1;
		checkOnlineMode();
		return v;
	}

	@Override
	public void setFields(View v) {
		recyclerView = (RecyclerView) v.findViewById(R.id.list_items);
		swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
		txtTotal = (TextView) v.findViewById(R.id.txt_footer_listview);
		// The footer shows a total of 0 until the first response arrives.
		txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));
		linearLayoutManager = new LinearLayoutManager(this.context);
		recyclerView.setLayoutManager(linearLayoutManager);
		Button btnNewRecord = (Button) v.findViewById(R.id.btn_new_record);
		btnNewRecord.setVisibility(View.GONE);
		((MainActivity) getActivity()).setBackgroundColorButton(v);
	}

	@Override
	public void checkOnlineMode() {
		prepareListDataOnline();
	}

	@Override
	public void getData(boolean moreData, final RecyclerView recyclerView) {

		// No sign-in happens here; getData relies on the sign-in done in prepareListDataOnline
		// before the first load.
		MivirioClient.getInstance().getAssetNoteList(getFilter(), new MivirioCallbacksClass<GenericResponseGet<AssetNote>>() {
			@Override
			public void onResponse(GenericResponseGet<AssetNote> response) {
				swipeRefreshLayout.setRefreshing(false);
				if (response != null) {
					totalPages = MivirioClient.getInstance().logMetaTable(response.getMeta(), "unknown_online", page);
					// The footer uses the server's total count. On a first-page load,
					// prepareListData then sets it again from the size of the loaded list.
					txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(response.getMeta().getCount())));
					if (moreData) {
						// The start position is read before addAll. For example, 20 shown items
						// plus 20 new ones notify 20 insertions starting at position 20.
						int positionStart = adapter.getItemCount();
						data.addAll(response.getData());
						// The notify is posted to the RecyclerView's queue so it runs after the
						// current scroll callback.
						recyclerView.post(() -> {
							adapter.notifyItemRangeInserted(positionStart, data.size() - positionStart);
						});
					} else {
						// A first-page load replaces the list reference, so prepareListData builds
						// a new adapter over it.
						data = response.getData();
						prepareListData();
					}
				}
			}
			@Override
			public void onFailure(HTTPResponse error) {
				swipeRefreshLayout.setRefreshing(false);
			}
		});
	}

	@Override
	public Map<String, String> getFilter() {
		final Map<String, String> filter = new HashMap<>();
		final ArrayList<Map<String, String>> mFilter = new ArrayList<>();
		final ArrayList<Map<String, String>> mSort = new ArrayList<>();

		// With no asset id set, no filter is added and notes for every asset are requested.
		if (_assetId != null) {
			mFilter.add(MivirioClient.getInstance().getFilter("asset_notes.asset_id", String.valueOf(_assetId)));
		}
		// estamos apenas ordenando do último para o mais antigo.
		mSort.add(MivirioClient.getInstance().getSort("asset_notes.id", "DESC"));
		filter.put("page", String.valueOf(page));
		filter.put("filter", MivirioClient.getInstance().getJSON(mFilter));
		filter.put("sort", MivirioClient.getInstance().getJSON(mSort));
		filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
		// Page size comes from the client's numberDataPages, so page numbers and totalPages use
		// the same size.
		filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));
		return filter;
	}

	/*********
	 * Procedimentos Online
	 ********/

	@Override
	public void prepareListDataOnline() {
		if(Utils.isConnected(this.context)) {
			swipeRefreshLayout.setRefreshing(true);
			MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().createClient();
			MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
				@Override
				public void onResponse(Boolean success) {
					if(success) {
						// The null RecyclerView is only used on the append path, which moreData
						// false does not take.
						getData(false, null);
					}else{
						swipeRefreshLayout.setRefreshing(false);
					}
				}

				@Override
				public void onFailure(HTTPResponse error) {
					swipeRefreshLayout.setRefreshing(false);
				}
			});

			// A refresh resets the page and reloads without signing in again.
			swipeRefreshLayout.setOnRefreshListener(() -> {
				page = 1;
				getData(false, null);
			});

			scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
				@Override
				public void onLoadMore(int page_number, int totalItemsCount, RecyclerView view) {
					MivirioLog.i(TAG, "onLoadMore: " + page_number + " totalItemsCount: " + totalItemsCount);
					// For example, with totalPages 3, a load-more at page 3 does nothing, while at
					// page 2 it moves to 3 and appends.
					if(page >= totalPages){
						MivirioLog.i(TAG, "Já fez a sincronização de todas as paginas");
					}else{
						if(Utils.isConnected(context)) {
							swipeRefreshLayout.setRefreshing(true);
							++page;
							getData(true, view);
						}else{
							Utils.msgInternetChecks(context);
						}
					}
				}
			};
			// Added once per call, and onCreateView makes one call per created view.
			recyclerView.addOnScrollListener(scrollListener);
		}
	}

	@Override
	public void sendData() {

	}

	/**
	 * If the response data is null, the old adapter stays and the footer shows 0.
	 */
	private void prepareListData() {

		int totalItens = 0;
		if (data != null) {
			totalItens = data.size();
			adapter = new RecyclerViewAdapter(data, context, "asset_notes");
			recyclerView.setAdapter(adapter);
		}
		txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(totalItens)));
	}

	@Override
	public void prepareListDataLocal() {

	}
}
