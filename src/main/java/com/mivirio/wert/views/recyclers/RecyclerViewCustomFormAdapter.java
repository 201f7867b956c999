/*
 * Renders a list of custom form fields as editable rows in a RecyclerView and keeps their values
 * in a static map keyed by field name. The constructor seeds that map from the field list and any
 * saved values. Binding then shows the input that matches each field's type and attaches listeners
 * that write edits back into the map, and the date, time and combo pickers write into the same
 * map. The value map, the field-view map, the context, the origin fragment and the container id
 * are all static, so the adapter built last decides which screen the dialogs and fragment
 * transactions use.
 */
package com.mivirio.wert.views.recyclers;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.models.CustomFormField;
import com.mivirio.wert.models.CustomFormValueArray;
import com.mivirio.wert.models.FieldType;
import com.mivirio.wert.models.GeneralReq;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.online.RecyclerViewCustomFormComboOnline;
import com.mivirio.wert.views.recyclers.online.RecyclerViewCustomFormComboTableOnline;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * T is cast to CustomFormField when the value map is prepared and when rows are bound, and the
 * constructor does that cast for every table. So items must hold CustomFormField instances
 * whenever an adapter is built.
 */
public class RecyclerViewCustomFormAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final String TAG = "RecyclerViewCustomFormAdapter";
    private List<T> items;
    private SparseBooleanArray selectedItems;
    /**
     * Chooses both the row layout and the binding branch. Only custom_forms and
     * technical_characteristic_fields get their inputs filled in.
     */
    private String table;
    private String itemId;
    /**
     * Shared by all instances. It inflates the picker dialogs and is cast to MainActivity there,
     * so it must be that activity by the time a date field is tapped.
     */
    public static Context context;
    public static Fragment originFragment;
    /**
     * Current value of every field, keyed by field name. Date, datetime and combo-table fields may
     * also hold a record_ident_ prefixed key with the local value, and binding shows that value in
     * preference to the plain key.
     */
    public static Map<String, String> customFormValueHashMap = new HashMap<>();
    /**
     * Last view bound for each field name. Rebinding a field replaces its entry; for a boolean
     * field the entry is the No button.
     */
    public static Map<String, View> customFormValueFieldHashMap = new HashMap<>();
    /**
     * When true, the next prepareCustomFormValueHashMap call rebuilds customFormValueHashMap. That
     * call then resets the flag to false, so adapters built later keep the entered values unless
     * they pass true.
     */
    public static boolean cleanCustomFormValueHashMap = true;
    /**
     * Container whose content is replaced by the combo picker fragments in
     * transactionRecyclerView.
     */
    public static int fragmentViewId;

    /**
     * The static fields are overwritten here, so building a second adapter also redirects the
     * dialogs and transactions of any earlier one.
     */
    public RecyclerViewCustomFormAdapter(List<T> items, Fragment fragment, Context altContext, String table, String itemId, GeneralReq generalReq, boolean cleanCustomFormValueHashMap, int fragmentViewId) {
        this.items = items;
        this.table = table;
        this.itemId = itemId;
        context = altContext;
        originFragment = fragment;
        this.fragmentViewId = fragmentViewId;

        // Only a true argument changes the static flag. False leaves whatever an earlier adapter
        // or prepare call left, so passing false never cancels a pending clear.
        if(cleanCustomFormValueHashMap){
            this.cleanCustomFormValueHashMap = cleanCustomFormValueHashMap;
        }

        selectedItems = new SparseBooleanArray();
        // Must run after items is assigned, because it walks the field list to create the keys.
        prepareCustomFormValueHashMap(generalReq);
    }

    /**
     * Builds the map in two passes: every field name first gets a null entry, then saved values
     * from generalReq overwrite entries by id. For example, fields a and b with a saved value for
     * b give {a=null, b=saved}, and a saved id that matches no field is still added as its own
     * key. With a null generalReq all entries stay null. When the flag is false the method returns
     * at once, so values typed earlier survive a new adapter.
     */
    public void prepareCustomFormValueHashMap(GeneralReq generalReq){
        if(!cleanCustomFormValueHashMap) return;

        customFormValueHashMap = new HashMap<>();

        for (CustomFormField customFormField : (List<CustomFormField>)items) {
            customFormValueHashMap.put(customFormField.getFieldName(), null);
        }

        if(generalReq != null){
            for (CustomFormValueArray customFormValue : generalReq.getCustomFormValuesArray())
            {
                customFormValueHashMap.put(customFormValue.getId(), customFormValue.getValue());
            }
        }

        this.cleanCustomFormValueHashMap = false;

    }

    /**
     * Each position is its own view type, so onCreateViewHolder runs per position and a holder is
     * only reused for that same position. The int passed there is therefore the position, though
     * it is not read.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * The id is the position, so it changes if items are inserted or removed before a row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        RecyclerView.ViewHolder viewHolder;
        View v;

        // Both branches build the same holder type and differ only in layout: the two form tables
        // use row_custom_form and any other table uses row_combo.
        switch (table) {
            case "technical_characteristic_fields":
            case "custom_forms":
                v = layoutInflater.inflate(R.layout.row_custom_form, viewGroup, false);
                viewHolder = new RowCustomFormViewHolder(v);
                break;
            default:
                v = layoutInflater.inflate(R.layout.row_combo, viewGroup, false);
                viewHolder = new RowCustomFormViewHolder(v);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Every table goes to setRowCustomFormDetails. For tables other than the two it handles,
        // nothing is filled in and the row keeps its layout as inflated.
        switch (table) {
            case "technical_characteristic_fields":
            case "custom_forms":
                setRowCustomFormDetails(((RowCustomFormViewHolder) viewHolder), i);
                break;
            default:
                setRowCustomFormDetails(((RowCustomFormViewHolder) viewHolder), i);
        }
    }

    /**
     * Holds one widget for each supported field type. Binding makes visible only the widget that
     * matches the field's type.
     */
    public static class RowCustomFormViewHolder extends RecyclerView.ViewHolder {

        public TableRow tlFieldsetTitle;
        public TextView txtFieldsetTitle;
        public TextView txtTitle;
        public RadioGroup radioGroupBooleanField;
        public RadioButton radioBooleanFieldYes;
        public RadioButton radioBooleanFieldNo;
        public TextView txtDateField;
        public TextView txtDateTimeField;
        public EditText editTextField;
        public EditText editTextAreaField;
        public TableLayout tlComboField;
        public TextView txtComboField;
        public TableLayout tlComboTableField;
        public TextView txtComboTableField;
        public TextView txtTimeField;
        public EditText editNumberField;

        public RowCustomFormViewHolder(View v) {
            super(v);
            tlFieldsetTitle = (TableRow) v.findViewById(R.id.tl_fieldset_title);
            txtFieldsetTitle = (TextView) v.findViewById(R.id.txt_fieldset_title);
            txtTitle = (TextView) v.findViewById(R.id.txt_title);
            radioGroupBooleanField = (RadioGroup) v.findViewById(R.id.radio_group_boolean_field);
            radioBooleanFieldYes = (RadioButton) v.findViewById(R.id.radio_yes);
            radioBooleanFieldNo = (RadioButton) v.findViewById(R.id.radio_no);
            txtDateField = (TextView) v.findViewById(R.id.txt_date_field);
            txtDateTimeField = (TextView) v.findViewById(R.id.txt_datetime_field);
            editTextField = (EditText) v.findViewById(R.id.edit_text_field);
            editTextAreaField = (EditText) v.findViewById(R.id.edit_text_area_field);
            tlComboField = (TableLayout) v.findViewById(R.id.tl_combo_field);
            txtComboField = (TextView) v.findViewById(R.id.txt_combo_field);
            tlComboTableField = (TableLayout) v.findViewById(R.id.tl_combo_table_field);
            txtComboTableField = (TextView) v.findViewById(R.id.txt_combo_table_field);
            txtTimeField = (TextView) v.findViewById(R.id.txt_time_field);
            editNumberField = (EditText) v.findViewById(R.id.edit_number_field);
        }
    }

    /**
     * In each case one input is made visible, filled from the stored value, and registered in
     * customFormValueFieldHashMap. A listener is then attached that writes edits back to
     * customFormValueHashMap under the field name, so the map, not the views, is the source of the
     * form's values.
     */
    public void setRowCustomFormDetails(RowCustomFormViewHolder holder, int position) {
        TableRow tlFieldsetTitle = holder.tlFieldsetTitle;
        TextView txtFieldsetTitle = holder.txtFieldsetTitle;
        TextView txtTitle = holder.txtTitle;
        RadioGroup radioGroupBooleanField = holder.radioGroupBooleanField;
        RadioButton radioBooleanFieldYes = holder.radioBooleanFieldYes;
        RadioButton radioBooleanFieldNo = holder.radioBooleanFieldNo;
        TextView txtDateField = holder.txtDateField;
        TextView txtDateTimeField = holder.txtDateTimeField;
        EditText editTextField = holder.editTextField;
        EditText editTextAreaField = holder.editTextAreaField;
        TableLayout tlComboField = holder.tlComboField;
        TextView txtComboField = holder.txtComboField;
        TableLayout tlComboTableField = holder.tlComboTableField;
        TextView txtComboTableField = holder.txtComboTableField;
        TextView txtTimeField = holder.txtTimeField;
        EditText editNumberField = holder.editNumberField;

        // Any exception while binding one row goes to Utils.errorShows instead of propagating,
        // which can leave that row only partly set.
        try {
            switch (table) {
                case "custom_forms":
                    CustomFormField customFormField = (CustomFormField) items.get(position);

                    // Shows the form title on the first row of each form and hides it on the
                    // others. The first row is compared with 0, so a form with id 0 never gets a
                    // title.
                    int previousCustomFormId = position > 0 ? ((CustomFormField) items.get(position - 1)).getCustomFormId() : 0;
                    if (previousCustomFormId != customFormField.getCustomFormId() && customFormField.getCustomForm() != null) {
                        tlFieldsetTitle.setVisibility(View.VISIBLE);
                        txtFieldsetTitle.setVisibility(View.VISIBLE);
                        txtFieldsetTitle.setText(customFormField.getCustomForm().getTitle());
                    } else {
                        tlFieldsetTitle.setVisibility(View.GONE);
                        txtFieldsetTitle.setVisibility(View.GONE);
                    }

                    txtTitle.setVisibility(View.VISIBLE);
                    // The field's toString output is parsed as HTML, so markup in it is rendered
                    // rather than shown as text.
                    txtTitle.setText(Html.fromHtml(customFormField.toString()));

                    switch (customFormField.getFieldTypeId()) {
                        case FieldType.BOOLEAN:
                            radioGroupBooleanField.setVisibility(View.VISIBLE);

                            // Only the strings true or false, in any letter case, select a button.
                            // Any other stored text, or null, leaves the radio buttons as they
                            // were.
                            if (customFormValueHashMap.get(customFormField.getFieldName()) != null) {
                                if (customFormValueHashMap.get(customFormField.getFieldName()).equalsIgnoreCase("true")) {
                                    radioBooleanFieldYes.setChecked(true);
                                    radioBooleanFieldNo.setChecked(false);
                                } else if (customFormValueHashMap.get(customFormField.getFieldName()).equalsIgnoreCase("false")) {
                                    radioBooleanFieldYes.setChecked(false);
                                    radioBooleanFieldNo.setChecked(true);
                                }
                            }

                            customFormValueFieldHashMap.put(customFormField.getFieldName(), radioBooleanFieldNo);

                            final RadioButton finalRadioBooleanFieldYes = radioBooleanFieldYes;
                            final RadioButton finalRadioBooleanFieldNo = radioBooleanFieldNo;

                            // group.findViewById resolves the checked id to a button, and
                            // comparing it with the captured Yes and No buttons stores the string
                            // true or false. A cleared group passes -1, which matches neither, so
                            // the map keeps its old value.
                            radioGroupBooleanField.setOnCheckedChangeListener(
                                    (group, checkedId) -> {
                                        RadioButton checkedRadioButton = group.findViewById(checkedId);
                                        if (checkedRadioButton == finalRadioBooleanFieldYes) {
                                            customFormValueHashMap.put(customFormField.getFieldName(), String.valueOf(true));
                                        } else if (checkedRadioButton == finalRadioBooleanFieldNo) {
                                            customFormValueHashMap.put(customFormField.getFieldName(), String.valueOf(false));
                                        }
                                    });
                            break;
                        case FieldType.DATE:
                            txtDateField.setVisibility(View.VISIBLE);

                            // The record_ident_ key is written by the date dialog with the local
                            // value. It wins over the plain key, which holds the saved value
                            // before any pick and the UTC form after one.
                            if (customFormValueHashMap.get("record_ident_" + customFormField.getFieldName()) != null) {
                                txtDateField.setText(customFormValueHashMap.get("record_ident_" + customFormField.getFieldName()));
                            } else if (customFormValueHashMap.get(customFormField.getFieldName()) != null) {
                                txtDateField.setText(customFormValueHashMap.get(customFormField.getFieldName()));
                            }

                            customFormValueFieldHashMap.put(customFormField.getFieldName(), txtDateField);

                            // The keyboard is hidden first so it does not cover the dialog, then
                            // the date dialog opens for this field.
                            holder.txtDateField.setOnClickListener(view -> {
                                Utils.hideKeyboardView(context, view);
                                openDateTimePicker(holder.txtDateField, customFormField);
                            });
                            break;
                        case FieldType.DATETIME:
                            txtDateTimeField.setVisibility(View.VISIBLE);

                            // Same precedence as for DATE: the record_ident_ value first, then the
                            // plain key.
                            if (customFormValueHashMap.get("record_ident_" + customFormField.getFieldName()) != null) {
                                txtDateTimeField.setText(customFormValueHashMap.get("record_ident_" + customFormField.getFieldName()));
                            } else if (customFormValueHashMap.get(customFormField.getFieldName()) != null) {
                                txtDateTimeField.setText(customFormValueHashMap.get(customFormField.getFieldName()));
                            }

                            customFormValueFieldHashMap.put(customFormField.getFieldName(), txtDateTimeField);

                            // Opens the date dialog as well; openDatePicker chains to the time
                            // dialog because this field's type is DATETIME.
                            holder.txtDateTimeField.setOnClickListener(view -> {
                                Utils.hideKeyboardView(context, view);
                                openDateTimePicker(holder.txtDateTimeField, customFormField);
                            });
                            break;
                        case FieldType.TEXT:
                            editTextField.setVisibility(View.VISIBLE);

                            if (customFormValueHashMap.get(customFormField.getFieldName()) != null) {
                                editTextField.setText(customFormValueHashMap.get(customFormField.getFieldName()));
                            }

                            customFormValueFieldHashMap.put(customFormField.getFieldName(), editTextField);

                            // Every text change, including one caused by setText, copies the whole
                            // current text into the map, so an emptied field stores an empty
                            // string rather than null.
                            holder.editTextField.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    customFormValueHashMap.put(customFormField.getFieldName(), editTextField.getText().toString());
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });
                            break;
                        case FieldType.TEXTAREA:
                            editTextAreaField.setVisibility(View.VISIBLE);

                            if (customFormValueHashMap.get(customFormField.getFieldName()) != null) {
                                editTextAreaField.setText(customFormValueHashMap.get(customFormField.getFieldName()));
                            }

                            customFormValueFieldHashMap.put(customFormField.getFieldName(), editTextAreaField);

                            // Same rule as the single-line text field: the full current text
                            // replaces the stored value on each change.
                            holder.editTextAreaField.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    customFormValueHashMap.put(customFormField.getFieldName(), editTextAreaField.getText().toString());
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });
                            break;
                        case FieldType.COMBO:
                            tlComboField.setVisibility(View.VISIBLE);
                            // The clear button sits inside the combo table layout and is looked up
                            // again on each bind.
                            View clear_combo_field = tlComboField.findViewById(R.id.clear_combo_field);

                            if (customFormValueHashMap.get(customFormField.getFieldName()) != null) {
                                txtComboField.setText(customFormValueHashMap.get(customFormField.getFieldName()));
                            }

                            customFormValueFieldHashMap.put(customFormField.getFieldName(), txtComboField);

                            // Empties the text and the stored value and hides this button.
                            clear_combo_field.setOnClickListener(view -> clearAutocomplete(holder.txtComboField, customFormField, clear_combo_field));

                            // Opens the online combo picker in place of the form container, with
                            // originFragment as its target under the combo request code, and hands
                            // it this field.
                            txtComboField.setOnClickListener(view -> {
                                Utils.hideKeyboardView(context, view);
                                RecyclerViewCustomFormComboOnline newRecyclerView = new RecyclerViewCustomFormComboOnline();
                                newRecyclerView.setTargetFragment(originFragment, TablesFieldsNames.RECYCLER_VIEW_CUSTOM_FORM_COMBO_ONLINE);
                                newRecyclerView.setCustomFormField(customFormField);
                                transactionRecyclerView(newRecyclerView);
                            });

                            // The shown text itself becomes the stored value whenever it changes,
                            // so whatever sets this text also sets the field's value.
                            holder.txtComboField.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    customFormValueHashMap.put(customFormField.getFieldName(), txtComboField.getText().toString());
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });
                            break;
                        case FieldType.COMBOTABLE:
                            tlComboTableField.setVisibility(View.VISIBLE);
                            View clear_combo_table_field = tlComboTableField.findViewById(R.id.clear_combo_table_field);

                            // Unlike COMBO, the combo-table field reads a record_ident_ entry
                            // first, and clearAutocomplete removes that entry.
                            if (customFormValueHashMap.get("record_ident_" + customFormField.getFieldName()) != null) {
                                txtComboTableField.setText(customFormValueHashMap.get("record_ident_" + customFormField.getFieldName()));
                            } else if (customFormValueHashMap.get(customFormField.getFieldName()) != null) {
                                txtComboTableField.setText(customFormValueHashMap.get(customFormField.getFieldName()));
                            }

                            customFormValueFieldHashMap.put(customFormField.getFieldName(), txtComboTableField);

                            clear_combo_table_field.setOnClickListener(view -> clearAutocomplete(holder.txtComboTableField, customFormField, clear_combo_table_field));

                            // Same flow as the combo field, but with the combo-table picker
                            // fragment and its own request code.
                            txtComboTableField.setOnClickListener(view -> {
                                Utils.hideKeyboardView(context, view);
                                RecyclerViewCustomFormComboTableOnline newRecyclerView = new RecyclerViewCustomFormComboTableOnline();
                                newRecyclerView.setTargetFragment(originFragment, TablesFieldsNames.RECYCLER_VIEW_CUSTOM_FORM_COMBO_TABLE_ONLINE);
                                newRecyclerView.setCustomFormField(customFormField);
                                transactionRecyclerView(newRecyclerView);
                            });

                            // The shown text becomes the stored plain value. The record_ident_
                            // entry is not touched here, so it can differ from the plain value
                            // until the field is cleared.
                            holder.txtComboTableField.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    customFormValueHashMap.put(customFormField.getFieldName(), txtComboTableField.getText().toString());
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });
                            break;
                        // The number is stored as its raw text; nothing is parsed or checked here.
                        case FieldType.NUMBER:
                            editNumberField.setVisibility(View.VISIBLE);

                            if (customFormValueHashMap.get(customFormField.getFieldName()) != null) {
                                editNumberField.setText(customFormValueHashMap.get(customFormField.getFieldName()));
                            }

                            customFormValueFieldHashMap.put(customFormField.getFieldName(), editNumberField);

                            holder.editNumberField.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    customFormValueHashMap.put(customFormField.getFieldName(), editNumberField.getText().toString());
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });
                            break;
                        // Unknown field types hide the title and show no input, so the row takes
                        // no visible space beyond its layout.
                        default:
                            txtTitle.setVisibility(View.GONE);
                            txtTitle.setText("");
                    }
                    break;
                case "technical_characteristic_fields":
                    // This table fills its text field from the field's own getValue instead of the
                    // shared map, but edits still go into customFormValueHashMap. Field types
                    // other than TEXT get only a title.
                    CustomFormField techCharFormField = (CustomFormField) items.get(position);

                    txtTitle.setVisibility(View.VISIBLE);
                    txtTitle.setText(Html.fromHtml(techCharFormField.toString()));

                    if (techCharFormField.getFieldTypeId() == FieldType.TEXT) {
                        editTextField.setVisibility(View.VISIBLE);

                        if (techCharFormField.getValue() != null) {
                            editTextField.setText(techCharFormField.getValue());
                        }

                        customFormValueFieldHashMap.put(techCharFormField.getFieldName(), editTextField);

                        holder.editTextField.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                customFormValueHashMap.put(techCharFormField.getFieldName(), editTextField.getText().toString());
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                    }
                    break;
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty adapter rather than an exception.
        return items != null ? items.size() : 0;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * Both DATE and DATETIME start at the date dialog, and the date dialog chains to the time
     * dialog for DATETIME. Any other type opens nothing.
     */
    public void openDateTimePicker(TextView txtDateField, CustomFormField field) {
        if (field.getFieldTypeId() == FieldType.DATETIME) {
            openDatePicker(txtDateField, field);
        } else if (field.getFieldTypeId() == FieldType.DATE) {
            openDatePicker(txtDateField, field);
        }
    }

    /**
     * On confirm, stores the picked day at local midnight in two forms and shows it using the
     * wert_date_formatter string resource as the pattern.
     */
    public void openDatePicker(TextView txtDateField, CustomFormField field) {
        //Inflate the dialog with custom view
        View mDateTimeDialogView = View.inflate(context, R.layout.date_picker, null);
        ((MainActivity) context).setBackgroundColorButton(mDateTimeDialogView);
        //AlertDialogBuilder
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        //set the custom dialog components - date picker
        DatePicker mDatePicker = (DatePicker) mDateTimeDialogView.findViewById(R.id.date_picker);
        AlertDialog dateTimeDialog = mBuilder.create();
        //Confirm button
        mDateTimeDialogView.findViewById(R.id.btn_date_time_set).setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);

            // DatePicker months count from 0 and Joda months from 1, hence the plus one: picker
            // month 0 becomes month 1. toDateTimeAtStartOfDay then places the day at midnight in
            // the default zone.
            DateTime dateTimeObject = new LocalDate().withYear(mDatePicker.getYear())
                    .withMonthOfYear(mDatePicker.getMonth() + 1).withDayOfMonth(mDatePicker.getDayOfMonth()).toDateTimeAtStartOfDay();

            // The same instant expressed in UTC. In a zone two hours ahead of UTC, local midnight
            // prints as 22:00 of the previous day in the plain value, while the record_ident_
            // value keeps 00:00.
            DateTime utcDateTime = new DateTime().withZone(DateTimeZone.UTC).withMillis(dateTimeObject.getMillis());
            DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss");

            // The plain key gets the UTC text without an offset and the record_ident_ key gets the
            // local text; binding shows the record_ident_ one.
            customFormValueHashMap.put(field.getFieldName(), dateTimeFormatter.print(utcDateTime));
            customFormValueHashMap.put("record_ident_" + field.getFieldName(), dateTimeObject.toString("yyyy-MM-dd'T'HH:mm:ss"));
            txtDateField.setText(dateTimeObject.toString(context.getString(R.string.wert_date_formatter)));

            //Dismiss dialog once done
            dateTimeDialog.dismiss();

            // The date is already stored at midnight before the time dialog opens, so leaving that
            // dialog without confirming keeps the date-only values.
            if (field.getFieldTypeId() == FieldType.DATETIME) {
                openTimePicker(txtDateField, field, dateTimeObject);
            }
        });
        //Show date picker dialog
        dateTimeDialog.setView(mDateTimeDialogView);
        dateTimeDialog.show();
    }

    /**
     * Combines the day from the date step with the chosen hour and minute, with seconds and millis
     * zeroed. It stores the result in the same two forms as openDatePicker and shows it using the
     * wert_datetime_formatter resource.
     */
    public void openTimePicker(TextView txtDateField, CustomFormField field, DateTime dateForDateTime) {
        //Inflate the dialog with custom view
        View mDateTimeDialogView = View.inflate(context, R.layout.time_picker, null);
        ((MainActivity) context).setBackgroundColorButton(mDateTimeDialogView);
        //AlertDialogBuilder
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);

        //set the custom dialog components - time picker
        TimePicker mTimePicker = (TimePicker) mDateTimeDialogView.findViewById(R.id.time_picker);
        // Hours run from 0 to 23, so no AM or PM choice is needed.
        mTimePicker.setIs24HourView(true);

        AlertDialog dateTimeDialog = mBuilder.create();
        //Confirm button
        mDateTimeDialogView.findViewById(R.id.btn_date_time_set).setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);

            try {
                // LocalDateTime starts at now and each with call replaces one field; toDateTime
                // then resolves it in the default zone. Joda throws an IllegalArgumentException
                // subtype when that local time falls in a daylight-saving gap, and the catch below
                // handles it.
                DateTime dateTimeObject = new LocalDateTime().withYear(dateForDateTime.getYear())
                        .withMonthOfYear(dateForDateTime.getMonthOfYear()).withDayOfMonth(dateForDateTime.getDayOfMonth())
                        .withHourOfDay(mTimePicker.getCurrentHour()).withMinuteOfHour(mTimePicker.getCurrentMinute()).withSecondOfMinute(0).withMillisOfSecond(0).toDateTime();

                // Converted to UTC exactly as in openDatePicker, so the plain key always holds UTC
                // text and the record_ident_ key local text.
                DateTime utcDateTime = new DateTime().withZone(DateTimeZone.UTC).withMillis(dateTimeObject.getMillis());
                DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss");

                customFormValueHashMap.put(field.getFieldName(), dateTimeFormatter.print(utcDateTime));
                customFormValueHashMap.put("record_ident_" + field.getFieldName(), dateTimeObject.toString("yyyy-MM-dd'T'HH:mm:ss"));
                txtDateField.setText(dateTimeObject.toString(context.getString(R.string.wert_datetime_formatter)));

            } catch (IllegalArgumentException e) {
                // The text is cleared and the date-only values that the date step stored for this
                // field are dropped.
                txtDateField.setText("");
                customFormValueHashMap.put(field.getFieldName(), null);
                customFormValueHashMap.remove("record_ident_" + field.getFieldName());
                Utils.createDialog(context, context.getString(R.string.wert_error_title), context.getString(R.string.wert_error_date_invalid), context.getString(R.string.wert_ok), null);
            }
            //Dismiss dialog once done
            dateTimeDialog.dismiss();
        });

        //Show time picker dialog
        dateTimeDialog.setView(mDateTimeDialogView);
        dateTimeDialog.show();
    }

    /**
     * setText runs first, and for combo fields its TextWatcher writes an empty string into the
     * map. The null put that follows overwrites it, so a cleared field ends as null, not as an
     * empty string.
     */
    public void clearAutocomplete(TextView txtComboField, CustomFormField field, View clearButton) {
        txtComboField.setText("");
        customFormValueHashMap.put(field.getFieldName(), null);
        // The record_ident_ entry is removed only when it holds a value; an entry that is already
        // null stays in the map.
        if(customFormValueHashMap.get("record_ident_" + field.getFieldName()) != null){
            customFormValueHashMap.remove("record_ident_" + field.getFieldName());
        }
        // The button stays hidden until something outside this method shows it again; binding does
        // not.
        clearButton.setVisibility(View.GONE);
    }

    /**
     * Replaces the view with id fragmentViewId through originFragment's manager and pushes the
     * change onto the back stack, so Back returns to the form. originFragment must be attached,
     * because getFragmentManager returns null otherwise. A new fragment's tag is still null at
     * this point, so the back-stack entry has no name.
     */
    private void transactionRecyclerView(Fragment fragment) {
        FragmentManager fragmentManager = originFragment.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(fragmentViewId, fragment);
        transaction.addToBackStack(fragment.getTag()).commit();
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClicked(int position);
    }

}
