/*
 * Supplies list rows for employees; each row shows the employee's toString rendered as HTML in one
 * text view. getCount, getItem and getItemId read the list given to the constructor, using the
 * position as the id, and a new row is inflated on each getView call.
 */
package com.mivirio.wert.views.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivirio.wert.R;
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.configs.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class AdapterListViewEmployee extends BaseAdapter {

    protected  static  final  String TAG = "AdapterListViewEmployee";
    public Context context;
    private List<Employee> itens;
    private LayoutInflater mInflater;
    /**
     * Filled once in the constructor, so later changes to the passed list do not reach it.
     */
    private ArrayList<Employee> arraylist;
    DatabaseHelper databaseHelper;

    public AdapterListViewEmployee(Context context, List<Employee> itens) {
        this.itens = itens;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.arraylist = new ArrayList<Employee>();
        this.arraylist.addAll(this.itens);
        databaseHelper = (DatabaseHelper.getHelper(context));
    }

    @Override
    public int getCount() {
        return this.itens.size();
    }

    @Override
    public Employee getItem(int position) {
        return this.itens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Employee item = this.itens.get(position);

        View v = mInflater.inflate(R.layout.row_tab_listview, null);

        TextView textView = (TextView) v.findViewById(R.id.txt_description);

        // toString is run through Html.fromHtml, so any tags it contains format the text instead
        // of showing as characters.
        textView.setText(Html.fromHtml(item.toString()));

        return v;
    }
}
