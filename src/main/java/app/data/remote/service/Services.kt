/*
 * Aliases only: each name and its target interface are the same type, so either can be used in
 * signatures and imports.
 */
package app.data.remote.service

import e.h.a.l.a.service.AccountApi
import e.h.a.l.a.service.CheckCategoryApi
import e.h.a.l.a.service.ProjectApi
import e.h.a.l.a.service.PublishTaskApi

/*
 * The service interfaces under the names ApiServices and the repositories use.
 */

typealias UserService = AccountApi

typealias ProjectService = ProjectApi

typealias TaskService = PublishTaskApi

typealias WorkBenchService = CheckCategoryApi
