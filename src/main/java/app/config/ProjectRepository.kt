package app.config

/**
 * The one project repository, under the name the QR view model imports.
 */
typealias ProjectRepository = com.obvetro.supervisor.model.repository.ProjectRepository
