/*
 * Lists daily OEE registry entries as history cards, each headed by its DR number and showing
 * planned start and finish times. Which detail rows appear depends on the entry: a lot entry shows
 * the lot flag and quantity and hides the product rows, while a non-lot entry shows its product
 * and a formatted cycle value. Because RecyclerView reuses holders, onBindViewHolder sets the
 * visibility and text of every conditional row on each bind rather than only the ones that apply.
 */
package com.mivirio.wert.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivirio.wert.R;
import com.mivirio.wert.models.OeeDailyRegistry;
import com.mivirio.wert.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

public class AdapterOeeHistoricRegister extends RecyclerView.Adapter<AdapterOeeHistoricRegister.OeeDailyHistoricHolder> {

    private Context context;
    private List<OeeDailyRegistry> registriesList;

    public AdapterOeeHistoricRegister(Context context, List<OeeDailyRegistry> registriesList) {
        this.context = context;
        this.registriesList = registriesList;
    }

    @NonNull
    @Override
    public OeeDailyHistoricHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View layout = inflater.inflate(R.layout.item_oee_historic_registre, parent, false);

        return new OeeDailyHistoricHolder(layout);
    }

    public OeeDailyRegistry getItem(int position)
    {
        return registriesList.get(position);
    }

    @Override
    public int getItemCount() {
        return registriesList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull OeeDailyHistoricHolder holder, int position) {
        OeeDailyRegistry oeeDailyRegistration = registriesList.get(position);
        // The prefix comes from the wert_dr string resource of the stored context, joined with one
        // space to the DR number.
        holder.txvDrNumber.setText(context.getString(R.string.wert_dr) + " " + (oeeDailyRegistration.getDrNumber()));

        // Start and finish times are written when present and cleared otherwise, shown as
        // day/month/year with 24-hour time.
        if (oeeDailyRegistration.getIntendedStartTime() != null)
            holder.txtintendedStartTime.setText(String.valueOf(Utils.formatDateFromString(oeeDailyRegistration.getIntendedStartTime(), null, "dd/MM/yyyy HH:mm:ss")));
        else
            holder.txtintendedStartTime.setText("");

        if (oeeDailyRegistration.getIntendedFinishTime() != null)
            holder.txtIntendedFinishTime.setText(String.valueOf(Utils.formatDateFromString(oeeDailyRegistration.getIntendedFinishTime(), null, "dd/MM/yyyy HH:mm:ss")));
        else
            holder.txtIntendedFinishTime.setText("");

        // The asset row appears only for a non-lot entry that has an area; every other case shows
        // the location row, so a lot entry's area is listed as its location and a non-lot entry
        // without an area shows an empty location.
        if (!oeeDailyRegistration.isLot() && oeeDailyRegistration.getArea() != null) {
            holder.txvAssetDescription.setText(oeeDailyRegistration.getArea().getDescription());
            holder.linearAsset.setVisibility(View.VISIBLE);
            holder.linearLocation.setVisibility(View.GONE);
        } else {
            holder.linearAsset.setVisibility(View.GONE);
            holder.linearLocation.setVisibility(View.VISIBLE);
            // Cleared when the area is missing so a recycled row does not keep the previous
            // entry's location text.
            if (oeeDailyRegistration.getArea() != null)
                holder.txvLocationDescription.setText(oeeDailyRegistration.getArea().getDescription());
            else
                holder.txvLocationDescription.setText("");
        }

        // Lot and product rows exclude each other: each branch hides exactly what the other shows.
        if (oeeDailyRegistration.isLot()) {
            holder.linearIsLot.setVisibility(View.VISIBLE);
            holder.txvIsLotDescription.setText(R.string.wert_yes);
            holder.linearIsLotAmout.setVisibility(View.VISIBLE);
            // A missing quantity shows as empty text; otherwise its toString form is used.
            holder.txvIsLotAmoutDescription.setText(oeeDailyRegistration.getLotQuantity() != null ? oeeDailyRegistration.getLotQuantity().toString() : "");
            holder.linearProduct.setVisibility(View.GONE);
            holder.linearCicleProduct.setVisibility(View.GONE);
        } else {
            holder.linearProduct.setVisibility(View.VISIBLE);
            if (oeeDailyRegistration.getProduct() != null) {
                holder.txvProductDescription.setText(oeeDailyRegistration.getProduct().getDescription());
                // The theoretical value arrives as text and is parsed only when non-empty, so null
                // and empty both clear the field.
                if (!TextUtils.isEmpty(oeeDailyRegistration.getTheoreticalProduct()))
                {
                    Double cycleTime = Double.parseDouble(oeeDailyRegistration.getTheoreticalProduct());
                    // Grouping plus exactly two decimals in the default locale, e.g. the text
                    // 1234.5 becomes 1,234.50 in an English locale and 3 becomes 3.00.
                    DecimalFormat df = new DecimalFormat("#,##0.00");
                    holder.txvCicleProductDescription.setText(df.format(cycleTime));
                }
                else
                {
                    holder.txvCicleProductDescription.setText("");
                }
            } else {
                // Without a product both fields are cleared, although the cycle row is still made
                // visible below.
                holder.txvProductDescription.setText("");
                holder.txvCicleProductDescription.setText("");
            }
            holder.linearCicleProduct.setVisibility(View.VISIBLE);
            holder.linearIsLot.setVisibility(View.GONE);
            holder.linearIsLotAmout.setVisibility(View.GONE);
        }
    }

    /**
     * Holds every row container and text field, found once when the holder is created so binding
     * only updates them.
     */
    public class OeeDailyHistoricHolder extends RecyclerView.ViewHolder {
        TextView txvDrNumber;
        LinearLayout linearAsset, linearLocation, linearStartTime, linearFinishTime, linearIsLot, linearIsLotAmout, linearProduct, linearCicleProduct;
        TextView txvAssetDescription, txvLocationDescription, txtintendedStartTime, txtIntendedFinishTime,
                txvIsLotDescription, txvIsLotAmoutDescription, txvProductDescription, txvCicleProductDescription;

        public OeeDailyHistoricHolder(@NonNull View itemView) {
            super(itemView);
            txvDrNumber = itemView.findViewById(R.id.txvDrNumber);
            linearAsset = itemView.findViewById(R.id.linearAsset);
            linearLocation = itemView.findViewById(R.id.linearLocation);
            linearStartTime = itemView.findViewById(R.id.linearStartTime);
            linearFinishTime = itemView.findViewById(R.id.linearFinishTime);
            linearIsLot = itemView.findViewById(R.id.linearIsLot);
            linearIsLotAmout = itemView.findViewById(R.id.linearIsLotAmout);
            linearProduct = itemView.findViewById(R.id.linearProduct);
            linearCicleProduct = itemView.findViewById(R.id.linearCicleProduct);

            txvAssetDescription = itemView.findViewById(R.id.txvAssetDescription);
            txvLocationDescription = itemView.findViewById(R.id.txvLocationDescription);
            txtintendedStartTime = itemView.findViewById(R.id.txt_intended_start_time);
            txtIntendedFinishTime = itemView.findViewById(R.id.txt_intended_finish_time);
            txvIsLotDescription = itemView.findViewById(R.id.txvIsLotDescription);
            txvIsLotAmoutDescription = itemView.findViewById(R.id.txvIsLotAmoutDescription);
            txvProductDescription = itemView.findViewById(R.id.txvProductDescription);
            txvCicleProductDescription = itemView.findViewById(R.id.txvCicleProductDescription);
        }
    }
}
