/*
 * Loads the data sheet of the asset passed to setAsset, shows its description and observation in
 * two text fields and saves edits back to the server. onCreateView binds the views and calls
 * checkOnlineMode, which resets the shared record and, when online, calls getData; that signs in
 * and fetches at most one sheet filtered by asset id. The save button leads to
 * validateFieldsPresence and then sendData, which writes the field text into the same shared
 * record and posts it when its id is 0 or puts it otherwise. setAsset must run before
 * onCreateView, because checkOnlineMode reads _asset.
 */
package com.mivirio.wert.controllers.fragments.data_sheet;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.AssetDataSheet;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TabDatasheetTechDataFragment extends Fragment implements InterfaceMivirio {

	protected static final String TAG = "TabDatasheetTechDataFragment";
	SessionUser sessionUser;
	Context context;
	/**
	 * Uptime in milliseconds of the last accepted save click. Starting at 0 lets the first click
	 * through unless the device has been up for less than 3 seconds.
	 */
	private long mLastClickTime = 0;
	static DatabaseHelper _databasehelper;
	private static View _view;
	/**
	 * Static, like the other view and record fields marked static, so a newer instance of this
	 * fragment overwrites what an older one holds.
	 */
	private static EditText txtDescription, txtObservation;
	// swipeRefreshLayout
	private static SwipeRefreshLayout swipeRefreshLayout;
	private ProgressDialog dialog;
	private Button btnCancel, btnSave, btnClearRecord;
	private static Component _asset;
	/**
	 * The one record that is loaded, edited and sent; getData replaces it and sendData mutates it
	 * in place.
	 */
	private static AssetDataSheet assetDataSheet;

	public void setAsset(Component component) {
		_asset = component;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_tab_datasheet_tech_data, container, false);
		_view = v;
		Piwik.configMatomo(
				TabDatasheetTechDataFragment.TAG, getActivity(),
				getActivity().getApplication(), "/fragment_tab_datasheet_tech_data");
		this.context = getActivity();
		_databasehelper = DatabaseHelper.getHelper(this.context);
		sessionUser = UserDao.getSessionUser(_databasehelper);
		setFields(_view);
		dialog = new ProgressDialog(this.context);
		checkOnlineMode();
		return _view;
	}

	@Override
	public void setFields(View v) {
		txtDescription = (EditText) v.findViewById(R.id.txt_description);
		txtObservation = (EditText) v.findViewById(R.id.txt_observation);
		btnSave = (Button) v.findViewById(R.id.btn_new_record_save);
		btnCancel = (Button) v.findViewById(R.id.btn_new_record_cancel);
		btnClearRecord = (Button) v.findViewById(R.id.btn_clear_record);
		btnClearRecord.setVisibility(View.GONE);
		btnCancel.setVisibility(View.GONE);
		swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
		btnSave.setOnClickListener(view -> {
			// Ignored clicks do not move mLastClickTime. For example, with a click accepted at
			// 10000 ms, one at 11500 ms (1500 apart) is dropped and one at 13100 ms is accepted.
			if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
				MivirioLog.i(TAG, "onSaveRecord: NÃO EXECUTAR");
			} else {
				mLastClickTime = SystemClock.elapsedRealtime();
				Utils.hideKeyboardView(context, view);
				if (validateFieldsPresence()) {
					sendData();
				}
			}
		});
	}

	@Override
	public void checkOnlineMode() {
		// Reset before every load so a sheet fetched earlier is not carried over; when offline,
		// this empty record is what a later save sends.
		assetDataSheet = new AssetDataSheet();
		swipeRefreshLayout.setRefreshing(true);
		if (!Utils.isConnected(this.context)) {
			Utils.msgInternetChecks(this.context);
			swipeRefreshLayout.setRefreshing(false);
		} else {

			// When the asset reports isEnabledToUpdate as true, the save button is hidden and the
			// fields are only filled.
			if (_asset.isEnabledToUpdate()) {
				btnSave.setVisibility(View.GONE);
			}
			getData();
		}
	}

	/*********
	 * Procedimentos Online
	 ********/
	private void getData() {
		final Map<String, String> filter = new HashMap<String, String>();
		ArrayList<Map<String, String>> mFilter = new ArrayList<Map<String, String>>();
		// Only the sheet for this asset id is asked for, page 1 with limit 1, so at most one
		// record comes back.
		mFilter.add(MivirioClient.getInstance().getFilterOR("asset_id = " + _asset.getId(), "", "", ""));
		filter.put("page", String.valueOf(1));
		filter.put("filter", MivirioClient.getInstance().getJSON(mFilter));
		filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
		filter.put("limit", String.valueOf(1));

		// Login data is set and the client rebuilt before signing in; the fetch runs only after a
		// successful sign-in.
		MivirioClient.getInstance().setRequestLogin(sessionUser, false);
		MivirioClient.getInstance().createClient();
		MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
			@Override
			public void onResponse(Boolean success) {
				if (success) {
					MivirioClient.getInstance().getAssetDatasheets(filter, new MivirioCallbacksClass<GenericResponseGet<AssetDataSheet>>() {
						@Override
						public void onResponse(GenericResponseGet<AssetDataSheet> assetDataSheetGenericResponseGet) {
							swipeRefreshLayout.setRefreshing(false);

							if (assetDataSheetGenericResponseGet.getData() != null &&
									assetDataSheetGenericResponseGet.getData().size() > 0) {
								// Only the first returned sheet is used. It replaces the shared
								// record, so its id decides POST or PUT on the next save.
								assetDataSheet = assetDataSheetGenericResponseGet.getData().get(0);
								fillFields();
							}else {
								// preenche asset id para quando for a primeira vez
								assetDataSheet.setAssetId(_asset.getId());
							}
						}

						@Override
						public void onFailure(HTTPResponse error) {
							swipeRefreshLayout.setRefreshing(false);
							String msg = Utils.getRetrofitError(error, "asset_datasheets", context);
							Utils.alertErrors(context, msg);
						}
					});
				} else {
					// A sign-in that reports false only stops the spinner and shows no message.
					swipeRefreshLayout.setRefreshing(false);
				}
			}

			@Override
			public void onFailure(HTTPResponse error) {
				swipeRefreshLayout.setRefreshing(false);
				String msg = Utils.getRetrofitError(error, "asset_datasheets", context);
				Utils.alertErrors(context, msg);
			}
		});
	}

	@Override
	// rotina de salvamento
	public void sendData() {
		// updateRecord is the same object as assetDataSheet, so the setters below also change the
		// record passed to the POST and PUT calls.
		final AssetDataSheet updateRecord = assetDataSheet;
		updateRecord.setObservation(txtObservation.getText().toString());
		updateRecord.setDatasheetDescription(txtDescription.getText().toString());
		// The progress dialog opens before the connectivity check, so the offline branch has to
		// dismiss it.
		dialog = ProgressDialog.show(this.context, this.context.getString(R.string.wert_wait), this.context.getString(R.string.wert_sending_data), true);
		if (!Utils.isConnected(context)) {
			Utils.msgInternetChecks(context);
			Utils.dialogDismiss(dialog);
			swipeRefreshLayout.setRefreshing(false);
		} else {
			MivirioClient.getInstance().setRequestLogin(sessionUser, false);
			// Unlike getData, no createClient call is made here, so the client built during
			// loading is used.
			MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
				@Override
				public void onResponse(Boolean success) {
					if (success) {
						// An id of 0 marks a sheet the server has not stored yet. It is posted
						// with the asset id filled in; any other id is sent as an update.
						if (updateRecord.getId() == 0) {
							updateRecord.setAssetId(_asset.getId());
							MivirioClient.getInstance().sendAssetDatasheetPost(assetDataSheet, new MivirioCallbacksClass<AssetDataSheet>() {
								@Override
								public void onResponse(AssetDataSheet updateResponse) {
									Utils.dialogDismiss(dialog);
									// The condition holds only when meta errors are non-null and
									// not empty. For example, null or "" shows the success toast,
									// while "invalid" shows that text in an error dialog.
									if (updateResponse.getMetaErrors() != null && (updateResponse.getMetaErrors() == null || !updateResponse.getMetaErrors().equals(""))) {
										Utils.createDialog(context, context.getString(R.string.wert_error), updateResponse.getMetaErrors(), context.getString(R.string.wert_ok), null);
									} else {
										try {
											// Any exception thrown while showing the toast goes to
											// Utils.errorShows instead of escaping the callback.
											Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
										} catch (Exception e) {
											Utils.errorShows(e);
										}
									}
								}

								@Override
								public void onFailure(HTTPResponse error) {
									Utils.dialogDismiss(dialog);
									String msg = Utils.getRetrofitError(error, "asset_datasheets", context);
									Utils.alertErrors(context, msg);
								}
							});
						} else {
							MivirioClient.getInstance().sendAssetDatasheetPut(assetDataSheet, new MivirioCallbacksClass<AssetDataSheet>() {
								@Override
								public void onResponse(AssetDataSheet updateResponse) {
									Utils.dialogDismiss(dialog);
									// Same meta-error test as the POST branch: only a non-null,
									// non-empty text counts as an error.
									if (updateResponse.getMetaErrors() != null && (updateResponse.getMetaErrors() == null || !updateResponse.getMetaErrors().equals(""))) {
										Utils.createDialog(context, context.getString(R.string.wert_error), updateResponse.getMetaErrors(), context.getString(R.string.wert_ok), null);
									} else {
										try {
											Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
										} catch (Exception e) {
											Utils.errorShows(e);
										}
									}
								}

								@Override
								public void onFailure(HTTPResponse error) {
									Utils.dialogDismiss(dialog);
									String msg = Utils.getRetrofitError(error, "asset_datasheets", context);
									Utils.alertErrors(context, msg);
								}
							});
						}
					} else {
						// success false
						Utils.dialogDismiss(dialog);
					}
				}

				@Override
				public void onFailure(HTTPResponse error) {
					Utils.dialogDismiss(dialog);
					String msg = Utils.getRetrofitError(error, "asset_datasheets", context);
					Utils.alertErrors(context, msg);
				}
			});
		}
	}

	/**
	 * Null record fields leave the current text unchanged rather than clearing it.
	 */
	private void fillFields() {
		if (assetDataSheet != null && assetDataSheet.getDatasheetDescription() != null) {
			txtDescription.setText(assetDataSheet.getDatasheetDescription());
		}
		if (assetDataSheet != null && assetDataSheet.getObservation() != null) {
			txtObservation.setText(assetDataSheet.getObservation());
		}
	}

	/* Validation */
	public ArrayList<TextView> instantiateTextView() {
		// Only fields that are currently empty are added, and only the description is checked, so
		// the list holds zero or one view.
		ArrayList<TextView> listRequireds = new ArrayList<TextView>();
		// don´t change sequence required fields to verification after for cycle
		if (txtDescription.getText().toString().isEmpty()) {
			listRequireds.add(0, txtDescription);
		}
		return listRequireds;
	}

	/**
	 * Returns false exactly when the description is empty. For example, "" puts one view in the
	 * list, marks it with the required-field error and returns false, while "Pump A" gives an
	 * empty list, skips the loop and returns true.
	 */
	private boolean validateFieldsPresence() {
		boolean result = true;
		ArrayList<TextView> textlist = instantiateTextView();
		// The size is taken from a second call to instantiateTextView, which sees the same field
		// text and so gives the same count as textlist.
		for (int a = 0; a < instantiateTextView().size(); a++) {
			TextView requiredCurrent = textlist.get(a);
			requiredCurrent.setError(null); // clear any existing errors
			if (requiredCurrent.getText().toString().matches("")) {
				requiredCurrent.setError(getString(R.string.wert_required_field));
				result = false;
			}
		}
		return result;
	}
}
