/*
 * Data class wrapping a nullable JobItem; equality follows the wrapped job.
 */
package app.event

import com.obvetro.supervisor.model.bean.JobItem

data class OnSetJob(val job: JobItem?)
