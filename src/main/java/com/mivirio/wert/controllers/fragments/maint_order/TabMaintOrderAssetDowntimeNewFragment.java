/*
 * Form for creating or editing one asset downtime of a maintenance order. The caller passes the
 * order, and for an edit the existing downtime, through the static setters before the view is
 * created. onCreateView inflates the layout and binds the widgets, applies area settings to the
 * process-impact radios, loads the downtime types into the list and then fills the form from the
 * existing record. The date and time pickers store startDateTime and finishDateTime. Saving copies
 * the form into the record, converts times to UTC, computes hours and validates. Online it is sent
 * to the server; offline it is stored locally.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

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
import com.mivirio.wert.models.MaintOrderAssetDowntime;
import com.mivirio.wert.models.MaintOrderAssetDowntimesType;
import com.mivirio.wert.models.MaintOrderAssetDowntimesTypesExtract;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.adapters.AdapterListViewMaintOrderAssetDowntimesTypesExtract;
import com.mivirio.wert.views.components.TimePickerWithSeconds;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * checkOnlineMode and sendData come from InterfaceMivirio; here checkOnlineMode is the entry point
 * after validation and picks sendData or the local database.
 */
public class TabMaintOrderAssetDowntimeNewFragment extends Fragment implements InterfaceMivirio{
	
	protected static final String TAG = "TabMaintOrderAssetDowntimeNewFragment";
	/**
	 * Static, so the view of the most recently created instance is the one prepareFragment and
	 * setFields read; every widget field below is static for the same reason and is overwritten by
	 * each new instance.
	 */
	private static View view;
	/**
	 * Must be set before onCreateView; while it is null the type list is not loaded and
	 * onSaveRecord does nothing.
	 */
	private static MaintOrder _maintOrder;
	/**
	 * Null for a new record; when set, the form is prefilled from it and onSaveRecord saves this
	 * object instead of a fresh one, so its id decides PUT versus create.
	 */
	private static MaintOrderAssetDowntime _maintOrderAssetDowntime;
	private static TextView txtStartedAt;
	private static TextView txtFinishedAt;
	private static RadioButton radioImpactProcessYes;
	private static RadioButton radioImpactProcessNot;
	private static RadioButton radioStratifyAssetStopYes;
	private static RadioButton radioStratifyAssetStopNot;
	private static RadioButton radioPartialMachineStopYes;
	private static RadioButton radioPartialMachineStopNot;
	private static RadioGroup radioPartialMachineStop;
	private static RadioGroup radioStratifyAssetStop;
	private static ListView listViewParameter;
	private static Button btnNewRecordCancel;
	private static Button btnNewRecordSave;
	/**
	 * Table name handed to Utils.getRetrofitError when mapping server errors.
	 */
	private static String table = "maint_order_asset_downtimes";
	private static SessionUser sessionUser;
	/**
	 * Stays null until downtime types are loaded; save and validation skip the stratification rows
	 * while it is null.
	 */
	private AdapterListViewMaintOrderAssetDowntimesTypesExtract adapterListViewMaintOrderAssetDowntimesTypesExtract;
	/**
	 * Set by the pickers or parsed from the existing record; onSaveRecord and the validators read
	 * these instead of the text fields.
	 */
	private DateTime startDateTime = null;
	private DateTime finishDateTime = null;
	/**
	 * Holds the date chosen in the date dialog until the time dialog combines it with a time.
	 */
	private DateTime pickedDate = null;
	static DatabaseHelper databaseHelper;
	Context context;
	/**
	 * Record filled on save for a new downtime; onSaveRecord replaces it with
	 * _maintOrderAssetDowntime when editing.
	 */
	MaintOrderAssetDowntime maintOrderAssetDowntime = new MaintOrderAssetDowntime();

	public TabMaintOrderAssetDowntimeNewFragment() {
	}
	
	public void setMaintOrder(MaintOrder maintOrder){
		_maintOrder = maintOrder;
	}
	
	public void setMaintOrderAssetDowntime(MaintOrderAssetDowntime maintOrderAssetDowntime){
		_maintOrderAssetDowntime = maintOrderAssetDowntime;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated into the static field before prepareFragment, which reads it through setFields.
		view = inflater.inflate(R.layout.fragment_tab_new_maint_order_asset_downtime, container, false);
		
		Piwik.configMatomo("TabMaintOrderAssetDowntimeNewFragment", getActivity(), getActivity().getApplication(), "/fragment_tab_new_maint_order_asset_downtime");
		
		prepareFragment();
		
		return view;
	}
	
	private void prepareFragment(){
		// context must be set first, because the database helper, setFields and every later
		// callback use it; setFields must run before prepareListData, which sets the adapter on
		// the list view.
		context = getActivity();
		databaseHelper =  DatabaseHelper.getHelper(context);
		sessionUser = UserDao.getSessionUser(databaseHelper);
		setFields(view);
		//check if om has deleted flag
		Utils.msgOmDeleted(context, _maintOrder, databaseHelper);
		//populate lists
		if (_maintOrder!=null) {
			prepareListData();
		}
	}
	
	public void setFields(View view){
		txtStartedAt = (TextView) view.findViewById(R.id.txt_started_at);
		txtFinishedAt = (TextView) view.findViewById(R.id.txt_finished_at);
		radioImpactProcessYes = (RadioButton) view.findViewById(R.id.radio_impact_process_yes);
		radioImpactProcessNot = (RadioButton) view.findViewById(R.id.radio_impact_process_not);
		radioStratifyAssetStopYes = (RadioButton) view.findViewById(R.id.radio_stratify_asset_stop_yes);
		radioStratifyAssetStopNot = (RadioButton) view.findViewById(R.id.radio_stratify_asset_stop_not);
		radioPartialMachineStop = (RadioGroup) view.findViewById(R.id.radio_partial_machine_stop);
		radioPartialMachineStopYes = (RadioButton) view.findViewById(R.id.radio_partial_machine_stop_yes);
		// Partial machine stop defaults to No; validateMaintOrderAssetDowntime may change this
		// later for an existing record.
		radioPartialMachineStopYes.setChecked(false);
		radioPartialMachineStopNot = (RadioButton) view.findViewById(R.id.radio_partial_machine_stop_not);
		radioPartialMachineStopNot.setChecked(true);
		radioStratifyAssetStop = (RadioGroup) view.findViewById(R.id.radio_stratify_asset_stop);
		listViewParameter = (ListView) view.findViewById(R.id.list_parameter);
		btnNewRecordCancel = (Button) view.findViewById(R.id.btn_new_record_cancel);
		btnNewRecordSave = (Button) view.findViewById(R.id.btn_new_record_save);
		((MainActivity) getActivity()).setBackgroundColorButton(view);
		((MainActivity) context).setTextViewDrawableColor(txtStartedAt);
		// Lets the list scroll inside a scrolling parent: on press the parent is told not to
		// intercept, on release it may intercept again, and the event is still passed to the list
		// itself before it is consumed.
		listViewParameter.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
					// Disallow ScrollView to intercept touch events.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					break;

					case MotionEvent.ACTION_UP:
					// Allow ScrollView to intercept touch events.
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}
				// Handle ListView touch events.
				v.onTouchEvent(event);
				return true;
			}
		});
		// Any change of the stratify choice shows or hides the stratification list through
		// configButtons.
		radioStratifyAssetStop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int id) {
				configButtons();
			}
		});
		txtStartedAt.setOnClickListener(new View.OnClickListener() { //Date edittext
			@Override
			public void onClick(View v) {
				Utils.hideKeyboardView( context, v);
				openDateTimePicker(txtStartedAt);
			}
		});
		txtFinishedAt.setOnClickListener(new View.OnClickListener() { //Date edittext
			@Override
			public void onClick(View v) {
				Utils.hideKeyboardView( context, v);
				openDateTimePicker(txtFinishedAt);
			}
		});
		btnNewRecordCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.hideKeyboardView( context, v);
				onCancelRecord();
			}
		});
		btnNewRecordSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mLastClickTime is set at the start of onSaveRecord, so a tap within 2000 ms of
				// the last save attempt is ignored; e.g. a save at 10000 ms and a tap at 11500 ms
				// differ by 1500, so the tap is ignored.
				if (SystemClock.elapsedRealtime() - mLastClickTime < 2000){
					MivirioLog.i(TAG, "onSaveRecord: NÃO EXECUTAR");
					return;
				}
				Utils.hideKeyboardView( context, v);
				// If the presence check fails here, onSaveRecord is not called and mLastClickTime
				// is not updated, so the user can retry at once.
				if (validateFieldsPresence()) {
					onSaveRecord();
				}
			}
		});

		// Online the area comes from the order's area id, offline from its nested area object;
		// without an order, or with neither value, areaId stays null and both settings below stay
		// null.
		Integer areaId = null;
		if(MivirioApplication.isOnline() && _maintOrder!=null){
			areaId = _maintOrder.getAreaId();
		}else if(_maintOrder!=null && _maintOrder.getArea()!=null){
			areaId = _maintOrder.getArea().getId();
		}
		Setting settingAssetStop = null;
		Setting settingProcessImpact = null;
		if (areaId!=null) {
			settingAssetStop = MivirioDao.getSettingByKey(databaseHelper, Setting.VALIDATE_ASSET_STOP_IN_ACTIVITY, areaId);
			settingProcessImpact = MivirioDao.getSettingByKey(databaseHelper, Setting.HAD_PROCESS_IMPACT_MANDATORY, areaId);
		}
		// For a systematic order whose area has VALIDATE_ASSET_STOP_IN_ACTIVITY equal to "1",
		// process impact is forced to No and both radios are locked.
		if(_maintOrder!=null && _maintOrder.isSistematic() && settingAssetStop!=null && settingAssetStop.getSettingValue().equals("1")){
			radioImpactProcessYes.setChecked(false);
			radioImpactProcessNot.setChecked(true);
			radioImpactProcessYes.setEnabled(false);
			radioImpactProcessNot.setEnabled(false);
		}
		else{
			// Otherwise HAD_PROCESS_IMPACT_MANDATORY presets the radios: "0" checks No, "1" leaves
			// both unchecked, "2" checks Yes, each leaving them enabled; any other value or a
			// missing setting leaves the layout's defaults.
			if (settingProcessImpact!=null) {
				if (settingProcessImpact.getSettingValue().equals("0")) {
					radioImpactProcessYes.setChecked(false);
					radioImpactProcessNot.setChecked(true);
					radioImpactProcessYes.setEnabled(true);
					radioImpactProcessNot.setEnabled(true);
				}
				else if (settingProcessImpact.getSettingValue().equals("1")) {
					//checkbox desmarcada
					radioImpactProcessYes.setChecked(false);
					radioImpactProcessNot.setChecked(false);
					radioImpactProcessYes.setEnabled(true);
					radioImpactProcessNot.setEnabled(true);
				}
				else if (settingProcessImpact.getSettingValue().equals("2")) {
					//checkbox marcada
					radioImpactProcessYes.setChecked(true);
					radioImpactProcessNot.setChecked(false);
					radioImpactProcessYes.setEnabled(true);
					radioImpactProcessNot.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Starts at 0, so the first tap after the fragment is created passes the debounce check.
	 */
	private long mLastClickTime = 0;
	@Override
	public void checkOnlineMode() {
		if (MivirioApplication.isOnline()) {
			sendData();
		} else {
			try {
				// The downtime row is written before its extracts, which refer to it through
				// getIdMobile.
				databaseHelper.getMaintOrderAssetDowntimeDao().createOrUpdate(maintOrderAssetDowntime);

				// Offline, one extract row is written per list item whose extract text is not
				// null; items left empty are skipped.
				if (maintOrderAssetDowntime.isStratifyAssetStop()) {
					if(adapterListViewMaintOrderAssetDowntimesTypesExtract!=null) {
						for (int i = 0; i < adapterListViewMaintOrderAssetDowntimesTypesExtract.getCount(); i++) {
							MaintOrderAssetDowntimesType adapterItemMOADT = adapterListViewMaintOrderAssetDowntimesTypesExtract.getItem(i);
							if (adapterItemMOADT.getDowntimeTypeExtractS() != null) {
								MaintOrderAssetDowntimesTypesExtract moadtExtract = new MaintOrderAssetDowntimesTypesExtract();
								moadtExtract.setMaintOrderAssetDowntimeIdMobile(maintOrderAssetDowntime.getIdMobile());
								moadtExtract.setMaintOrderAssetDowntimesTypeId(adapterItemMOADT.getId());
								moadtExtract.setDowntimeTypeExtractS(adapterItemMOADT.getDowntimeTypeExtractS());
								moadtExtract.setNeedSync(true);
								databaseHelper.getMaintOrderAssetDowntimesTypesExtractDao().createOrUpdate(moadtExtract);
							}
						}
					}
				}

				clearForm();
				// After a local save the form closes, then Utils.sendData is asked to sync the
				// "maint_orders" data.
				Utils.sendData(databaseHelper, true, "maint_orders", context);
			} catch (SQLException e) {
				// On a database error the toast is shown and the form stays open, so the user can
				// retry.
				Toast.makeText(getActivity(), getActivity().getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
				Utils.errorShows(e);
			}
		}
	}

	@Override
	public void sendData() {
		//mostra loader
		final ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
		//pega token
		MivirioClient.getInstance().setRequestLogin(sessionUser,false);
		MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
			@Override
			public void onResponse(Boolean success) {
				if(success){
					//passa os dados para o objeto que será enviado
					if (maintOrderAssetDowntime.isStratifyAssetStop()) {
						if(adapterListViewMaintOrderAssetDowntimesTypesExtract!=null) {
							List<MaintOrderAssetDowntimesTypesExtract> listOfMoadtExtracts = new ArrayList<>();
							for (int i = 0; i < adapterListViewMaintOrderAssetDowntimesTypesExtract.getCount(); i++) {
								MaintOrderAssetDowntimesType adapterItemMOADT = adapterListViewMaintOrderAssetDowntimesTypesExtract.getItem(i);
								if (adapterItemMOADT.getDowntimeTypeExtractS() != null) {
									MaintOrderAssetDowntimesTypesExtract moadtExtract = new MaintOrderAssetDowntimesTypesExtract();
									moadtExtract.setMaintOrderAssetDowntimeIdMobile(maintOrderAssetDowntime.getIdMobile());
									moadtExtract.setMaintOrderAssetDowntimesTypeId(adapterItemMOADT.getId());
									moadtExtract.setDowntimeTypeExtractS(adapterItemMOADT.getDowntimeTypeExtractS());
									moadtExtract.setNeedSync(true);
									listOfMoadtExtracts.add(moadtExtract);
								}
							}
							// Extracts are attached only when at least one item has a value;
							// otherwise the record keeps whatever list it already had.
							if(listOfMoadtExtracts.size() > 0){
								maintOrderAssetDowntime.setDowntimestypeIds(listOfMoadtExtracts);
							}
						}
					}

					// A non-null id means the record already exists on the server, so it is
					// updated with PUT; otherwise it is created.
					if(maintOrderAssetDowntime.getId() != null){
						MivirioClient.getInstance().sendMaintOrderAssetDowntimePut(maintOrderAssetDowntime, new MivirioCallbacksClass<MaintOrderAssetDowntime>() {
							@Override
							public void onResponse(MaintOrderAssetDowntime maintOrderAssetDowntime) {
								Utils.dialogDismiss(dialog);
								//verifica se retornou algum erro
								if (maintOrderAssetDowntime!=null && maintOrderAssetDowntime.getId()!=null && maintOrderAssetDowntime.getId() > 0 && maintOrderAssetDowntime.getMetaErrors().equals("")) {
									clearForm();
								}else{
									Utils.createDialog(context, context.getString(R.string.wert_error), maintOrderAssetDowntime != null ? maintOrderAssetDowntime.getMetaErrors() : context.getString(R.string.wert_error_generic_msg), context.getString(R.string.wert_ok), null);
								}
							}
							@Override
							public void onFailure(HTTPResponse error) {
								Utils.dialogDismiss(dialog);
								Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
							}
						});
					}else{
						MivirioClient.getInstance().sendMaintOrderAssetDowntime(maintOrderAssetDowntime, new MivirioCallbacksClass<MaintOrderAssetDowntime>() {
							@Override
							public void onResponse(MaintOrderAssetDowntime maintOrderAssetDowntime) {
								Utils.dialogDismiss(dialog);
								//verifica se retornou algum erro
								if (maintOrderAssetDowntime!=null && maintOrderAssetDowntime.getId()!=null && maintOrderAssetDowntime.getId() > 0 && maintOrderAssetDowntime.getMetaErrors().equals("")) {
									clearForm();
								}else{
									Utils.createDialog(context, context.getString(R.string.wert_error), maintOrderAssetDowntime != null ? maintOrderAssetDowntime.getMetaErrors() : context.getString(R.string.wert_error_generic_msg), context.getString(R.string.wert_ok), null);
								}
							}
							@Override
							public void onFailure(HTTPResponse error) {
								Utils.dialogDismiss(dialog);
								Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
							}
						});
					}
				} else {
					// If sign-in reports false, the dialog is closed without any message.
					Utils.dialogDismiss(dialog);
				}
			}
			@Override
			public void onFailure(HTTPResponse error) {
				Utils.dialogDismiss(dialog);
				Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
			}
		});
	}
	
	public void clearForm(){
		// Only shows the success toast and navigates back; the form fields themselves are not
		// reset.
		Toast.makeText(getActivity(), getActivity().getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
		onCancelRecord();
	}
	
	public void configButtons(){
		// -1 means neither radio is checked, and then the list visibility is left as it is.
		if(radioStratifyAssetStop.getCheckedRadioButtonId() != -1){
	        if(radioStratifyAssetStopNot.isChecked()){
	        	listViewParameter.setVisibility(View.GONE);
	        }else if(radioStratifyAssetStopYes.isChecked()){
	        	listViewParameter.setVisibility(View.VISIBLE);
	        }
		}
	}
	
	private void prepareListData() {
		// Online: after sign-in, page 1 of the downtime types is requested with up to
		// numberDataPages200 rows, an empty filter list and the device locale; offline they come
		// from the local database.
		if (MivirioApplication.isOnline()) {
			Map<String, String> filter = new HashMap<>();
			ArrayList<Map<String, String>> arrayFilter = new ArrayList<>();
			filter.put("page", String.valueOf(1));
			filter.put("filter", MivirioClient.getJSON(arrayFilter));
			filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
			filter.put("limit", String.valueOf(MivirioClient.numberDataPages200));

			//pega dados
			MivirioClient.getInstance().setRequestLogin(sessionUser,false);
			MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
				@Override
				public void onResponse(Boolean success) {
					if (success) {
						MivirioClient.getInstance().getMaintOrderAssetDowntimesType(filter, new MivirioCallbacksClass<GenericResponseGet<MaintOrderAssetDowntimesType>>() {
							@Override
							public void onResponse(GenericResponseGet<MaintOrderAssetDowntimesType> maintOrderAssetDowntimesTypes) {
								// The adapter is replaced only when the server returns rows, so an
								// empty answer leaves the list and the adapter field unchanged.
								if (maintOrderAssetDowntimesTypes.getData() != null && maintOrderAssetDowntimesTypes.getData().size() > 0) {
									adapterListViewMaintOrderAssetDowntimesTypesExtract = new AdapterListViewMaintOrderAssetDowntimesTypesExtract(context, maintOrderAssetDowntimesTypes.getData());
									listViewParameter.setAdapter(adapterListViewMaintOrderAssetDowntimesTypesExtract);
								}
							}
							@Override
							public void onFailure(HTTPResponse error) {
								Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_appointments", context));
							}
						});
					}//teste de erro no token
				}
				@Override
				public void onFailure(HTTPResponse error) {
					Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
				}
			});
		}else {
			try {
				List<MaintOrderAssetDowntimesType> maintOrderAssetDowntimesTypes = MivirioDao.getMaintOrderAssetDowntimesType(DatabaseHelper.getHelper(context));
				adapterListViewMaintOrderAssetDowntimesTypesExtract = new AdapterListViewMaintOrderAssetDowntimesTypesExtract(context, maintOrderAssetDowntimesTypes);
				listViewParameter.setAdapter(adapterListViewMaintOrderAssetDowntimesTypesExtract);
			} catch (Exception e) {Utils.errorShows(e);}
		}
		// Runs right after the request is issued, without waiting for it, so online the form is
		// filled before the types arrive.
		validateMaintOrderAssetDowntime();
	}
	
	private void validateMaintOrderAssetDowntime(){
		if(_maintOrderAssetDowntime!=null){
			if (_maintOrderAssetDowntime.getStartedAt()!=null) {
				// Text and startDateTime are both derived from the stored UTC string; onSaveRecord
				// later rewrites the stored value from startDateTime.
				txtStartedAt.setText(Utils.parseDateTimeUTC(_maintOrderAssetDowntime.getStartedAt(), context));
				startDateTime = Utils.parseStrintoDateTimeUTC(_maintOrderAssetDowntime.getStartedAt());
				MaintReq maintReq = null;
				// The related maintenance request is looked up in the database when offline and
				// only its id is known, taken from the mobile copy when offline, and otherwise
				// taken from the loaded request.
				if(!MivirioApplication.isOnline() && _maintOrder!=null && (_maintOrder.getMaintReqId() != null) && _maintOrder.getMaintReq() == null){
					maintReq = MivirioDao.getMaintReqById(databaseHelper, _maintOrder.getMaintReqId());
				}
				else if (!MivirioApplication.isOnline() && _maintOrder!=null && _maintOrder.getMaintReqMobile() != null) {
					maintReq = _maintOrder.getMaintReqMobile();
				}
				else if(_maintOrder.getMaintReq() != null){
					maintReq = _maintOrder.getMaintReq();
				}
				// A request with a non-empty start-asset-stopped value locks the start field, so
				// only the finish time can be changed.
				if (maintReq != null && maintReq.getStartAssetStopped() != null &&
						!maintReq.getStartAssetStopped().equals("")) {
					txtStartedAt.setEnabled(false);
				}
			}
			if (_maintOrderAssetDowntime.getFinishedAt()!=null) {
				txtFinishedAt.setText(Utils.parseDateTimeUTC(_maintOrderAssetDowntime.getFinishedAt(), context));
				finishDateTime = Utils.parseStrintoDateTimeUTC(_maintOrderAssetDowntime.getFinishedAt());
			}
			/* start impact process */
			if(_maintOrderAssetDowntime.getHadProcessImpact()){
				radioImpactProcessYes.setChecked(true);
			}
			else if (!_maintOrderAssetDowntime.getHadProcessImpact()) {
				radioImpactProcessNot.setChecked(true);
			}
			/* end impact process */
			if(_maintOrderAssetDowntime.getHasPartialMachineStop()){
				radioPartialMachineStopYes.setChecked(true);
			}
			else{
				radioPartialMachineStopNot.setChecked(true);
			}
		}
	}

	/**
	 * Returns false when No is checked and also when neither radio is checked, so an unanswered
	 * question is saved as false.
	 */
	public boolean getImpactProcessValue(){
		if(radioImpactProcessYes.isChecked()){
			return true;
		}
		else if(radioImpactProcessNot.isChecked()){
			return false;
		}
		return false;
	}

	/**
	 * Same rule: with no choice stratification counts as off, and the list totals are neither
	 * saved nor checked.
	 */
	public boolean getStratifyAssetStopValue(){
		if(radioStratifyAssetStopYes.isChecked()){
			return true;
		}
		else if(radioStratifyAssetStopNot.isChecked()){
			return false;
		}
		return false;
	}

	public boolean getPartialMachineStopValue(){
		if(radioPartialMachineStopYes.isChecked()){
			return true;
		}
		else if(radioPartialMachineStopNot.isChecked()){
			return false;
		}
		return false;
	}
	
	public void onSaveRecord(){
		// Set before validation, so a rejected save attempt still starts the 2000 ms debounce
		// window.
		mLastClickTime = SystemClock.elapsedRealtime();
		if(_maintOrder!=null){
			if(_maintOrderAssetDowntime!=null) {
				maintOrderAssetDowntime = _maintOrderAssetDowntime;
			}
			// Order id and order object are written even for an edited record, linking it to the
			// currently set order.
			maintOrderAssetDowntime.setMaintOrderId(_maintOrder.getId());
			maintOrderAssetDowntime.setMaintOrderMobile(_maintOrder);
			
			maintOrderAssetDowntime.setHadProcessImpact(getImpactProcessValue());
			maintOrderAssetDowntime.setStratifyAssetStop(getStratifyAssetStopValue());
			maintOrderAssetDowntime.setHasPartialMachineStop(getPartialMachineStopValue());

			//datetime local -> datetime UTC
			try{
				// The same instant is reformatted in UTC: a start picked at 10:30:00 in a zone
				// three hours behind UTC is stored with hour 13:30:00.
				DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z");
				if (startDateTime!=null) {
					DateTime startedAtFinal = new DateTime().withZone(DateTimeZone.UTC).withMillis(startDateTime.getMillis());
					maintOrderAssetDowntime.setStartedAt(dateTimeFormatter.print(startedAtFinal));
				} if (finishDateTime!=null){
					DateTime finishedAtFinal = new DateTime().withZone(DateTimeZone.UTC).withMillis(finishDateTime.getMillis());
					maintOrderAssetDowntime.setFinishedAt(dateTimeFormatter.print(finishedAtFinal));
				}
			} catch (Exception e) {
				Utils.errorShows(e);
			}
			maintOrderAssetDowntime.setNeedSync(true);
			//stop interval in hours, from whole minutes
			if (startDateTime!=null && finishDateTime!=null) {
				long milliseconds = finishDateTime.getMillis() - startDateTime.getMillis();
				maintOrderAssetDowntime.setDowntime(TimeUnit.MILLISECONDS.toMinutes(milliseconds) / 60.0f);
			}
			// Both checks must pass before anything is persisted; the values check may also show
			// one dialog listing every problem it found.
			if (validateFieldsPresence() && validateFieldsValues(maintOrderAssetDowntime)) {
				checkOnlineMode();
			}
		}
	}
	
	public void onCancelRecord(){
		try{
			// Returns to the downtime main fragment for the same order by replacing this one in
			// the container; any exception is passed to Utils.errorShows.
			TabMaintOrderAssetDowntimeMainFragment tabMaintOrderAssetDowntimeMainFragment = new TabMaintOrderAssetDowntimeMainFragment();
			tabMaintOrderAssetDowntimeMainFragment.setMaintOrder(_maintOrder);
			getActivity().getFragmentManager().beginTransaction()
				.replace(R.id.fragment_frame_layout_maint_order_asset_downtime, tabMaintOrderAssetDowntimeMainFragment, "TabMaintOrderAssetDowntimeMainFragment")
				.commit();
		}catch (Exception e) {Utils.errorShows(e);}
	}
	//abre a janela do picker data
	public void openDateTimePicker(final TextView dateTimeView) {
		View timePickerDialog = View.inflate(getActivity(), R.layout.date_picker, null);
		((MainActivity) context).setBackgroundColorButton(timePickerDialog);

		final AlertDialog timePickerAlert = new AlertDialog.Builder(getActivity()).create();
		final DatePicker datePicker = (DatePicker) timePickerDialog.findViewById(R.id.date_picker);
		// Only future days are blocked here; a future time on today is caught later by
		// validateFieldsPresence.
		datePicker.setMaxDate(DateTime.now().getMillis()); //bloquei seleção de datas futuras no picker
		timePickerDialog.findViewById(R.id.btn_date_time_set).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.hideKeyboardView( context, v);
				// DatePicker months start at 0, hence the +1. The date is kept aside at the start
				// of the day; the time picker takes year, month and day from it.
				DateTime dateTime = new LocalDate()
					.withYear(datePicker.getYear())
					.withMonthOfYear(datePicker.getMonth() + 1)
					.withDayOfMonth(datePicker.getDayOfMonth()).toDateTimeAtStartOfDay();
				// Kept in a field because the time dialog opens separately and reads it in its own
				// click handler.
				pickedDate = dateTime;
				timePickerAlert.dismiss();
				openTimePicker(dateTimeView);
			}
		});
		timePickerAlert.setView(timePickerDialog);
		timePickerAlert.show();
	}
	//abre a janela do picker time
	public void openTimePicker(final TextView dateTimeView) {
		View dateTimePickerDialog = View.inflate(getActivity(), R.layout.time_second_picker, null);
		((MainActivity) context).setBackgroundColorButton(dateTimePickerDialog);

		final AlertDialog dateTimePickerAlert = new AlertDialog.Builder(getActivity()).create();
		final TimePickerWithSeconds timePicker = (TimePickerWithSeconds) dateTimePickerDialog.findViewById(R.id.time_picker);
		dateTimePickerDialog.findViewById(R.id.btn_date_time_set).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.hideKeyboardView( context, v);
				try {
					DateTime dateTime = null;
					// Joins the picked date with the picked time in the default zone. A local time
					// that does not exist there, such as one skipped by a daylight-saving change,
					// makes toDateTime throw an IllegalArgumentException, handled below.
					if (dateTimeView.getId() == R.id.txt_started_at) {
						dateTime = new LocalDateTime()
							.withYear(pickedDate.getYear())
							.withMonthOfYear(pickedDate.getMonthOfYear())
							.withDayOfMonth(pickedDate.getDayOfMonth())
							.withHourOfDay(timePicker.getHour())
							.withMinuteOfHour(timePicker.getMinute())
							.withSecondOfMinute(timePicker.getSecond())
							.withMillisOfSecond(0)
							.toDateTime();
						startDateTime = dateTime;
						// Display uses the localized wert_datetime_formatter pattern, while the
						// stored value is rebuilt from startDateTime on save.
						String formatedDateTime = dateTime.toString(getActivity().getString(R.string.wert_datetime_formatter));
						dateTimeView.setText(formatedDateTime);
					} else if (dateTimeView.getId() == R.id.txt_finished_at) {
						dateTime = new LocalDateTime()
							.withYear(pickedDate.getYear())
							.withMonthOfYear(pickedDate.getMonthOfYear())
							.withDayOfMonth(pickedDate.getDayOfMonth())
							.withHourOfDay(timePicker.getHour())
							.withMinuteOfHour(timePicker.getMinute())
							.withSecondOfMinute(timePicker.getSecond())
							.withMillisOfSecond(0)
							.toDateTime();
						finishDateTime = dateTime;
						String formatedDateTime = dateTime.toString(getActivity().getString(R.string.wert_datetime_formatter));
						dateTimeView.setText(formatedDateTime);
					}
				}
				catch (IllegalArgumentException iae){
					// An invalid time clears both the text and the matching DateTime, so no
					// earlier value survives for save.
					dateTimeView.setText("");
					if (dateTimeView.getId() == R.id.txt_started_at) {
						startDateTime = null;
					}
					else if (dateTimeView.getId() == R.id.txt_finished_at) {
						finishDateTime = null;
					}
					Utils.createDialog(context, getString(R.string.wert_error_title), getString(R.string.wert_error_date_invalid), getString(R.string.wert_ok), null);
				}
				// The dialog closes on both success and error.
				dateTimePickerAlert.dismiss();
			}
		});
		dateTimePickerAlert.setView(dateTimePickerDialog);
		dateTimePickerAlert.show();
	}
	//adiciona edittexts a lista
	public ArrayList<TextView> instantiateTextView(){
		// Only the start field is required; finish may stay empty, and then no downtime hours are
		// computed.
		ArrayList<TextView> instantiateTextView = new ArrayList<>();
		instantiateTextView.add(0, txtStartedAt);
		return instantiateTextView;
	}
	
	private boolean validateFieldsPresence(){
		// Each required field has its error cleared first, and an empty one gets a red
		// required-field error.
		ArrayList<TextView> instantiateTextView = instantiateTextView();
		boolean validated = true;
		for (int i = 0; i < instantiateTextView().size(); i++) {
			View txtCurrentView = instantiateTextView.get(i);
			((TextView) txtCurrentView).setError(null);
			if (((TextView) txtCurrentView).getText().toString().matches("")) {
				((TextView) txtCurrentView).setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_required_field) + "</font>"));
				validated = false;
			}
		}
		// A start or finish after now rejects the save with a dialog, even when the required
		// fields are filled; e.g. today at 23:00 picked at 15:00.
		if ((startDateTime!=null && startDateTime.isAfter(new DateTime())) || (finishDateTime!=null && finishDateTime.isAfter(new DateTime()))) {
			Utils.createDialog(context, getString(R.string.wert_error_title), context.getString(R.string.wert_not_allowed_notes_future), getString(R.string.wert_ok), null);
			return false;
		}

		return validated;
	}

	private boolean validateFieldsValues(MaintOrderAssetDowntime maintOrderAssetDowntime){
		// Errors are collected into one message and shown together at the end rather than stopping
		// at the first.
		String message = "";
		//start and finish data are wrong
		try {
			if (startDateTime!=null && finishDateTime!=null) {
				// Finish must be strictly after start; equal times are rejected too.
				if (startDateTime.isAfter(finishDateTime) || startDateTime.equals(finishDateTime)) {
					message += context.getString(R.string.wert_error_date_must_be_greater);
				}
				// Offline only, the UTC strings are written into the record and the local database
				// is checked for a conflicting downtime of the same order in that range.
				if (!MivirioApplication.isOnline()) {
					DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z");
					DateTime startDate = null;
					DateTime finishDate = null;
					if (startDateTime!=null) {
						startDate = new DateTime().withZone(DateTimeZone.UTC).withMillis(startDateTime.getMillis());
						maintOrderAssetDowntime.setStartedAt(dateTimeFormatter.print(startDate));
					} if (finishDateTime!=null) {
						finishDate = new DateTime().withZone(DateTimeZone.UTC).withMillis(finishDateTime.getMillis());
						maintOrderAssetDowntime.setFinishedAt(dateTimeFormatter.print(finishDate));
					}
					if (startDateTime!=null && finishDateTime!=null) {
						String startUTC = dateTimeFormatter.print(startDate);
						String finishUTC = dateTimeFormatter.print(finishDate);
						MaintOrderAssetDowntime conflictedDowntime = MivirioDao.getMaintOrderAssetDowntimeConflictedByMaintOrder(DatabaseHelper.getHelper(context), maintOrderAssetDowntime, startUTC, finishUTC);
						if (conflictedDowntime!=null) {
							message += context.getString(R.string.wert_not_allowed_date_repeated);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception in the date checks is passed to Utils.errorShows and adds a generic
			// message, so the save is refused.
			Utils.errorShows(e);
			message += context.getString(R.string.wert_error_generic_msg);
		}
		if (maintOrderAssetDowntime.isStratifyAssetStop()){
			if(adapterListViewMaintOrderAssetDowntimesTypesExtract!=null) {
				double totalStratifyStoppingTime = 0;
				for (int i = 0; i < adapterListViewMaintOrderAssetDowntimesTypesExtract.getCount(); i++) {
					MaintOrderAssetDowntimesType adapterItemMOADT = adapterListViewMaintOrderAssetDowntimesTypesExtract.getItem(i);
					double stratifiedStoppingTime = 0;
					if (adapterItemMOADT != null && adapterItemMOADT.getDowntimeTypeExtractS() != null) {
						try{
							// Commas become dots and every char but digits and dots is dropped
							// before parsing, so "1,5" reads as 1.5 and "30m" as 30.
							stratifiedStoppingTime = Float.parseFloat(
									adapterItemMOADT.getDowntimeTypeExtractS().replace(',','.').replaceAll("[^0-9\\.]", "")
							);
						}
						catch(Exception e){
							MivirioLog.w(TAG,"Formato inválido do 'float': " + adapterItemMOADT.getDowntimeTypeExtractS());
						}
						// Text containing m or M is read as minutes and divided by 60; e.g. "1,5"
						// and "30m" give 1.5 + 0.5 = 2.0 hours.
						if (adapterItemMOADT.getDowntimeTypeExtractS().contains("m") || adapterItemMOADT.getDowntimeTypeExtractS().contains("M")) {
							stratifiedStoppingTime = stratifiedStoppingTime / 60;
						}
					}
					totalStratifyStoppingTime += stratifiedStoppingTime;
				}
				// Both sides are rounded to two decimals before comparing, so a total of 1.583
				// matches "95m" (1.583 h) but not 1.5 hours.
				DecimalFormat df = new DecimalFormat("0.00");
				String formatDowntime = df.format(maintOrderAssetDowntime.getDowntime());
				String formatTotalStratifyStoppingTime = df.format(totalStratifyStoppingTime);
				if(!formatDowntime.equals(formatTotalStratifyStoppingTime)) {
					MivirioLog.i(TAG,  " getDowntime: " + maintOrderAssetDowntime.getDowntime() + " - " + totalStratifyStoppingTime);
					message += context.getString(R.string.wert_stratified_stopping_equals_total_time);
				}
			}
		}

		// Any collected message means a single dialog listing all problems and a false result.
		if ((!message.isEmpty())) {
			Utils.createDialog(context, getString(R.string.wert_error_title), message, getString(R.string.wert_ok), null);
			return false;
		}
		else {
			return true;
		}
	}

}
