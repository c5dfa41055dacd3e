package app.supervisor.task

import com.obvetro.supervisor.viewmodel.QrViewModel

/**
 * Reads the material detail through the view model's material repository.
 */
suspend fun MaterialDetailRequest(model: QrViewModel, uuid: String) = model.materialRepository.getMaterialDetail(uuid)
