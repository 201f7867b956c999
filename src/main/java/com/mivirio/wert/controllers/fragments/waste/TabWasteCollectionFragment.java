/*
 * Shows a read-only summary of the waste collection held in
 * WasteCollectionFragment.wasteCollection: company, area, up to four locations, asset, waste,
 * type, dangerousness, bag count and the seals and missing-bags flags. onCreateView loads the
 * session user and calls setFields, which binds the views, hides the optional third and fourth
 * locations and the info icons, then calls configFields. configFields reveals those locations when
 * the area settings require them, fills the waste details, then calls prepareData, whose
 * collection-level values overwrite the waste-level ones. The static collection and tab layout
 * must be set before this view is built.
 */
package com.mivirio.wert.controllers.fragments.waste;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.tooltip.Tooltip;

public class TabWasteCollectionFragment extends Fragment implements InterfaceMivirio {

    public static final String TAG = "TabWasteCollectionFragment";
    /**
     * Static, so every instance shares the helper last assigned in onCreateView; configFields
     * passes it to the settings lookups.
     */
    static DatabaseHelper databaseHelper;
    private View view;
    private static String table = "waste_collections";
    String areaUsers;
    private SwipeRefreshLayout swipeRefreshLayout;

    Gson gson = new Gson();
    Context context;
    /**
     * Read in onCreateView before setFields runs; setFields prints it as the operator and
     * prepareData reads its company.
     */
    SessionUser userLogged;
    private ProgressDialog dialog;

    public TextView txtOperator, txtWaste, txtWasteType, txtWasteDangerousness, txtHasWasteCollectionSeals, txtHasMissingBags;
    public TextView txtWasteCollectionAssetUse;

    private TextView txtLoc1;
    private TextView txtLoc2;
    private TextView txtLoc3;
    private TextView txtLoc4;
    public TextView txtQuantity;
    public TextView txtWasteCollectionAssetUseWeight;
    /**
     * The one open tooltip: each info-icon click dismisses it before creating a new one, and any
     * scroll dismisses it, so at most one is shown at a time.
     */
    private Tooltip tooltip;
    /**
     * Info icons beside each location, hidden by setFields; a click shows that location's code and
     * address.
     */
    private View infoLoc1View;
    private View infoLoc2View;
    private View infoLoc3View;
    private View infoLoc4View;
    /**
     * Selectors passed to validateTooltip to pick which of the four locations the tooltip
     * describes.
     */
    private static final int LOC1 = 1;
    private static final int LOC2 = 2;
    private static final int LOC3 = 3;
    private static final int LOC4 = 4;

    /**
     * Title and row containers for the optional third and fourth locations, hidden and shown
     * together with their text views.
     */
    private TextView txtTitleLoc3;
    private LinearLayout llTitleLoc3;
    private TextView txtTitleLoc4;
    private LinearLayout llTitleLoc4;

    private TextView txtCompany;
    private TextView txtArea;
    private ScrollView scrollView;

    /**
     * Only logs creation; all setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MivirioLog.i(TAG, "onCreate>>>>");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // The view is kept in an instance field, so each inflate replaces this fragment's
        // previous one.
        view = inflater.inflate(R.layout.fragment_tab_waste_collection_preview, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_waste_collection_preview");
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        userLogged = UserDao.getSessionUser(databaseHelper);
        // Order matters: context, helper and session user must be set first, because setFields
        // fills the operator and, through configFields and prepareData, reads the user's company
        // and the area settings. The action bar title is the shared collection's toString, so that
        // collection must already be set.
        setFields(view);
        ((MainActivity) getActivity()).setActionBarTitle(WasteCollectionFragment.wasteCollection.toString(), PermissionUserGroupDevice.MENU_WASTE);

        areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));

        return view;
    }

    @Override
    public void setFields(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh only clears the spinner at once; nothing is reloaded.
        swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));

        scrollView = view.findViewById(R.id.scroll_view);

        txtCompany = view.findViewById(R.id.txt_company);
        txtArea = view.findViewById(R.id.txt_area);

        txtLoc1 = view.findViewById(R.id.txt_location_1);
        txtLoc2 = view.findViewById(R.id.txt_location_2);

        txtTitleLoc3 = view.findViewById(R.id.txt_title_location_3);
        llTitleLoc3 = view.findViewById(R.id.ll_location_3);
        txtLoc3 = view.findViewById(R.id.txt_location_3);
        txtTitleLoc4 = view.findViewById(R.id.txt_title_location_4);
        llTitleLoc4 = view.findViewById(R.id.ll_location_4);
        txtLoc4 = view.findViewById(R.id.txt_location_4);

        txtWasteCollectionAssetUse = view.findViewById(R.id.txt_waste_collection_asset_use);
        txtWasteCollectionAssetUseWeight = view.findViewById(R.id.txt_weight);
        txtOperator = view.findViewById(R.id.txt_operator);
        // With no session user the operator keeps its layout text.
        if (userLogged != null) {
            txtOperator.setText(userLogged.toString());
        }
        txtWaste = view.findViewById(R.id.txt_waste);
        txtWasteType = view.findViewById(R.id.txt_waste_type);
        txtWasteDangerousness = view.findViewById(R.id.txt_waste_dangerousness);
        txtHasWasteCollectionSeals = view.findViewById(R.id.txt_has_waste_collection_seals);
        txtQuantity = view.findViewById(R.id.txt_quantity);
        txtHasMissingBags = view.findViewById(R.id.txt_has_missing_bags);


        infoLoc1View = view.findViewById(R.id.tooltip_loc1);
        infoLoc2View = view.findViewById(R.id.tooltip_loc2);
        infoLoc3View = view.findViewById(R.id.tooltip_loc3);
        infoLoc4View = view.findViewById(R.id.tooltip_loc4);
        // The icons start hidden; the handlers below still hold the tooltip text for each
        // location.
        infoLoc1View.setVisibility(View.GONE);
        infoLoc2View.setVisibility(View.GONE);
        infoLoc3View.setVisibility(View.GONE);
        infoLoc4View.setVisibility(View.GONE);

        // Each handler replaces the shared tooltip: the open one is dismissed first, then a new
        // one is anchored above the tapped icon with that location's code and address.
        infoLoc1View.setOnClickListener(view1 -> {
            if (tooltip != null || (tooltip != null && tooltip.isShowing())) {
                tooltip.dismiss();
            }

            tooltip = Utils.createTooltip(context, view1, validateTooltip(LOC1), Gravity.TOP);
        });

        infoLoc2View.setOnClickListener(view1 -> {
            if (tooltip != null || (tooltip != null && tooltip.isShowing())) {
                tooltip.dismiss();
            }

            tooltip = Utils.createTooltip(context, view1, validateTooltip(LOC2), Gravity.TOP);
        });

        infoLoc3View.setOnClickListener(view1 -> {
            if (tooltip != null || (tooltip != null && tooltip.isShowing())) {
                tooltip.dismiss();
            }

            tooltip = Utils.createTooltip(context, view1, validateTooltip(LOC3), Gravity.TOP);
        });

        infoLoc4View.setOnClickListener(view1 -> {
            if (tooltip != null || (tooltip != null && tooltip.isShowing())) {
                tooltip.dismiss();
            }

            tooltip = Utils.createTooltip(context, view1, validateTooltip(LOC4), Gravity.TOP);
        });

        // Any scroll of the content closes the open tooltip.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            if (tooltip != null) {
                tooltip.dismiss();
            }
        });

        // These start hidden and configFields only ever makes them visible, so this reset must run
        // before configFields; run after it, the area settings would have no effect.
        txtTitleLoc3.setVisibility(View.GONE);
        llTitleLoc3.setVisibility(View.GONE);
        txtLoc3.setVisibility(View.GONE);
        txtTitleLoc4.setVisibility(View.GONE);
        llTitleLoc4.setVisibility(View.GONE);
        txtLoc4.setVisibility(View.GONE);
        configFields();
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
    }

    /**
     * Builds the text for one location as its code, an HTML line break, the localized address
     * label and the address, then strips the HTML with Utils.stripHtml. A missing code or address
     * is left out but the label is still added; for example code "B2" with a null address gives
     * "B2<br/>" plus the label before stripping. A null location, or a loc value other than 1 to
     * 4, yields stripHtml of an empty string.
     */
    private String validateTooltip(int loc) {
        String tooltip = "";
        switch (loc) {
            case LOC1:
                if (WasteCollectionFragment.wasteCollection.getFirstLoc() != null) {
                    if (WasteCollectionFragment.wasteCollection.getFirstLoc().getCode() != null) {
                        tooltip += WasteCollectionFragment.wasteCollection.getFirstLoc().getCode();
                    }
                    tooltip += "<br/>" + context.getString(R.string.wert_title_address);
                    if (WasteCollectionFragment.wasteCollection.getFirstLoc().getAddress() != null) {
                        tooltip += " " + WasteCollectionFragment.wasteCollection.getFirstLoc().getAddress();
                    }
                }
                break;

            case LOC2:
                if (WasteCollectionFragment.wasteCollection.getSecondLoc() != null) {
                    if (WasteCollectionFragment.wasteCollection.getSecondLoc().getCode() != null) {
                        tooltip += WasteCollectionFragment.wasteCollection.getSecondLoc().getCode();
                    }
                    tooltip += "<br/>" + context.getString(R.string.wert_title_address);
                    if (WasteCollectionFragment.wasteCollection.getSecondLoc().getAddress() != null) {
                        tooltip += " " + WasteCollectionFragment.wasteCollection.getSecondLoc().getAddress();
                    }
                }
                break;

            case LOC3:
                if (WasteCollectionFragment.wasteCollection.getThirdLoc() != null) {
                    if (WasteCollectionFragment.wasteCollection.getThirdLoc().getCode() != null) {
                        tooltip += WasteCollectionFragment.wasteCollection.getThirdLoc().getCode();
                    }
                    tooltip += "<br/>" + context.getString(R.string.wert_title_address);
                    if (WasteCollectionFragment.wasteCollection.getThirdLoc().getAddress() != null) {
                        tooltip += " " + WasteCollectionFragment.wasteCollection.getThirdLoc().getAddress();
                    }
                }
                break;

            case LOC4:
                if (WasteCollectionFragment.wasteCollection.getFourthLoc() != null) {
                    if (WasteCollectionFragment.wasteCollection.getFourthLoc().getCode() != null) {
                        tooltip += WasteCollectionFragment.wasteCollection.getFourthLoc().getCode();
                    }
                    tooltip += "<br/>" + context.getString(R.string.wert_title_address);
                    if (WasteCollectionFragment.wasteCollection.getFourthLoc().getAddress() != null) {
                        tooltip += " " + WasteCollectionFragment.wasteCollection.getFourthLoc().getAddress();
                    }
                }
                break;

        }

        return Utils.stripHtml(tooltip);
    }

    @Override
    public void checkOnlineMode() {

    }

    @Override
    public void sendData() {

    }

    /**
     * Shows the third and fourth location rows when MivirioDao.isRequiredKey reports them required
     * for the collection's area, using a null area id when the collection has no area, then fills
     * the waste type, seals flag and dangerousness from the chosen waste before calling
     * prepareData. Any exception goes to Utils.errorShows and skips the remaining steps,
     * prepareData included.
     */
    public void configFields() {
        try {
            Integer areaId = null;

            if (WasteCollectionFragment.wasteCollection.getArea() != null) {
                areaId = WasteCollectionFragment.wasteCollection.getArea().getId();
            }

            if (MivirioDao.isRequiredKey(databaseHelper, Setting.THIRD_LOCATION, areaId)) {
                txtTitleLoc3.setVisibility(View.VISIBLE);
                llTitleLoc3.setVisibility(View.VISIBLE);
                txtLoc3.setVisibility(View.VISIBLE);
            }
            if (MivirioDao.isRequiredKey(databaseHelper, Setting.FOURTH_LOCATION, areaId)) {
                txtTitleLoc4.setVisibility(View.VISIBLE);
                llTitleLoc4.setVisibility(View.VISIBLE);
                txtLoc4.setVisibility(View.VISIBLE);
            }

            if (WasteCollectionFragment.wasteCollection.getWaste() != null) {
                if (WasteCollectionFragment.wasteCollection.getWaste().getWasteType() != null) {
                    txtWasteType.setText(WasteCollectionFragment.wasteCollection.getWaste().getWasteType().toString());
                    // Child 0 of the tab layout is taken as the row of tab views and its child 1
                    // as the second tab; that tab is enabled at full opacity when the waste type
                    // has seals and disabled at half opacity otherwise.
                    LinearLayout tabContent = ((LinearLayout) WasteCollectionFragment.tabLayout.getChildAt(0));
                    if (WasteCollectionFragment.wasteCollection.getWaste().getWasteType().getHasSeals()) {
                        txtHasWasteCollectionSeals.setText(R.string.wert_yes);
                        if (WasteCollectionFragment.wasteCollection != null && tabContent != null && tabContent.getChildAt(1) != null) {
                            tabContent.getChildAt(1).setEnabled(true);
                            tabContent.getChildAt(1).setAlpha(1);
                        }
                    } else {
                        txtHasWasteCollectionSeals.setText(R.string.wert_not);
                        if (tabContent != null && tabContent.getChildAt(1) != null) {
                            tabContent.getChildAt(1).setEnabled(false);
                            tabContent.getChildAt(1).setAlpha((float) .5);
                        }
                    }
                }


                if (WasteCollectionFragment.wasteCollection.getWaste().getWasteDangerousness() != null) {
                    txtWasteDangerousness.setText(WasteCollectionFragment.wasteCollection.getWaste().getWasteDangerousness().toString());
                }
            }

            // Runs last, so values set directly on the collection replace the ones just taken from
            // its waste.
            prepareData();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Copies the collection's own values into the text views; a null field leaves the view's
     * current text, such as the waste type written by configFields. The company comes from the
     * session user, not from the collection.
     */
    void prepareData() {
        if (WasteCollectionFragment.wasteCollection == null) return;

        txtCompany.setText(userLogged.getCompany().toString());

        if (WasteCollectionFragment.wasteCollection.getArea() != null) {
            txtArea.setText(WasteCollectionFragment.wasteCollection.getArea().toString());
        }

        if (WasteCollectionFragment.wasteCollection.getFirstLoc() != null) {
            txtLoc1.setText(WasteCollectionFragment.wasteCollection.getFirstLoc().toString());
        }

        if (WasteCollectionFragment.wasteCollection.getSecondLoc() != null) {
            txtLoc2.setText(WasteCollectionFragment.wasteCollection.getSecondLoc().toString());
        }

        if (WasteCollectionFragment.wasteCollection.getThirdLoc() != null) {
            txtLoc3.setText(WasteCollectionFragment.wasteCollection.getThirdLoc().toString());
        }

        if (WasteCollectionFragment.wasteCollection.getFourthLoc() != null) {
            txtLoc4.setText(WasteCollectionFragment.wasteCollection.getFourthLoc().toString());
        }

        if (WasteCollectionFragment.wasteCollection.getAsset() != null) {
            txtWasteCollectionAssetUse.setText(WasteCollectionFragment.wasteCollection.getAsset().toString());
            if (WasteCollectionFragment.wasteCollection.getAsset().getAssetWeight() != null) {
                txtWasteCollectionAssetUseWeight.setText(WasteCollectionFragment.wasteCollection.getAsset().getAssetWeight());
            }
        }

        if (WasteCollectionFragment.wasteCollection.getWaste() != null) {
            txtWaste.setText(WasteCollectionFragment.wasteCollection.getWaste().toString());
        }

        // Same seals handling as in configFields, driven by the collection's own waste type, so
        // when both exist this one decides the tab's final state.
        if (WasteCollectionFragment.wasteCollection.getWasteType() != null) {
            txtWasteType.setText(WasteCollectionFragment.wasteCollection.getWasteType().toString());
            LinearLayout tabContent = ((LinearLayout) WasteCollectionFragment.tabLayout.getChildAt(0));
            if (WasteCollectionFragment.wasteCollection.getWasteType().getHasSeals()) {
                txtHasWasteCollectionSeals.setText(R.string.wert_yes);
                if (WasteCollectionFragment.wasteCollection != null && tabContent != null && tabContent.getChildAt(1) != null) {
                    tabContent.getChildAt(1).setEnabled(true);
                    tabContent.getChildAt(1).setAlpha(1);
                }
            } else {
                txtHasWasteCollectionSeals.setText(R.string.wert_not);
                if (tabContent != null && tabContent.getChildAt(1) != null) {
                    tabContent.getChildAt(1).setEnabled(false);
                    tabContent.getChildAt(1).setAlpha((float) .5);
                }
            }
        }

        if (WasteCollectionFragment.wasteCollection.getWasteDangerousness() != null) {
            txtWasteDangerousness.setText(WasteCollectionFragment.wasteCollection.getWasteDangerousness().toString());
        }

        if (WasteCollectionFragment.wasteCollection.getBagsQuantity() != null) {
            txtQuantity.setText(WasteCollectionFragment.wasteCollection.getBagsQuantity().toString());
        }

        // Unlike the other fields, the missing-bags flag always gets an explicit yes or no.
        if (WasteCollectionFragment.wasteCollection.getHasMissingBags()) {
            txtHasMissingBags.setText(R.string.wert_yes);
        } else {
            txtHasMissingBags.setText(R.string.wert_not);
        }

    }

}
