/*
 * Shows one preview image per theme model and marks the entries whose isSelected is set. A tap
 * passes the model and the holder's position at that moment to the listener. The adapter itself
 * never changes isSelected.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.evmerel.htmlviewer.R
import com.evmerel.htmlviewer.datalayers.model.ThemeModel
import listeners.ThemeSelectionListener

/**
 * Theme sheet rows: the theme's preview image, with a mark on the selected one.
 */
class ThemeAdapter(
    private val themes: List<ThemeModel>,
    private val listener: ThemeSelectionListener
) : RecyclerView.Adapter<ThemeAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val themeImage: ImageView = view.findViewById(R.id.ivThemeImage)
        val themeSelected: ImageView = view.findViewById(R.id.ivThemeSelected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_theme, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = themes[position]
        holder.themeImage.setImageResource(model.themeImage)
        // GONE rather than INVISIBLE, and set on every bind, so a recycled holder never keeps an
        // earlier row's mark.
        holder.themeSelected.visibility = if (model.isSelected) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            // The position is read at click time rather than at bind, so it stays correct after
            // items above this one move.
            listener.onThemeSelected(model, holder.bindingAdapterPosition)
        }
    }

    override fun getItemCount(): Int = themes.size
}
