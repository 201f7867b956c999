package com.mivirio.wert.views.recyclers;

import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.models.AccountItem;

import java.util.Map;

/**
 * Picker list of account items: the cost account picker on the account_items table. The chosen
 * row goes back as "account_item_id" and "account_item".
 */
public class RecyclerViewAccountItem extends RecyclerViewCostAccount<AccountItem> {

    public RecyclerViewAccountItem() {
        super("account_items", "account_item");
    }

    @Override
    protected void getAll(Map<String, String> filter, MivirioCallbacksClass callback) {
        MivirioClient.getInstance().getAllAccountItems(filter, callback);
    }
}
