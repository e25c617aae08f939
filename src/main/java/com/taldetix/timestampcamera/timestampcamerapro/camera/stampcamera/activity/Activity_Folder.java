/*
 * Lets the user pick the folder where captures are stored and whether the folder name is shown.
 * Both choices are saved in PrefsStore under "folder_name" and "is_display_folder_name". onCreate
 * builds the folder list, always starting with a Default entry at FolderPaths.defaultFolderPath.
 * It then adds entries found under FolderPaths.baseDirectory: every entry when the purchase flag
 * is set, only "Site 1" and "Site 2" otherwise. currentFolderPath starts as the stored path, and
 * onBackPressed and applyFolderSelection compare it with the stored value to decide between
 * closing at once and showing a dialog. Toolbar and add-button clicks go to listener objects built
 * with this activity, and onClick dispatches by view id.
 */
package com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FolderAdapter;
import app.display.util.AppUtils;
import app.display.util.FolderPaths;
import app.display.util.PrefsStore;
import app.listeners.CreateFolderListener;
import app.listeners.FolderCancelListener;
import app.listeners.FolderClickBridge;
import app.listeners.FolderClickForwarder;
import app.listeners.FolderClickRelay;
import app.listeners.FolderCloseListener;
import app.listeners.FolderDoneListener;
import app.listeners.FolderItemListener;
import app.listeners.FolderKeyboardListener;
import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.listeners.FolderTextWatcher;

import app.model.FolderItem;

import com.taldetix.timestampcamera.timestampcamerapro.camera.stampcamera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({"WrongConstant"})
public class Activity_Folder extends AppCompatActivity implements View.OnClickListener {
    // Switch state loaded at startup; onBackPressed compares it with the live switch to detect an
    // unsaved change.
    public Boolean displayFolderName;
    public ImageView addFolderButton;
    public FolderAdapter folderAdapter;
    public RecyclerView folderRecyclerView;
    // Backing list for the adapter; cleared and rebuilt in onCreate so Default is element 0.
    public List<FolderItem> folderItems = new ArrayList<>();
    public AppUtils folderHelper;
    // Read from the "isPurcheshOrNot" key. When true it lists every folder, allows any selection
    // and enables the add-folder dialog.
    public boolean isPurchased;
    // Path of the chosen folder; compared against the stored "folder_name" value to detect a
    // change.
    public String currentFolderPath;
    public ImageButton backButton;
    public ImageButton doneButton;
    public PrefsStore preferences;
    public SwitchCompat displayNameSwitch;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.folderHelper = new AppUtils();
        folderHelper.applyLanguage(this);

        setContentView(R.layout.activity_add_folder);
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        this.preferences = new PrefsStore(this);
        PrefsStore purchasePreferences = new PrefsStore(this);
        this.isPurchased = purchasePreferences.getBooleanPrefDefaultTrue(this, "isPurcheshOrNot");
        this.backButton = (ImageButton) findViewById(R.id.toolbar_back);
        this.doneButton = (ImageButton) findViewById(R.id.toolbar_done);
        this.doneButton.setVisibility(View.VISIBLE);
        TextView tv_toolbar_title = (TextView) findViewById(R.id.tv_toolbar_title);
        tv_toolbar_title.setText(getString(R.string.select_folder));
        this.displayNameSwitch = (SwitchCompat) findViewById(R.id.switch_on_off);
        this.addFolderButton = (ImageView) findViewById(R.id.imgAdd_folder);
        this.folderRecyclerView = (RecyclerView) findViewById(R.id.add_folder_recyclerview);
        TextView proLabel = (TextView) findViewById(R.id.tv_lbl_pro);
        // The PRO label shows only when the purchase flag is false.
        if (this.isPurchased) {
            proLabel.setVisibility(View.GONE);
        } else {
            proLabel.setVisibility(View.VISIBLE);
        }
        this.displayFolderName = this.preferences.getBooleanPrefDefaultTrue(this, "is_display_folder_name");
        this.displayNameSwitch.setChecked(this.displayFolderName);

        // Falls back to the default folder path when nothing is stored, so a first visit starts on
        // Default.
        currentFolderPath = this.preferences.getStringPref(this, "folder_name", FolderPaths.defaultFolderPath);
        this.folderItems.clear();
        FolderItem folderItem = new FolderItem();
        folderItem.name = "Default";
        folderItem.path = FolderPaths.defaultFolderPath;
        this.folderItems.add(folderItem);
        if (!this.isPurchased) {
            // listFiles returns null when the base path is not a readable directory; the null
            // check then leaves only Default in the list.
            File[] files = new File(FolderPaths.baseDirectory).listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    // Names must match exactly and case-sensitively, so an entry named "site 1" is
                    // skipped.
                    if (files[i].getName().equals("Site 1") || files[i].getName().equals("Site 2")){
                        FolderItem folder = new FolderItem();
                        folder.name = files[i].getName();
                        folder.path = files[i].getAbsolutePath();
                        this.folderItems.add(folder);
                    }
                }
            }
        } else {
            // Every entry is listed, files as well as directories, in the order listFiles returns
            // them, which File does not sort.
            File[] files = new File(FolderPaths.baseDirectory).listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    FolderItem folder = new FolderItem();
                    folder.name = files[i].getName();
                    folder.path = files[i].getAbsolutePath();
                    this.folderItems.add(folder);
                }
            }
        }
        this.folderRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.folderAdapter = new FolderAdapter(this, this.folderItems, new FolderItemListener(this));
        this.folderRecyclerView.setAdapter(this.folderAdapter);
        this.backButton.setOnClickListener(new FolderClickForwarder(this));
        this.doneButton.setOnClickListener(new FolderClickRelay(this));
        this.addFolderButton.setOnClickListener(new FolderClickBridge(this));
    }

    // With the purchase flag off, only a path whose last name is "Camera", "Site 1" or "Site 2" is
    // applied. For a path ending in "Site 3", nothing happens and the screen stays open.
    public void confirmSelection() {
        if (isPurchased){
            applyFolderSelection();
        }else {
            File folderFile = new File(currentFolderPath);
            if (folderFile.getName().equals("Camera") || folderFile.getName().equals("Site 1") || folderFile.getName().equals("Site 2")){
                applyFolderSelection();
            }
        }
    }

    // Reads the old path before overwriting it, so the comparison below sees the previous value.
    // The display-name switch is saved whether or not the path changed.
    public final void applyFolderSelection() {
        String oldName = this.preferences.getStringPref(this, "folder_name", FolderPaths.defaultFolderPath);
        this.preferences.putStringPref(this, "folder_name", currentFolderPath);
        this.preferences.putBooleanPref(this, "is_display_folder_name", this.displayNameSwitch.isChecked());
        // A changed path shows a dialog with the new folder's name and full path, and its OK
        // button is handled by FolderCancelListener. An unchanged path just closes the screen.
        if (!currentFolderPath.equals(oldName)) {
            try {
                // Skips the dialog when the activity is already finishing, since Android rejects
                // showing a dialog on a closing window.
                if (!isFinishing()) {
                    View pathDialogView = View.inflate(this, R.layout.dialog_folder_path, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Folder.this);
                    builder.setView(pathDialogView);
                    AlertDialog pathDialog = builder.create();
                    TextView tv_folderName = (TextView) pathDialogView.findViewById(R.id.tv_folder_name);
                    File folderFile = new File(currentFolderPath);
                    tv_folderName.setText(folderFile.getName());
                    TextView tv_folderPath = (TextView) pathDialogView.findViewById(R.id.tv_folderPath);
                    tv_folderPath.setText(getString(R.string.folder_path) + " :- " + currentFolderPath);
                    TextView okButton = (TextView) pathDialogView.findViewById(R.id.btn_ok);
                    okButton.setOnClickListener(new FolderCancelListener(Activity_Folder.this, pathDialog));
                    if (!pathDialog.isShowing()) {
                        pathDialog.show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            finish();
        }
    }

    public void onBackPressed() {
        String oldName = this.preferences.getStringPref(this, "folder_name", FolderPaths.defaultFolderPath);
        // With no change to the path or the switch, back leaves at once.
        // Otherwise the user must choose save or discard.
        if (currentFolderPath.equals(oldName) && this.displayFolderName.booleanValue() == this.displayNameSwitch.isChecked()) {
            super.onBackPressed();
            return;
        }
        // Save goes to FolderDoneListener and Discard to FolderCloseListener, each built with this
        // activity and the dialog.
        try {
            if (!isFinishing()) {
                View exitView = View.inflate(this, R.layout.dialog_simple, null);
                AlertDialog.Builder exit_builder = new AlertDialog.Builder(Activity_Folder.this);
                exit_builder.setView(exitView);
                exit_builder.setCancelable(true);
                AlertDialog exit_simpleDialog = exit_builder.create();
                // The title of the shared simple-dialog layout is hidden, leaving only the message
                // and the two buttons.
                exitView.findViewById(R.id.txt_title).setVisibility(View.GONE);
                TextView txt_btn_yes = (TextView) exitView.findViewById(R.id.btn_save);
                txt_btn_yes.setText(getString(R.string.save));
                TextView txt_btn_no = (TextView) exitView.findViewById(R.id.btn_discard);
                txt_btn_no.setText(getString(R.string.action_discard));
                TextView txt_message = (TextView) exitView.findViewById(R.id.txt_message);
                txt_message.setText(getResources().getString(R.string.alert_save_change));
                txt_btn_yes.setOnClickListener(new FolderDoneListener(Activity_Folder.this, exit_simpleDialog));
                txt_btn_no.setOnClickListener(new FolderCloseListener(Activity_Folder.this, exit_simpleDialog));
                exit_simpleDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Dispatches by view id; ids not listed here do nothing.
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgAdd_folder:
                // With the purchase flag off, the add button does not open the dialog and instead
                // acts like back.
                if (isPurchased) {
                    try {
                        if (!isFinishing()) {
                            View addfolderView = View.inflate(this, R.layout.dialog_add_folder, null);
                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Folder.this);
                            builder.setView(addfolderView);
                            AlertDialog newfold_simpleDialog = builder.create();
                            final EditText folderNameInput = addfolderView.findViewById(R.id.edAddFolder);
                            TextView tv_message = (TextView) addfolderView.findViewById(R.id.tv_folderPath);
                            tv_message.setText(getString(R.string.folder_path) + " :- " + FolderPaths.baseDirectory);
                            // Focus is requested and the soft keyboard forced open so the name can
                            // be typed straight away.
                            folderNameInput.requestFocus();
                            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                            // FolderTextWatcher is given the whole dialog view, while the OK
                            // button's CreateFolderListener gets the input field and the dialog.
                            folderNameInput.addTextChangedListener(new FolderTextWatcher(Activity_Folder.this, addfolderView));
                            TextView txt_btn_cancel = (TextView) addfolderView.findViewById(R.id.btn_cancel);
                            txt_btn_cancel.setOnClickListener(new FolderKeyboardListener(Activity_Folder.this, newfold_simpleDialog));
                            TextView txt_btn_ok = (TextView) addfolderView.findViewById(R.id.btn_ok);
                            txt_btn_ok.setOnClickListener(new CreateFolderListener(Activity_Folder.this, folderNameInput, newfold_simpleDialog));
                            // getWindow can return null, so the animation style is set only when a
                            // window exists. It is set before show so it applies when the dialog
                            // opens.
                            if (newfold_simpleDialog.getWindow() != null) {
                                (newfold_simpleDialog.getWindow()).getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
                            }
                            if (!newfold_simpleDialog.isShowing()) {
                                newfold_simpleDialog.show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                onBackPressed();
                break;
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_done:
                confirmSelection();
                break;
        }
    }

    // On a directory, each direct child gets a delete call and is then recursed into, and the
    // given path is deleted last. For a plain file only that final delete runs.
    public void deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                child.delete();
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
