/*
 * Binds each saved-file model to a list row. The name and size fill the two text views. The icon
 * comes from the model's selection state first and, if not selected, from the isPdf flag that
 * applies to the whole list. Taps and long presses pass the model and the holder's current
 * position to the listener, which owns selection and the list contents.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TitleItemBinding
import com.evmerel.htmlviewer.R
import com.evmerel.htmlviewer.datalayers.model.HtmlAndPdfModel
import interfaces.ItemClickListener

/**
 * Rows of the saved HTML / PDF list: icon by kind (or the selected mark), name and size.
 */
class HtmlAndPdfAdapter(
    private val context: Context,
    private val isPdf: Boolean,
    private val files: List<HtmlAndPdfModel>,
    private val listener: ItemClickListener
) : RecyclerView.Adapter<HtmlAndPdfAdapter.ViewHolder>() {

    class ViewHolder(val binding: TitleItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(TitleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = files[position]
        val binding = holder.binding
        binding.titleOne.text = model.fileName
        binding.titleTwo.text = model.fileSize
        /**
         * Selection wins over kind, so a selected PDF row shows ic_file_selected and not
         * ic_pdf_file.
         */
        binding.imageIcon.setImageResource(
            when {
                model.isSelected -> R.drawable.ic_file_selected
                isPdf -> R.drawable.ic_pdf_file
                else -> R.drawable.ic_html_file
            }
        )
        /**
         * This is set on every bind, so a recycled row never shows the footer's ad container.
         */
        binding.footerInclude.adContainer.visibility = View.GONE
        binding.root.setOnClickListener {
            // The position is read when the click happens, not captured at bind, so it follows
            // later moves. It is RecyclerView.NO_POSITION while the row is being removed.
            listener.onItemClick(model, holder.bindingAdapterPosition)
        }
        binding.root.setOnLongClickListener {
            listener.onItemLongClick(model, holder.bindingAdapterPosition)
            // Returning true consumes the long press, so no ordinary click follows it.
            true
        }
    }

    override fun getItemCount(): Int = files.size
}
