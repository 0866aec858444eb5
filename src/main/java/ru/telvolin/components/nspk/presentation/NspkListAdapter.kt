/*
 * Shows a RecyclerView list that mixes header rows and bank rows, and ListAdapter diffs list
 * updates with ItemDiffUtilCallback. A row's view type is the hash code of its item's class.
 * onCreateViewHolder maps that code back to the matching holder and layout, and onBindViewHolder
 * casts the item to the holder's type. Bank rows set the name at once and fetch the logo off the
 * main thread through imageLoader, showing a stub until the bitmap arrives. A tap on a bank row
 * passes that row's item to onBankClicked.
 */
package ru.telvolin.components.nspk.presentation

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.telvolin.components.R
import ru.telvolin.components.domain.image.ImageLoader
import ru.telvolin.components.nspk.BankAppInfo
import ru.telvolin.components.utils.extentions.asRoundedRect

@Keep
internal class NspkListAdapter(
    private val imageLoader: ImageLoader,
    private val onBankClicked: (Item.Bank) -> Unit
) : ListAdapter<NspkListAdapter.Item, RecyclerView.ViewHolder>(
    ItemDiffUtilCallback
) {

    /**
     * Binds a header item's text into the title view, which is looked up once when the holder is
     * created.
     */
    private inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val title: TextView = itemView.findViewById(R.id.bank_header_title)

        fun bind(item: Item.Header) {
            title.text = item.value
        }
    }

    private inner class BankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val icon: ImageView = itemView.findViewById(R.id.icon_image_view)
        private val name: TextView = itemView.findViewById(R.id.name_text_view)
        /**
         * Tracks this row's running logo load so that rebinding the holder can cancel it before
         * starting another.
         */
        private var logoJob: Job? = null

        /**
         * runCatching turns any exception from decoding or setting the stub into a failed Result,
         * which loadLogo discards.
         */
        private fun setupStubLogo(view: ImageView) = Result.runCatching {
            with(itemView.context.resources) {
                view.setImageDrawable(
                    BitmapDrawable(
                        this,
                        BitmapFactory.decodeResource(
                            this,
                            R.drawable.shape_nspk_bank_stub_background
                        )
                    )
                )
            }
        }

        private fun loadLogo(logoUri: String, imageView: ImageView) {
            // The stub is set first so a recycled row never shows the previous bank's logo while
            // the new one loads; the previous bank's load, if still running, is cancelled.
            setupStubLogo(imageView)

            logoJob?.cancel()
            logoJob = coroutineScope.launch {
                // Loading runs on Dispatchers.Default. A null bitmap leaves the stub in place, and
                // the view is only touched after switching to Dispatchers.Main.
                imageLoader.loadBitmap(logoUri)?.let { bitmap ->
                    withContext(Dispatchers.Main) {
                        with(itemView.context.resources) {
                            imageView.setImageDrawable(
                                BitmapDrawable(
                                    this,
                                    bitmap.asRoundedRect(
                                        getDimensionPixelSize(R.dimen.nspk_bank_icon_corner_radius).toFloat()
                                    )
                                )
                            )
                        }
                    }
                }
            }
        }

        fun bind(item: Item.Bank) {
            // The listener captures this bind's item, so a recycled row reports the bank it
            // currently shows.
            itemView.setOnClickListener { onBankClicked(item) }
            name.text = item.info.name
            loadLogo(item.info.iconSrc, icon)
        }
    }

    @Keep
    sealed interface Item {

        @Keep
        data class Header(val value: String) : Item

        @Keep
        data class Bank(
            val info: BankAppInfo
        ) : Item
    }

    /**
     * Each access builds a new scope with its own Job, so loads share no parent and are stopped
     * only through logoJob.cancel.
     */
    private val coroutineScope
        get() = CoroutineScope(
            Job() +
                Dispatchers.Default +
                defaultExceptionHandler
        )

    // Failures while loading bank logos are ignored
    val defaultExceptionHandler: CoroutineExceptionHandler
        get() = CoroutineExceptionHandler { _, _ -> }

    /**
     * Every item of one class gives the same class hash code, so all headers share one view type
     * and all banks share another.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return item::class.hashCode()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            Item.Header::class.hashCode() -> HeaderViewHolder(
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.comp_layout_bank_header, parent, false)
            )

            Item.Bank::class.hashCode() -> BankViewHolder(
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.comp_layout_bank_item, parent, false)
            )

            else -> error("Unexpected viewType: $viewType")
        }
    }

    /**
     * The casts hold because getItemViewType and onCreateViewHolder pair each item class with
     * exactly one holder class.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> holder.bind(
                getItem(position) as Item.Header
            )

            is BankViewHolder -> holder.bind(
                getItem(position) as Item.Bank
            )
        }
    }

    /**
     * A bank row is the same item while its bank id is; headers compare by value.
     */
    @Keep
    object ItemDiffUtilCallback : DiffUtil.ItemCallback<Item>() {

        /**
         * Items of different kinds fall through to equals, which is false between a Header and a
         * Bank, so they never match.
         */
        override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
            return if (oldItem is Item.Bank && newItem is Item.Bank) {
                oldItem.info.id == newItem.info.id
            } else {
                oldItem == newItem
            }
        }

        /**
         * Data-class equality compares every field, so a bank row with the same id is rebound when
         * its BankAppInfo differs by equals.
         */
        override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
            return oldItem == newItem
        }
    }
}
