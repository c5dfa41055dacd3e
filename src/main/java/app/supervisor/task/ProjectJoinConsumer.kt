/*
 * Reacts to a successful project join by setting the join result to an empty string.
 */
package app.supervisor.task

import com.obvetro.supervisor.viewmodel.SearchProjectByNumberViewModel

class ProjectJoinConsumer(private val viewModel: SearchProjectByNumberViewModel) {
    suspend operator fun invoke(success: String) {
        viewModel.mJoinProjectResult.setValue("")
    }
}
