/*
 * Event names and property keys for the Pendo events built from task events; each *_BY key holds
 * the user of the matching event.
 */
package ai.digital.deploy.pendo

object PendoConstants {
  val TASK_CREATED = "Task Created"
  val TASK_STARTED = "Task Started"
  val TASK_ABORTED = "Task Aborted"
  val TASK_CANCELLED = "Task Cancelled"
  val TASK_ARCHIVED = "Task Archived"

  val TASK_ID = "taskId"
  val TIMESTAMP = "timestamp"
  val CREATED_BY = "createdBy"
  val STARTED_BY = "startedBy"
  val ABORTED_BY = "abortedBy"
  val CANCELLED_BY = "cancelledBy"
  val ARCHIVED_BY = "archivedBy"
}
