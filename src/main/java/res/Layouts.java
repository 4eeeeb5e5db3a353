/*
 * Re-exports layout ids from R under camel-case names; each constant is the R.layout id of the
 * snake-case layout file with the same words, and the view bindings inflate through these names.
 */
package res;

/**
 * Layout resources inflated by the view bindings.
 */
public final class Layouts {
  public static final int cardPanel = com.evmerel.htmlviewer.R.layout.card_panel;
  public static final int homeContent = com.evmerel.htmlviewer.R.layout.home_content;
  public static final int recyclerPage = com.evmerel.htmlviewer.R.layout.recycler_page;
  public static final int settings = com.evmerel.htmlviewer.R.layout.settings;
  public static final int titleItem = com.evmerel.htmlviewer.R.layout.title_item;
  public static final int webPage = com.evmerel.htmlviewer.R.layout.web_page;
  public static final int toolbar = com.evmerel.htmlviewer.R.layout.toolbar;
  public static final int bottomBar = com.evmerel.htmlviewer.R.layout.bottom_bar;
  public static final int loadingOverlay = com.evmerel.htmlviewer.R.layout.loading_overlay;
  public static final int layoutRecyclerEmptyview = com.evmerel.htmlviewer.R.layout.layout_recycler_emptyview;
  /**
   * The R field on the right must match the layout file name exactly, while callers use the name
   * on the left. A renamed layout file therefore changes only the right side.
   */
  public static final int commanActivityWebviewAll = com.evmerel.htmlviewer.R.layout.comman_activity_webview_all;
  public static final int activityCodeview = com.evmerel.htmlviewer.R.layout.activity_codeview;
  public static final int viewSavedHtmlFiles = com.evmerel.htmlviewer.R.layout.view_saved_html_files;

  private Layouts() {
  }
}
