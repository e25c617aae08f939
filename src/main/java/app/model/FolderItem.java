package app.model;

/**
 * One row of the save-folder list: the name shown and the full path of the folder.
 */
public class FolderItem {
    public String name;
    public String path;
}
