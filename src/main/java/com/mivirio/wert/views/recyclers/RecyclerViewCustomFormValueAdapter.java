/*
 * Shows the custom form fields attached to one general request as rows of a RecyclerView, fills
 * each row's input control from stored values, and sends edited values back through a sign-in
 * followed by a save request. prepareCustomFormValueHashMap picks the forms whose item id matches
 * and whose condition script evaluates true. It sorts their fields by sequence and builds a
 * field-name to value map, which setRowCustomFormDetails reads when binding. Binding also records
 * each row's control in listViewHolder, so sendEditData can read the current values when the
 * request has no payload yet. Several fields are static, so every instance shares the context,
 * origin fragment, value map and control map. The static pickers share entryDateDateTime to pass a
 * chosen date on to the time picker.
 */
package com.mivirio.wert.views.recyclers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.LoginActivity;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.fragments.general_req.MyGeneralReqListFragment;
import com.mivirio.wert.controllers.fragments.maint_order.general_request.GeneralReqFragment;
import com.mivirio.wert.controllers.fragments.maint_order.general_request.TabGeneralReqFragment;
import com.mivirio.wert.controllers.fragments.maint_order.general_request.TabGeneralReqMiscellaneousFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.models.CustomForm;
import com.mivirio.wert.models.CustomFormField;
import com.mivirio.wert.models.CustomFormValueArray;
import com.mivirio.wert.models.FieldType;
import com.mivirio.wert.models.GeneralReq;
import com.mivirio.wert.models.GeneralReqStatus;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.online.RecyclerViewCustomFormComboOnline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * Each adapter position maps to one entry of listCustomFormFields. Rows are only filled when table
 * is "custom_forms"; any other table value inflates a layout but leaves it unbound.
 */
@SuppressWarnings(value = "unused")
public class RecyclerViewCustomFormValueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final String TAG = "RecyclerViewCustomFormValueAdapter";

    /**
     * Chooses the row layout and whether binding runs; only "custom_forms" is bound.
     */
    private String table;
    /**
     * Item id that a custom form must match, ignoring case, to be shown. The value
     * "form_general_req" also makes every row read-only while the list-fragment flag is false.
     */
    private String itemId;

    private SparseBooleanArray selectedItems;

    /**
     * Static, so the context of the last constructed adapter is the one every instance and the
     * static pickers use; the date pickers cast it to MainActivity.
     */
    public static Context context;
    /**
     * Fragment that the combo picker reports back to, and whose fragment manager performs the
     * replace transaction; static and overwritten by each new adapter.
     */
    public static Fragment originFragment;
    /**
     * Id of the container view that transactionRecyclerView replaces with the combo picker
     * fragment.
     */
    public static int fragmentViewId;

    /**
     * Fields of all matching forms, in the order they are added: forms in the request's order, and
     * each form's fields sorted by sequence. Adapter positions index this list.
     */
    public List<CustomFormField> listCustomFormFields = new ArrayList<>();
    /**
     * Field name to stored string value. Every listed field first gets an explicit null entry, so
     * containsKey is true for it even when no value exists; a null value means empty.
     */
    public static Map<String, String> customFormValueHashMap = new HashMap<>();
    /**
     * Maps each bound field to the control that shows its value: a RadioGroup for BOOLEAN, a
     * TextView for COMBO, an EditText otherwise. sendEditData casts by field type, so these
     * pairings must stay in step with that code.
     */
    public static Map<CustomFormField, Object> listViewHolder = new HashMap<>();
    /**
     * Field name to value payload that is serialized with Gson into the request before sending.
     */
    public static Map<String, String> dataCustomForm = new HashMap<>();

    /**
     * Form id of the last row that showed a fieldset title; reset to 0 whenever the value map is
     * rebuilt.
     */
    public static int lastCustomFormFieldSetId = 0;

    /**
     * Set once the first fieldset title is shown and cleared only by the constructor, so an
     * adapter shows at most one title row.
     */
    private Boolean setTitleForm = false;

    /**
     * Date chosen in the date-time picker and handed on to openTimePicker. Null tells
     * openTimePicker to build a time of today instead, which is why the TIME paths clear it before
     * opening the picker.
     */
    private static DateTime entryDateDateTime;

    /**
     * Value read from the edit dialog on save, after the BOOLEAN and date conversions.
     */
    public String formSelectedEdit = "";
    /**
     * Name of the field last saved from the edit dialog; it becomes the single key of
     * dataCustomForm.
     */
    public String fieldNameSelected = "";

    // ==============================================================================
    //
    // Row Custom Form - Row Layout
    //
    // ==============================================================================
    public static class RowCustomFormViewHolder extends RecyclerView.ViewHolder {

        /**
         * One holder type serves both row layouts. Binding makes visible only the controls that
         * fit each field's type.
         */
        public TableRow tlFieldsetTitle;
        public TextView txtFieldsetTitle;
        public TextView txtTitleValue;
        public EditText edtValue;
        public TextView iconEdit;

        public TableLayout tlComboField;
        public TextView txtComboField;
        public Spinner customFormSpinner;

        public RadioGroup radioGroupBooleanField;
        public RadioButton radioBooleanFieldYes;
        public RadioButton radioBooleanFieldNo;

        /**
         * Looks up every control once, so binding does not search the view tree again on each
         * bind.
         */
        public RowCustomFormViewHolder(View view) {
            super(view);

            this.tlFieldsetTitle = view.findViewById(R.id.tl_fieldset_title);
            this.txtFieldsetTitle = view.findViewById(R.id.txt_fieldset_title);
            this.txtTitleValue = view.findViewById(R.id.txt_title_bold);
            this.edtValue = view.findViewById(R.id.txt_value);
            this.iconEdit = view.findViewById(R.id.icon_edit);

            this.tlComboField = view.findViewById(R.id.tl_combo_field);
            this.txtComboField = view.findViewById(R.id.txt_combo_field);
            this.customFormSpinner = view.findViewById(R.id.custom_form_spinner);

            this.radioGroupBooleanField = view.findViewById(R.id.radio_group_boolean_field);
            this.radioBooleanFieldYes = view.findViewById(R.id.radio_yes);
            this.radioBooleanFieldNo = view.findViewById(R.id.radio_no);

        }

    }

    // ==============================================================================
    //
    // Generate Adapter from List
    //
    // ==============================================================================
    public RecyclerViewCustomFormValueAdapter(GeneralReq generalReq, Fragment originFragment, Context context, String table, String _itemId, int fragmentViewId) {

        this.table = table;
        this.itemId = _itemId;
        // Assigning through this still writes the static fields, so creating an adapter replaces
        // the context, fragment and value map seen by any other instance.
        this.context = context;
        this.originFragment = originFragment;
        this.fragmentViewId = fragmentViewId;

        this.selectedItems = new SparseBooleanArray();
        this.lastCustomFormFieldSetId = 0;
        // setTitleForm is reset only here and not in prepareCustomFormValueHashMap, so the title
        // can appear once per adapter instance.
        this.setTitleForm = false;

        this.listCustomFormFields = new ArrayList();
        this.customFormValueHashMap = new HashMap<>();

        // Fills the field list and value map from the request. A null request leaves both empty,
        // and the list shows no rows.
        prepareCustomFormValueHashMap(generalReq);

    }

    /**
     * Rebuilds the field list, value map and control map from scratch. Callers must notify the
     * adapter afterwards, as sendEditData does after a save.
     */
    public void prepareCustomFormValueHashMap(GeneralReq _generalReq) {

        this.lastCustomFormFieldSetId = 0;
        this.listCustomFormFields = new ArrayList();
        this.customFormValueHashMap = new HashMap<>();
        // The control map is cleared too, so it only holds controls bound after this rebuild.
        this.listViewHolder = new HashMap<>();

        if (_generalReq != null) {
            if (_generalReq.getCustomForms() != null) {
                for (final CustomForm customForm : _generalReq.getCustomForms()) {
                    if (customForm.getItemId() != null) {
                        // Forms for other items are skipped, and so is a form with a null item id.
                        if (customForm.getItemId().equalsIgnoreCase(this.itemId)) {
                            // A form is kept only when it has no condition or its condition script
                            // evaluates true.
                            if (checkCustomFormValues(_generalReq, customForm)) {

                                // Sorts the form's own field list in place by ascending sequence,
                                // e.g. sequences 3, 1, 2 become 1, 2, 3. The model keeps this new
                                // order.
                                Collections.sort(customForm.getCustomFormFields(), new Comparator() {
                                    @Override
                                    public int compare(Object o1, Object o2) {
                                        CustomFormField t1 = (CustomFormField) o1;
                                        CustomFormField t2 = (CustomFormField) o2;
                                        return Integer.valueOf(t1.getSequence()).compareTo(Integer.valueOf(t2.getSequence()));
                                    }
                                });

                                for (CustomFormField customFormField : customForm.getCustomFormFields()) {
                                    this.listCustomFormFields.add(customFormField);
                                    // Null marks the field as present but empty; the binding code
                                    // checks containsKey before filling a row.
                                    this.customFormValueHashMap.put(customFormField.getFieldName(), null);
                                }

                                // Every value in the request's array is copied, whether or not its
                                // id names a listed field, and later ids overwrite earlier ones.
                                // For fields a and b and values {a: x}, the map becomes a = x, b =
                                // null.
                                if (_generalReq.getCustomFormValuesArray() != null) {
                                    if (!_generalReq.getCustomFormValuesArray().isEmpty()) {
                                        for (CustomFormValueArray array : _generalReq.getCustomFormValuesArray()) {
                                            this.customFormValueHashMap.put(array.getId(), array.getValue());
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Picks the layout by table, not by viewType; both layouts use the same holder class.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        View view;

        switch (table) {
            case "custom_forms":
                view = inflater.inflate(R.layout.row_custom_form, parent, false);
                viewHolder = new RecyclerViewCustomFormValueAdapter.RowCustomFormViewHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.row_combo, parent, false);
                viewHolder = new RecyclerViewCustomFormValueAdapter.RowCustomFormViewHolder(view);
                break;
        }

        return viewHolder;

    }

    /**
     * Both branches call the same binder, and that binder does nothing unless table is
     * "custom_forms".
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (table) {
            case "custom_forms":
                setRowCustomFormDetails((RowCustomFormViewHolder) holder, position);
                break;
            default:
                setRowCustomFormDetails((RowCustomFormViewHolder) holder, position);
                break;
        }
    }

    /**
     * Binds one field row in several steps. It shows the fieldset title if this row qualifies,
     * sets the title text and fills the control for the field type from the value map. It then
     * registers that control in listViewHolder and enables or disables input based on the list
     * flag, the item id and the request status. Any exception goes to Utils.errorShows instead of
     * reaching RecyclerView.
     */
    public void setRowCustomFormDetails(final RowCustomFormViewHolder holder, final int position) {

        TableRow tlFieldsetTitle = holder.tlFieldsetTitle;
        TextView txtFieldsetTitle = holder.txtFieldsetTitle;
        TextView txtTitleValue = holder.txtTitleValue;
        final TextView edtValue = holder.edtValue;
        TextView iconEdit = holder.iconEdit;
        final TableLayout tlComboField = holder.tlComboField;
        final TextView txtComboField = holder.txtComboField;
        final Spinner customFormSpinner = holder.customFormSpinner;
        final RadioGroup radioGroupBooleanField = holder.radioGroupBooleanField;
        final RadioButton radioBooleanFieldYes = holder.radioBooleanFieldYes;
        final RadioButton radioBooleanFieldNo = holder.radioBooleanFieldNo;

        try {
            switch (table) {
                case "custom_forms":

                    final CustomFormField customFormField = this.listCustomFormFields.get(position);
                    View comboDeleteIconX = null;

                    // A title appears only if three things hold: this field's form differs from
                    // the last titled form, the field carries its form object, and no title has
                    // been shown yet. Because setTitleForm then stays true, later forms get no
                    // title row.
                    if (lastCustomFormFieldSetId != customFormField.getCustomFormId()) {
                        if (customFormField.getCustomForm() != null) {
                            if (!setTitleForm) {
                                lastCustomFormFieldSetId = customFormField.getCustomFormId();
                                tlFieldsetTitle.setVisibility(View.VISIBLE);
                                txtFieldsetTitle.setVisibility(View.VISIBLE);
                                txtFieldsetTitle.setText(customFormField.getCustomForm().getTitle());
                                setTitleForm = true;
                            }
                        }
                    }

                    // The edit icon is always hidden, and the title is the field's toString
                    // rendered as HTML.
                    iconEdit.setVisibility(View.GONE);
                    txtTitleValue.setVisibility(View.VISIBLE);
                    txtTitleValue.setText(Html.fromHtml(customFormField.toString()));

                    // Always true for fields added by prepareCustomFormValueHashMap, since each
                    // gets an entry. A field missing from the map would skip filling, registration
                    // and enabling.
                    if (this.customFormValueHashMap.containsKey(customFormField.getFieldName())) {
                        switch (customFormField.getFieldTypeId()) {

                            // yes / no
                            case FieldType.BOOLEAN:
                                // The text "true" or "1", in any case, checks Yes, and "false" or
                                // "0" checks No. Any other text, or null, leaves both buttons as
                                // they were.
                                if (this.customFormValueHashMap.get(customFormField.getFieldName()) != null) {
                                    if (this.customFormValueHashMap.get(customFormField.getFieldName()).equalsIgnoreCase("true") || this.customFormValueHashMap.get(customFormField.getFieldName()).equalsIgnoreCase("1")) {
                                        radioBooleanFieldYes.setChecked(true);
                                        radioBooleanFieldNo.setChecked(false);
                                    } else
                                        if (this.customFormValueHashMap.get(customFormField.getFieldName()).equalsIgnoreCase("false") || this.customFormValueHashMap.get(customFormField.getFieldName()).equalsIgnoreCase("0")) {
                                                radioBooleanFieldYes.setChecked(false);
                                                radioBooleanFieldNo.setChecked(true);
                                            }
                                }
                                break;

                            // combo
                            case FieldType.COMBO:
                                // COMBO rows show the text field with a clear icon; the spinner is
                                // hidden in the later switch.
                                tlComboField.setVisibility(View.VISIBLE);

                                comboDeleteIconX = tlComboField.findViewById(R.id.clear_combo_field);

                                if (this.customFormValueHashMap.get(customFormField.getFieldName()) != null) {
                                    txtComboField.setText(this.customFormValueHashMap.get(customFormField.getFieldName()));
                                }

                                final View finalComboDeleteIconX = comboDeleteIconX;
                                // The clear icon empties both the shown text and the stored value;
                                // see clearAutocomplete.
                                comboDeleteIconX.setOnClickListener(v -> clearAutocomplete(holder.txtComboField, customFormField, finalComboDeleteIconX));

                                // A tap opens the online combo list in place of the current
                                // fragment. The list gets the text view to write the choice into,
                                // and originFragment as its target with the request code from
                                // TablesFieldsNames.
                                txtComboField.setOnClickListener(view -> {

                                    Utils.hideKeyboardView(context, view);

                                    RecyclerViewCustomFormComboOnline recyclerViewCustomFormComboOnline = new RecyclerViewCustomFormComboOnline();

                                    recyclerViewCustomFormComboOnline.setTargetFragment(originFragment,TablesFieldsNames.RECYCLER_VIEW_CUSTOM_FORM_COMBO_ONLINE);
                                    recyclerViewCustomFormComboOnline.setComboField(txtComboField);
                                    recyclerViewCustomFormComboOnline.setCustomFormField(customFormField);

                                    transactionRecyclerView(recyclerViewCustomFormComboOnline);

                                });

                                break;

                            // date
                            case FieldType.DATE:

                                // Date fields are not typed into: focus is turned off, and a tap
                                // opens the date picker, which writes the display text back into
                                // edtValue.
                                edtValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_calendar_blank_min, 0);
                                edtValue.setText("");
                                // Stored values are read with the "yyyy-MM-dd" pattern and shown
                                // with the date pattern from resources. An empty or null value
                                // leaves the field blank.
                                if (!TextUtils.isEmpty(this.customFormValueHashMap.get(customFormField.getFieldName()))) {
                                    edtValue.setText(Utils.formatDateFromStringUTC(this.customFormValueHashMap.get(customFormField.getFieldName()), "yyyy-MM-dd", this.context.getString(R.string.wert_date_formatter)));
                                }
                                edtValue.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Utils.hideKeyboardView(context, view);
                                        openDatePicker(context, view, edtValue);
                                    }
                                });
                                edtValue.setFocusable(false);

                                break;

                            // time
                            case FieldType.TIME:

                                edtValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_calendar_blank_min, 0);
                                edtValue.setText("");
                                if (!TextUtils.isEmpty(this.customFormValueHashMap.get(customFormField.getFieldName()))) {
                                    edtValue.setText(Utils.formatDateFromStringUTC(this.customFormValueHashMap.get(customFormField.getFieldName()), "HH:mm", "HH:mm"));
                                }
                                edtValue.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Utils.hideKeyboardView(context, view);

                                        // Clearing the shared date makes openTimePicker build a
                                        // time of today and show it with the time pattern.
                                        entryDateDateTime = null;

                                        openTimePicker(context, view, edtValue);
                                    }
                                });
                                edtValue.setFocusable(false);

                                break;

                            // date and time
                            case FieldType.DATETIME:

                                edtValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_calendar_blank_min, 0);
                                edtValue.setText("");
                                if (!TextUtils.isEmpty(this.customFormValueHashMap.get(customFormField.getFieldName()))) {
                                    // Stored date-times use the "yyyy-MM-dd'T'HH:mm:ss" pattern,
                                    // the same one editCustomForm and sendEditData produce when
                                    // saving.
                                    edtValue.setText(Utils.formatDateFromStringUTC(this.customFormValueHashMap.get(customFormField.getFieldName()), "yyyy-MM-dd'T'HH:mm:ss", this.context.getString(R.string.wert_datetime_formatter)));
                                }
                                edtValue.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Utils.hideKeyboardView(context, view);
                                        // Opens the date picker first. Its set button stores the
                                        // date in entryDateDateTime and opens the time picker,
                                        // which writes the combined text.
                                        openDateTimePicker(context, view, edtValue);
                                    }
                                });
                                edtValue.setFocusable(false);

                                break;

                            // plain text input
                            case FieldType.TEXT:
                            case FieldType.TEXTAREA:
                            case FieldType.COMBOTABLE:
                            case FieldType.NUMBER:

                                // Cleared first because a holder may be bound again and still show
                                // an earlier value.
                                edtValue.setText("");

                                // Only NUMBER changes the input type; the other types keep
                                // whatever input type the view already has.
                                if (customFormField.getFieldTypeId() == FieldType.NUMBER) {
                                    edtValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                                }

                                if (!TextUtils.isEmpty(this.customFormValueHashMap.get(customFormField.getFieldName()))) {
                                    edtValue.setText(this.customFormValueHashMap.get(customFormField.getFieldName()));
                                }

                                break;

                            default:
                                break;

                        }

                        // Registers the control that sendEditData later reads for this field.
                        // BOOLEAN and COMBO use their own controls; every other type, including
                        // unknown ones, uses edtValue.
                        switch (customFormField.getFieldTypeId()) {
                            case FieldType.BOOLEAN:
                                radioGroupBooleanField.setVisibility(View.VISIBLE);
                                listViewHolder.put(customFormField, radioGroupBooleanField);

                                break;
                            case FieldType.COMBO:
                                customFormSpinner.setVisibility(View.GONE);
                                listViewHolder.put(customFormField, txtComboField);

                                break;
                            default:
                                edtValue.setVisibility(View.VISIBLE);
                                listViewHolder.put(customFormField, edtValue);

                                break;
                        }

                        // Input stays editable only when all of these hold: the list flag is
                        // false, the item id is not "form_general_req", and the request status is
                        // NEW, IN_ANALYSIS, IN_EXECUTION, ON_HOLD or ACCOUNTING_CLOSURE. Every
                        // other case greys out the controls and hides the combo clear icon.
                        if (!MyGeneralReqListFragment.fragmentListRQs) {
                            if (this.itemId.equals("form_general_req")) {
                                edtValue.setEnabled(false);
                                edtValue.setBackgroundColor(this.context.getResources().getColor(R.color.light_gray_menu));
                                edtValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                                txtComboField.setEnabled(false);
                                txtComboField.setBackgroundColor(this.context.getResources().getColor(R.color.light_gray_menu));

                                if (comboDeleteIconX != null) {
                                    comboDeleteIconX.setVisibility(View.GONE);
                                }

                                customFormSpinner.setEnabled(false);
                                customFormSpinner.setBackgroundColor(this.context.getResources().getColor(R.color.light_gray_menu));

                                radioGroupBooleanField.setEnabled(false);
                                radioBooleanFieldYes.setEnabled(false);
                                radioBooleanFieldNo.setEnabled(false);
                            } else {
                                // Reads the status from GeneralReqFragment.generalReq, which
                                // sendEditData replaces after a successful save. The enabling
                                // branch turns on only the edit text, the spinner and the radio
                                // controls.
                                if (((GeneralReqFragment.generalReq.getGeneralReqStatus().getId() == GeneralReqStatus.NEW) ||
                                        (GeneralReqFragment.generalReq.getGeneralReqStatus().getId() == GeneralReqStatus.IN_ANALYSIS) ||
                                        (GeneralReqFragment.generalReq.getGeneralReqStatus().getId() == GeneralReqStatus.IN_EXECUTION) ||
                                        (GeneralReqFragment.generalReq.getGeneralReqStatus().getId() == GeneralReqStatus.ON_HOLD) ||
                                        (GeneralReqFragment.generalReq.getGeneralReqStatus().getId() == GeneralReqStatus.ACCOUNTING_CLOSURE))) {
                                    edtValue.setEnabled(true);
                                    customFormSpinner.setEnabled(true);
                                    radioGroupBooleanField.setEnabled(true);
                                    radioBooleanFieldYes.setEnabled(true);
                                    radioBooleanFieldNo.setEnabled(true);
                                } else {
                                    edtValue.setEnabled(false);
                                    edtValue.setBackgroundColor(this.context.getResources().getColor(R.color.light_gray_menu));
                                    edtValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                                    txtComboField.setEnabled(false);
                                    txtComboField.setBackgroundColor(this.context.getResources().getColor(R.color.light_gray_menu));

                                    if (comboDeleteIconX != null) {
                                        comboDeleteIconX.setVisibility(View.GONE);
                                    }

                                    customFormSpinner.setEnabled(false);
                                    customFormSpinner.setBackgroundColor(this.context.getResources().getColor(R.color.light_gray_menu));

                                    radioGroupBooleanField.setEnabled(false);
                                    radioBooleanFieldYes.setEnabled(false);
                                    radioBooleanFieldNo.setEnabled(false);
                                }
                            }
                        } else {
                            edtValue.setEnabled(false);
                            edtValue.setBackgroundColor(this.context.getResources().getColor(R.color.light_gray_menu));

                            txtComboField.setEnabled(false);
                            txtComboField.setBackgroundColor(this.context.getResources().getColor(R.color.light_gray_menu));

                            if (comboDeleteIconX != null) {
                                comboDeleteIconX.setVisibility(View.GONE);
                            }

                            customFormSpinner.setEnabled(false);
                            customFormSpinner.setBackgroundColor(this.context.getResources().getColor(R.color.light_gray_menu));

                            radioGroupBooleanField.setEnabled(false);
                            radioBooleanFieldYes.setEnabled(false);
                            radioBooleanFieldNo.setEnabled(false);
                        }

                        // TIME rows finish with title and value hidden, overriding the visibility
                        // set earlier in this method.
                        if (customFormField.getFieldTypeId() == FieldType.TIME) {
                            txtTitleValue.setVisibility(View.GONE);
                            edtValue.setVisibility(View.GONE);
                        }

                    }

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }

    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows.
        return (this.listCustomFormFields != null ? this.listCustomFormFields.size() : 0);

    }

    @Override
    public long getItemId(int position) {

        return position;

    }

    @Override
    public int getItemViewType(int position) {

        // Each position has its own view type, so RecyclerView reuses a holder only at the
        // position it was built for. As a result, visibility changes made for one field type never
        // carry into another field's row.
        return position;

    }

    public CustomFormField getItem(int index) {

        // Throws IndexOutOfBoundsException for an index outside the list.
        return listCustomFormFields.get(index);

    }

    // ==============================================================================
    //
    // Interface for Long Click Listener
    //
    // ==============================================================================
    public interface OnItemLongClickListener {
        /**
         * Receives the adapter position of the long-pressed row.
         */
        boolean onItemLongClicked(int position);
    }

    // ==============================================================================
    //
    // Check Custom Forms
    //
    // ==============================================================================
    private boolean checkCustomFormValues(GeneralReq generalReq, CustomForm customForm) {

        // A missing form, or a form with a null or empty condition, is always shown.
        if (customForm == null) {
            return true;
        }

        if (customForm.getCondition() == null) {
            return true;
        }

        if (customForm.getCondition().isEmpty()) {
            return true;
        }

        // The condition is evaluated as a script by the engine looked up by name. Each of the
        // seven blocks below tries it once its placeholder appears in the condition and the
        // matching request object is set.
        ScriptEngineManager manager = new ScriptEngineManager();
        ScriptEngine engine = manager.getEngineByName("rhino");

        String script = "";
        Object scriptResult;

        try {
            // Each block substitutes every placeholder it can: for the condition
            // "%FORM_VALUES%.area_id == 5" and area id 5, the script is "5 == 5". The first block
            // whose evaluation returns Boolean.TRUE shows the form, and the same script may be
            // evaluated up to seven times.
            if (customForm.getCondition().contains("%FORM_VALUES%.area_id")) {
                if (generalReq.getArea() != null) {
                    script = resolveCondition(generalReq, customForm.getCondition());

                    scriptResult = engine.eval(script);

                    // The check is by identity against Boolean.TRUE, so false, null or any other
                    // result falls through to the next block.
                    if (scriptResult == Boolean.TRUE) {
                        return true;
                    }
                }
            }

            if (customForm.getCondition().contains("%FORM_VALUES%.general_req_priority_id")) {
                if (generalReq.getPriority() != null) {
                    script = resolveCondition(generalReq, customForm.getCondition());

                    scriptResult = engine.eval(script);

                    if (scriptResult == Boolean.TRUE) {
                        return true;
                    }
                }
            }

            if (customForm.getCondition().contains("%FORM_VALUES%.supplier_id")) {
                if (generalReq.getSupplier() != null) {
                    script = resolveCondition(generalReq, customForm.getCondition());

                    scriptResult = engine.eval(script);

                    if (scriptResult == Boolean.TRUE) {
                        return true;
                    }
                }
            }

            if (customForm.getCondition().contains("%FORM_VALUES%.cost_center_id")) {
                if (generalReq.getCostCenter() != null) {
                    script = resolveCondition(generalReq, customForm.getCondition());

                    scriptResult = engine.eval(script);

                    if (scriptResult == Boolean.TRUE) {
                        return true;
                    }
                }
            }

            if (customForm.getCondition().contains("%FORM_VALUES%.tax_code_id")) {
                if (generalReq.getTaxCode() != null) {
                    script = resolveCondition(generalReq, customForm.getCondition());

                    scriptResult = engine.eval(script);

                    if (scriptResult == Boolean.TRUE) {
                        return true;
                    }
                }
            }

            if (customForm.getCondition().contains("%FORM_VALUES%.responsible_user_id")) {
                if (generalReq.getResponsibleUser() != null) {
                    script = resolveCondition(generalReq, customForm.getCondition());

                    scriptResult = engine.eval(script);

                    if (scriptResult == Boolean.TRUE) {
                        return true;
                    }
                }
            }

            if (customForm.getCondition().contains("%FORM_VALUES%.general_req_type_id")) {
                if (generalReq.getGeneralReqType() != null) {
                    script = resolveCondition(generalReq, customForm.getCondition());

                    scriptResult = engine.eval(script);

                    if (scriptResult == Boolean.TRUE) {
                        return true;
                    }
                }
            }

        } catch (ScriptException e) {
            Utils.errorShows(e);
        }

        // Reached when no block returned true. That happens when the condition names no known
        // placeholder, every matching request object is null, every result was not true, or a
        // ScriptException was shown.
        return false;
    }

    /**
     * Replaces every occurrence of each placeholder whose request object is set with that object's
     * id. Placeholders for null objects stay in the text unchanged.
     */
    private String resolveCondition(GeneralReq generalReq, String condition) {
        if (generalReq.getArea() != null) {
            condition = condition.replace("%FORM_VALUES%.area_id", String.valueOf(generalReq.getArea().getId()));
        }
        if (generalReq.getPriority() != null) {
            condition = condition.replace("%FORM_VALUES%.general_req_priority_id", String.valueOf(generalReq.getPriority().getId()));
        }
        if (generalReq.getSupplier() != null) {
            condition = condition.replace("%FORM_VALUES%.supplier_id", String.valueOf(generalReq.getSupplier().getId()));
        }
        if (generalReq.getCostCenter() != null) {
            condition = condition.replace("%FORM_VALUES%.cost_center_id", String.valueOf(generalReq.getCostCenter().getId()));
        }
        if (generalReq.getTaxCode() != null) {
            condition = condition.replace("%FORM_VALUES%.tax_code_id", String.valueOf(generalReq.getTaxCode().getId()));
        }
        if (generalReq.getResponsibleUser() != null) {
            condition = condition.replace("%FORM_VALUES%.responsible_user_id", String.valueOf(generalReq.getResponsibleUser().getId()));
        }
        if (generalReq.getGeneralReqType() != null) {
            condition = condition.replace("%FORM_VALUES%.general_req_type_id", String.valueOf(generalReq.getGeneralReqType().getId()));
        }
        return condition;
    }

    /**
     * A position refreshes that one row and null refreshes all rows; either way the toast from
     * that string resource is shown.
     */
    public void notifyData(Integer listPosition) {

        if (listPosition != null) {
            notifyItemChanged(listPosition);
        } else {
            notifyDataSetChanged();
        }

        Toast.makeText(context, context.getString(R.string.wert_material_reservation_canceled), Toast.LENGTH_SHORT).show();

    }

    /**
     * Opens a non-cancelable dialog with one input chosen by field type. On save it converts the
     * input, replaces dataCustomForm with that single field, serializes it into the request and
     * hands the request to onEditRecord. The context must be an Activity; a failed cast, like any
     * other exception here, is only printed.
     */
    public void editCustomForm(Context context, GeneralReq generalReq, CustomFormField formSelected) {

        try {

            Activity activity = (Activity) context;

            AlertDialog.Builder builder = new AlertDialog.Builder(context, androidx.appcompat.R.style.Widget_AppCompat_ActionBar);
            String title = context.getString(R.string.wert_edit);
            builder.setTitle(title);
            builder.setCancelable(false);

            LayoutInflater inflater = activity.getLayoutInflater();
            final View view = inflater.inflate(R.layout.edit_form_custom, null);

            LinearLayout linearLayout = view.findViewById(R.id.lin_form_custom);

            TextView textView1 = view.findViewById(R.id.txt_title);
            textView1.setText(formSelected.getTitle() + ":");

            // The random id runs from 20 to 80 inclusive, since nextInt(61) yields 0 to 60.
            int viewId = new Random().nextInt(61) + 20;

            EditText edt = new EditText(context);
            Spinner spinner = new Spinner(context);

            switch (formSelected.getFieldTypeId()) {
                // yes / no
                case FieldType.BOOLEAN:
                    spinner.setId(viewId);
                    // The Yes label is compared again on save to produce "true"; the other label
                    // yields "false".
                    String[] statusIds = new String[]{context.getString(R.string.wert_yes), context.getString(R.string.wert_not)};
                    ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, android.R.id.text1, statusIds);
                    spinner.setAdapter(adapter);
                    linearLayout.addView(spinner);
                    break;
                // combo
                case FieldType.COMBO:
                    spinner.setId(viewId);
                    // Options are the complement text split on semicolons, e.g. "Red;Green;Blue"
                    // gives three choices.
                    String[] fieldTypeComplements = formSelected.getFieldTypeComplement().split(";");
                    ArrayAdapter adaptercomplements = new ArrayAdapter(context, android.R.layout.simple_spinner_item, android.R.id.text1, fieldTypeComplements);
                    spinner.setAdapter(adaptercomplements);
                    linearLayout.addView(spinner);
                    break;
                // time, date, date and time
                case FieldType.TIME:
                case FieldType.DATE:
                case FieldType.DATETIME:
                    edt.setId(viewId);

                    edt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_calendar_blank_min, 0);
                    edt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The picker is chosen by field type when the field is clicked. TIME
                            // clears the shared date so that only a time is produced.
                            if (formSelected.getFieldTypeId() == FieldType.DATE) {
                                openDatePicker(context, v, edt);
                            } else if (formSelected.getFieldTypeId() == FieldType.TIME) {
                                entryDateDateTime = null;
                                openTimePicker(context, v, edt);
                            } else {
                                openDateTimePicker(context, v, edt);
                            }
                        }
                    });

                    linearLayout.addView(edt);
                    break;
                // plain text input
                case FieldType.TEXT:
                case FieldType.TEXTAREA:
                case FieldType.COMBOTABLE:
                case FieldType.NUMBER:
                    edt.setId(viewId);
                    edt.requestFocus();
                    linearLayout.addView(edt);
                    break;
                default:
                    break;
            }

            builder.setView(view);
            AlertDialog alert = builder.create();

            view.findViewById(R.id.btn_new_record_cancel).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Utils.hideKeyboardView(context, view);
                    alert.dismiss();
                }
            });

            view.findViewById(R.id.btn_clear_record).setVisibility(View.GONE);

            view.findViewById(R.id.btn_new_record_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Utils.hideKeyboardView(context, view);

                    // Types outside these cases leave formSelectedEdit holding its previous value.
                    switch (formSelected.getFieldTypeId()) {
                        case FieldType.DATE:
                        case FieldType.DATETIME:
                        case FieldType.TEXT:
                        case FieldType.TEXTAREA:
                        case FieldType.COMBOTABLE:
                        case FieldType.TIME:
                        case FieldType.NUMBER:
                            formSelectedEdit = edt.getText().toString();
                            break;
                        case FieldType.BOOLEAN:
                        case FieldType.COMBO:
                            formSelectedEdit = spinner.getSelectedItem().toString();
                            break;
                    }

                    // A spinner label of Yes becomes "true", anything else "false". Non-empty DATE
                    // and DATETIME text is converted from the display pattern to
                    // "yyyy-MM-dd'T'HH:mm:ss", while TIME text is sent as displayed.
                    if (formSelected.getFieldTypeId() == FieldType.BOOLEAN) {
                        formSelectedEdit = formSelectedEdit.equals(context.getString(R.string.wert_yes)) ? "true" : "false";
                    } else if ((formSelected.getFieldTypeId() == FieldType.DATE || formSelected.getFieldTypeId() == FieldType.DATETIME) && !TextUtils.isEmpty(formSelectedEdit)) {
                        try {
                            formSelectedEdit = Utils.formatDateFromStringUTC(formSelectedEdit, context.getString(formSelected.getFieldTypeId() == FieldType.DATE ? R.string.wert_date_formatter : R.string.wert_datetime_formatter), "yyyy-MM-dd'T'HH:mm:ss");
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }
                    }

                    fieldNameSelected = formSelected.getFieldName();

                    // A fresh map holds only the edited field, e.g. field "color" with "Red"
                    // becomes the JSON {"color":"Red"}. Because the request's payload is now set,
                    // sendEditData skips rebuilding it from the row controls.
                    dataCustomForm = new HashMap<>();
                    dataCustomForm.put(fieldNameSelected, formSelectedEdit);

                    Gson gson = new Gson();

                    generalReq.setDataCustomForm(gson.toJson(dataCustomForm));

                    // The dialog is left open here; onEditRecord and sendEditData dismiss it.
                    onEditRecord(alert, generalReq);

                }
            });

            alert.show();

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * Sends only while online; offline, nothing happens and the edit dialog stays open.
     */
    private void onEditRecord(AlertDialog mAlertDialog, GeneralReq generalReq) {
        if (MivirioApplication.isOnline()) {
            ProgressDialog loadingWebNewRecord = new ProgressDialog(context);
            loadingWebNewRecord = ProgressDialog.show(context,
                    context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);

            sendEditData(loadingWebNewRecord, mAlertDialog, generalReq);

        }
    }

    /**
     * Signs in with the session user. On success it builds the payload from the row controls if
     * the request has none, then sends the request. The progress and edit dialogs are dismissed as
     * soon as the sign-in callback returns, before the save result arrives.
     */
    public void sendEditData(ProgressDialog loadingWebNewRecord, AlertDialog mAlertDialog, GeneralReq generalReq) {
        MivirioClient.getInstance().setRequestLogin(LoginActivity.sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if (success) {

                    // Only a request without a payload is filled from listViewHolder; one set by
                    // editCustomForm is sent as it is.
                    if (generalReq.getDataCustomForm() == null) {
                        try {

                            dataCustomForm = new HashMap<>();

                            for (CustomFormField customFormField : listViewHolder.keySet()) {

                                final Object customFormValue = listViewHolder.get(customFormField);
                                String formSelected = "";

                                if (customFormField.getFieldTypeId() == FieldType.BOOLEAN) {
                                    RadioGroup radioGroup = (RadioGroup) customFormValue;
                                    // Searches from the root view for the checked button id. With
                                    // no button checked, the value stays an empty string.
                                    View radioButton = radioGroup.getRootView();

                                    RadioButton checkedRadioButton = (RadioButton) radioButton.findViewById(radioGroup.getCheckedRadioButtonId());

                                    if (checkedRadioButton != null) {
                                        // Compares the button's label with the Yes string: a match
                                        // yields "true", and any other checked label yields
                                        // "false".
                                        if (checkedRadioButton.getText().toString().equals(context.getString(R.string.wert_yes))) {
                                            formSelected = "true";
                                        } else {
                                            formSelected = "false";
                                        }
                                    }
                                } else if (customFormField.getFieldTypeId() == FieldType.DATE || customFormField.getFieldTypeId() == FieldType.DATETIME || customFormField.getFieldTypeId() == FieldType.TIME) {
                                    try {
                                        EditText editTextDate = (EditText) customFormValue;
                                        String dateStr = editTextDate.getText().toString();
                                        String dateFormat = "";

                                        switch (customFormField.getFieldTypeId()) {
                                            case FieldType.DATE:
                                                dateFormat = context.getString(R.string.wert_date_formatter);
                                                break;
                                            case FieldType.DATETIME:
                                                dateFormat = context.getString(R.string.wert_datetime_formatter);
                                                break;
                                            case FieldType.TIME:
                                                dateFormat = context.getString(R.string.wert_datetime_formatter);
                                                // A time such as "14:30" gets the string from
                                                // Utils.getDateUTCFormat() and a space in front, so
                                                // the date-time pattern can read it.
                                                dateStr = Utils.getDateUTCFormat() + " " + dateStr;
                                                break;
                                        }

                                        // Empty text yields null, and the field's value stays an
                                        // empty string. Conversion errors are shown and also leave
                                        // it empty.
                                        final String jsonDate = !TextUtils.isEmpty(dateStr)
                                                ? Utils.formatDateFromStringUTC(dateStr, dateFormat, "yyyy-MM-dd'T'HH:mm:ss")
                                                : null;

                                        if (jsonDate != null) {
                                            formSelected = jsonDate;
                                        }
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                } else if (customFormField.getFieldTypeId() == FieldType.COMBO) {
                                    TextView textView = (TextView) customFormValue;
                                    formSelected = textView.getText().toString();
                                } else {
                                    EditText editText = (EditText) customFormValue;
                                    formSelected = editText.getText().toString();
                                }

                                // Every registered control contributes one entry, so the payload
                                // covers all bound fields.
                                dataCustomForm.put(customFormField.getFieldName(), formSelected);

                            }

                            Gson gson = new Gson();

                            generalReq.setDataCustomForm(gson.toJson(dataCustomForm));
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }
                    }

                    // Sends the request. A result counts as saved only when it is non-null, has an
                    // id and carries an empty meta error string.
                    MivirioClient.getInstance().sendGeneralReq(generalReq, new MivirioCallbacksClass<GeneralReq>() {
                        @Override
                        public void onResponse(GeneralReq generalReqResult) {

                            if (loadingWebNewRecord != null) {
                                Utils.dialogDismiss(loadingWebNewRecord);
                            }

                            if (generalReqResult != null && generalReqResult.getId() != null && generalReqResult.getMetaErrors().equals("")) {
                                try {
                                    // The saved request replaces the copies held by three other
                                    // fragments. The maps are then rebuilt from it and every row
                                    // is redrawn.
                                    GeneralReqFragment.generalReq = generalReqResult;
                                    TabGeneralReqFragment._generalReq = generalReqResult;
                                    TabGeneralReqMiscellaneousFragment.generalReq = generalReqResult;

                                    prepareCustomFormValueHashMap(generalReqResult);

                                    notifyDataSetChanged();

                                    Toast.makeText(context, context.getString(R.string.wert_successfully_saved),
                                            Toast.LENGTH_SHORT).show();


                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            } else {
                                // A failed save shows the meta errors, or an empty message when
                                // there is no result.
                                Utils.createDialog(context, context.getString(R.string.wert_error), generalReqResult != null ? generalReqResult.getMetaErrors() : "", context.getString(R.string.wert_ok), null);
                            }

                        }

                        @Override
                        public void onFailure(HTTPResponse error) {

                            // Only the progress dialog is dismissed here; the edit dialog was
                            // already closed after sign-in.
                            Utils.dialogDismiss(loadingWebNewRecord);

                        }
                    });

                }
                // Runs whether or not sign-in succeeded, right after the save request is started.
                if (loadingWebNewRecord != null) {
                    Utils.dialogDismiss(loadingWebNewRecord);
                }
                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                if (loadingWebNewRecord != null) {
                    Utils.dialogDismiss(loadingWebNewRecord);
                }
                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
                }
                // A sign-in failure closes both dialogs and shows the error derived from the
                // response for "general_reqs".
                Utils.alertErrors(context, Utils.getRetrofitError(error, "general_reqs", context));
            }
        });
    }

    /**
     * Shows a date picker dialog and, on set, writes the chosen date into textview using the date
     * pattern from resources. Requires the static context to be a MainActivity, because it is cast
     * to set the button colors.
     */
    public static void openDatePicker(@NonNull Context context, final @NonNull View view, final TextView textview) {

        View dateTimeView = View.inflate(context, R.layout.date_picker, null);
        ((MainActivity) RecyclerViewCustomFormValueAdapter.context).setBackgroundColorButton(dateTimeView);

        final AlertDialog d = new AlertDialog.Builder(context).create();

        final DatePicker datePicker = dateTimeView.findViewById(R.id.date_picker);

        dateTimeView.findViewById(R.id.btn_date_time_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboardView(RecyclerViewCustomFormValueAdapter.context, view);

                // The current hour and minute fill the time part of the value; the text then uses
                // the date pattern from resources.
                DateTime dateTime = new DateTime();

                DateTime datePickerDateTime = new DateTime(datePicker.getYear(),
                        // Month is 0 based, so add 1
                        datePicker.getMonth() + 1,
                        datePicker.getDayOfMonth(),
                        dateTime.getHourOfDay(),
                        dateTime.getMinuteOfHour(),
                        0);

                textview.setText(datePickerDateTime.toString(context.getString(R.string.wert_date_formatter)));

                Utils.hideKeyboard(RecyclerViewCustomFormValueAdapter.context, view);

                d.dismiss();

            }
        });

        d.setView(dateTimeView);
        d.show();

    }

    /**
     * First half of a date-time choice. It stores the chosen date at the start of that day in
     * entryDateDateTime, closes itself and opens the time picker, which combines the date with the
     * chosen time. Also requires the static context to be a MainActivity.
     */
    public static void openDateTimePicker(@NonNull Context context, final @NonNull View view, final TextView textview) {

        View dateTimeView = View.inflate(context, R.layout.date_picker, null);
        ((MainActivity) RecyclerViewCustomFormValueAdapter.context).setBackgroundColorButton(dateTimeView);

        final AlertDialog d = new AlertDialog.Builder(context).create();

        final DatePicker datePicker = dateTimeView.findViewById(R.id.date_picker);

        dateTimeView.findViewById(R.id.btn_date_time_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboardView(RecyclerViewCustomFormValueAdapter.context, v);

                // Start of day is taken in the default time zone; openTimePicker later reads only
                // the year, month and day.
                entryDateDateTime = new LocalDate().withYear(datePicker.getYear())
                        // Month is 0 based, so add 1
                        .withMonthOfYear(datePicker.getMonth() + 1)
                        .withDayOfMonth(datePicker.getDayOfMonth())
                        .toDateTimeAtStartOfDay();

                d.dismiss();

                openTimePicker(context, v, textview);

            }
        });

        d.setView(dateTimeView);
        d.show();

    }

    /**
     * Shows a 24-hour time picker. Unlike the other two pickers, it casts the context passed in,
     * not the static one, to MainActivity.
     */
    public static void openTimePicker(@NonNull Context context, final @NonNull View view, final TextView textview) {

        View dateTimeView = View.inflate(context, R.layout.time_picker, null);
        ((MainActivity) context).setBackgroundColorButton(dateTimeView);

        final AlertDialog d = new AlertDialog.Builder(context).create();

        final TimePicker timePicker = dateTimeView.findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);

        dateTimeView.findViewById(R.id.btn_date_time_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboardView(context, v);

                try {

                    // A date from openDateTimePicker is merged with the chosen hour and minute,
                    // with seconds and millis set to zero, and shown with the date-time pattern.
                    // For example, a stored day plus 14:30 gives that day at 14:30:00.
                    if (entryDateDateTime != null) {

                        entryDateDateTime = new org.joda.time.LocalDateTime()
                                .withYear(entryDateDateTime.getYear())
                                .withMonthOfYear(entryDateDateTime.getMonthOfYear())
                                .withDayOfMonth(entryDateDateTime.getDayOfMonth())
                                .withHourOfDay(timePicker.getCurrentHour())
                                .withMinuteOfHour(timePicker.getCurrentMinute())
                                .withSecondOfMinute(0)
                                .withMillisOfSecond(0)
                                .toDateTime();

                        textview.setText(entryDateDateTime.toString(context.getString(R.string.wert_datetime_formatter)));

                    } else {

                        // Without a stored date, the time is placed on today and shown with the
                        // time pattern. The result also stays in entryDateDateTime, which is why
                        // callers clear it before a time-only pick.
                        entryDateDateTime = new org.joda.time.LocalDateTime()
                                .withHourOfDay(timePicker.getCurrentHour())
                                .withMinuteOfHour(timePicker.getCurrentMinute())
                                .withSecondOfMinute(0)
                                .withMillisOfSecond(0)
                                .toDateTime();

                        textview.setText(entryDateDateTime.toString(context.getString(R.string.wert_time_formatter)));

                    }

                } catch (IllegalArgumentException e) {
                    // If Joda rejects the values with an IllegalArgumentException, the text is
                    // cleared and an error dialog is shown. The shared date is reset only for the
                    // view whose id is txtEntryDate.
                    textview.setText("");
                    if(textview.getId() == R.id.txtEntryDate) {
                        entryDateDateTime = null;
                    }

                    Utils.createDialog(context, context.getString(R.string.wert_error_title),
                            context.getString(R.string.wert_error_date_invalid),
                            context.getString(R.string.wert_ok), null);
                }

                d.dismiss();

            }
        });

        d.setView(dateTimeView);
        d.show();

    }

    /**
     * Keeps the key with a null value, so on the next bind the row is still filled and registered,
     * just empty.
     */
    public void clearAutocomplete(TextView txtView, CustomFormField customFormField, View finalComboDeleteIconX) {
        txtView.setText("");
        this.customFormValueHashMap.put(customFormField.getFieldName(), null);

        finalComboDeleteIconX.setVisibility(View.GONE);
    }

    /**
     * Replaces the contents of fragmentViewId with the given fragment through originFragment's
     * fragment manager and adds the step to the back stack, so Back returns to the form.
     */
    private void transactionRecyclerView(Fragment fragment) {
        FragmentTransaction transaction = originFragment.getFragmentManager().beginTransaction();
        transaction.replace(fragmentViewId, fragment);
        transaction.addToBackStack(fragment.getTag()).commit();
    }

}
