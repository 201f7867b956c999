/*
 * Supplies grid cells for a list of Document records, each showing the description with a readable
 * file size above a thumbnail or type icon. getView works out where the attached file would be on
 * the device. If the file is there, changeImage picks the picture from the content type; if not, a
 * download icon is shown. Every icon except a Picasso-loaded picture is tinted through the hosting
 * MainActivity, so the context must be a MainActivity. getCount, getItem and getItemId all read
 * the list handed to the constructor.
 */
package com.mivirio.wert.views.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.models.Document;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdapterGridViewDocument extends BaseAdapter {

    protected  static  final  String TAG = "AdapterGridViewDocument";
    public Context context;
    private List<Document> itens;
    private LayoutInflater mInflater;
    /**
     * Filled once in the constructor from itens, so items added to or removed from the passed list
     * afterwards do not reach this copy.
     */
    private ArrayList<Document> arraylist;
    DatabaseHelper databaseHelper;
    private String modelName;

    public AdapterGridViewDocument(Context context, List<Document> itens, String modelName) {
        this.itens = itens;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.arraylist = new ArrayList<Document>();
        this.arraylist.addAll(this.itens);
        this.modelName = modelName;

        databaseHelper = (DatabaseHelper.getHelper(context));
    }

    @Override
    public int getCount() {
        return this.itens.size();
    }

    @Override
    public Document getItem(int position) {
        return this.itens.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final Document item = this.itens.get(position);
        // A new row is inflated on every call and the view argument is not reused, so nothing
        // carries over from an earlier row.
        View v = mInflater.inflate(R.layout.row_gridview_file, null);

        TextView txt_num = v.findViewById(R.id.txt_file);
        ImageView imageView = (ImageView)v.findViewById(R.id.image_file);

        try{
            // The <br> makes Html.fromHtml render the description and the size on two lines; if
            // building the text throws, the error is reported through Utils.errorShows and the
            // cell keeps the layout's own text.
            txt_num.setText(Html.fromHtml(String.format("%1$s <br> %2$s ", item.getDescription(), Utils.readableFileSize(item.getAttachedDocumentFileSize()))));
        }catch(Exception e){
            Utils.errorShows(e);
        }

        // Documents with an id are looked up in a hidden folder per id under the app's external
        // files dir. For example, id 12 with name a.pdf gives
        // <externalFiles>/.MivirioHidden/12/a.pdf. Documents without an id use their attached
        // document path as given.
        String filePath;
        if (item.getId() != null){
            filePath = context.getExternalFilesDir(null) + File.separator + ".MivirioHidden"+File.separator+item.getId()+File.separator+item.getAttachedDocumentFileName();
        }else {
            filePath = item.getAttachedDocument();
        }

        File file = new File(filePath);
        // Only a file present on the device gets a type-based picture, which is why the path is
        // resolved first.
        if (file.exists()){
            changeImage(imageView,item.getAttachedDocumentContentType(),filePath);
        }else{
            imageView.setImageResource(R.drawable.ic_action_download);
            ((MainActivity) context).changeColorImage(imageView);
        }


        return v;
    }

    /**
     * Chooses the cell picture from the part of the MIME type before the slash; the file path is
     * used only for images.
     */
    private void changeImage(ImageView imageView, String contentType, String filePath){

        // A document with no content type gets the same list icon as text and other files.
        if (contentType == null){
            imageView.setImageResource(R.drawable.ic_action_view_as_list);
            ((MainActivity) context).changeColorImage(imageView);
            return;
        }

        // For "image/png" the split gives ["image", "png"], so element 0 is "image"; a type with
        // no slash gives one element holding the whole string.
        String tempImageAlterPath [] = contentType.split("/");
        if(tempImageAlterPath[0].equals("image")){
            // Picasso decodes the file off the main thread, centre-crops it to 300 by 300 pixels
            // and shows the picture icon if loading fails; this path skips the tint.
            Picasso.get()
                    .load(new File(filePath))
                    .centerCrop()
                    .resize(300,300)
                    .error(R.drawable.ic_action_picture)
                    .into(imageView);

        }else if(tempImageAlterPath[0].equals("audio")){
            imageView.setImageResource(R.drawable.ic_action_mic);
            ((MainActivity) context).changeColorImage(imageView);

        }else if(tempImageAlterPath[0].equals("video")){
            imageView.setImageResource(R.drawable.ic_action_video);
            ((MainActivity) context).changeColorImage(imageView);


        }else if(tempImageAlterPath[0].equals("text")){
            imageView.setImageResource(R.drawable.ic_action_view_as_list);
            ((MainActivity) context).changeColorImage(imageView);

        }else if(contentType.equals("application/pdf")){
            imageView.setImageResource(R.drawable.ic_action_view_as_list);
            ((MainActivity) context).changeColorImage(imageView);
        }else{
            imageView.setImageResource(R.drawable.ic_action_view_as_list);
            ((MainActivity) context).changeColorImage(imageView);
        }

    }


}
