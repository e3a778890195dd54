/*
 * Maps a task-archived engine event to a Pendo analytics event carrying the shared task properties
 * and the archiving user; supports() names the event class this Spring component handles.
 */
package ai.digital.deploy.pendo.extractors

import ai.digital.deploy.pendo.PendoConstants.{ARCHIVED_BY, TASK_ARCHIVED}
import com.torrotro.analytics.pendo.PendoEvent
import com.torrotro.deployit.engine.spi.event.TaskArchivedEvent
import org.springframework.stereotype.Component

import java.time.Instant

@Component
class TaskArchivedExtractor extends TaskEventExtractor[TaskArchivedEvent] {
  override def extractPendoData(event: Any): Option[PendoEvent] =
    event match {
      case taskArchivedEvent: TaskArchivedEvent =>
        Some(new PendoEvent(
          TASK_ARCHIVED,
          eventProperties(taskArchivedEvent.getTaskId) ++ Map[String, Any](
            ARCHIVED_BY -> taskArchivedEvent.username
          ),
          Instant.now().toEpochMilli
        ))
      // Any other input, including null, falls through to None rather than throwing.
      case _ => None
    }

  override def supports(): Class[TaskArchivedEvent] = classOf[TaskArchivedEvent]
}
