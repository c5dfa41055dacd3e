package app.supervisor.task

import app.config.DeviceRepository
import com.obvetro.supervisor.viewmodel.QrViewModel

/**
 * Reads the device detail through the view model's device repository.
 */
suspend fun DeviceDetailRequest(model: QrViewModel, uuid: String) = (model.deviceRepository as DeviceRepository).getDeviceDetail(uuid)
