/*
 * Marks the end of an upload; it holds no data.
 */
package app.supervisor.task

class UploadFinish
