/*
 * Converts a task-started engine event into a Pendo task-started event whose properties come from
 * the task id plus the starting user, stamped with the extraction time rather than the event's own
 * time.
 */
package ai.digital.deploy.pendo.extractors

import ai.digital.deploy.pendo.PendoConstants
import ai.digital.deploy.pendo.PendoConstants.STARTED_BY
import com.torrotro.analytics.pendo.PendoEvent
import com.torrotro.deployit.engine.spi.event.TaskStartedEvent
import org.springframework.stereotype.Component

import java.time.Instant

@Component
class TaskStartedExtractor extends TaskEventExtractor[TaskStartedEvent] {
  override def extractPendoData(event: Any): Option[PendoEvent] = {
    event match {
      case taskStartedEvent: TaskStartedEvent =>
        Some(new PendoEvent(
          PendoConstants.TASK_STARTED,
          eventProperties(taskStartedEvent.getTaskId) ++ Map(
            STARTED_BY -> taskStartedEvent.username
          ),
          Instant.now.toEpochMilli
        ))
      // Events of any other type yield None instead of failing.
      case _ => None

    }
  }

  /**
   * Reports the event class this extractor handles.
   */
  override def supports(): Class[TaskStartedEvent] = classOf[TaskStartedEvent]
}
