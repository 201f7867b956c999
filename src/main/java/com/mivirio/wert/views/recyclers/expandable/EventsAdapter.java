/*
 * Turns a flat list of header and event items into RecyclerView rows. Each item's getType() picks
 * the row kind: 0 for a group header and 1 for an event. Event rows use one of two layouts, and
 * the choice is made once for the whole list from the type class of the header at position 0: a
 * daily OEE registry card, or a generic card whose text is HTML built per event class by Template
 * or by inline strings. When the app is offline, checklist and simple-checklist rows first fill in
 * their related records from the local database through the shared DatabaseHelper. Approve and
 * disapprove clicks on requests awaiting approval go to an OnItemClickListener set through
 * setOnClickListener.
 */
package com.mivirio.wert.views.recyclers.expandable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AutoMaintPlan;
import com.mivirio.wert.models.Calendar;
import com.mivirio.wert.models.Checklist;
import com.mivirio.wert.models.ChecklistActivity;
import com.mivirio.wert.models.ChecklistActivityStatus;
import com.mivirio.wert.models.ChecklistStatus;
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.EmployeeProtectionMaterial;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.EmployeeUniform;
import com.mivirio.wert.models.ExecuteSimpleChecklist;
import com.mivirio.wert.models.GeneralReq;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderNecessaryMaterials;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.Material;
import com.mivirio.wert.models.MaterialReservation;
import com.mivirio.wert.models.OeeDailyRegistry;
import com.mivirio.wert.models.Specialty;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.templates.Template;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so every adapter instance shares one helper. Each constructor call replaces it with
     * the helper for its own context, and the offline lookups in onBindViewHolder read from it.
     */
    static DatabaseHelper databaseHelper;
    /**
     * Holds the rows in adapter order. The constructor replaces this empty default with the
     * caller's list, and getItemCount, getItemViewType and both view-holder methods index into it
     * directly.
     */
    private List<ListItem> items = Collections.emptyList();
    /**
     * May stay null; the approve and disapprove click handlers check for that and then do nothing.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Used for string and color resources and passed to Template when building row text.
     */
    private Context context;

    /**
     * Stores the given list reference as the adapter's data and makes the helper available to
     * onBindViewHolder; a null list would make getItemCount throw a NullPointerException on first
     * use.
     */
    public EventsAdapter(List<ListItem> list, Context c) {
        this.items = list;
        this.context = c;
        databaseHelper = DatabaseHelper.getHelper(c);
    }

    /**
     * Set an object of class that implements OnItemClickListener interface
     * to respond click on a button in every item in the list
     */
    public void setOnClickListener(OnItemClickListener onItemClickListener) {
        // Replaces any earlier listener. Rows already bound read this field only when clicked, so
        // they also reach the new listener.
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Inflates the layout for the view type returned by getItemViewType. Type 0 gives a header
     * holder, type 1 gives an event holder, and any other value throws IllegalStateException.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            // header
            case 0:
                View v1 = inflater.inflate(R.layout.view_list_item_header, parent, false);
                viewHolder = new HeaderViewHolder(v1);
                break;
            // event
            case 1:
                // The event layout depends on the first item, not on the row being created. So the
                // list must start with a HeaderItem, or this cast throws ClassCastException. All
                // events in it are expected to share that header's type class, because
                // onBindViewHolder casts the holder to match each event's own type class.
                if (((HeaderItem) items.get(0)).getTypeClass() == EventItem.OEE_APPOINTMENTS_DAILY_RD) {
                    v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_oee_daily_register, parent, false);
                    viewHolder = new OeeDailyRegistriesHolder(v1);

                } else {
                    View v2 = inflater.inflate(R.layout.view_list_item_event, parent, false);
                    viewHolder = new EventViewHolder(v2);
                }
                break;
            default:
                throw new IllegalStateException("unsupported item type");
        }
        return viewHolder;
    }

    /**
     * Binds the item at position into the holder made by onCreateViewHolder. The switch must use
     * the same view types, because each branch casts both the item and the holder to the classes
     * created for that type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Declared outside the switch and set only in the simple-checklist branch, where it ends
        // up as the deepest location id found.
        Integer locId = null;
        switch (getItemViewType(position)) {
            // header
            case 0: {
                HeaderItem header = (HeaderItem) items.get(position);
                HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
                viewHolder.txt_header.setText(header.getDate());
                // Raw group key, reformatted below according to the header's type class. Because
                // each branch assigns dateNew only after a step succeeds, a throwing step leaves
                // it at the value from the last successful step.
                String dateNew = header.getDate();
                MivirioLog.i("onBindViewHolder", header.getTypeClass() + "-" + dateNew + " - " + EventItem.HISTORIC_MAINT_ORDER);
                try {
                    SimpleDateFormat sdf;
                    Date dt;
                    // Checklist headers are keyed by month. The "yyyy-MM" key is parsed and
                    // rewritten as the full month name in the default locale, the literal "de" and
                    // the year, and then its first letter is upper-cased.
                    if (header.getTypeClass() == EventItem.CHECKLIST) {
                        sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
                        dt = sdf.parse(dateNew);
                        sdf = new SimpleDateFormat("MMMM 'de' yyyy", Locale.getDefault());
                        dateNew = sdf.format(dt);
                        dateNew = dateNew.substring(0, 1).toUpperCase() + dateNew.substring(1);
                    } else if ((header.getTypeClass() == EventItem.EMPLOYEE_PROTECTION_MATERIAL)) {
                        MivirioLog.v("EventsAdapter", header.toString());
                        dateNew = dateNew.substring(0, 1).toUpperCase() + dateNew.substring(1);
                    } else if ((header.getTypeClass() == EventItem.OEE_APPOINTMENTS_DAILY_RD)) {
                        MivirioLog.v("EventsAdapter", header.toString());
                        dateNew = dateNew.substring(0, 1).toUpperCase() + dateNew.substring(1);
                    } else if ((header.getTypeClass() == EventItem.NECESSARY_MATERIAL) || (header.getTypeClass() == EventItem.MATERIAL_RESERVATION)) {
                        MivirioLog.v("EventsAdapter", header.toString());
                        dateNew = header.getText();
                    } else {
                        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        dt = sdf.parse(dateNew);
                        sdf = new SimpleDateFormat("EEEE, dd 'de' MMMM 'de' yyyy", Locale.getDefault());
                        dateNew = sdf.format(dt);
                        dateNew = dateNew.substring(0, 1).toUpperCase() + dateNew.substring(1);
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
                viewHolder.txt_header.setTypeface(null, Typeface.BOLD);
                // Appends the header's count, so a header counting 3 events ends with " (3)".
                viewHolder.txt_header.setText(dateNew + " (" + header.getCount() + ")");
                break;
            }
            // event
            case 1:
                EventItem eventItem = (EventItem) items.get(position);
                // OEE daily registry rows use the dedicated holder, which onCreateViewHolder
                // created only when the first header has this same type class.
                if (eventItem.getTypeClass() == EventItem.OEE_APPOINTMENTS_DAILY_RD) {
                    OeeDailyRegistriesHolder eventViewHolder = (OeeDailyRegistriesHolder) holder;
                    // For this type class the event object must be an OeeDailyRegistry; otherwise
                    // the cast throws ClassCastException.
                    OeeDailyRegistry event = (OeeDailyRegistry) eventItem.getEvent();
                    // Shows the label, the DR number and the last level. A null or empty level is
                    // replaced by nothing, so the text then ends in " - ".
                    eventViewHolder.txvDrNumber.setText(context.getString(R.string.wert_dr) + " " + event.getDrNumber() + " - " + (TextUtils.isEmpty(event.getLastLevel()) ? "" : event.getLastLevel()));
                    eventViewHolder.txtCalendar.setText(event.getCalendar().getDescription());
                    // A missing intended time clears the text view rather than leaving a value
                    // from a row this recycled holder showed before.
                    if (event.getIntendedStartTime() != null) {
                        eventViewHolder.txtIntendedStartTime.setText(String.valueOf(Utils.formatDateFromString(event.getIntendedStartTime(), null, "dd/MM/yyyy HH:mm:ss")));
                    } else {
                        eventViewHolder.txtIntendedStartTime.setText("");
                    }
                    if (event.getIntendedFinishTime() != null) {
                        eventViewHolder.txtIntendedFinishTime.setText(String.valueOf(Utils.formatDateFromString(event.getIntendedFinishTime(), null,"dd/MM/yyyy HH:mm:ss")));
                    } else {
                        eventViewHolder.txtIntendedFinishTime.setText("");
                    }

                    // Lot production shows the lot quantity and hides both product rows. Non-lot
                    // production does the reverse: it shows the product and cycle rows and hides
                    // the lot quantity row.
                    if (event.isLot()) {
                        eventViewHolder.txvIsLotDescription.setText(R.string.wert_yes);
                        eventViewHolder.linearIsLotAmout.setVisibility(View.VISIBLE);
                        // The quantity is formatted with two decimals in the default locale, so
                        // 12.5 shows as 12.50 or 12,50. A null quantity shows as empty text.
                        eventViewHolder.txvIsLotAmoutDescription.setText(event.getLotQuantity() != null ? String.format("%.2f", event.getLotQuantity()) : "");
                        eventViewHolder.linearProduct.setVisibility(View.GONE);
                        eventViewHolder.linearCicleProduct.setVisibility(View.GONE);
                    } else {
                        eventViewHolder.txvIsLotDescription.setText(R.string.wert_not);
                        eventViewHolder.linearProduct.setVisibility(View.VISIBLE);
                        if (event.getProduct() != null) {
                            // After the product description, the cycle time is set. The standard
                            // time string is parsed as a double, truncated to an int and placed in
                            // the minutes field of a Date, and the HH:mm:ss format then shows it
                            // as a time of day. For example, "90" gives 01:30:00, "12.5" gives
                            // 00:12:00, and 1500 gives 01:00:00. A null or empty standard time
                            // shows the not-available string.
                            eventViewHolder.txvProductDescription.setText(event.getProduct().getDescription());
                            // standard time is given in minutes
                            eventViewHolder.txtCicleTime.setText((event == null || event.getProduct() == null || event.getProduct().getStandardTime() == null || TextUtils.isEmpty(event.getProduct().getStandardTime())) ? context.getString(R.string.wert_na) : new SimpleDateFormat("HH:mm:ss").format(new Date(0, 0, 0, 0, Double.valueOf(event.getProduct().getStandardTime()).intValue(), 0)));
                        }

                        eventViewHolder.linearCicleProduct.setVisibility(View.VISIBLE);
                        eventViewHolder.linearIsLotAmout.setVisibility(View.GONE);
                    }

                } else {
                    // Every other type class uses the generic event card; its title, color bar and
                    // value are set per type class below.
                    EventViewHolder eventViewHolder = (EventViewHolder) holder;

                    // Open and historic orders share one rendering. Template builds the HTML title
                    // and the service type's color fills the bar. The value shows the calculated
                    // priority when both it and a maintenance request id are present, and
                    // otherwise the plain priority.
                    if (eventItem.getTypeClass() == EventItem.MAINT_ORDER || eventItem.getTypeClass() == EventItem.HISTORIC_MAINT_ORDER) {
                        try {
                            MaintOrder maintOrder = (MaintOrder) eventItem.getEvent();

                            eventViewHolder.txt_title.setText(Html.fromHtml(Template.convertMaintOrder(context, maintOrder)));
                            if (maintOrder.getMaintServiceType() != null) {
                                // Color.parseColor throws IllegalArgumentException on a color
                                // string it cannot read. The catch reports that and skips the rest
                                // of this row's binding.
                                eventViewHolder.img_event.setBackgroundColor(Color.parseColor(maintOrder.getMaintServiceType().getColor()));
                                if (maintOrder.getPriorityCalculated() != null && maintOrder.getMaintReqId() != null) {
                                    eventViewHolder.txt_value.setText(String.valueOf(maintOrder.getPriorityCalculated()));
                                } else if (maintOrder.getPriority() != null) {
                                    eventViewHolder.txt_value.setText(String.valueOf(maintOrder.getPriority()));
                                }
                            }
                            // The document icon is set visible or gone on every bind, so a
                            // recycled holder does not keep the previous order's state.
                            if (maintOrder.hasDocument()) {
                                eventViewHolder.img_view.setVisibility(View.VISIBLE);
                            } else {
                                eventViewHolder.img_view.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }
                    } else if (eventItem.getTypeClass() == EventItem.OEE_APPOINTMENTS_DAILY_RD) {
                        try {
                            GeneralReq generalReq = (GeneralReq) eventItem.getEvent();
                            eventViewHolder.txt_title.setText(Html.fromHtml(Template.convertGeneralReq(context, generalReq)));
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }
                    } else if (eventItem.getTypeClass() == EventItem.MAINT_REQ) {
                        try {
                            MaintReq maintReq = (MaintReq) eventItem.getEvent();
                            eventViewHolder.txt_title.setText(Html.fromHtml(Template.convertMaintReq(context, maintReq)));
                            if (maintReq.getMaintSubjectChild() != null) {
                                eventViewHolder.img_event.setBackgroundColor(Color.parseColor(maintReq.getMaintSubjectChild().getColor()));
                            } else if (maintReq.getMaintSubject() != null) {
                                eventViewHolder.img_event.setBackgroundColor(Color.parseColor(maintReq.getMaintSubject().getColor()));
                            }
                            if (maintReq.getClassification() != null) {
                                eventViewHolder.txt_value.setText(String.valueOf((maintReq.getClassification())));
                            } else {
                                eventViewHolder.txt_value.setText("");
                            }
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }
                    } else if (eventItem.getTypeClass() == EventItem.MAINT_REQ_FOR_APPROVAL) {
                        try {
                            MaintReq maintReq = (MaintReq) eventItem.getEvent();
                            eventViewHolder.txt_title.setText(Html.fromHtml(Template.convertMaintReqForApproval(context, maintReq)));
                            if (maintReq.getMaintSubjectChild() != null) {
                                eventViewHolder.img_event.setBackgroundColor(Color.parseColor(maintReq.getMaintSubjectChild().getColor()));
                            } else if (maintReq.getMaintSubject() != null) {
                                eventViewHolder.img_event.setBackgroundColor(Color.parseColor(maintReq.getMaintSubject().getColor()));
                            }
                            // A null classification becomes an empty string before String.valueOf,
                            // so the value is cleared instead of reading "null".
                            eventViewHolder.txt_value.setText(String.valueOf((maintReq.getClassification() != null) ? maintReq.getClassification() : ""));
                            eventViewHolder.ivApprove.setVisibility(View.VISIBLE);
                            eventViewHolder.ivApprove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (onItemClickListener != null) {
                                        // Passes position - 1, the index after one leading header,
                                        // using the position captured when this row was bound.
                                        // This index equals the row's place among the events when
                                        // that header is the only one before it.
                                        onItemClickListener.onApproveClicked(position - 1);
                                    }
                                }
                            });
                            eventViewHolder.ivDisapprove.setVisibility(View.VISIBLE);
                            eventViewHolder.ivDisapprove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (onItemClickListener != null) {
                                        // Uses the same index rule as approval: position - 1,
                                        // taken from the position captured at bind time.
                                        onItemClickListener.onDisapproveClicked(position - 1);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }
                    } else if (eventItem.getTypeClass() == EventItem.GENERAL_REQ) {
                        try {
                            GeneralReq generalReq = (GeneralReq) eventItem.getEvent();
                            eventViewHolder.txt_title.setText(Html.fromHtml(Template.convertGeneralReq(context, generalReq)));
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }
                    } else if (eventItem.getTypeClass() == EventItem.ASSET) {
                        try {
                            Asset asset = (Asset) eventItem.getEvent();
                            eventViewHolder.txt_title.setText(asset.toString());
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }
                    } else if (eventItem.getTypeClass() == EventItem.CHECKLIST) {
                        try {
                            Checklist checklist = (Checklist) eventItem.getEvent();
                            // Offline, the calendar, status, asset and plan are loaded by id from
                            // the local database, and the activity totals are counted there
                            // through MivirioDao. The results are set on the checklist object
                            // itself, so the item keeps them after binding.
                            if (!MivirioApplication.isOnline()) {
                                Calendar calendar = databaseHelper.getCalendarDao().queryForId(checklist.getCalendarId());
                                ChecklistStatus checklistStatus = databaseHelper.getChecklistStatusDao().queryForId(checklist.getChecklistStatusId());
                                Asset asset = databaseHelper.getAssetDao().queryForId(checklist.getAssetId());
                                AutoMaintPlan autoMaintPlan = databaseHelper.getAutoMaintPlanDao().queryForId(checklist.getAutoMaintPlanId());
                                long countChecklistActivity = MivirioDao.getCountChecklistActivity(databaseHelper, checklist);
                                long countChecklistActivityPending = MivirioDao.getCountChecklistActivityPending(databaseHelper, checklist);

                                checklist.setCalendar(calendar);
                                checklist.setChecklistStatus(checklistStatus);
                                checklist.setAsset(asset);
                                checklist.setAutoMaintPlan(autoMaintPlan);
                                checklist.setQtdActivities(countChecklistActivity);
                                checklist.setQtdActivitiesPending(countChecklistActivityPending);
                            } else {
                                // Online, the total is the size of the embedded activity list, and
                                // only activities with no status id count as pending. For example,
                                // 5 activities of which 2 have a null status give 5 total and 2
                                // pending. When the list is null, neither count is set here.
                                if (checklist.getChecklistActivities() != null) {
                                    checklist.setQtdActivities(checklist.getChecklistActivities().size());
                                    long qtdChecklistActivityPending = 0;
                                    for (ChecklistActivity activity : checklist.getChecklistActivities()) {
                                        if (activity.getChecklistActivityStatusId() == null) {
                                            ++qtdChecklistActivityPending;
                                        } else {
                                            if (activity.getChecklistActivityStatusId() == ChecklistActivityStatus.OK) {
                                                continue;
                                            }
                                            if (activity.getChecklistActivityStatusId() == ChecklistActivityStatus.NOK) {
                                                continue;
                                            }
                                        }
                                    }
                                    checklist.setQtdActivitiesPending(qtdChecklistActivityPending);
                                }
                            }

                            // The checklist's own color, when set, fills the bar. The title first
                            // gets the light gray background, which the overdue check below may
                            // replace.
                            if (checklist != null) {
                                if (checklist.getColor() != null)
                                    eventViewHolder.img_event.setBackgroundColor(Color.parseColor(checklist.getColor()));
                            }
                            eventViewHolder.txt_title.setText(Html.fromHtml(Template.convertChecklist(context, checklist)));
                            eventViewHolder.txt_title.setBackgroundColor(context.getResources().getColor(R.color.light_gray_menu));

                            // highlight overdue checklists
                            if (Utils.parseDate(checklist.getScheduledTo(), "yyyy-MM-dd").before(Utils.yesterday())) {
                                // Checklists scheduled before the date returned by Utils.yesterday
                                // switch to the yellow background.
                                eventViewHolder.txt_title.setBackgroundColor(context.getResources().getColor(R.color.yellow_list_view));
                            }
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }
                    } else if (eventItem.getTypeClass() == EventItem.SIMPLE_CHECKLIST) {
                        try {
                            ExecuteSimpleChecklist executeSimpleChecklist = (ExecuteSimpleChecklist) eventItem.getEvent();

                            // the deepest location level set wins
                            if (executeSimpleChecklist.getFirstLocId() != null) {
                                locId = executeSimpleChecklist.getFirstLocId();
                            }
                            if (executeSimpleChecklist.getSecondLocId() != null) {
                                locId = executeSimpleChecklist.getSecondLocId();
                            }
                            if (executeSimpleChecklist.getThirdLocId() != null) {
                                locId = executeSimpleChecklist.getThirdLocId();
                            }
                            if (executeSimpleChecklist.getFourthLocId() != null) {
                                locId = executeSimpleChecklist.getFourthLocId();
                            }

                            // Offline, each id that is set is looked up in its local table and
                            // attached to the checklist object; ids left null are skipped.
                            if (!MivirioApplication.isOnline()) {
                                if (locId != null) {
                                    Location location = databaseHelper.getLocationDao().queryForId(locId);
                                    executeSimpleChecklist.setLocation(location);
                                }

                                if (executeSimpleChecklist.getEmployeeId() != null) {
                                    Employee employee = databaseHelper.getEmployeeDao().queryForId(executeSimpleChecklist.getEmployeeId());
                                    executeSimpleChecklist.setEmployee(employee);
                                }

                                if (executeSimpleChecklist.getSpecialtyId() != null) {
                                    Specialty specialty = databaseHelper.getSpecialtyDao().queryForId(executeSimpleChecklist.getSpecialtyId());
                                    executeSimpleChecklist.setSpecialty(specialty);
                                }

                                if (executeSimpleChecklist.getEmployeeTeamId() != null) {
                                    EmployeeTeam employeeTeam = databaseHelper.getEmployeeTeamDao().queryForId(executeSimpleChecklist.getEmployeeTeamId());
                                    executeSimpleChecklist.setEmployeeTeam(employeeTeam);
                                }

                                if (executeSimpleChecklist.getAreaId() != null) {
                                    Area area = databaseHelper.getAreaDao().queryForId(executeSimpleChecklist.getAreaId());
                                    executeSimpleChecklist.setArea(area);
                                }

                                // The asset id takes precedence. The vehicle id is used only when
                                // no asset id is set; it is looked up in the asset table and
                                // converted with convertToVehicle. A lookup that finds nothing
                                // leaves the object's asset or vehicle unchanged.
                                if (executeSimpleChecklist.getAssetId() != null) {
                                    Asset asset = databaseHelper.getAssetDao().queryForId(executeSimpleChecklist.getAssetId());
                                    if (asset != null)
                                        executeSimpleChecklist.setAsset(asset);
                                } else if (executeSimpleChecklist.getVehicleId() != null) {
                                    Asset vehicle = databaseHelper.getAssetDao().queryForId(executeSimpleChecklist.getVehicleId());
                                    if (vehicle != null)
                                        executeSimpleChecklist.setVehicle(vehicle.convertToVehicle());
                                }
                            }

                            // Template renders the object as enriched above. When online, the
                            // linked records are whatever the object already carried.
                            eventViewHolder.txt_title.setText(Html.fromHtml(Template.convertExecuteSimpleChecklist(context, executeSimpleChecklist)));
                            eventViewHolder.txt_title.setBackgroundColor(context.getResources().getColor(R.color.light_gray_menu));
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }
                    } else if (eventItem.getTypeClass() == EventItem.EMPLOYEE_PROTECTION_MATERIAL) {
                        EmployeeProtectionMaterial event = (EmployeeProtectionMaterial) eventItem.getEvent();
                        String desc = "";
                        if (event.getMaterial() != null && event.getMaterial().getCode() != null && event.getMaterial().getDescription() != null) {
                            desc += "<b>" + context.getString(R.string.wert_material) + "</b> " + event.getMaterial().getCode() + " - " + event.getMaterial().getDescription();
                        }
                        if (event.getMaterialExpirationAt() != null) {
                            desc += "<br><b>" + context.getString(R.string.wert_title_expiration_date) + "</b> " + Utils.formatDateFromString(event.getMaterialExpirationAt(), null, context.getString(R.string.wert_date_formatter));
                        }
                        desc += "<br><b>" + context.getString(R.string.wert_title_withdrawn_on) + "</b> ";
                        if (event.getSignatureEmployeeApprovalAt() != null) {
                            desc += Utils.formatDateFromString(event.getSignatureEmployeeApprovalAt(), null, context.getString(R.string.wert_date_formatter));
                        }

                        eventViewHolder.txt_title.setText(Html.fromHtml(desc));
                    } else if (eventItem.getTypeClass() == EventItem.EMPLOYEE_UNIFORM) {
                        // Uniform rows build the same HTML lines as protective material, read from
                        // an EmployeeUniform.
                        EmployeeUniform event = (EmployeeUniform) eventItem.getEvent();
                        String desc = "";
                        if (event.getMaterial() != null && event.getMaterial().getCode() != null && event.getMaterial().getDescription() != null) {
                            desc += "<b>" + context.getString(R.string.wert_material) + "</b> " + event.getMaterial().getCode() + " - " + event.getMaterial().getDescription();
                        }
                        if (event.getMaterialExpirationAt() != null) {
                            desc += "<br><b>" + context.getString(R.string.wert_title_expiration_date) + "</b> " + Utils.formatDateFromString(event.getMaterialExpirationAt(), null, context.getString(R.string.wert_date_formatter));
                        }
                        desc += "<br><b>" + context.getString(R.string.wert_title_withdrawn_on) + "</b> ";
                        if (event.getSignatureEmployeeApprovalAt() != null) {
                            desc += Utils.formatDateFromString(event.getSignatureEmployeeApprovalAt(), null, context.getString(R.string.wert_date_formatter));
                        }
                        eventViewHolder.txt_title.setText(Html.fromHtml(desc));
                    } else if (eventItem.getTypeClass() == EventItem.NECESSARY_MATERIAL) {
                        // Necessary-material rows list the material with a colored dot when the
                        // traffic-light slug is not empty, then the requested quantity, then the
                        // destination order, warehouse and reservation list when each is present.
                        // The color bar is hidden.
                        MaintOrderNecessaryMaterials event = (MaintOrderNecessaryMaterials) eventItem.getEvent();
                        String desc = "";
                        Material material = event.getMaterial();

                        if (material != null) {
                            desc += "<b>" + context.getString(R.string.wert_material) + "</b> " + material;
                            if (!TextUtils.isEmpty(event.getTraphiclightSlug())) {
                                // The slug is inserted unchanged into the font color attribute, so
                                // its value decides the dot's color as Html.fromHtml reads it.
                                desc += " <font color=\"" + event.getTraphiclightSlug() + "\"><b> ● </b></font>";
                            }
                        }
                        desc += "<br><b>" + context.getString(R.string.wert_title_requested_quantity) + ":</b> " + event.getQuantity();
                        if (event.getMaintOrderDestinationNumber() != null) {
                            desc += "<br><b>" + context.getString(R.string.wert_title_maint_order_destination) + ":</b> " + event.getMaintOrderDestinationNumber();
                        }

                        if (!TextUtils.isEmpty(event.getWarehouseRecordIdent())) {
                            desc += "<br><b>" + context.getString(R.string.wert_warehouse) + "</b> " + event.getWarehouseRecordIdent();
                        }
                        if (!TextUtils.isEmpty(event.getListMaterialReservation())) {
                            desc += "<br><b>" + context.getString(R.string.wert_reservation_estimate) + "</b> " + event.getListMaterialReservation();
                        }
                        eventViewHolder.txt_title.setText(Html.fromHtml(desc));
                        eventViewHolder.img_event.setVisibility(View.GONE);
                    } else if (eventItem.getTypeClass() == EventItem.MATERIAL_RESERVATION) {
                        // Reservation rows start with the reservation label and number, preferring
                        // the custom number over the reservation number. They then add the status,
                        // warehouse, material, quantities and expected delivery when each is
                        // present. The color bar is hidden.
                        MaterialReservation event = (MaterialReservation) eventItem.getEvent();
                        String desc = "";
                        Material material = event.getMaterial();

                        String reservation = event.getCustomNumber() != null ? event.getCustomNumber() : event.getReservationNumber();
                        desc += "<b>" + context.getString(R.string.wert_title_mr) + " " + reservation + "</b>";
                        if (!TextUtils.isEmpty(event.getMaterialReservationStatusRecordIdent())) {
                            desc += " <b>(" + event.getMaterialReservationStatusRecordIdent() + ")</b>";
                        }
                        if (event.getWarehouse() != null) {
                            desc += "<br><b>" + context.getString(R.string.wert_warehouse) + "</b> " + event.getWarehouse().toString();
                        }
                        if (material != null) {
                            desc += "<br><b>" + context.getString(R.string.wert_material) + "</b> " + material;
                        }
                        if (event.getQuantity() != null) {
                            desc += "<br><b>" + context.getString(R.string.wert_title_requested_quantity) + ":</b> " + event.getQuantity();
                        }
                        if (event.getAvailableQuantity() != null) {
                            desc += "<br><b>" + context.getString(R.string.wert_title_available_quantity) + ":</b> " + event.getAvailableQuantity();
                        }

                        if (!TextUtils.isEmpty(event.getEstFinishAt())) {
                            // Expected delivery is reformatted to "dd/MM/yyyy HH:mm:ss" and is
                            // added only when the stored string is not empty.
                            desc += "<br><b>" + context.getString(R.string.wert_title_delivery_date_expected) + "</b> " + Utils.formatDateFromString(event.getEstFinishAt(), null, "dd/MM/yyyy HH:mm:ss");
                        }
                        eventViewHolder.txt_title.setText(Html.fromHtml(desc));
                        eventViewHolder.img_event.setVisibility(View.GONE);
                    }

                }
                break;

            default:
                throw new IllegalStateException("unsupported item type");
        }
    }

    /**
     * Counts headers and events together, since both occupy rows.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The item's own getType() decides the row kind; onCreateViewHolder and onBindViewHolder
     * accept only 0 and 1.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    /**
     * The id is the row's position, so it changes whenever rows are inserted or removed before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Receives approval actions from rows awaiting approval; both methods get the row's bound
     * position minus one.
     */
    public interface OnItemClickListener {
        void onApproveClicked(int position);

        void onDisapproveClicked(int position);
    }

    /**
     * Holds the single text view that shows the formatted header key, in bold, with its count.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView txt_header;

        HeaderViewHolder(View itemView) {
            super(itemView);
            txt_header = (TextView) itemView.findViewById(R.id.txt_header);
        }
    }

    /**
     * Holder for the generic event layout. The approval icons are only ever made visible here,
     * never hidden again.
     */
    private static class EventViewHolder extends RecyclerView.ViewHolder {
        TextView txt_title;
        /**
         * A plain View whose background color shows the service type, subject or checklist color;
         * material rows hide it.
         */
        View img_event;
        ConstraintLayout c_layout;
        TextView txt_value;
        ImageView img_view;
        ImageView ivApprove;
        ImageView ivDisapprove;

        EventViewHolder(View itemView) {
            super(itemView);
            txt_title = itemView.findViewById(R.id.txtDescription);
            img_event = itemView.findViewById(R.id.imgColorBar);
            c_layout = itemView.findViewById(R.id.clBg);
            txt_value = itemView.findViewById(R.id.txtValue);
            img_view = itemView.findViewById(R.id.imageView);
            ivApprove = itemView.findViewById(R.id.iv_approve);
            ivDisapprove = itemView.findViewById(R.id.iv_disapprove);
        }
    }

    /**
     * Holds the views of the daily OEE registry card. Binding fills the DR line, the calendar and
     * the intended times, and then either the lot quantity or the product and cycle time,
     * depending on the lot flag.
     */
    private static class OeeDailyRegistriesHolder extends RecyclerView.ViewHolder {
        TextView txvDrNumber;

        LinearLayout linearStartTime;
        LinearLayout linearFinishTime;
        LinearLayout linearIsLot;
        LinearLayout linearIsLotAmout;
        LinearLayout linearProduct;
        LinearLayout linearCicleProduct;

        TextView txtIntendedStartTime;
        TextView txtIntendedFinishTime;

        TextView txvIsLotDescription;
        TextView txvIsLotAmoutDescription;
        TextView txvProductDescription;
        TextView txtCicleTime;
        TextView txtCalendar;

        OeeDailyRegistriesHolder(View itemView) {
            super(itemView);
            txvDrNumber = itemView.findViewById(R.id.txvDrNumber);
            linearStartTime = itemView.findViewById(R.id.linearStartTime);
            linearFinishTime = itemView.findViewById(R.id.linearFinishTime);
            linearIsLot = itemView.findViewById(R.id.linearIsLot);
            linearIsLotAmout = itemView.findViewById(R.id.linearIsLotAmout);
            linearProduct = itemView.findViewById(R.id.linearProduct);
            linearCicleProduct = itemView.findViewById(R.id.linearCicleProduct);
            txtIntendedStartTime = itemView.findViewById(R.id.txt_intended_start_time);
            txtIntendedFinishTime = itemView.findViewById(R.id.txt_intended_finish_time);
            txvIsLotDescription = itemView.findViewById(R.id.txvIsLotDescription);
            txvIsLotAmoutDescription = itemView.findViewById(R.id.txvIsLotAmoutDescription);
            txvProductDescription = itemView.findViewById(R.id.txvProductDescription);
            txtCicleTime = itemView.findViewById(R.id.txt_cicle_time);
            txtCalendar = itemView.findViewById(R.id.txt_calendar);
        }
    }
}
