package example

import com.fasterxml.jackson.databind.ObjectMapper
import com.torrotro.analytics.pendo.PendoDataExtractor
import com.torrotro.ascode.service.AsCodeResponse
import com.torrotro.ascode.service.AsCodeResponse.ChangedCis
import com.torrotro.ascode.yaml.parser.util.{Add, Change, DeSugarProcessor, Remove}
import com.torrotro.deployit.engine.spi.event._
import org.springframework.context.annotation.AnnotationConfigApplicationContext

import scala.collection.immutable.ListMap
import scala.jdk.CollectionConverters._

/**
 * Plays the library's caller: runs each job on input it makes up and prints what it returns.
 */
object Example {
  def main(args: Array[String]): Unit = {
    // The deployment server's part: find the extractors by a component scan and hand each event
    // to the extractor that supports its class.
    val context = new AnnotationConfigApplicationContext("ai.digital.deploy.pendo.extractors")
    val extractors = context.getBeansOfType(classOf[PendoDataExtractor[_]]).values.asScala.map(e => e.supports() -> e).toMap
    Seq(new TaskCreatedEvent("task-1", "ann"), new TaskStartedEvent("task-1", "bob"), new TaskAbortedEvent("task-1", "bob"),
      new TaskCancelledEvent("task-2", "cy"), new TaskArchivedEvent("task-2", "ann"), "not a task event").foreach { event =>
      println("Pendo event: " + extractors.get(event.getClass).flatMap(_.extractPendoData(event)))
    }
    context.close()

    val changed = ChangedCis().withCreated("Applications/App").withUpdated("Environments/Dev")
    println("As-code response: " + AsCodeResponse.changedCis(changed.merge(ChangedCis(created = List("Applications/App/1.0")))))
    println("Generic error: " + AsCodeResponse.genericError("Document is empty"))

    val mapper = new ObjectMapper()
    val spec = mapper.readTree("""[{"directory": "Finance", "owner": "ann", "folders": [{"directory": "Payroll"}]}]""")
    println("Desugared spec: " + DeSugarProcessor.desugarSpec(spec, mapper))
    val rules = ListMap("owner" -> List(Change("owner", "team"), Add("type", "xlrelease.Team"), Remove("folders")))
    println("Desugared with caller rules: " + DeSugarProcessor.desugarSpec(spec, mapper, rules))
  }
}
