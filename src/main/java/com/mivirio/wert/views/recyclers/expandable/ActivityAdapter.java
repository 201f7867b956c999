/*
 * Binds a maintenance order's activity list to a RecyclerView, where header rows stand for
 * activity groups and event rows stand for single activities with an OK/NOK radio choice. Header
 * buttons mark a whole group done (stored locally when offline, sent to the server when online) or
 * open a not-done reason screen. Event radios record an activity's status, and a NOK choice with
 * no linked punch list or request opens a screen to create one. The constructor fills static
 * fields (context, database helper, order) that the static save and send methods read, so an
 * adapter must be constructed before any of those methods is called.
 */
package com.mivirio.wert.views.recyclers.expandable;

import static com.mivirio.wert.utils.Utils.alertErrors;
import static com.mivirio.wert.utils.Utils.dialogDismiss;
import static com.mivirio.wert.utils.Utils.errorShows;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.maint_order.MaintOrderActivityListFragment;
import com.mivirio.wert.controllers.fragments.maint_order.TabMaintOrderActivityFragment;
import com.mivirio.wert.controllers.fragments.maint_order.TabMaintOrderActivityNotDoneReasonNewFragment;
import com.mivirio.wert.controllers.fragments.maint_order.TabMaintPunchListNewFragment;
import com.mivirio.wert.controllers.fragments.maint_req.NewMaintReqFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.models.ActivityGrouper;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderActivityStatus;
import com.mivirio.wert.models.MaintPunchList;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.templates.Template;

import java.sql.SQLException;
import java.util.List;

public class ActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "ActivityAdapter";
    /**
     * Mixed rows: a position holds a HeaderActivityGrouper when its type is 0 and an EventItem
     * when its type is 1, as cast in onBindViewHolder.
     */
    private List<ListItem> items;
    /**
     * Activities used by saveMaintOrderActivityDone when online; when offline that method reloads
     * the group's activities from the database instead.
     */
    public List<MaintOrderActivity> allData;

    /**
     * Static, so every instance shares it and the static helpers below read it; each new adapter
     * overwrites the value set by the previous one.
     */
    private static Context context;
    static DatabaseHelper databaseHelper;
    /**
     * The order handed to every fragment opened from a row, and the source of the area id used for
     * the area-specific setting lookup.
     */
    static MaintOrder _maintOrder;

    ContextThemeWrapper ctw;
    /**
     * One builder is reused for every alert in this adapter, so each alert sets its title, message
     * and button again before create().
     */
    AlertDialog.Builder builder;

    /**
     * Stores the row list and activities, sets the shared static state, and prepares a dialog
     * builder themed with the custom alert style.
     */
    public ActivityAdapter(List<ListItem> items, Context context, MaintOrder maintOrder, List<MaintOrderActivity> allData) {
        this.items = items;
        this.allData = allData;
        ActivityAdapter.context = context;
        databaseHelper = DatabaseHelper.getHelper(context);
        _maintOrder = maintOrder;

        ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
        builder = new AlertDialog.Builder(ctw);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder vh;

        // view type 0 = header, 1 = event
        switch (viewType) {

            case 0: {
                View v = inflater.inflate(R.layout.view_list_activity_header, parent, false);
                vh = new HeaderViewHolder(v);
                break;
            }
            case 1: {
                View v = inflater.inflate(R.layout.view_list_activity_event, parent, false);
                vh = new EventViewHolder(v);
                break;
            }
            default:
                throw new IllegalStateException("unsupported item type");
        }

        return vh;
    }

    /**
     * Caches the header row's views: group title, done/not-done label and the two group action
     * buttons.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView txtHeader, txtHeaderDone;
        Button btnDone, btnNotExecuted;


        HeaderViewHolder(View itemView) {
            super(itemView);

            txtHeader = itemView.findViewById(R.id.txt_header);
            txtHeaderDone = itemView.findViewById(R.id.txt_header_done);
            btnDone = itemView.findViewById(R.id.btn_done);
            btnNotExecuted = itemView.findViewById(R.id.btn_not_executed);
        }

    }

    /**
     * Caches the event row's views: activity title, a status label shown instead of the radios,
     * the OK/NOK radio group and the info icon.
     */
    static class EventViewHolder extends RecyclerView.ViewHolder {

        TextView txt_title;
        TextView txtTitleNotDone;
        LinearLayout linearLayout;
        RadioGroup radioGroup;
        RadioButton radioOK;
        RadioButton radioNOK;
        ImageView gearInfo;


        EventViewHolder(View itemView) {
            super(itemView);

            txt_title = itemView.findViewById(R.id.txt_title);
            txtTitleNotDone = itemView.findViewById(R.id.txt_title_not_done);
            linearLayout = itemView.findViewById(R.id.linearLayout1);

            radioGroup = itemView.findViewById(R.id.radio_group_maint_order_activity);
            radioOK = itemView.findViewById(R.id.radio_ok);
            radioNOK = itemView.findViewById(R.id.radio_nok);
            gearInfo = itemView.findViewById(R.id.gear_info);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // The context passed to the constructor must be an Activity, because fragment transactions
        // below go through its fragment manager.
        final Activity mainActivity = (Activity) context;

        switch (viewType) {
            case 0: {
                HeaderActivityGrouper header = (HeaderActivityGrouper) items.get(position);
                HeaderViewHolder itemViewModel = (HeaderViewHolder) holder;
                itemViewModel.txtHeader.setText(header.getText());
                String text = header.getText();

                try {
                    // Only groups of maintenance order activities get the count suffix, bold style
                    // and done buttons; other header types show just the plain text set above.
                    if (header.getTypeClass() == EventItem.MAINT_ORDER_ACTIVITY) {
                        MivirioLog.i(TAG, "getActivityGrouper: " + header.getActivityGrouper());
                        MivirioLog.i(TAG, "getDone: " + header.getDone());

                        itemViewModel.txtHeader.setTypeface(null, Typeface.BOLD);
                        itemViewModel.txtHeaderDone.setTypeface(null, Typeface.BOLD);
                        itemViewModel.txtHeader.setText(text + " (" + header.getCount() + ")");

                        // Done is three-state: true shows the done label, false shows the not-done
                        // label, and null shows both buttons so the user can decide; labels are
                        // mutually exclusive with the buttons.
                        if (header.getDone() != null && header.getDone()) {
                            itemViewModel.btnDone.setVisibility(View.GONE);
                            itemViewModel.btnNotExecuted.setVisibility(View.GONE);
                            itemViewModel.txtHeaderDone.setVisibility(View.VISIBLE);
                            itemViewModel.txtHeaderDone.setText(context.getString(R.string.wert_is_done));
                        } else if (header.getDone() != null && !header.getDone()) {
                            itemViewModel.btnDone.setVisibility(View.GONE);
                            itemViewModel.btnNotExecuted.setVisibility(View.GONE);
                            itemViewModel.txtHeaderDone.setVisibility(View.VISIBLE);
                            itemViewModel.txtHeaderDone.setText(context.getString(R.string.wert_not_done));
                        } else if (header.getDone() == null) {
                            itemViewModel.btnDone.setVisibility(View.VISIBLE);
                            itemViewModel.btnNotExecuted.setVisibility(View.VISIBLE);
                            itemViewModel.txtHeaderDone.setVisibility(View.GONE);
                            itemViewModel.txtHeaderDone.setText("");
                        }

                        // Marks the whole group done: offline, the grouper is stored and its
                        // activities are set to OK right away; online, the grouper is sent to the
                        // server.
                        itemViewModel.btnDone.setOnClickListener(v -> {
                            MivirioLog.i(TAG, "btnDone -- ");
                            try {
                                final ActivityGrouper item = new ActivityGrouper();
                                // The header's grouper is text; a non-numeric value throws here
                                // and the catch below reports it, so nothing is saved.
                                item.setActivityGrouper(Integer.parseInt(header.getActivityGrouper()));
                                item.setIsDone(1);
                                item.setNeedSync(true);

                                if (!MivirioApplication.isOnline()) {
                                    databaseHelper.getActivityGrouperDao().create(item);
                                    saveMaintOrderActivityDone(item, databaseHelper, context, allData);
                                } else {
                                    sendActivityGrouperNew(item);
                                }

                            } catch (Exception e) {
                                errorShows(e);
                            }

                            // Runs after either branch and after a failure above, pushing any
                            // stored groupers that still need sync whenever the device has a
                            // connection.
                            if (Utils.isConnected(context)) {
                                MivirioServicePOST.sendActivityGrouperNew(databaseHelper, true);
                            }
                        });

                        // Opens the not-done reason screen for this group, passing only the
                        // grouper number; that screen handles reason entry and saving.
                        itemViewModel.btnNotExecuted.setOnClickListener(v -> {
                            MivirioLog.i(TAG, "btnNotExecuted -- ");
                            try {
                                ActivityGrouper item = new ActivityGrouper();
                                item.setActivityGrouper(Integer.parseInt(header.getActivityGrouper()));

                                FragmentTransaction ft = mainActivity.getFragmentManager().beginTransaction();
                                TabMaintOrderActivityNotDoneReasonNewFragment newFragment = new TabMaintOrderActivityNotDoneReasonNewFragment();
                                newFragment.setActivityGrouper(item);
                                // Added to the back stack so the back button returns to the
                                // activity list.
                                ft.replace(R.id.fragment_frame_layout_maint_order_activity_main, newFragment).addToBackStack("NewMaintOrderFragment").commit();
                            } catch (Exception e) {
                                errorShows(e);
                            }
                        });
                    }
                } catch (Exception e) {
                    errorShows(e);
                }

                break;
            }
            case 1: {
                EventItem eventItem = (EventItem) items.get(position);
                EventViewHolder itemViewModel = (EventViewHolder) holder;

                    final MaintOrderActivity item;

                    // Only maintenance order activity events are filled; other event types leave
                    // the holder as it was.
                    if (eventItem.getTypeClass() == EventItem.MAINT_ORDER_ACTIVITY) {
                        try {
                            item = (MaintOrderActivity) eventItem.getEvent();

                            itemViewModel.txt_title.setText(Html.fromHtml(Template.convertMaintOrderActivityGroup(context, item)));

                            // These two lookups decide the radio rules: a linked NOK punch list or
                            // maintenance request forces the activity to stay NOK.
                            final MaintPunchList maintPunchList = MivirioDao.getMaintPunchListNOKbyMaintOrderActivity(databaseHelper, item);
                            MaintReq maintReq;
                            // A request linked by id is preferred; otherwise the NOK request
                            // recorded against this activity is searched, which may give null.
                            if (item.getMaintReqId() != null) {
                                maintReq = MivirioDao.getMaintReqById(databaseHelper, item.getMaintReqId());
                            } else {
                                maintReq = MivirioDao.getMaintReqNOKbyMaintOrderActivity(databaseHelper, item);
                            }

                            MivirioLog.i(TAG, "getNumber: " + item.getNumber());
                            MivirioLog.i(TAG, "getDone: " + item.getDone());
                            MivirioLog.i(TAG, "getStatusId: " + item.getStatusId());

                            // Opens the detail tab for this activity within the same container,
                            // reachable back through the back stack.
                            itemViewModel.gearInfo.setOnClickListener(v -> {
                                FragmentTransaction ft = mainActivity.getFragmentManager().beginTransaction();
                                TabMaintOrderActivityFragment newFragment = new TabMaintOrderActivityFragment();

                                newFragment.setMaintOrder(_maintOrder);
                                newFragment.setMaintOrderActivity(item);

                                ft.replace(R.id.fragment_frame_layout_maint_order_activity_main, newFragment, "TabMaintOrderActivityFragment").addToBackStack("TabMaintOrderActivityFragment").commit();
                            });

                            // Reset before the new listener is attached; the old listener from a
                            // previous bind still fires on clearCheck, but with both radios
                            // unchecked neither of its branches acts.
                            itemViewModel.radioGroup.clearCheck();
                            for (int i = 0; i < itemViewModel.radioGroup.getChildCount(); i++)
                                itemViewModel.radioGroup.getChildAt(i).setEnabled(true);

                            // Runs both on user taps and on setChecked calls made in code,
                            // including the ones in this listener and in the status switch below.
                            itemViewModel.radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                                // NOK is handled only while the activity has no status or is OK,
                                // so re-checking NOK on an activity already NOK does nothing.
                                if (itemViewModel.radioNOK.isChecked() && (item.getStatusId() == null || item.getStatusId() == MaintOrderActivityStatus.OK)) {
                                    // When a punch list or request already exists, the activity
                                    // becomes NOK at once and is saved with the request's mobile
                                    // id linked.
                                    if ((maintPunchList != null) || (maintReq != null)) {
                                        itemViewModel.radioNOK.setChecked(true);
                                        item.setStatusId(MaintOrderActivityStatus.NOK);
                                        saveMaintOrderActivity(item, maintReq);
                                    } else {
                                        try {

                                            // With nothing linked yet, a setting decides what to
                                            // create: the area-specific value is tried first, and
                                            // if no row exists for the area the global setting is
                                            // used.
                                            Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.MAINT_ORDER_ACTIVITY_NOT_OK_SHOULD_GENERATE_WHAT, _maintOrder.getArea().getId());
                                            if (setting != null) {
                                                // Only the exact value MaintReq leads to a new
                                                // maintenance request; any other value opens a new
                                                // punch list instead.
                                                if (setting.getSettingValue().equals("MaintReq")) {

                                                    // Creating a request needs the NEW_SS permission for
                                                    // this user group and device; without it only an
                                                    // alert is shown and the activity status is left
                                                    // unchanged.
                                                    final PermissionUserGroupDevice p = MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.NEW_SS);
                                                    if (p != null) {
                                                        FragmentTransaction ft = mainActivity.getFragmentManager().beginTransaction();
                                                        NewMaintReqFragment newFragment = new NewMaintReqFragment();
                                                        newFragment.setMaintOrderActivity(item);
                                                        newFragment.setMaintOrder(_maintOrder);
                                                        // The opened fragment is told to save the activity
                                                        // as well, so the NOK status is stored there rather
                                                        // than here.
                                                        newFragment.isSaveMaintOrderActivity(true);
                                                        ft.replace(R.id.fragment_frame_layout_maint_order_activity_main, newFragment).addToBackStack("NewMaintOrderFragment").commit();
                                                    } else {
                                                        builder.setTitle(context.getString(R.string.wert_alert));
                                                        builder.setMessage(context.getString(R.string.wert_use_not_allowed_register_request));
                                                        builder.setPositiveButton(context.getString(R.string.wert_ok), null);
                                                        builder.setCancelable(true);
                                                        builder.create().show();

                                                    }

                                                } else {
                                                    FragmentTransaction ft = mainActivity.getFragmentManager().beginTransaction();
                                                    TabMaintPunchListNewFragment newFragment = new TabMaintPunchListNewFragment();
                                                    newFragment.setMaintOrderActivity(item);
                                                    newFragment.setMaintOrder(_maintOrder);
                                                    newFragment.isSaveMaintOrderActivity(true);
                                                    ft.replace(R.id.fragment_frame_layout_maint_order_activity_main, newFragment).addToBackStack("NewMaintOrderFragment").commit();
                                                }
                                            } else {
                                                setting = MivirioDao.getSettingByKey(databaseHelper, Setting.MAINT_ORDER_ACTIVITY_NOT_OK_SHOULD_GENERATE_WHAT);
                                                // A missing global setting, like any value other
                                                // than MaintReq, falls through to creating a punch
                                                // list.
                                                if (setting != null && setting.getSettingValue().equals("MaintReq")) {
                                                    final PermissionUserGroupDevice p = MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.NEW_SS);
                                                    if (p != null) {
                                                        FragmentTransaction ft = mainActivity.getFragmentManager().beginTransaction();
                                                        NewMaintReqFragment newFragment = new NewMaintReqFragment();
                                                        newFragment.setMaintOrderActivity(item);
                                                        newFragment.setMaintOrder(_maintOrder);
                                                        newFragment.isSaveMaintOrderActivity(true);
                                                        ft.replace(R.id.fragment_frame_layout_maint_order_activity_main, newFragment).addToBackStack("NewMaintOrderFragment").commit();

                                                    } else {
                                                        builder.setTitle(context.getString(R.string.wert_alert));
                                                        builder.setMessage(context.getString(R.string.wert_use_not_allowed_register_request));
                                                        builder.setPositiveButton(context.getString(R.string.wert_ok), null);
                                                        builder.setCancelable(true);
                                                        builder.create().show();

                                                    }

                                                } else {
                                                    FragmentTransaction ft = mainActivity.getFragmentManager().beginTransaction();
                                                    TabMaintPunchListNewFragment newFragment = new TabMaintPunchListNewFragment();
                                                    newFragment.setMaintOrderActivity(item);
                                                    newFragment.setMaintOrder(_maintOrder);
                                                    newFragment.isSaveMaintOrderActivity(true);
                                                    ft.replace(R.id.fragment_frame_layout_maint_order_activity_main, newFragment).addToBackStack("NewMaintOrderFragment").commit();
                                                }
                                            }
                                        } catch (Exception e) {
                                            errorShows(e);
                                        }
                                    }

                                } else if (itemViewModel.radioOK.isChecked()) {
                                    // OK is refused while a punch list or request is linked; the
                                    // alert explains why and NOK is checked again.
                                    if (maintPunchList != null) {
                                        builder.setTitle(context.getString(R.string.wert_alert));
                                        builder.setMessage(context.getString(R.string.wert_no_modify_status_activity_punch_list));
                                        builder.setPositiveButton(context.getString(R.string.wert_ok), null);
                                        builder.setCancelable(true);
                                        builder.create().show();
                                        // This setChecked re-enters the listener on the NOK
                                        // branch; if the status is still null or OK, the linked
                                        // record makes it NOK and saves it.
                                        itemViewModel.radioNOK.setChecked(true);
                                    } else if (maintReq != null) {
                                        builder.setTitle(context.getString(R.string.wert_alert));
                                        builder.setMessage(context.getString(R.string.wert_no_modify_status_activity_ss));
                                        builder.setPositiveButton(context.getString(R.string.wert_ok), null);
                                        builder.setCancelable(true);
                                        builder.create().show();
                                        itemViewModel.radioNOK.setChecked(true);
                                    } else if (item.getStatusId() == null) {
                                        item.setStatusId(MaintOrderActivityStatus.OK);
                                        saveMaintOrderActivity(item, null);
                                    }
                                }
                            });

                            // Status is rendered only when set; the string test on a non-null
                            // value is the second guard.
                            if (item.getStatusId() != null && !item.getStatusId().toString().isEmpty()) {
                                // An activity marked not done shows its status as read-only text
                                // instead of radios; a status matching none of the known constants
                                // shows the no-action text.
                                if (item.getDone() != null && !item.getDone()) {
                                    itemViewModel.radioGroup.setVisibility(View.GONE);
                                    itemViewModel.txtTitleNotDone.setVisibility(View.VISIBLE);

                                    if (item.getStatusId() == MaintOrderActivityStatus.OK) {
                                        itemViewModel.txtTitleNotDone.setText(context.getString(R.string.wert_ok));
                                    } else if (item.getStatusId() == MaintOrderActivityStatus.NOK) {
                                        itemViewModel.txtTitleNotDone.setText(context.getString(R.string.wert_nok));
                                    } else if (item.getStatusId() == MaintOrderActivityStatus.NA) {
                                        itemViewModel.txtTitleNotDone.setText(context.getString(R.string.wert_na));
                                    } else if (item.getStatusId() == MaintOrderActivityStatus.NRE) {
                                        itemViewModel.txtTitleNotDone.setText(context.getString(R.string.wert_not_done));
                                    } else if (item.getStatusId() == MaintOrderActivityStatus.TRO) {
                                        itemViewModel.txtTitleNotDone.setText(context.getString(R.string.wert_component_exchange));
                                    } else {
                                        itemViewModel.txtTitleNotDone.setText(context.getString(R.string.wert_no_action_selected));
                                    }
                                } else if (item.getDone() != null && item.getDone()) {
                                    itemViewModel.radioGroup.setVisibility(View.VISIBLE);
                                    itemViewModel.txtTitleNotDone.setVisibility(View.GONE);
                                    for (int i = 0; i < itemViewModel.radioGroup.getChildCount(); i++)
                                        itemViewModel.radioGroup.getChildAt(i).setEnabled(true);
                                }

                                // Keeps stored data in line with the rule above: an activity saved
                                // as OK that has a linked punch list or request is changed to NOK
                                // and saved during binding.
                                if (item.getStatusId() == MaintOrderActivityStatus.OK && ((maintPunchList != null) || (maintReq != null))) {
                                    item.setStatusId(MaintOrderActivityStatus.NOK);
                                    saveMaintOrderActivity(item, maintReq);
                                }

                                // radio selection by raw status id
                                switch (item.getStatusId()) {
                                    // Each setChecked here fires the listener attached above; a
                                    // status other than these three leaves both radios cleared.
                                    case 1:
                                        itemViewModel.radioOK.setChecked(true);
                                        break;
                                    case 2:
                                        itemViewModel.radioNOK.setChecked(true);
                                        // Status 2 is locked: after NOK is checked, every
                                        // touchable child of the group is disabled so the choice
                                        // can't be changed on this row.
                                        for (View v : itemViewModel.radioGroup.getTouchables()) {
                                            v.setEnabled(false);
                                        }
                                        break;
                                    case 3:
                                        itemViewModel.radioNOK.setChecked(true);
                                        break;
                                }
                            }

                        } catch (Exception e) {
                            errorShows(e);
                        }
                    }
                break;

            }
            default:
                throw new IllegalStateException("unsupported item type");
        }
    }


    /**
     * Applies a group decision to its activities: isDone 0 gives NRE and not done, 1 gives OK and
     * done, and any other value leaves status and done unchanged.
     */
    public static void saveMaintOrderActivityDone(ActivityGrouper item, DatabaseHelper helper, Context context, List<MaintOrderActivity> allData) {

        try {

            List<MaintOrderActivity> data;

            // Offline the activities are reloaded by grouper from the database; online the
            // caller's list is used as is.
            if (!MivirioApplication.isOnline()) {
                data = MivirioDao.getMaintOrderActivityAgrouper(helper, String.valueOf(item.getActivityGrouper()));
            } else {
                data = allData;
            }

            if (data != null) {

                for (MaintOrderActivity itemFind : data) {

                    // The grouper is compared by equals, so only activities of the same group get
                    // the new status, reason, description and sync flag.
                    if (item.getActivityGrouper().equals(itemFind.getActivityGrouper())) {
                        if (item.getIsDone() == 0) {
                            itemFind.setStatusId(MaintOrderActivityStatus.NRE);
                            itemFind.setDone(false);
                        }

                        if (item.getIsDone() == 1) {
                            itemFind.setStatusId(MaintOrderActivityStatus.OK);
                            itemFind.setDone(true);
                        }

                        if (item.getReasonId() != null) {
                            itemFind.setMaintOrderActivityNotDoneReasonId(item.getReasonId());
                        }

                        if (item.getDescription() != null) {
                            itemFind.setMaintOrderActivityNotDoneDescription(item.getDescription());
                        }

                        // Marks the row so a later sync pass picks it up.
                        itemFind.setNeedSync(true);
                    }

                    // Runs for every activity in data, matched or not, so each one is written back
                    // to the local table.
                    helper.getMaintOrderActivityDao().update(itemFind);
                }
            }

            // Rebuilds the list data after the update so the screen reflects the new statuses; it
            // also runs when data is null.
            MaintOrderActivityListFragment.prepareListData(context);
        } catch (Exception ex) {
            errorShows(ex);
        }
    }

    /**
     * Saves one activity's status: online it is sent at once, offline it is written locally and
     * pushed if a connection is available.
     */
    public static void  saveMaintOrderActivity(MaintOrderActivity activitie, MaintReq maintReq) {
        MivirioLog.i("ActivityAdapter", "saveMaintOrderActivity");
        // A null activity does nothing; an activity with no status is only flagged for sync in
        // memory and is not stored.
        if (activitie != null) {
            activitie.setNeedSync(true);
            if (activitie.getStatusId() != null) {

                // Links the request by its mobile id, which allows a request created on the device
                // to be linked as well.
                if (maintReq != null) activitie.setMaintReqIdMobile(maintReq.getIdMobile());

                if (MivirioApplication.isOnline()) {
                    sendData(activitie);
                } else {
                    try {
                        databaseHelper.getMaintOrderActivityDao().update(activitie);
                        MivirioLog.i("ActivityAdapter", "saveMaintOrderActivity-update");
                        Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                        // Pushes pending activities right after the local save when a connection
                        // exists.
                        if (Utils.isConnected(context))
                            MivirioServicePOST.sendMaintOrderActivityNew(databaseHelper, true, null);
                    } catch (SQLException e) {
                        // Only SQL failures are caught here; the success toast is not shown in
                        // that case.
                        Toast.makeText(context, context.getString(R.string.wert_error_save), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Signs in again with the session user, then sends the activity; a blocking progress dialog
     * stays up until one of the callbacks dismisses it.
     */
    public static void sendData(final MaintOrderActivity maintOrderActivity) {

        final ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
        MivirioClient.getInstance().setRequestLogin(UserDao.getSessionUser(databaseHelper), false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {

            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().sendMaintOrderActivityPut(maintOrderActivity, new MivirioCallbacksClass<MaintOrderActivity>() {

                        @Override
                        public void onResponse(MaintOrderActivity savedActivity) {
                            dialogDismiss(dialog);
                            // A success toast needs a returned activity with a positive id; any
                            // other reply just closes the dialog.
                            if (savedActivity != null && savedActivity.getId() > 0) {
                                Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            dialogDismiss(dialog);
                            // Server errors are turned into a readable message for the maintenance
                            // order activities resource and shown as an alert.
                            alertErrors(context, Utils.getRetrofitError(error, "maint_order_activities", context));
                        }

                    });
                } else {
                    // A failed sign-in closes the dialog without any message.
                    dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                dialogDismiss(dialog);
                alertErrors(context, Utils.getRetrofitError(error, "maint_order_activities", context));
            }

        });

    }

    /**
     * Signs in, then sends the group decision to the server; each path of both calls closes the
     * progress dialog.
     */
    public static void sendActivityGrouperNew(final ActivityGrouper item) {
        try {

            final ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
            MivirioClient.getInstance().setRequestLogin(UserDao.getSessionUser(databaseHelper), false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {

                @Override
                public void onResponse(Boolean success) {

                    if (success) {
                        dialogDismiss(dialog);
                        MivirioClient.getInstance().getActivityGrouper(item, new MivirioCallbacksClass<ActivityGrouper>() {
                            @Override
                            public void onResponse(ActivityGrouper item) {
                                dialogDismiss(dialog);
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                dialogDismiss(dialog);
                            }
                        });

                        // Called right after the grouper request is issued, not from its
                        // callbacks, on a fragment instance returned by newInstance.
                        MaintOrderActivityListFragment.newInstance().checkOnlineMode();

                    } else {
                        dialogDismiss(dialog);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    dialogDismiss(dialog);
                }

            });
        } catch (Exception e) {
            errorShows(e);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position)
                .getType();
    }
}
