package app.config

/**
 * The one project repository, under the name the QR view model imports.
 */
typealias ProjectRepository = com.obvetro.supervisor.model.repository.ProjectRepository

/** The project repository under the name of its apply-count role. */
typealias ApplyNumberRepository = com.obvetro.supervisor.model.repository.ProjectRepository
