/*
 * Asks the search view model's repository to join the project with the given id, passing 2.
 */
package app.supervisor.task

import com.obvetro.supervisor.viewmodel.SearchProjectByNumberViewModel

class ProjectJoinFetcher(
    private val viewModel: SearchProjectByNumberViewModel,
    private val projectId: String
){
    suspend operator fun invoke() =
        viewModel.repository.joinProject(projectId, 2)
}
