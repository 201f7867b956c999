/*
 * Shows the fixed options of a custom form combo field, taken from the field's type complement
 * split on ";", and returns the tapped option; no server call is made. The option is stored in the
 * static value map of RecyclerViewCustomFormAdapter, written into the combo TextView when one was
 * set, and passed to the target fragment through onActivityResult. setCustomFormField has to be
 * called before the view is created, since loading the options reads it.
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

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.models.CustomFormField;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.EndlessRecyclerViewScrollListener;
import com.mivirio.wert.views.recyclers.RecyclerItemClickListener;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapter;
import com.mivirio.wert.views.recyclers.RecyclerViewCustomFormAdapter;
import com.mivirio.wert.views.recyclers.RecyclerViewCustomFormValueAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecyclerViewCustomFormComboOnline extends Fragment {
    protected static final String TAG = "RecyclerViewCustomFormComboOnline";
    private static Context context;
    static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;
    private static TextView txtTotal;
    private static Button btnClose;
    private static RecyclerView recyclerView;
    View view;
    private static SearchView search;
    static RecyclerViewAdapter adapter;
    /**
     * Dereferenced without a null check when the options load and when an option is sent.
     */
    private static CustomFormField _customFormField = null;
    /**
     * Optional; when set it displays the chosen option and is registered in the value adapter's
     * holder map.
     */
    private static TextView txtComboField;
    private Object itemSelected;

    public void setCustomFormField(CustomFormField customFormField) {
        _customFormField = customFormField;
    }

    public void setComboField(TextView comboField) {
        txtComboField = comboField;
    }

    private static EndlessRecyclerViewScrollListener scrollListener;
    private List<Object> data = new ArrayList<>();

    public RecyclerViewCustomFormComboOnline() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_historic_listview, container, false);
        context = RecyclerViewCustomFormComboOnline.this.getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);

        try {
            sessionUser = UserDao.getSessionUser(databaseHelper);
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.list_items);
        // The search view is looked up, but this screen gives it no listeners, so typing does not
        // filter.
        search = (SearchView) view.findViewById(R.id.search_view);

        txtTotal = (TextView) view.findViewById(R.id.txt_footer_listview);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), "0"));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        btnClose = (Button) view.findViewById(R.id.btn_comeback);
        btnClose.setVisibility(View.VISIBLE);
        btnClose.setText(R.string.wert_close);
        btnClose.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, view);
            getFragmentManager().popBackStack();
        });

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Utils.hideKeyboardView(context, view);
                // position indexes data, the list the adapter was built from.
                itemSelected = data.get(position);
                sendData();

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        getCustomFormComboData();
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        return view;
    }

    /**
     * Each ";"-separated piece becomes one row, e.g. "Red;Green;Blue" gives three; String.split
     * drops trailing empty pieces, so "A;B;" gives two.
     */
    private void getCustomFormComboData() {
        String[] _data = _customFormField.getFieldTypeComplement().split(";");
        data.addAll(Arrays.asList(_data));
        prepareListData(data);
    }

    /**
     * Empty type key for the adapter; the footer shows the number of options.
     */
    private static void prepareListData(List<Object> _data) {
        adapter = new RecyclerViewAdapter(_data, context, "");
        recyclerView.setAdapter(adapter);
        txtTotal.setText(String.format(context.getString(R.string.wert_total_of), String.valueOf(_data.size())));
    }

    /**
     * The option's text is sent as "record_ident" with the field name. Exceptions while filling
     * the result are shown, and the result is still delivered and the screen popped.
     */
    private void sendData() {
        Intent intent = new Intent();
        try {
            intent.putExtra("record_ident", itemSelected.toString());
            intent.putExtra("field_name", _customFormField.getFieldName());
            if (RecyclerViewCustomFormAdapter.customFormValueHashMap != null) {
                // Stores the chosen text under the field name in the shared form value map, when
                // that map exists.
                RecyclerViewCustomFormAdapter.customFormValueHashMap.put(_customFormField.getFieldName(), itemSelected.toString());
            }
            if (txtComboField != null) {
                txtComboField.setText(itemSelected.toString());
                if (RecyclerViewCustomFormValueAdapter.listViewHolder != null) {
                    // Records which TextView shows this field's value, keyed by the field.
                    RecyclerViewCustomFormValueAdapter.listViewHolder.put(_customFormField, txtComboField);
                }
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        this.getTargetFragment().onActivityResult(this.getTargetRequestCode(), Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }

}
