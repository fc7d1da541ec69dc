package app.model;

/**
 * One file found by the file scan: its path, its name and its formatted size.
 */
public class FileInfo {
    public String path;
    public String name;
    public String size;
}
