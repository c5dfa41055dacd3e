package app.supervisor.task

import com.obvetro.supervisor.viewmodel.QrViewModel

/**
 * Looks up a project by its number via the project repository.
 */
class ProjectSearchFetcher(
    private val viewModel: QrViewModel,
    private val projectNumber: String
) {
    suspend operator fun invoke() =
        viewModel.projectRepository.searchProjectByNumber(projectNumber)
}
