/*
 * Re-exports string resource ids from R as static int constants under identical names, so renaming
 * a string resource means changing the R reference on its line here.
 */
package res;

/**
 * String resources the activities read through this holder.
 */
public final class StringIds {
  public static final int app_name = com.evmerel.htmlviewer.R.string.app_name;
  public static final int settings = com.evmerel.htmlviewer.R.string.settings;
  public static final int share_app_text = com.evmerel.htmlviewer.R.string.share_app_text;
  public static final int license = com.evmerel.htmlviewer.R.string.license;
  public static final int header_title = com.evmerel.htmlviewer.R.string.header_title;
  public static final int file_error = com.evmerel.htmlviewer.R.string.file_error;
  public static final int permission_title = com.evmerel.htmlviewer.R.string.permission_title;
  public static final int permission_message_files = com.evmerel.htmlviewer.R.string.permission_message_files;
  public static final int permission_message_storage = com.evmerel.htmlviewer.R.string.permission_message_storage;
  public static final int toolbarTitle = com.evmerel.htmlviewer.R.string.toolbarTitle;
  public static final int fileNameDialogTitle = com.evmerel.htmlviewer.R.string.fileNameDialogTitle;
  /**
   * fileLoadError and file_error are separate resources with separate ids; neither is an alias of
   * the other.
   */
  public static final int fileLoadError = com.evmerel.htmlviewer.R.string.fileLoadError;
  public static final int printMessage = com.evmerel.htmlviewer.R.string.printMessage;

  /**
   * The private constructor stops outside code from creating instances; the class only holds
   * constants.
   */
  private StringIds() {
  }
}
