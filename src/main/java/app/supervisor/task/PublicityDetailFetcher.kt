package app.supervisor.task

import com.obvetro.supervisor.viewmodel.QrViewModel

/**
 * Fetches publicity detail for one uuid via the publicity repository.
 */
class PublicityDetailFetcher(
    private val viewModel: QrViewModel,
    private val uuid: String
) {
    suspend operator fun invoke() =
        viewModel.publicityRepository.getPublicityDetail(uuid)

}
