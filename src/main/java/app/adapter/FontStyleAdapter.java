/*
 * Shows a list of font preview images where tapping a font selects it, downloading the font file
 * first when it is not yet on the device. Any font other than entry 0 counts as present only when
 * a file with its name exists under "font/" in the app's files directory. onClick records
 * selectedPosition. It then either calls saveFont at once or starts a FontDownloadTask, whose
 * onPostExecute calls saveFont when the file arrived and the same font is still selected. saveFont
 * stores the name under a type-specific key and redraws every row, so check marks and download
 * icons follow currentFont and the files on disk.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import app.display.util.AppUtils;
import app.display.util.PrefsStore;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;

@SuppressLint("WrongConstant")
public class FontStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Index into fontNames of the last tapped font; a finished download compares against it before
     * selecting.
     */
    public int selectedPosition = 0;
    public String[] fontNames;
    public Context context;
    /**
     * Preview images by position; rows beyond its length keep the layout's image.
     */
    public TypedArray fontImages;
    public PrefsStore prefs;
    /**
     * File name of the font shown as chosen, compared with the fontNames entries in
     * onBindViewHolder.
     */
    public String currentFont;
    /**
     * 0 for the date font, 1 for the signature font, 2 for the location font; it picks the
     * preference keys.
     */
    public int type;

    public FontStyleAdapter(Context context, String[] fontNames, int type) {
        this.context = context;
        this.fontNames = fontNames;
        this.type = type;
        fontImages = context.getResources().obtainTypedArray(R.array.font_image_array);
        prefs = new PrefsStore(context);
        // Each type reads its own key, defaulting to "rfsemibold.ttf".
        if (type == 0) {
            currentFont = prefs.getStringPref(context, "font_face_date", "rfsemibold.ttf");
        } else if (type == 1) {
            currentFont = prefs.getStringPref(context, "font_face_sign", "rfsemibold.ttf");
        } else if (type == 2) {
            currentFont = prefs.getStringPref(context, "location_font", "rfsemibold.ttf");
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontStyleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_fontstyle, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FontStyleViewHolder fontHolder = (FontStyleViewHolder) holder;
        // The guard lets fontNames be longer than the preview array without an out-of-range
        // lookup.
        if (position >= 0 && position < fontImages.length())
            fontHolder.fontImage.setImageResource(fontImages.getResourceId(position, 0));
        // The first font is bundled; the others have to be downloaded first
        File fontFile = new File(context.getFilesDir(), "font/" + fontNames[position]);
        if (!fontFile.exists() && position != 0) {
            // A missing font is dimmed to 40% and shows a download icon in the select slot instead
            // of a check.
            fontHolder.fontImage.setAlpha(.4f);
            fontHolder.selectImage.setVisibility(View.VISIBLE);
            fontHolder.selectImage.setImageResource(R.drawable.ic_file_download_black_24dp);
        } else {
            fontHolder.fontImage.setAlpha(1f);
            // A font that is available shows a check only when its name equals currentFont.
            if (currentFont.equals(fontNames[position])) {
                fontHolder.selectImage.setImageResource(R.drawable.ic_check);
                fontHolder.selectImage.setVisibility(View.VISIBLE);
            } else
                fontHolder.selectImage.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Commits the font at selectedPosition: it updates currentFont, saves the name under the
     * type's key, and rebinds all rows so the old check disappears and the new one shows. A type
     * outside 0 to 2 changes currentFont but saves nothing.
     */
    @SuppressLint("WrongConstant")
    public void saveFont() {
        String newFont = fontNames[selectedPosition];
        currentFont = newFont;
        if (type == 0) {
            prefs.putStringPref(context, "font_face_date_new", newFont);
        } else if (type == 1) {
            prefs.putStringPref(context, "font_face_sign_new", newFont);
        } else if (type == 2) {
            prefs.putStringPref(context, "location_font_new", newFont);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return fontNames.length;
    }

    /**
     * Downloads one font file on a background thread while the tapped row shows a spinner in place
     * of its icon. The returned path, or null on failure, decides in onPostExecute whether the
     * font is selected.
     */
    public class FontDownloadTask extends AsyncTask<Void, Integer, String> {

        public String fileName;
        public ProgressBar progressBar;
        public ImageView imageView;


        /**
         * Either view may be null, and each UI step checks before touching it.
         */
        private FontDownloadTask(String fileName, ProgressBar progressBar, ImageView imageView) {
            this.fileName = fileName;
            if (progressBar != null) {
                this.progressBar = progressBar;
            }
            if (imageView != null) {
                this.imageView = imageView;
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public String doInBackground(Void... voids) {
            // With no network the task returns null at once without touching any file.
            if (AppUtils.isNetworkAvailable(context)) {
                try {
                    URL url = new URL("http://downloads.example/apps/fonts/" + fileName);
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    // getContentLength gives -1 when the server sends no length. The body itself
                    // is read through url.openStream, which opens a new connection.
                    int fileLength = connection.getContentLength();
                    long total = 0;
                    try (BufferedInputStream input = new BufferedInputStream(url.openStream());
                         FileOutputStream output = new FileOutputStream(context.getFilesDir().toString() + "/font/" + fileName)) {
                        byte data[] = new byte[1024];
                        int count;
                        // Reads in 1 KB chunks until the end of the stream, reporting progress as
                        // a percentage of the expected length; 512 of 2048 bytes gives 25.
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            publishProgress((int) (total * 100 / fileLength));
                            output.write(data, 0, count);
                        }

                        output.flush();
                    }
                    // Only a font that arrived whole counts as downloaded
                    if (fileLength < 0 || total == fileLength) {
                        // When no length was reported, any stream that ran to its end is accepted.
                        return context.getFilesDir().toString() + "/font/" + fileName;
                    }
                } catch (Exception ignored) {
                }
                // A failed or cut-short download leaves no file, so the font is offered for download again
                new File(context.getFilesDir(), "font/" + fileName).delete();
            }
            return null;
        }

        @Override
        public void onPostExecute(String filePath) {
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            // Only a font that has arrived is chosen, and only while it is still the tapped one
            if (filePath != null && fileName.equals(fontNames[selectedPosition])) {
                // The full rebind in saveFont replaces the download icon with the check.
                saveFont();
            }

        }
    }

    /**
     * Row holder for one font; its progress bar and select image are handed to any download task
     * it starts.
     */
    public class FontStyleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ProgressBar progressBar;
        public ImageView fontImage, selectImage;

        public FontStyleViewHolder(View itemView) {
            super(itemView);
            fontImage = (ImageView) itemView.findViewById(R.id.img_font);
            selectImage = itemView.findViewById(R.id.img_select);
            progressBar = (ProgressBar) itemView.findViewById(R.id.font_progress);
            itemView.setOnClickListener(this);
        }

        public void onClick(View v) {
            // Taps with no adapter position (-1) are skipped.
            if (this.getAdapterPosition() >= 0 && this.getAdapterPosition() < fontNames.length) {
                // Set before any download starts, so tapping another font later stops this
                // download from selecting its font.
                selectedPosition = this.getAdapterPosition();
                File fontFile = new File(context.getFilesDir(), "font/" + fontNames[selectedPosition]);
                if (!fontFile.exists() && this.getAdapterPosition() != 0) {
                    if (AppUtils.isNetworkAvailable(context)) {
                        // Runs on the shared thread pool, so several font downloads can proceed at
                        // once instead of queueing.
                        new FontDownloadTask(fontNames[selectedPosition], progressBar, selectImage).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        // Without a network only a short message is shown. currentFont stays as it
                        // was, though selectedPosition now points at this font.
                        Snackbar.make(v, "" + context.getResources().getString(R.string.no_internet_desc), Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    saveFont();
                }
            }
        }
    }
}
