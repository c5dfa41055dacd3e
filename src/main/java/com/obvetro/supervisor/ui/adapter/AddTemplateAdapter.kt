/*
 * Binds template rows whose EditText writes straight back into the bound AddTemplateEntity, so the
 * typed titles live in the adapter's data rather than in the views. Because rows are recycled,
 * each bind first removes the watcher stored in the EditText's tag, then sets the text, then
 * stores a new watcher for the new item.
 */
package com.obvetro.supervisor.ui.adapter

import android.text.TextWatcher
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvetro.supervisor.R
import com.obvetro.supervisor.entity.AddTemplateEntity

/**
 * Editable rows of a template (info fields) or of a device's check items. Typing writes the row's
 * title; removable rows can be edited and show the delete button (child id iv_del), fixed ones
 * cannot.
 */
class AddTemplateAdapter : BaseQuickAdapter<AddTemplateEntity, BaseViewHolder>(R.layout.item_add_template) {

    override fun convert(helper: BaseViewHolder, item: AddTemplateEntity) {
        val editTitle = helper.getView<EditText>(R.id.editTitle)
        // the watcher of the row's previous item goes before the text is set
        (editTitle.tag as? TextWatcher)?.let { editTitle.removeTextChangedListener(it) }
        editTitle.setText(item.title)
        editTitle.isEnabled = item.removable
        // The watcher is added after setText, so filling the field does not echo back into
        // item.title. A null Editable becomes an empty title.
        editTitle.tag = editTitle.doAfterTextChanged { item.title = it?.toString().orEmpty() }
        // setGone with true shows iv_del, so only removable rows get the button. The click is
        // registered on every row.
        helper.setGone(R.id.iv_del, item.removable)
        helper.addOnClickListener(R.id.iv_del)
    }
}
