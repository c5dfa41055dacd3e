/*
 * Stores a material detail bean as the current value of materialLiveData.
 */
package app.supervisor.task

import com.obvetro.supervisor.model.bean.MaterialDetailBean
import com.obvetro.supervisor.viewmodel.QrViewModel

fun MaterialDetailUpdater(model: QrViewModel, bean: MaterialDetailBean) = run { model.materialLiveData.value = bean }
