/*
 * Callbacks for a tap and a long press on an HtmlAndPdfModel row, each with its list position.
 */
package interfaces

import com.evmerel.htmlviewer.datalayers.model.HtmlAndPdfModel

interface ItemClickListener {
    fun onItemClick(htmlAndPdfModel: HtmlAndPdfModel, position: Int)
    fun onItemLongClick(htmlAndPdfModel: HtmlAndPdfModel, position: Int)
}
