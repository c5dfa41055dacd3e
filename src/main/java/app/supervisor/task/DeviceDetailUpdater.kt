/*
 * Stores a device detail bean as the current value of deviceDetailLiveData.
 */
package app.supervisor.task

import com.obvetro.supervisor.model.bean.DeviceDetailBean
import com.obvetro.supervisor.viewmodel.QrViewModel

fun DeviceDetailUpdater(model: QrViewModel, bean: DeviceDetailBean) = run { model.deviceDetailLiveData.value = bean }
