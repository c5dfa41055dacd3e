/*
 * Base fragment that inflates the layout a subclass names and runs a fixed setup sequence.
 * onCreate hands the arguments Bundle to readArguments before any view exists; onViewCreated then
 * calls prepareView, initViews with the inflated view, and finishViewSetup, in that order, so
 * subclasses override only the hooks they need.
 */
package app.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * Description:基础Fragment封装
 */
abstract class BaseFragment: Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments(arguments)
    }

    /**
     * 从Arguments中读取数据
     */
    protected open fun readArguments(arguments: Bundle?) {}

    /**
     * 获取当前Fragment的布局文件id，子类必须实现此方法。
     * @return 当前Fragment的布局文件id *
     */
    @LayoutRes
    protected abstract fun getLayoutId(): Int

    /**
     * 创建Fragment
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here as well would add it twice.
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * 在initViews之前进行对应的预操作
     */
    protected open fun prepareView() {

    }

    /**
     * 绑定View-数据与逻辑-事件
     * @param view    绑定的View对象 *
     */
    protected open fun initViews(view: View) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        prepareView()

        //绑定控件,点击事件等
        initViews(view)

        finishViewSetup()
    }

    /**
     * initViews 结束后调用的操作
     */
    open fun finishViewSetup() {

    }
}
