/*
 * Holds one listed file's path, name, size text, creation time and mutable selection flag.
 */
package com.evmerel.htmlviewer.datalayers.model

data class HtmlAndPdfModel(
    val filePath: String,
    val fileName: String,
    val fileSize: String,
    val createdDate: Long,
    var isSelected: Boolean
)
