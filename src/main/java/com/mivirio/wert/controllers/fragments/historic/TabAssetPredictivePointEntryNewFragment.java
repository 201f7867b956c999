/*
 * Android screen that records a new reading for a predictive point of one asset and posts it to
 * the server. The user picks a point, and optionally a product, in list fragments opened through
 * transactionRecyclerView; those lists return their choice as JSON through onActivityResult. A
 * date dialog chains into a time dialog to set the entry time, and the numeric value is typed in.
 * onSaveRecord debounces taps, checks connectivity and required fields, builds the entry with a
 * UTC timestamp, signs in, sends it, reports success to the target fragment and pops the back
 * stack. The asset, progress dialog, save lock and vehicle flag are static, so callers set them
 * before showing the screen and the static sendResult can reach them.
 */
package com.mivirio.wert.controllers.fragments.historic;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.historic.maint_order.TabAssetPredictivePointEntryOnline;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetPredictivePoint;
import com.mivirio.wert.models.AssetPredictivePointEntry;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Product;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponsePostNew;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.online.RecyclerViewAssetPredictivePointOnline;
import com.mivirio.wert.views.recyclers.online.RecyclerViewProductOnline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TabAssetPredictivePointEntryNewFragment extends Fragment {

    /**
     * Used as the log tag and as the screen name passed to the analytics helper in onCreateView.
     */
    public static final String TAG = "TabAssetPredictivePointEntryNewFragment";

    /**
     * Root of the inflated layout, reassigned on every onCreateView; clearTextView,
     * clearAutocomplete* and validateClearButton look up their views from it.
     */
    private View view;

    /**
     * Static, so it is shared by every instance and by sendResult; setAsset must run before the
     * screen is shown, and onSaveRecord silently does nothing while it is null.
     */
    private static Asset _asset;
    private TextView txtProduct, txtAssetPredictivePoint, txtEntryDate;
    private EditText editValue;
    /**
     * Static so that sendResult, which has no instance, can dismiss the progress dialog opened by
     * onSaveRecord.
     */
    private static ProgressDialog dialog;
    /**
     * Holds the chosen entry moment in the default time zone; null until both the date and the
     * time dialogs have completed, and reset to null when the time is rejected.
     */
    private DateTime entryDateDateTime = null;
    private Button btnNewRecordCancel, btnNewRecordSave;
    /**
     * Static save lock: set when a save starts and cleared on every exit path of onSaveRecord, in
     * its network callbacks and in sendResult, so a second save cannot start while one is in
     * flight.
     */
    private static boolean blockBtnSave;
    /**
     * Selections live in the instance rather than in the views, so they survive the view being
     * rebuilt when the user returns from a list fragment, and fillAutomaticTextRecyclerView writes
     * them back into the text fields.
     */
    private Product productSelect = null;
    private AssetPredictivePoint assetPredictivePointSelect = null;
    private FilterRecyclerView _filterRecyclerView = new FilterRecyclerView();
    private SessionUser sessionUser;

    //Bluetooth
    BluetoothAdapter bluetoothAdapter;

    /**
     * Static flag read by setTitle to choose between the vehicle and the asset title and menu
     * constant; it must be set before the fragment resumes.
     */
    private static boolean _isVehiclePredictive;

    public void setFilterRecyclerView(FilterRecyclerView filterRecyclerView) {
        _filterRecyclerView = filterRecyclerView;
    }

    public static boolean isVehiclePredictive() {
        return _isVehiclePredictive;
    }

    public static void setIsVehiclePredictive(boolean isVehiclePredictive) {
        _isVehiclePredictive = isVehiclePredictive;
    }

    public void setAsset(Asset asset) {
        _asset = asset;
    }
    /**
     * Filled in prepareFragment from getActivity(); several listeners cast it to MainActivity, so
     * the fragment is expected to be hosted there.
     */
    Context context;
    SessionUser userLogged;
    String areaUsers;
    DatabaseHelper databaseHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Request code for the system enable-Bluetooth screen; it shares the value 1 with
     * REQUEST_ID_PERMISSIONS, but the two arrive through different callbacks (activity result
     * versus permission result).
     */
    public int REQUEST_ENABLE_BLUETOOTH = 1;

    public int REQUEST_ID_PERMISSIONS = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs again each time the user returns from a list fragment, because
        // transactionRecyclerView replaces this fragment's view; prepareFragment therefore rebinds
        // all listeners and refills the fields from the instance state.
        view = inflater.inflate(R.layout.fragment_tab_new_asset_predictive_point_entry, container, false);

        // to enable options menu
        setHasOptionsMenu(true);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_new_asset_predictive_point_entry");

        // Can be null on a device without Bluetooth; it is only used by the Bluetooth menu item
        // and the permission flow.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        prepareFragment();

        return view;
    }

    /**
     * Order matters: the context and session user must exist before setFields binds listeners that
     * use them, and fillAutomaticTextRecyclerView must run after setFields has found the text
     * views it writes to.
     */
    private void prepareFragment() {
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        try {
            // A failure to load the session is only reported; sessionUser then stays null, and
            // onCreateOptionsMenu falls back to a null area id.
            sessionUser = UserDao.getSessionUser(databaseHelper);
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        setFields(view);
        setTitle();
        fillAutomaticTextRecyclerView();

    }

    private void setFields(View view) {
        // TextView
        txtEntryDate = (TextView) view.findViewById(R.id.txtEntryDate);
        txtAssetPredictivePoint = (TextView) view.findViewById(R.id.txtAssetPredictivePoint);
        // Each clear icon starts hidden and is shown by validateClearButton only once its field
        // holds a selection.
        clearTextView(R.id.clear_asset_predictive_point);
        txtProduct = (TextView) view.findViewById(R.id.txtProduct);
        clearTextView(R.id.clear_product);

        editValue = (EditText) view.findViewById(R.id.editValue);

        // Consumes the keyboard Done action or an Enter key press and puts focus back on the value
        // field after 100 ms, so the action neither moves focus elsewhere nor triggers a save.
        editValue.setOnEditorActionListener((v, actionId, event) -> {
            if ((actionId == EditorInfo.IME_ACTION_DONE) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN))) {
                editValue.postDelayed(() -> editValue.requestFocus(), 100);
                return true;
            } else
                return false;
        });

        btnNewRecordCancel = (Button) view.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordSave = (Button) view.findViewById(R.id.btn_new_record_save);

        userLogged = UserDao.getSessionUser(DatabaseHelper.getHelper(context));
        areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));

        prepareRecyclerView();

        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        ((MainActivity) context).setTextViewDrawableColor(txtEntryDate);

        // The entry date field is not typed into; tapping it starts the date-then-time dialog
        // chain that fills entryDateDateTime.
        txtEntryDate.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            openDateTimePicker(txtEntryDate);
        });

        btnNewRecordCancel.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            getFragmentManager().popBackStack();
        });

        // Presence is checked here to show field errors at once; onSaveRecord checks again after
        // building the entry, so a direct call is validated too.
        btnNewRecordSave.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);

            // Valida Campos Obrigatórios
            if (validateFieldsPresence()) {
                this.onSaveRecord();
            }
        });
    }

    /**
     * Prepara as interfaces
     */
    private void prepareRecyclerView() {
        // Opens the predictive point list filtered by the current asset; the target fragment and
        // request code let that list return its choice through onActivityResult.
        txtAssetPredictivePoint.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            RecyclerViewAssetPredictivePointOnline recyclerAssetPredictivePointOnline = new RecyclerViewAssetPredictivePointOnline();
            recyclerAssetPredictivePointOnline.setAsset(_asset);
            recyclerAssetPredictivePointOnline.setTargetFragment(TabAssetPredictivePointEntryNewFragment.this, TablesFieldsNames.RECYCLER_VIEW_ASSET_PREDICTIVE_POINT_ONLINE);
            transactionRecyclerView(recyclerAssetPredictivePointOnline);
        });

        // The product list receives no asset, only the target and request code used to send its
        // selection back.
        txtProduct.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            RecyclerViewProductOnline recyclerProductOnline = new RecyclerViewProductOnline();
            recyclerProductOnline.setTargetFragment(TabAssetPredictivePointEntryNewFragment.this, TablesFieldsNames.RECYCLER_VIEW_PRODUCT_ONLINE);
            transactionRecyclerView(recyclerProductOnline);
        });
    }

    /**
     * Fragment Manager to recycler
     *
     * @param recyclerViewOnline
     */
    private void transactionRecyclerView(Fragment recyclerViewOnline) {
        // Replaces this fragment in the shared container and adds the step to the back stack, so
        // returning from the list restores this fragment and recreates its view.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_layout, recyclerViewOnline);
        transaction.addToBackStack(recyclerViewOnline.getTag()).commit();
    }

    private long mLastClickTime = 0;

    /**
     * Grava o registro
     */
    public void onSaveRecord() {

        // Debounce: a tap within 3000 ms of the last accepted one is ignored, e.g. last accepted
        // at 10000 ms and a tap at 11500 ms gives 1500 < 3000 and returns. The time is recorded
        // before the connectivity check, so a retry within 3 s after a "no internet" message is
        // also ignored.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
            MivirioLog.i(TAG, "onSaveRecord: NÃO EXECUTAR");
            return;
        }
        if (blockBtnSave) return;
        mLastClickTime = SystemClock.elapsedRealtime();
        blockBtnSave = true;

        // Unlocks right after showing the message so that the user can retry once connected.
        if (!Utils.isConnected(this.context)) {
            Utils.msgInternetChecks(this.context);
            blockBtnSave = false;
            return;
        }

        // Without an asset no entry can be built; the lock is released and nothing is shown to the
        // user.
        if (_asset == null) {
            blockBtnSave = false;
            return;
        }

        AssetPredictivePointEntry assetPredictivePointEntry = new AssetPredictivePointEntry();

        // Float.valueOf reads '.' as the decimal separator, so "12.5" becomes 12.5f. Any exception
        // in this block is reported and ends the save, with the empty required fields marked and
        // the button unlocked again.
        try {
            // NAO DEVE SER NULL SEMPRE, MAS PARA NAO QUEBRAR EM ALGUM CASO
            if (_asset != null)
                assetPredictivePointEntry.setAssetId(_asset.getId());
            assetPredictivePointEntry.setAssetPredictivePoint(assetPredictivePointSelect);
            assetPredictivePointEntry.setProduct(productSelect);
            // An empty or non-numeric value throws NumberFormatException here. A missing date
            // throws NullPointerException on entryDateDateTime.getMillis() in the next step. Both
            // are caught by the catch block below.
            assetPredictivePointEntry.setValue(Float.valueOf(editValue.getText().toString()));

            // Data enviada em UTC no formato ISO 8601.
            DateTime utcData = new DateTime().withZone(DateTimeZone.UTC).withMillis(entryDateDateTime.getMillis());
            String fmt = "yyyy-MM-dd'T'HH:mm:ss'Z";
            DateTimeFormatter dt = DateTimeFormat.forPattern(fmt);
            String dataPrint = dt.print(utcData);

            assetPredictivePointEntry.setEntryDate(dataPrint);
        } catch (Exception e) {
            Utils.errorShows(e);
            validateFieldsPresence();
            blockBtnSave = false;
            return;
        }

        //Se a validação de campos obrigatórios falhar, não irá persistir os dados
        if (!validateFieldsPresence() || !validateFieldsValues()) {
            blockBtnSave = false;
            return;
        }

        dialog = new ProgressDialog(this.context);
        // Shows a non-cancelable-looking indeterminate wait dialog and keeps it in the static
        // field, so that the callbacks below and sendResult can dismiss it.
        dialog = ProgressDialog.show(this.context, this.context.getString(R.string.wert_wait), this.context.getString(R.string.wert_sending_data), true);

        // Requisitar o login antes de mandar a requisição.

        AssetPredictivePointEntry finalAssetPredictivePointEntry = assetPredictivePointEntry;
        // The login request is prepared with the session user first; the entry is only sent once
        // getSignIn reports success, so the send always runs with a fresh sign-in.
        MivirioClient.getInstance().setRequestLogin(this.sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    // prepareAssetPredictivePointEntry copies the ids of the selected point and
                    // product into the entry just before it is sent.
                    MivirioClient.getInstance().sendAssetPredictivePointEntry(prepareAssetPredictivePointEntry(finalAssetPredictivePointEntry), new MivirioCallbacksClass<GenericResponsePostNew<AssetPredictivePointEntry>>() {
                        @Override
                        public void onResponse(GenericResponsePostNew<AssetPredictivePointEntry> assetPredictivePointEntryGenericResponsePost) {
                            // Success path: dismiss, unlock, tell the fragment that opened this
                            // screen through its onActivityResult with RESULT_OK, then leave by
                            // popping the back stack.
                            Utils.dialogDismiss(dialog);
                            blockBtnSave = false;

                            Intent intent = new Intent();
                            // Relies on a target fragment having been set by whoever opened this
                            // screen; the empty intent carries only the OK result.
                            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

                            // sair fragmento
                            getFragmentManager().popBackStack();
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            // Server-side failure keeps the user on the screen with all fields
                            // intact and shows the response message in an error dialog.
                            blockBtnSave = false;
                            Utils.dialogDismiss(dialog);
                            Utils.createDialog(context, getString(R.string.wert_error_title), error.getResponseMessage(), getString(R.string.wert_ok), null);

                        }
                    });
                } else {
                    // Sign-in returned false: the wait dialog closes and the button unlocks, but
                    // no message is shown here.
                    Utils.dialogDismiss(dialog);
                    blockBtnSave = false;
                }

            }

            @Override
            public void onFailure(HTTPResponse error) {
                // Sign-in itself failed at the HTTP level; handled the same way as a failed send.
                blockBtnSave = false;
                Utils.dialogDismiss(dialog);
                Utils.createDialog(context, getString(R.string.wert_error_title), error.getResponseMessage(), getString(R.string.wert_ok), null);
            }
        });

    }

    /**
     * Fills the id fields from the selected objects, leaving the ids untouched when no product or
     * point was selected; the product is optional because it is not among the required fields.
     */
    public AssetPredictivePointEntry prepareAssetPredictivePointEntry(AssetPredictivePointEntry assetPredictivePointEntry) {

        if (assetPredictivePointEntry.getProduct() != null)
            assetPredictivePointEntry.setProductId(assetPredictivePointEntry.getProduct().getId());

        if (assetPredictivePointEntry.getAssetPredictivePoint() != null)
            assetPredictivePointEntry.setAssetPredictivePointId(assetPredictivePointEntry.getAssetPredictivePoint().getId());

        return assetPredictivePointEntry;
    }

    /**
     * Cancela o cadastro
     */
    public void onCancelRecord() {
        // Shows the list of entries for the same asset in place of this screen, without adding a
        // back-stack step; any failure is only reported.
        try {
            TabAssetPredictivePointEntryOnline fragment1 = new TabAssetPredictivePointEntryOnline();
            fragment1.setAsset(_asset);
            FragmentManager fragmentManager = getActivity().getFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment1, "TabAssetPredictivePointEntryOnline").commit();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * First step of the two-dialog chain; the chosen day is kept as midnight, and the time dialog
     * opened afterwards completes it.
     */
    public void openDateTimePicker(final TextView txtDate) {
        // Chama o date picker
        View view = View.inflate(getActivity(), R.layout.date_picker, null);
        ((MainActivity) context).setBackgroundColorButton(view);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);

        view.findViewById(R.id.btn_date_time_set).setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);

            // DatePicker months run from 0 to 11, hence the +1: a picker month of 2 gives March.
            // The date starts from today so that the year, month and day are each set in turn.
            DateTime dataPassada = new LocalDate().withYear(datePicker.getYear()).withMonthOfYear(datePicker.getMonth() + 1).withDayOfMonth(datePicker.getDayOfMonth()).toDateTimeAtStartOfDay();
            // Only the entry date field is handled; any other TextView passed in leaves
            // entryDateDateTime unchanged but still opens the time dialog.
            switch (txtDate.getId()) {
                case R.id.txtEntryDate:
                    entryDateDateTime = dataPassada;
                    txtDate.setText("");
                    break;
            }
            alertDialog.dismiss();
            // The date step only stores midnight of the chosen day and clears the text. If
            // the time dialog is closed without pressing set, the field stays empty and presence
            // validation blocks the save.
            openTimePicker(txtDate);
        });
        alertDialog.setView(view);
        alertDialog.show();
    }

    /**
     * Abre o time picker
     *
     * @param txtDate
     */
    public void openTimePicker(final TextView txtDate) {
        // Chama o time picker
        View view = View.inflate(getActivity(), R.layout.time_picker, null);
        ((MainActivity) context).setBackgroundColorButton(view);

        // Second step of the chain; it reads the date stored by openDateTimePicker, so it must
        // only run after that dialog has set entryDateDateTime.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
        // A 24-hour picker gives hours 0 to 23, which go directly into withHourOfDay.
        timePicker.setIs24HourView(true);

        view.findViewById(R.id.btn_date_time_set).setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            try {
                DateTime dataRetorno;
                // Monta o LocalDateTime e converte para DateTime
                switch (txtDate.getId()) {
                    case R.id.txtEntryDate:
                        // Keeps the chosen year, month and day, takes the hour and minute from the
                        // picker and zeroes seconds and millis. toDateTime places that local time
                        // in the default zone; a time that does not exist there, such as one in a
                        // daylight-saving gap, throws IllegalArgumentException.
                        entryDateDateTime = new LocalDateTime()
                                .withYear(entryDateDateTime.getYear())
                                .withMonthOfYear(entryDateDateTime.getMonthOfYear())
                                .withDayOfMonth(entryDateDateTime.getDayOfMonth())
                                .withHourOfDay(timePicker.getCurrentHour())
                                .withMinuteOfHour(timePicker.getCurrentMinute())
                                .withSecondOfMinute(0)
                                .withMillisOfSecond(0)
                                .toDateTime();
                        dataRetorno = entryDateDateTime;
                        // The field is filled only here, and it is this text that presence
                        // validation checks for the date.
                        txtDate.setText(dataRetorno.toString(getActivity().getString(R.string.wert_datetime_formatter)));
                        break;
                }

            } catch (IllegalArgumentException exception) {
                // A rejected time clears both the text and the stored moment, so the date must be
                // picked again before a save can pass.
                txtDate.setText("");
                switch (txtDate.getId()) {
                    case R.id.txtEntryDate:
                        entryDateDateTime = null;
                        break;

                }
                Utils.createDialog(context, getString(R.string.wert_error_title), getString(R.string.wert_error_date_invalid), getString(R.string.wert_ok), null);
            }
            alertDialog.dismiss();
        });
        alertDialog.setView(view);
        alertDialog.show();
    }


    /**
     * Instancia os TextViews para validação de campos obrigatórios
     *
     * @return ArrayList lista com os TextViews Instanciados
     */
    public ArrayList<TextView> instantiateTextView() {
        // Seta os TextViews para validar
        ArrayList<TextView> list = new ArrayList<>();
        // Fixed order of the required fields: date, predictive point and value. The product is not
        // listed and so is optional.
        list.add(0, this.txtEntryDate);
        list.add(1, this.txtAssetPredictivePoint);
        list.add(2, this.editValue);
        return list;
    }


    /*-------------------------------------------------- Validação ------------------------------------------------------------*/

    /**
     * Valida a presença de campos obrigatórios
     *
     * @return boolean indicando se todos os campos necessários foram inseridos
     */
    private boolean validateFieldsPresence() {
        // Each field's previous error is cleared before it is checked, so only the fields that are
        // still empty keep a red "required" mark after each pass.
        boolean isValid = true;
        ArrayList<TextView> list = instantiateTextView();
        for (int i = 0; i < instantiateTextView().size(); i++) {
            TextView view = list.get(i);
            view.setError(null);
            // Valida os campos para não serem vazios
            if (view.getText().toString().matches("")) {
                view.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_required_field) + "</font>"));
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * Verifica se os valores estão aceitáveis.
     *
     * @return
     */
    private boolean validateFieldsValues() {
        // Gathers problems with the field values into one message; while that message is empty the
        // check passes, and otherwise the message is shown in an error dialog and the save stops.
        String messageValues = "";
        if (messageValues.isEmpty()) {
            return true;
        }

        Utils.createDialog(context, getString(R.string.wert_error_title), messageValues, getString(R.string.wert_ok), null);
        return false;

    }

    /**
     * Preenche automaticamente os campos a serem exibidos após a escolha de um item
     */
    public void fillAutomaticTextRecyclerView() {
        // Writes the instance selections back into the rebuilt views and shows their clear icons;
        // called from prepareFragment and after every picker result.
        try {
            if (productSelect != null)
                txtProduct.setText(productSelect.toString());

            if (assetPredictivePointSelect != null)
                txtAssetPredictivePoint.setText(assetPredictivePointSelect.toString());

            // The date uses the same display format as openTimePicker so that restoring the view
            // yields the same text.
            if (entryDateDateTime != null)
                txtEntryDate.setText(entryDateDateTime.toString(getActivity().getString(R.string.wert_datetime_formatter)));

            validateClearButton();

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /*-------------------------------------------------- Callback ------------------------------------------------------------*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult");
        // Results other than OK, such as a list closed without a choice, keep the current
        // selections but still refresh the fields below.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TablesFieldsNames.RECYCLER_VIEW_PRODUCT_ONLINE:
                    // The list sends back the whole product as Gson JSON under this key; a parse
                    // failure is reported and the earlier selection is kept.
                    if (data.hasExtra("product_id")) {
                        try {
                            Gson gson = new Gson();
                            productSelect = gson.fromJson(data.getExtras().getString("product_id"), Product.class);
                            MivirioLog.i(TAG, ">>>>>>>>>> PRODUCT..." + data.getExtras().getString("product_id"));
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }

                    }
                    break;
                case TablesFieldsNames.RECYCLER_VIEW_ASSET_PREDICTIVE_POINT_ONLINE:
                    // Same JSON handoff for the predictive point; the parsed object replaces any
                    // earlier choice.
                    if (data.hasExtra("asset_predictive_point_id")) {
                        try {
                            Gson gson = new Gson();
                            assetPredictivePointSelect = gson.fromJson(data.getExtras().getString("asset_predictive_point_id"), AssetPredictivePoint.class);
                            MivirioLog.i(TAG, ">>>>>>>>>> ASSET_PREDICTIVE_P..." + data.getExtras().getString("asset_predictive_point_id"));
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }

                    }
                    break;
            }
        }

        fillAutomaticTextRecyclerView();
    }

    /**
     * Limpar autocomplete Produto
     */
    public void clearAutocompleteProduct() {
        // Clearing removes both the text and the selection, so presence validation and the sent
        // entry both see it as unset, and the icon hides again.
        txtProduct.setText("");
        productSelect = null;
        Utils.goneClearTextView(view, R.id.clear_product);
    }

    /**
     * Limpar autocomplete Ponto Preditivo
     */
    public void clearAutocompleteAssetPredictivePoint() {
        txtAssetPredictivePoint.setText("");
        assetPredictivePointSelect = null;
        Utils.goneClearTextView(view, R.id.clear_asset_predictive_point);
    }

    /**
     * Hides the given clear icon and binds it to the clear method matching its id; ids other than
     * the two handled do nothing on click.
     */
    private void clearTextView(int resourcyId) {
        View textView = view.findViewById(resourcyId);
        textView.setVisibility(View.GONE);
        textView.setOnClickListener(view -> {
            switch (resourcyId) {
                case R.id.clear_product:
                    clearAutocompleteProduct();
                    break;
                case R.id.clear_asset_predictive_point:
                    clearAutocompleteAssetPredictivePoint();
                    break;
            }
        });
    }


    // Toolbar Icon
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MivirioLog.i(TAG, "onCreateOptionsMenu");
        // Clears items left by other fragments before inflating this screen's menu.
        menu.clear();

        inflater.inflate(R.menu.menu_bt_qrcode_barcode, menu);

        // The area comes from the employee's area object, or from the area id field if that object
        // is missing, or stays null without a session or employee; it scopes the settings lookups
        // below.
        Integer areaId = null;
        if (sessionUser != null && sessionUser.getEmployee() != null) {
            if (sessionUser.getEmployee().getArea() != null)
                areaId = sessionUser.getEmployee().getArea().getId();
            else if (sessionUser.getEmployee().getAreaId() != null)
                areaId = sessionUser.getEmployee().getAreaId();

        }

        ///////////// keyRequired Name /////////////
        if (MivirioDao.isRequiredKey(databaseHelper, Setting.MOBILE_READ_LOGIC_TREE_TAG_WITH_BARCODE, areaId)) {
            // Item index 0 is the barcode reading icon and index 2 the Bluetooth icon, each shown
            // only when its area setting is enabled; item 1 keeps the visibility it was inflated
            // with.
            menu.getItem(0).setVisible(true);
        } else {
            menu.getItem(0).setVisible(false);
        }
        if (MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_BLUETOOTH_ICON_AT_MOBILE, areaId)) {
            menu.getItem(2).setVisible(true);
        } else {
            menu.getItem(2).setVisible(false);
        }


        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return switch (item.getItemId()) {
            case R.id.bluetooth -> {
                // Disabled Bluetooth: on Android 12 and later the runtime permissions are checked
                // first, while older versions ask the system to enable it directly. When it is
                // already on, the Bluetooth settings screen opens.
                if (!bluetoothAdapter.isEnabled()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        checkPermissions();
                    } else {
                        Intent enableBluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBluetoothIntent, REQUEST_ENABLE_BLUETOOTH);
                    }
                } else {
                    Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    startActivity(intent);
                }
                yield true;
            }
            default -> super.onOptionsItemSelected(item);
        };
    }

    private void checkPermissions() {
        // On Android 12 and later, missing CONNECT or SCAN permissions are requested together.
        // With both granted, the settings screen opens if Bluetooth is on, or the enable request
        // is shown if it is off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            int bluetoothConnectPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT);
            int bluetoothScanPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN);

            List<String> permissions = new ArrayList<>();

            if (bluetoothConnectPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.BLUETOOTH_CONNECT);
            }
            if (bluetoothScanPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.BLUETOOTH_SCAN);
            }

            if (!permissions.isEmpty()) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_ID_PERMISSIONS);
            } else if (bluetoothAdapter.isEnabled()) {
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivity(intent);
            } else {
                Intent enableBluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBluetoothIntent, REQUEST_ENABLE_BLUETOOTH);
            }
        } else {
            // Before Android 12 no runtime Bluetooth permission is requested, so the settings
            // screen opens directly.
            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_ID_PERMISSIONS) {
            // Both permissions start as granted so that only the permissions returned in this
            // result can mark a denial.
            Map<String, Integer> perms = new HashMap<>();
            // Initial
            perms.put(Manifest.permission.BLUETOOTH_CONNECT, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.BLUETOOTH_SCAN, PackageManager.PERMISSION_GRANTED);
            // An empty result, which happens when the request is interrupted, falls through to the
            // parent callback without any dialog.
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if ((perms.get(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) || (perms.get(Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED)) {
                    MivirioLog.d(TAG, "ALGUMA PERMISSÃO NÃO FOI ACEITA");
                    // If the system will still show the prompt, the dialog offers to run
                    // checkPermissions again. Otherwise, because the user chose not to be asked
                    // again, it offers to open this app's settings page instead.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.BLUETOOTH_CONNECT) || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.BLUETOOTH_SCAN)) {
                        MivirioLog.d(TAG, "ALGUMA PERMISSÃO NÃO FOI ACEITA - AINDA TEM A POSSIBILIDADE DE PERGUNTA (NÃO FOI MARCADO O 'NÃO PERGUNTE NOVAMENTE')");

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        alertDialog.setTitle(context.getString(R.string.wert_permissions_required));
                        alertDialog.setMessage(context.getString(R.string.wert_permissions_required_text));
                        alertDialog.setPositiveButton(context.getString(R.string.wert_grant), (dialog, which) -> checkPermissions());
                        alertDialog.setNegativeButton(context.getString(R.string.wert_cancel), (dialog, which) -> dialog.cancel());

                        alertDialog.show();
                    } else {
                        MivirioLog.d(TAG, "ALGUMA PERMISSÃO NÃO FOI ACEITA - SEM POSSIBILIDADE DE PERGUNTA (FOI MARCADO O 'NÃO PERGUNTE NOVAMENTE')");
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                        alertDialog.setTitle(context.getString(R.string.wert_permissions_required));
                        alertDialog.setMessage(context.getString(R.string.wert_permissions_required_text));
                        alertDialog.setPositiveButton(context.getString(R.string.wert_grant), (dialog, which) -> {
                            dialog.cancel();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            Toast.makeText(getActivity().getBaseContext(), context.getString(R.string.wert_permissions_required_go_to_settings), Toast.LENGTH_LONG).show();
                        });
                        alertDialog.setNegativeButton(context.getString(R.string.wert_cancel), (dialog, which) -> dialog.cancel());
                        alertDialog.show();
                    }
                } else {
                    // All permissions were granted: the enable request appears only when Bluetooth
                    // is still off.
                    if (!bluetoothAdapter.isEnabled()) {
                        Intent enableBluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBluetoothIntent, REQUEST_ENABLE_BLUETOOTH);
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void dialog() {

    }

    /**
     * Método responsável por exibir os botões de limpar. Ao clicar no botão, ele irá limpar conteúdo do autocomplete
     */
    private void validateClearButton() {
        // Only shows icons; hiding them is done by the clear methods and by clearTextView when the
        // view is rebuilt.
        if (productSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_product);
        }

        if (assetPredictivePointSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_asset_predictive_point);
        }
    }

    /**
     * Static completion handler that needs the caller's activity because it runs without an
     * instance. It closes the shared wait dialog, adds the entry list for the static asset on
     * success or shows the server's field errors, and always releases the save lock.
     */
    public static void sendResult(AssetPredictivePointEntry assetPredictivePointEntry, boolean saved, Map<String, List<String>> errors, Activity activity) {
        Utils.dialogDismiss(TabAssetPredictivePointEntryNewFragment.dialog);
        if (saved && assetPredictivePointEntry != null) {
            try {
                TabAssetPredictivePointEntryOnline fragment1 = new TabAssetPredictivePointEntryOnline();
                fragment1.setAsset(_asset);
                fragment1.isOnline(true);
                FragmentManager fragmentManager = activity.getFragmentManager();
                // invocar próxima tela
                fragmentManager.beginTransaction().add(R.id.fragment_layout, fragment1, "TabAssetPredictivePointEntryOnline").commit();
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        } else if (errors != null) {
            // Reached only when the save failed and an error map was given; a failure with a null
            // map closes the dialog silently.
            Utils.createDialog(activity.getBaseContext(), activity.getString(R.string.wert_error), Utils.getMetaErrors(activity.getBaseContext(), errors), activity.getString(R.string.wert_ok), null);
        }

        TabAssetPredictivePointEntryNewFragment.blockBtnSave = false;
    }

    public void setTitle() {
        // The static vehicle flag selects both the title text and the menu constant handed to
        // MainActivity.
        if (_isVehiclePredictive) {
            ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_vehicle_predictive_point_entry), PermissionUserGroupDevice.MENU_VEHICLE_PREDICTIVE_POINT_ENTRY);
        } else {
            ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_asset_predictive_point_entry), PermissionUserGroupDevice.MENU_ASSET_PREDICTIVE_POINT_ENTRY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the title again on resume because returning from a list fragment may have changed
        // the action bar title.
        setTitle();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
