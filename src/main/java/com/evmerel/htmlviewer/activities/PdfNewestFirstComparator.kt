/*
 * Sorts file models newest first: compareValues gets f2's createdDate before f1's, which reverses
 * the natural order.
 */
package com.evmerel.htmlviewer.activities

import com.evmerel.htmlviewer.datalayers.model.HtmlAndPdfModel

internal class PdfNewestFirstComparator : Comparator<HtmlAndPdfModel> {
    override fun compare(f1: HtmlAndPdfModel, f2: HtmlAndPdfModel) =
        compareValues(
            f2.createdDate,
            f1.createdDate,
        )
}
