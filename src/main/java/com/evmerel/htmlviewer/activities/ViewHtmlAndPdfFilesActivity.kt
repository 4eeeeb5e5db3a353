/*
 * Lists saved .html files from the media directory, or .pdf files from the download directory,
 * depending on a boolean extra read at startup. loadFiles scans the folder in an IO coroutine,
 * sorts the result newest first, then builds the adapter on the main thread. A long press enters
 * selection mode, and after that taps toggle items. selectFile, deselectFile, selectAll and
 * clearSelection keep selectedFiles, selectedCount, allSelected and each model's isSelected flag
 * in step. Share and delete act on selectedFiles and then end selection, and Back leaves selection
 * mode before it closes the screen.
 */
package com.evmerel.htmlviewer.activities

import com.evmerel.htmlviewer.R

import ads.AdController

import interfaces.ItemClickListener
import listeners.AdListener

import adapters.HtmlAndPdfAdapter

import app.ui.binding.RecyclerPageBinding

import app.util.DialogHelper
import app.util.FileUtils
import app.util.ScreenUtils
import app.util.ViewUtils
import utils.WindowUtils

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.core.content.FileProvider

import com.common.module.storage.AppPref
import com.evmerel.htmlviewer.datalayers.model.HtmlAndPdfModel

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ViewHtmlAndPdfFilesActivity : BaseActivity(),
    ItemClickListener,
    AdListener {

    private lateinit var binding: RecyclerPageBinding
    private lateinit var fileList: List<HtmlAndPdfModel>
    private lateinit var htmlAndPdfAdapter: HtmlAndPdfAdapter
    /**
     * onDestroy cancels this scope, so a scan still running never reaches its main-thread adapter
     * step after the screen is gone.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private var isSelectionMode = false
    /**
     * Rises and falls with selectedFiles on every path shown; compared with fileList.size to
     * decide whether everything is selected.
     */
    private var selectedCount = 0
    /**
     * Written only by updateSelectAllIcon, so the flag always matches the select-all icon that
     * toggleSelectAll relies on.
     */
    private var allSelected = false
    private var isPdfMode: Boolean = false
    override fun getAdCallback(): AdListener? = null
    private val selectedFiles = mutableListOf<HtmlAndPdfModel>()
    /**
     * Stops a second long press from restarting selection, which would add the pressed item to
     * selectedFiles twice; clearSelection turns it back on.
     */
    private var canStartSelection = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecyclerPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
    }

    /**
     * readExtras must run before setupHeader, setupEmptyView and loadFiles, because all three
     * branch on isPdfMode.
     */
    private fun initViews() {
        applyInsets()
        readExtras()
        setupHeader()
        setupThemeIcon()
        setupEmptyView()
        loadFiles()
        setListeners()
        // On each refresh the folder is scanned again, replacing fileList and the adapter, not
        // patching them.
        AdController.setOnRefreshListener(this) {
            loadFiles()
        }
    }

    private fun setupEmptyView() {
        binding.recyclerView.setEmptyView(binding.emptyView.llEmptyViewMain)
        if (isPdfMode) {
            binding.recyclerView.setEmptyData(
                getString(R.string.empty_pdf),
                R.drawable.ic_empty_html_file,
                false,
            )
        } else {
            binding.recyclerView.setEmptyData(
                getString(R.string.empty_Html),
                R.drawable.ic_empty_html_file,
                false,
            )
        }
    }

    private fun setupHeader() {
        applyEdgeToEdgePadding(binding.root)
        if (isPdfMode) {
            binding.headerInclude.titleText.text = getString(R.string.pdf_title)
        } else {
            binding.headerInclude.titleText.text = getString(R.string.html_title)
        }
        binding.headerInclude.backButton.setImageResource(R.drawable.ic_back_navigation)
        binding.headerInclude.backButton.visibility = View.VISIBLE
        binding.headerInclude.deleteButton.setImageResource(R.drawable.ic_delete_selected_items)
        binding.headerInclude.selectAllButton.setImageResource(R.drawable.ic_select_all)
    }

    private fun readExtras() {
        intent.extras?.let {
            isPdfMode = it.getBoolean(ScreenUtils.getPdfModeKey())

        }
    }

    private fun setupAdapter(files: List<HtmlAndPdfModel>) {
        htmlAndPdfAdapter = HtmlAndPdfAdapter(
            this@ViewHtmlAndPdfFilesActivity,
            isPdfMode,
            files,
            this,
        )
        binding.recyclerView.adapter = htmlAndPdfAdapter
        // loadFiles hid the empty view before the scan, so an empty result has to show it again
        // here.
        if (files.isEmpty()) {
            binding.emptyView.llEmptyViewMain.visibility = View.VISIBLE
        }
    }

    /**
     * On API 23 and lower this builds plain file URIs. Later versions get content URIs from
     * FileProvider, and the authority string has to match a provider the app declares.
     */
    private fun shareSelectedFiles() {
        val uriList = ArrayList<Uri?>()
        selectedFiles.forEach { fileModel ->
            val fileUri = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                val file = File(fileModel.filePath)
                Uri.fromFile(file)
            } else {
                val htmlFile = File(fileModel.filePath)
                FileProvider.getUriForFile(
                    this,
                    "com.evmerel.htmlviewer.provider",
                    htmlFile
                )
            }
            uriList.add(fileUri)
        }
        // The shared text is share_message followed by a store link built from this app's
        // packageName.
        val appUrl = getString(R.string.share_message) + "https://play.google.com/store/apps/details?id=${packageName}"
        ViewUtils.shareFiles(
            this@ViewHtmlAndPdfFilesActivity,
            null,
            uriList,
            appUrl
        )
        // The selection ends as soon as the share is handed off, whatever the user then does in
        // the chooser.
        clearSelection()
    }

    private fun toggleSelectAll() {
        if (!allSelected) {
            selectAll()
        } else {
            resetSelection()
        }
    }

    /**
     * Clears any partial selection first so items are not added twice. For example, with 2 of 5
     * selected, the list is emptied and then all 5 are added, giving selectedCount 5.
     */
    private fun selectAll() {
        if (selectedFiles.size > 0) {
            selectedFiles.clear()
            selectedCount = 0
        }
        fileList.forEach { fileModel ->
            fileModel.isSelected = true
            selectedFiles.add(fileModel)
            selectedCount++
        }
        updateSelectAllIcon(true)
        updateSelectionCount(selectedCount)
        htmlAndPdfAdapter.notifyDataSetChanged()
    }

    private fun updateSelectAllIcon(on: Boolean) {
        if (on) {
            binding.headerInclude.selectAllButton.setImageResource(R.drawable.ic_all_selected)
            allSelected = true
        } else {
            binding.headerInclude.selectAllButton.setImageResource(R.drawable.ic_select_all)
            allSelected = false
        }
    }

    /**
     * Resets every piece of selection state, hides the header actions and unflags each model. It
     * runs after share, after delete, on Back in selection mode, and when the count drops to zero.
     */
    private fun clearSelection() {
        isSelectionMode = false
        canStartSelection = true
        selectedCount = 0
        binding.headerInclude.deleteButton.visibility = View.GONE
        binding.headerInclude.shareButton.visibility = View.GONE
        binding.headerInclude.selectAllButton.visibility = View.GONE
        selectedFiles.clear()
        fileList.forEach { fileModel ->
            fileModel.isSelected = false
        }
        updateSelectAllIcon(false)
        htmlAndPdfAdapter.notifyDataSetChanged()
    }

    private fun setListeners() {
        binding.headerInclude.backButton.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        binding.headerInclude.deleteButton.setOnClickListener {
            confirmDelete()
        }
        binding.headerInclude.selectAllButton.setOnClickListener {
            toggleSelectAll()
        }
        binding.headerInclude.shareButton.setOnClickListener {
            shareSelectedFiles()
        }
    }

    /**
     * toggleSelectAll goes through here, so turning select-all off drops the whole selection and
     * leaves selection mode.
     */
    private fun resetSelection() {
        clearSelection()
    }

    private fun setupThemeIcon() {
        val darkTheme = AppPref.instance.sharedPreferences
            .getBoolean("darkTheme", false)
        if (darkTheme) {
            binding.imageTwo.setImageResource(R.drawable.ic_dark_theme)
            binding.imageOne.visibility = View.GONE
        } else {
            binding.imageTwo.setImageResource(R.drawable.ic_light_theme)
            binding.imageOne.visibility = View.VISIBLE
        }
    }

    /**
     * In selection mode Back only clears the selection and returns false, so the screen stays
     * open. Outside it, true lets the back press proceed.
     */
    override fun shouldFinishOnBack(): Boolean {
        return if (isSelectionMode) {
            clearSelection()
            htmlAndPdfAdapter.notifyDataSetChanged()
            false
        } else {
            true
        }
    }

    private fun applyInsets() {
        WindowUtils.applyInsets(this, binding.footerInclude.adContainer)
    }

    /**
     * Called through AdListener; reapplies the window insets to the ad container.
     */
    override fun onComplete() {
        applyInsets()
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    /**
     * In selection mode a tap toggles the item. Otherwise a PDF opens through FileUtils, and an
     * HTML file opens in ViewSavedHtmlFilesActivity with its path under the "filePath" extra.
     */
    override fun onItemClick(htmlAndPdfModel: HtmlAndPdfModel, position: Int) {
        if (isSelectionMode) {
            if (!htmlAndPdfModel.isSelected) {
                selectFile(htmlAndPdfModel)
            } else {
                deselectFile(htmlAndPdfModel)
            }
        } else {
            if (isPdfMode) {
                FileUtils.openFile(this, File(htmlAndPdfModel.filePath))
            } else {
                intent = Intent(
                    this,
                    ViewSavedHtmlFilesActivity::class.java,
                )
                intent.putExtra("filePath", htmlAndPdfModel.filePath)
                startActivity(intent)
            }
        }
    }

    /**
     * Starts selection once, with the pressed item already selected, and shows the delete and
     * share buttons; later long presses do nothing until clearSelection.
     */
    override fun onItemLongClick(htmlAndPdfModel: HtmlAndPdfModel, position: Int) {
        if (canStartSelection) {
            isSelectionMode = true
            selectFile(htmlAndPdfModel)
            binding.headerInclude.deleteButton.visibility = View.VISIBLE
            binding.headerInclude.shareButton.visibility = View.VISIBLE
            htmlAndPdfAdapter.notifyDataSetChanged()
            canStartSelection = false
        }
    }

    /**
     * Returns an empty list when the folder does not exist or listFiles returns null. The suffix
     * match is case-sensitive, so a name such as "a.HTML" is skipped, and a file whose formatted
     * size is null is left out.
     */
    private fun loadHtmlFiles(): List<HtmlAndPdfModel> {
        val array = ArrayList<HtmlAndPdfModel>()
        val folder = File(FileUtils.getMediaDirectory(this))
        if (!folder.exists()) {
            return array
        }
        folder.listFiles()?.forEach { file ->
            if (file.name.endsWith(".html")) {
                val size = FileUtils.formatFileSize(file.length())
                val fileModel = size?.let {
                    HtmlAndPdfModel(
                        file.absolutePath,
                        file.name,
                        it,
                        file.lastModified(),
                        false,
                    )
                }
                if (fileModel != null) {
                    array.add(fileModel)
                }
            }
        }
        // Lists of zero or one item have nothing to order.
        if (array.size > 1) {
            array.sortWith(HtmlNewestFirstComparator())
        }
        return array
    }

    /**
     * Works like loadHtmlFiles, but scans the download directory for names ending in ".pdf".
     */
    private fun loadPdfFiles(): List<HtmlAndPdfModel> {
        val array = ArrayList<HtmlAndPdfModel>()
        val folder = File(FileUtils.getDownloadDirectory(this))
        if (!folder.exists()) {
            return array
        }
        folder.listFiles()?.forEach { file ->
            if (file.name.endsWith(".pdf")) {
                val size = FileUtils.formatFileSize(file.length())
                val fileModel = size?.let {
                    HtmlAndPdfModel(
                        file.absolutePath,
                        file.name,
                        it,
                        file.lastModified(),
                        false,
                    )
                }
                if (fileModel != null) {
                    array.add(fileModel)
                }
            }
        }
        if (array.size > 1) {
            array.sortWith(PdfNewestFirstComparator())
        }
        return array
    }

    /**
     * fileList and htmlAndPdfAdapter are lateinit and set only through this method, so the
     * selection methods that read them depend on the first scan having finished. The scan runs on
     * IO, and only the view updates switch to Main.
     */
    private fun loadFiles() {
        binding.topInclude.loadingOverlay.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.VISIBLE
        binding.emptyView.llEmptyViewMain.visibility = View.GONE
        scope.launch {
            fileList = if (isPdfMode) {
                loadPdfFiles()
            } else {
                loadHtmlFiles()
            }
            withContext(Dispatchers.Main) {
                binding.topInclude.loadingOverlay.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE
                setupAdapter(fileList)
            }
        }
    }

    /**
     * The loop finds the matching model by equality and flags it. When the incremented count
     * reaches fileList.size the select-all icon turns on; for example, with 3 files, selecting the
     * third makes the count 3, which equals the size.
     */
    private fun selectFile(htmlAndPdfModel: HtmlAndPdfModel) {
        for (fileModel in fileList) {
            if (htmlAndPdfModel == fileModel) {
                htmlAndPdfModel.isSelected = true
                break
            }
        }
        selectedFiles.add(htmlAndPdfModel)
        if (++selectedCount == fileList.size) {
            updateSelectAllIcon(true)
        }
        updateSelectionCount(selectedCount)
        htmlAndPdfAdapter.notifyDataSetChanged()
    }

    /**
     * The select-all icon always turns off because at least one item is now unselected. A count
     * that reaches 0 ends selection mode through updateSelectionCount.
     */
    private fun deselectFile(htmlAndPdfModel: HtmlAndPdfModel) {
        for (fileModel in fileList) {
            if (htmlAndPdfModel == fileModel) {
                htmlAndPdfModel.isSelected = false
                break
            }
        }
        selectedFiles.remove(htmlAndPdfModel)
        selectedCount--
        updateSelectAllIcon(false)
        updateSelectionCount(selectedCount)
        htmlAndPdfAdapter.notifyDataSetChanged()
    }

    /**
     * A count of 0 ends selection entirely. The select-all button appears only when there is more
     * than one file, so a one-file list never shows it.
     */
    private fun updateSelectionCount(count: Int) {
        if (count == 0) {
            clearSelection()
        } else if (fileList.size > 1) {
            binding.headerInclude.selectAllButton.visibility = View.VISIBLE
        }
    }

    /**
     * The dialog's positive action deletes each selected path from disk. fileList keeps the
     * deleted entries until loadFiles runs again.
     */
    private fun confirmDelete() {
        val message = if (isPdfMode) {
            getString(R.string.delete_pdf_message)
        } else {
            getString(R.string.delete_html_message)
        }
        DialogHelper.showConfirmDialog(this, message, {
            // Positive button clicked
            if (selectedFiles.isNotEmpty()) {
                for (htmlModel in selectedFiles) {
                    FileUtils.deleteFile(
                        htmlModel.filePath,
                    )
                }
            }
            AdController.notifyRefresh()
            clearSelection()
        }, getString(R.string.confirm))
    }
}
