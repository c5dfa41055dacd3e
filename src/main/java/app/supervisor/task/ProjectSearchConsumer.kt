/*
 * Pushes a possibly null project search result into the QR view model's project detail value.
 */
package app.supervisor.task

import com.obvetro.supervisor.model.bean.ProjectSearchResult
import com.obvetro.supervisor.viewmodel.QrViewModel

class ProjectSearchConsumer(private val viewModel: QrViewModel) {
    suspend operator fun invoke(projectInfo: ProjectSearchResult?) {
        viewModel.mProjectDetail.setValue(projectInfo)
    }
}
