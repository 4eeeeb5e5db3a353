/*
 * Re-exports view ids from R as int constants in package res, so bindings and activities can look
 * views up by these names. Most fields equal the R.id of the same name. The settingsItem fields
 * instead alias the settings rows' ids. Several layouts share generic ids such as imageTwo or
 * listOne, so one constant finds a different view depending on which layout is inflated.
 */
package res;

/**
 * View ids the bindings look up. Home cards and settings rows map to the ids the
 * activities match in onClick.
 */
public final class ViewIds {
  /**
   * Two pairs, a card and its button for each home entry. The home test clicks all four and
   * expects each pair to open the same screen: HtmlViewerActivity for the first pair and
   * MhtmlReaderActivity for the second.
   */
  public static final int cardHtmlViewer = com.evmerel.htmlviewer.R.id.cardHtmlViewer;
  public static final int btnHtmlViewer = com.evmerel.htmlviewer.R.id.btnHtmlViewer;
  public static final int cardMhtmlReader = com.evmerel.htmlviewer.R.id.cardMhtmlReader;
  public static final int btnMhtmlReader = com.evmerel.htmlviewer.R.id.btnMhtmlReader;
  public static final int contentFrame = com.evmerel.htmlviewer.R.id.contentFrame;
  /**
   * These ids are shared across layouts. On home, imageTwo holds the theme-dependent home drawable
   * and imageOne is hidden in night mode. On the MHTML reader, imageTwo holds the theme drawable,
   * so a change to these ids affects both screens.
   */
  public static final int animationOne = com.evmerel.htmlviewer.R.id.animationOne;
  public static final int animationTwo = com.evmerel.htmlviewer.R.id.animationTwo;
  public static final int layoutOne = com.evmerel.htmlviewer.R.id.layoutOne;
  public static final int layoutTwo = com.evmerel.htmlviewer.R.id.layoutTwo;
  public static final int listOne = com.evmerel.htmlviewer.R.id.listOne;
  public static final int listTwo = com.evmerel.htmlviewer.R.id.listTwo;
  public static final int listThree = com.evmerel.htmlviewer.R.id.listThree;
  public static final int listFour = com.evmerel.htmlviewer.R.id.listFour;
  public static final int imageOne = com.evmerel.htmlviewer.R.id.imageOne;
  public static final int imageTwo = com.evmerel.htmlviewer.R.id.imageTwo;
  public static final int panelCardOne = com.evmerel.htmlviewer.R.id.panelCardOne;
  public static final int panelCardTwo = com.evmerel.htmlviewer.R.id.panelCardTwo;
  public static final int panelImage = com.evmerel.htmlviewer.R.id.panelImage;
  /**
   * In order, these alias itemDarkTheme, itemRemoveAds, itemConfirmation, itemRateApp, itemShare,
   * itemPrivacyPolicy, itemLicense and itemInfo, and each equals the IdRes field of that R name.
   * Go by behaviour rather than the R names: in the tests the itemRemoveAds row opens the consent
   * form and the itemConfirmation row runs the remove-ads purchase.
   */
  public static final int settingsItemOne = com.evmerel.htmlviewer.R.id.itemDarkTheme;
  public static final int settingsItemTwo = com.evmerel.htmlviewer.R.id.itemRemoveAds;
  public static final int settingsItemThree = com.evmerel.htmlviewer.R.id.itemConfirmation;
  public static final int settingsItemFour = com.evmerel.htmlviewer.R.id.itemRateApp;
  public static final int settingsItemFive = com.evmerel.htmlviewer.R.id.itemShare;
  public static final int settingsItemSix = com.evmerel.htmlviewer.R.id.itemPrivacyPolicy;
  public static final int settingsItemSeven = com.evmerel.htmlviewer.R.id.itemLicense;
  public static final int settingsItemEight = com.evmerel.htmlviewer.R.id.itemInfo;
  /**
   * The settings screen's switch; the tests expect it to be checked exactly while the darkTheme
   * preference is true.
   */
  public static final int switchToggle = com.evmerel.htmlviewer.R.id.switchToggle;
  public static final int toolbarInclude = com.evmerel.htmlviewer.R.id.toolbarInclude;
  public static final int bottomBarInclude = com.evmerel.htmlviewer.R.id.bottomBarInclude;
  public static final int statusBarInclude = com.evmerel.htmlviewer.R.id.statusBarInclude;
  public static final int navBarInclude = com.evmerel.htmlviewer.R.id.navBarInclude;
  public static final int emptyView = com.evmerel.htmlviewer.R.id.emptyView;
  public static final int recyclerContent = com.evmerel.htmlviewer.R.id.recyclerContent;
  public static final int recyclerView = com.evmerel.htmlviewer.R.id.recyclerView;
  public static final int titleIcon = com.evmerel.htmlviewer.R.id.titleIcon;
  public static final int titleOne = com.evmerel.htmlviewer.R.id.titleOne;
  public static final int titleTwo = com.evmerel.htmlviewer.R.id.titleTwo;
  public static final int webImage = com.evmerel.htmlviewer.R.id.webImage;
  public static final int webContent = com.evmerel.htmlviewer.R.id.webContent;
  public static final int webView = com.evmerel.htmlviewer.R.id.webView;
  /**
   * titleText is the home title, which the tests expect to read app_name; tvToolbarTitle, near the
   * end of this list, is a separate id.
   */
  public static final int titleText = com.evmerel.htmlviewer.R.id.titleText;
  public static final int backButton = com.evmerel.htmlviewer.R.id.backButton;
  /**
   * Home-screen icons: ivSettings opens SettingActivity, and ivRate asks for confirmation before
   * opening the store page. ivRemoveAds is visible only when IS_FROM_PLAY_STORE is set and ad
   * removal has not been bought.
   */
  public static final int ivSettings = com.evmerel.htmlviewer.R.id.ivSettings;
  public static final int ivRate = com.evmerel.htmlviewer.R.id.ivRate;
  public static final int ivRemoveAds = com.evmerel.htmlviewer.R.id.ivRemoveAds;
  public static final int deleteButton = com.evmerel.htmlviewer.R.id.deleteButton;
  public static final int selectAllButton = com.evmerel.htmlviewer.R.id.selectAllButton;
  public static final int shareButton = com.evmerel.htmlviewer.R.id.shareButton;
  public static final int urlInput = com.evmerel.htmlviewer.R.id.urlInput;
  public static final int codeView = com.evmerel.htmlviewer.R.id.codeView;
  public static final int keywordSearchLayout = com.evmerel.htmlviewer.R.id.keywordSearchLayout;
  public static final int loadingLayout = com.evmerel.htmlviewer.R.id.loadingLayout;
  public static final int sheetLoadingLayout = com.evmerel.htmlviewer.R.id.sheetLoadingLayout;
  public static final int htmlWebView = com.evmerel.htmlviewer.R.id.htmlWebView;
  public static final int browserWebView = com.evmerel.htmlviewer.R.id.browserWebView;
  public static final int themeRecycler = com.evmerel.htmlviewer.R.id.themeRecycler;
  public static final int topBar = com.evmerel.htmlviewer.R.id.topBar;
  public static final int contentLayout = com.evmerel.htmlviewer.R.id.contentLayout;
  public static final int viewModeButton = com.evmerel.htmlviewer.R.id.viewModeButton;
  public static final int bottomSheet = com.evmerel.htmlviewer.R.id.bottomSheet;
  public static final int findButton = com.evmerel.htmlviewer.R.id.findButton;
  public static final int saveButton = com.evmerel.htmlviewer.R.id.saveButton;
  /**
   * findPrevButton/findNextButton and ivPrevious/ivNext are distinct id pairs, so code that
   * matches one pair does not catch clicks on the other.
   */
  public static final int findPrevButton = com.evmerel.htmlviewer.R.id.findPrevButton;
  public static final int findNextButton = com.evmerel.htmlviewer.R.id.findNextButton;
  public static final int keywordSearchButton = com.evmerel.htmlviewer.R.id.keywordSearchButton;
  public static final int collapseButton = com.evmerel.htmlviewer.R.id.collapseButton;
  public static final int hideButton = com.evmerel.htmlviewer.R.id.hideButton;
  public static final int rvThemes = com.evmerel.htmlviewer.R.id.rvThemes;
  public static final int includeProgress = com.evmerel.htmlviewer.R.id.includeProgress;
  public static final int ivBack = com.evmerel.htmlviewer.R.id.ivBack;
  public static final int ivFind = com.evmerel.htmlviewer.R.id.ivFind;
  public static final int ivPrevious = com.evmerel.htmlviewer.R.id.ivPrevious;
  public static final int ivNext = com.evmerel.htmlviewer.R.id.ivNext;
  public static final int ivCloseSearch = com.evmerel.htmlviewer.R.id.ivCloseSearch;
  public static final int ivToggleView = com.evmerel.htmlviewer.R.id.ivToggleView;
  public static final int ivTheme = com.evmerel.htmlviewer.R.id.ivTheme;
  public static final int ivCloseTheme = com.evmerel.htmlviewer.R.id.ivCloseTheme;
  public static final int llKeywordSearch = com.evmerel.htmlviewer.R.id.llKeywordSearch;
  public static final int llCodeOptions = com.evmerel.htmlviewer.R.id.llCodeOptions;
  /**
   * wvAll is the WebView that the privacy policy and licence pages load into; the tests read its
   * last loaded URL.
   */
  public static final int wvAll = com.evmerel.htmlviewer.R.id.wvAll;
  public static final int tvToolbarTitle = com.evmerel.htmlviewer.R.id.tvToolbarTitle;
  public static final int ivEnd = com.evmerel.htmlviewer.R.id.ivEnd;

  private ViewIds() {
  }
}
