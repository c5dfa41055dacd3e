package app.supervisor.task

import app.config.DeviceRepository
import com.obvetro.supervisor.viewmodel.QrViewModel

/**
 * Throws if publicityRepository holds null or is not a DeviceRepository.
 */
suspend fun DeviceDetailRequest(model: QrViewModel, uuid: String) = (model.publicityRepository.value as DeviceRepository).getDeviceDetail(uuid)
