/*
 * onAttach starts EnvSwitcherKoin before anything is resolved, and the view model is created
 * lazily on first use in onViewCreated. onViewCreated observes loading, one-shot errors and the
 * switcher state, then attaches the check-box and button listeners. Each switcher state rebuilds
 * both radio groups and sets the three check boxes. A picked environment or a toggled box goes
 * straight back to the view model.
 */
package com.dravetec.microapp.env_switcher.lib

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.dravetec.core.base_domain.model.config.switcher.Environment
import com.dravetec.microapp.env_switcher.lib.databinding.EnvSwitcherLayoutBinding
import com.dravetec.microapp.env_switcher.lib.di.EnvSwitcherComponent

/**
 * The environment switcher (route "env_switcher"): the environments of the switcher configuration
 * and the cast receivers, each saved when picked; the three switches; restart and the test
 * directive. Its Koin (EnvSwitcherKoin) is started when the screen attaches.
 */
class EnvSwitcherFragment : Fragment(), EnvSwitcherComponent {

    /**
     * Built by FragmentViewModelFactory on first access, in onViewCreated, after onAttach has
     * started EnvSwitcherKoin.
     */
    private val viewModel by lazy(FragmentViewModelFactory(this, null, FragmentSupplier(this), null, null))
    private var binding: EnvSwitcherLayoutBinding? = null

    override fun onAttach(context: Context) {
        // Runs before super.onAttach, so the Koin is ready before the fragment's creation resolves
        // anything. The application context keeps the activity out of it.
        EnvSwitcherKoin.initialize(context.applicationContext)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = EnvSwitcherLayoutBinding.inflateWithParent(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        viewModel.dataLoading.observe(viewLifecycleOwner, FunctionObserverAdapter {
            binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
        })
        // Each error is shown once; when it has no message, its toString is shown instead.
        viewModel.errorSource.observe(viewLifecycleOwner, FunctionObserverAdapter { event ->
            event.contentIfNotHandled?.let { binding.textView.text = it.message ?: it.toString() }
        })
        viewModel.switcherStateSource.observe(viewLifecycleOwner, FunctionObserverAdapter { model ->
            showEnvironments(binding.radioGroupFirst, model.environments) {
                viewModel.updateConfigValues(it.alias, it.name, it.value)
            }
            // With no cast receivers, the second group is left empty.
            showEnvironments(binding.radioGroupSecond, model.chromeCastEnvironments.orEmpty()) {
                viewModel.setOverrideValue(it.value)
            }
            binding.checkBoxFirst.isChecked = model.isMParticleDevModeEnabled
            binding.checkBoxSecond.isChecked = model.isAdobeStage
            binding.checkBoxThird.isChecked = model.isComposeForced
        })
        binding.checkBoxFirst.setOnCheckedChangeListener { _, checked -> viewModel.setDevModeEnabled(checked) }
        binding.checkBoxSecond.setOnCheckedChangeListener { _, checked -> viewModel.setAdobeStageEnabled(checked) }
        binding.checkBoxThird.setOnCheckedChangeListener { _, checked -> viewModel.setForceComposeEnabled(checked) }
        binding.buttonFirst.setOnClickListener { showRestartDialog() }
        binding.buttonSecond.setOnClickListener { viewModel.triggerTestDirective() }
        // Loaded last, after the observers and listeners are attached.
        viewModel.loadConfig()
    }

    private fun showEnvironments(group: RadioGroup, environments: List<Environment>, onPicked: (Environment) -> Unit) {
        // The listener is detached first: adding a checked RadioButton makes RadioGroup report a
        // check, which would otherwise call onPicked and save an environment nobody picked.
        group.setOnCheckedChangeListener(null)
        group.removeAllViews()
        environments.forEachIndexed { index, environment ->
            group.addView(RadioButton(group.context).apply {
                // A unique id lets the checked id be found with findViewById, and the tag holds
                // the index into environments.
                id = View.generateViewId()
                tag = index
                text = environment.name
                // With several defaults, the last one added stays checked; for example, defaults
                // at indexes 1 and 3 leave 3 checked.
                isChecked = environment.isDefault
            })
        }
        // A cleared group reports id -1, which finds no view, so onPicked is not called.
        group.setOnCheckedChangeListener { radioGroup, checkedId ->
            (radioGroup.findViewById<View>(checkedId)?.tag as? Int)?.let { onPicked(environments[it]) }
        }
    }

    private fun showRestartDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(EnvSwitcherStringIds.titleString)
            .setMessage(EnvSwitcherStringIds.messageString)
            .setPositiveButton(EnvSwitcherStringIds.actionString) { _, _ -> viewModel.reInitApplication() }
            .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
