/*
 * Base fragment that builds its view binding and its view model from the subclass's type
 * arguments, then runs the setup hooks in a fixed order from onCreateView. It observes the view
 * model's state and loading-status LiveData and forwards status changes to the host BaseActivity.
 * Loading, permission and activity calls all go through getBaseActivity, so they do nothing when
 * the host is not a BaseActivity.
 */
package com.lanronia.pad.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.lanronia.pad.common.bean.LoadingStatus
import com.lanronia.pad.common.intercept.IRequestPermissionCallback
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class BaseFragment<VB : ViewBinding, VM : BaseViewModel> : Fragment() {

    private lateinit var _binding: VB
    private lateinit var _viewModel: VM

    val binding: VB
        get() = _binding

    val viewModel: VM
        get() = _viewModel

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    open fun initData() {}
    open fun initListeners() {}
    abstract fun initViews()

    /** Registers the observers of the view model's LiveData; runs after initViews(). */
    open fun initObserver() {}

    fun dismissLoading() {
        getBaseActivity()?.dismissLoading()
    }

    fun getBaseActivity(): BaseActivity<*, *>? {
        try {
            // A host that is not a BaseActivity makes the cast throw ClassCastException, which is
            // caught, so the method returns null.
            return if (activity != null) activity as BaseActivity<*, *> else null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    // The view model class is the second class type argument of the subclass
    private fun createViewModel(): VM {
        // This requires the direct superclass to be parameterized with concrete classes. For
        // example, MyFragment : BaseFragment<MyBinding, MyVM> yields [MyBinding, MyVM], and index
        // 1 is MyVM.
        val type = javaClass.genericSuperclass
        val typeArguments = (type as ParameterizedType).actualTypeArguments
        val types = ArrayList<Type>()
        for (t in typeArguments) {
            if (t is Class<*>) {
                types.add(t)
            }
        }
        // The provider is scoped to the fragment, so a recreated view gets the same view model
        // instance.
        val vm = ViewModelProvider(this).get(types[1] as Class<VM>)
        vm.lifecycleOwner = this
        return vm
    }

    private fun onStatusFailed(status: LoadingStatus) {
        getBaseActivity()?.showFailed(status)
    }

    private fun onStatusLoading(status: LoadingStatus) {
        getBaseActivity()?.showLoading(status)
    }

    private fun onStatusSuccess(status: LoadingStatus) {
        getBaseActivity()?.showSuccess(status)
    }

    private fun observeState() {
        // Observers are tied to the view lifecycle, so they are dropped when the view is destroyed
        // and registered again on each onCreateView.
        viewModel.stateLiveData.observe(viewLifecycleOwner) {
            when (it) {
                // Only the values 19 and 20 trigger a hook; every other value is ignored.
                19 -> {
                    onStateOne()
                }
                20 -> {
                    onStateTwo()
                }
                else -> {
                }
            }
        }
        viewModel.statusLiveData.observe(viewLifecycleOwner) {
            // Each status is forwarded to the host activity, so nothing is shown when
            // getBaseActivity returns null.
            when (it.status) {
                LoadingStatus.StatusType.StatusLoading -> {
                    onStatusLoading(it)
                }
                LoadingStatus.StatusType.StatusSuccess -> {
                    onStatusSuccess(it)
                }
                LoadingStatus.StatusType.StatusFailed -> {
                    onStatusFailed(it)
                }
                LoadingStatus.StatusType.StatusDismiss -> {
                    dismissLoading()
                }
                else -> {
                    // ignore other states
                }
            }
        }
    }

    open fun onStateOne() {
    }

    open fun onStateTwo() {
    }

    fun initBinding(inflater: LayoutInflater, container: ViewGroup?) {

        _binding = createBinding(inflater, container)
        // The view model must exist before observeState, which reads its LiveData.
        _viewModel = createViewModel()

        observeState()
    }

    fun isActivityReady(): Boolean {
        // Returns whether the host's loading indicator is showing, and false when there is no
        // BaseActivity host.
        return getBaseActivity()?.isLoadingShowing() ?: false
    }

    fun showLoading() {
        getBaseActivity()?.showLoading()
    }

    /**
     * Holds the runtime subclass's simple name, not BaseFragment.
     */
    protected val TAG: String = javaClass.simpleName

    fun getClassName(): String {
        return TAG
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Observers are registered after initViews, so their callbacks can use the prepared views,
        // and before initData, so they see data it triggers.
        initBinding(inflater, container)
        initViews()
        initObserver()
        initData()
        initListeners()
        return _binding.root
    }

    override fun onDestroyView() {
        // Hides the host activity's loading indicator when this fragment's view is torn down.
        dismissLoading()
        super.onDestroyView()
    }

    /**
     * Request permission
     * @param callback The permission request callback object.
     */
    fun requestPermission(callback: IRequestPermissionCallback?) {
        // Any exception from the activity's permission request is printed and swallowed, and a
        // null callback is passed through as is.
        try {
            val activity = getBaseActivity()
            if (activity == null) {
                return
            }
            activity.doRequestPermission(callback)
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

}
