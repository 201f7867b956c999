/*
 * Lets the user pick an existing punch-list record and attach it to the current maintenance order.
 * Tapping the text field adds a ListViewMaintPunchList picker over the shared frame, with this
 * fragment as its target. onActivityResult loads the chosen record and reruns prepareFragment to
 * show it. Saving validates the form, points the record at the order and marks it for sync. When
 * online it then signs in and sends a PUT; otherwise it updates the local row and calls
 * Utils.sendData. On success or cancel, the frame is replaced by
 * TabMaintPunchListAttachedFragment. The order, root view, session user and buttons are static, so
 * they are shared across instances.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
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
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.ListViewMaintPunchList;

import java.sql.SQLException;
import java.util.ArrayList;

public class TabMaintPunchListAttachedNewFragment extends Fragment implements
		InterfaceMivirio {
	
	protected static final String TAG = TabMaintPunchListAttachedNewFragment.class.getSimpleName();
	/**
	 * Must be set before onCreateView. While it is null, prepareListData never runs, so the save
	 * and cancel buttons get no listeners.
	 */
	private static MaintOrder _maintOrder;
	private static View view;
	static DatabaseHelper databaseHelper = null;
	Context context;
	Gson gson = new Gson();
	private static SessionUser sessionUser;
	String areaUsers;
	private TextView txtMaintPunchList;
	/**
	 * Stays null until the picker returns a record, and the clear icon resets it to null.
	 * Validation fails while it is null.
	 */
	private MaintPunchList maintPunchListSelected = null;
	private static Button btnNewRecordCancel, btnNewRecordSave;
	/**
	 * Holds the elapsedRealtime of the last save attempt and is compared against a 2000 ms window.
	 */
	private long mLastClickTime = 0L;
	private static String table = "maint_punch_lists";

	public void setMaintOrder(MaintOrder maintOrder) {
		_maintOrder = maintOrder;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_tab_new_maint_punch_list_attach, container, false);
		view = rootView;

		Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(),
				"/fragment_tab_new_maint_punch_list_attach");

		prepareFragment();
		return view;

	}
	
	/**
	 * Runs from onCreateView and again after each picker result. Each run re-finds the views and
	 * re-registers the listeners on the static root, then shows the current selection.
	 */
	private void prepareFragment() {

		context = getActivity();
		databaseHelper = DatabaseHelper.getHelper(context);

		sessionUser = UserDao.getSessionUser(databaseHelper);
		areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));

		// FIND VIEWS BY ID
		this.setFields(view);

		Utils.msgOmDeleted(context, _maintOrder, databaseHelper);

		// PREPARE LIST DATA
		if (_maintOrder != null) {
			this.prepareListData();
		}

		this.prepareRecyclerView();
		this.fillAutomaticTextRecyclerView();

	}

	@Override
	public void setFields(View view) {

		txtMaintPunchList = (TextView) view
				.findViewById(R.id.txt_maint_punch_list);
		// The clear icon starts hidden. It is shown only by fillAutomaticTextRecyclerView, once a
		// selection exists.
		this.clearTextView(R.id.clear_maint_punch_list);

		btnNewRecordCancel = (Button) view.findViewById(R.id.btn_new_record_cancel);
		btnNewRecordSave = (Button) view.findViewById(R.id.btn_new_record_save);

		((MainActivity) getActivity()).setBackgroundColorButton(view);

	}

	@Override
	public void checkOnlineMode() {
		if (MivirioApplication.isOnline()) {
			sendData();
		} else {
			// Offline path: the local row is written with the fields set in onSaveRecord.
			// clearForm runs only if that update succeeds, but Utils.sendData is called either
			// way.
			try {
				databaseHelper.getMaintPunchListDao().update(maintPunchListSelected);
				clearForm();
			} catch (SQLException e) {
				Toast.makeText(getActivity(), getActivity().getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
				Utils.errorShows(e);
			}
			Utils.sendData(databaseHelper, true, "maint_orders", context);
		}
	}
	
	@Override
	public void sendData() {
		final Context context = this.context;
		// The dialog is indeterminate and is dismissed on every callback path below.
		final ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), this.context.getString(R.string.wert_sending_data), true);

		// The login request is built from the session user before sign-in is attempted.
		MivirioClient
				.getInstance()
				.setRequestLogin(sessionUser, false);
		MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
			public void onResponse(Boolean success) {

				if (success) {
					// The attach flag is set only after sign-in succeeds. Both failure callbacks
					// set it back to false.
					maintPunchListSelected.setAttachDetachOm(true);

					MivirioClient
							.getInstance()
							.sendMaintPunchListPut(maintPunchListSelected,
									new MivirioCallbacksClass<MaintPunchList>() {

										@Override
										public void onResponse(
												MaintPunchList response) {

											Utils.dialogDismiss(dialog);
											// Only a response carrying a positive id counts as
											// success. Any other response just dismisses the
											// dialog and leaves the form as it is, with no
											// message.
											if (response != null
													&& response.getId() > 0) {

												try {
													clearForm();
												} catch (Exception e) {
													Utils.errorShows(e);
												}
											}
										}

										@Override
										public void onFailure(HTTPResponse error) {
											maintPunchListSelected.setAttachDetachOm(false);
											Utils.dialogDismiss(dialog);
											Utils.alertErrors(TabMaintPunchListAttachedNewFragment.this.context, Utils
													.getRetrofitError(
															error,
															table,
															TabMaintPunchListAttachedNewFragment.this.context));
										}
									});
				} else {
					// An unsuccessful sign-in only dismisses the dialog. The flag is untouched and
					// no message is shown.
					Utils.dialogDismiss(dialog);
				}
			}

			@Override
			public void onFailure(HTTPResponse error) {
				maintPunchListSelected.setAttachDetachOm(false);
				Utils.dialogDismiss(dialog);
				Utils.alertErrors(TabMaintPunchListAttachedNewFragment.this.context,
						Utils.getRetrofitError(error, table, TabMaintPunchListAttachedNewFragment.this.context));
			}
		});
	}
	
	public void clearForm() {
		Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
		// After the toast, the form is left by swapping in the list fragment.
		this.onCancelRecord();
	}

	private void visibleClearTextView(int id) {
		view.findViewById(id).setVisibility(View.VISIBLE);
	}

	private void goneClearTextView(int id) {
		view.findViewById(id).setVisibility(View.GONE);
	}

	private void clearTextView(final int id) {
		View editClear = view.findViewById(id);
		editClear.setVisibility(View.GONE);
		editClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this one clear id is handled. Any other id registers a listener that does
				// nothing.
				if (id == R.id.clear_maint_punch_list) {
					clearAutocompleteMaintPunchList();
				}
			}
		});
	}

	public void clearAutocompleteMaintPunchList() {
		txtMaintPunchList.setText("");
		this.maintPunchListSelected = null;
		goneClearTextView(R.id.clear_maint_punch_list);
	}

	private void prepareListData() {

		btnNewRecordCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Utils.hideKeyboardView(context, v);
				onCancelRecord();
			}
		});

		btnNewRecordSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// This is a debounce. onSaveRecord stamps the time before it validates, so a
				// second tap 1500 ms after the first is ignored even if the first attempt failed
				// validation.
				if ((SystemClock.elapsedRealtime() - mLastClickTime) < 2000) {
					MivirioLog.i(TAG, "onSaveRecord: NÃO EXECUTAR");
					return;
				}

				Utils.hideKeyboardView(context, v);
				onSaveRecord(); // call method save and close view

			}
		});
	}

	public ArrayList<TextView> instantiateTextView() {

		ArrayList<TextView> listTextView = new ArrayList<TextView>();
		listTextView.add(0, txtMaintPunchList);

		return listTextView;

	}

	private boolean validateFieldsPresence() {

		boolean success = true;
		ArrayList<TextView> listTextView = instantiateTextView();

		// The list holds only txtMaintPunchList, so this loop checks a single field.
		for (int i = 0; i < this.instantiateTextView().size(); i++) {

			TextView txtView = listTextView.get(i);
			txtView.setError(null);

			// matches("") is true only when the text is empty. Whitespace alone passes this check.
			if (txtView.getText().toString().matches("")) {

				txtView.setError(this.getString(R.string.wert_required_field));
				success = false;

			}
		}

        // Non-empty text is not enough on its own. A record must also have been picked, and the
        // field gets the error and focus if none was.
        if(this.maintPunchListSelected == null) {
            txtMaintPunchList.setError(this.getString(R.string.wert_required_field));
            txtMaintPunchList.requestFocus();
            success = false;
        }
		return success;
	}

	public void onSaveRecord() {
		mLastClickTime = SystemClock.elapsedRealtime();

		if(_maintOrder != null) {
			if (this.validateFieldsPresence()) {

				// The record gets the destination order object and a mobile reference. The server
				// id is copied only when the order already has one.
				maintPunchListSelected.setMaintOrderDestination(_maintOrder);
				if (_maintOrder.getId() != null)
					maintPunchListSelected.setMaintOrderDestinationId(_maintOrder.getId());
				maintPunchListSelected.setMaintOrderDestinationMobile(_maintOrder);

				// The status id is set to 2, and the record is flagged for sync, before the online
				// or offline path runs.
				maintPunchListSelected.setPunchListStatusId(2);

				maintPunchListSelected.setNeedSync(true);

				this.checkOnlineMode();

			}
		}
	}

	public void onCancelRecord() {
		try {
			Fragment fragment = new TabMaintPunchListAttachedFragment();
			((TabMaintPunchListAttachedFragment)fragment).setMaintOrder(_maintOrder);

			// This goes through the activity's fragment manager and replaces whatever currently
			// occupies the shared frame, including this form.
			getActivity().getFragmentManager()
					.beginTransaction()
					.replace(R.id.fragment_frame_layout_maint_punch_list_attached, fragment,
							"TabMaintPunchListAttachedFragment").commit();
		} catch (Exception e) {
			Utils.errorShows(e);
		}

	}

	public void fillAutomaticTextRecyclerView() {

		if(maintPunchListSelected != null){
			txtMaintPunchList.setText(maintPunchListSelected.toString());
			visibleClearTextView(R.id.clear_maint_punch_list);
		}
	}

	private void transactionRecyclerView(Fragment fragment, String Tag) {
		// The picker is added rather than replacing this form and is pushed onto the back stack,
		// so a back press returns to the form.
		getFragmentManager()
				.beginTransaction()
				.add(R.id.fragment_frame_layout_maint_punch_list_attached, fragment, Tag)
				.addToBackStack(Tag).commit();
	}

	private FilterRecyclerView getFilterRecyclerView() {
		FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
		filterRecyclerView.setSessionUser(sessionUser);
		filterRecyclerView.setAreaUser(areaUsers);

		filterRecyclerView.setMaintOrder(_maintOrder);
		return filterRecyclerView;
	}

	private void prepareRecyclerView() {
		txtMaintPunchList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				ListViewMaintPunchList fragment = new ListViewMaintPunchList();
				fragment.setFilterRecyclerView(getFilterRecyclerView());

				// Request code 19 is what onActivityResult matches to recognise the picker's
				// result.
				fragment.setTargetFragment(TabMaintPunchListAttachedNewFragment.this,
						19);
				transactionRecyclerView(fragment, ListViewMaintPunchList.getTAG());
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		MivirioLog.i(TAG,">>>>>>>>>> onActivityResult..."+requestCode+"...."+resultCode+" Intent "+data);
		// Only an OK result with request code 19 and a maint_punch_list_id extra is handled.
		if(resultCode == Activity.RESULT_OK) {
			if (requestCode == 19) {
				if (data.hasExtra("maint_punch_list_id")) {
					try {
						MivirioLog.i(TAG,">>>>>>>>>> MAINT_PUNCH_LIST_ID..."+data.getExtras().getInt("maint_punch_list_id"));

						// When online and a JSON copy is present, the record is deserialized from
						// it. Otherwise the record is loaded from the local database by id. A
						// missing row leaves it null, so the toString below throws, and the
						// exception is caught and reported.
						if(MivirioApplication.isOnline() && data.hasExtra("maint_punch_list")){
							maintPunchListSelected = gson.fromJson(data.getExtras().getString("maint_punch_list"), MaintPunchList.class);
						} else {
							maintPunchListSelected = databaseHelper.getMaintPunchListDao().queryForId(data.getExtras().getInt("maint_punch_list_id"));
						}

						MivirioLog.i(TAG,">>>>>>>>>> maintFailureSelected..."+maintPunchListSelected.toString());

						// Rebuilding the form fills the text field and shows the clear icon for
						// the new selection.
						prepareFragment();
					} catch (Exception e) {
						Utils.errorShows(e);
					}
				}
			}
		}

		// The superclass is called for every result, whether it was handled or not.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
