/*
 * Shows the creature list of CharacterSelectController as a frameless dialog centred on screen. A
 * cancel button closes it without making a selection.
 */
package com.selralix.pirates2.characterselect

import android.app.DialogFragment
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selralix.pirates2.binding.CharacterSelectDialogBinding
import com.selralix.pirates2.mg.R

class CharacterSelectDialog : DialogFragment() {

    /**
     * Built together with the fragment, so its callback and creatures can be set before the dialog
     * is shown.
     */
    val controller = CharacterSelectController(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, 0)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding: CharacterSelectDialogBinding = android.databinding.DataBindingUtil.inflate(inflater, R.layout.dialog_character_select, container, false)
        binding.selectList.setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
        binding.selectList.setAdapter(controller.adapter)
        binding.cancelButton.setOnClickListener { dismiss() }
        // Makes the controller the layout's model, so bound views can read its fields.
        binding.setModel(controller)
        val window = dialog.window
        window?.attributes?.gravity = Gravity.CENTER
        return binding.getRoot()
    }
}
