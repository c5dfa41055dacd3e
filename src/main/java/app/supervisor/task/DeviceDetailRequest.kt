package app.supervisor.task

import com.obvetro.supervisor.viewmodel.QrViewModel

/**
 * Reads the device detail through the view model's device repository.
 */
suspend fun DeviceDetailRequest(model: QrViewModel, uuid: String) = model.deviceRepository.getDeviceDetail(uuid)
