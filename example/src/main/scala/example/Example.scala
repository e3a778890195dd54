/*
 * Runs the library's jobs on made-up input and prints each result. It covers task events sent to
 * component-scanned Pendo extractors chosen by event class, merged changed CIs, and a JSON folder
 * spec desugared with the default and with caller rules. It also exports a small CI tree through
 * the sugar config to PrintingCiWriter, which prints each writer call indented by nesting depth.
 */
package example

import com.fasterxml.jackson.databind.ObjectMapper
import com.torrotro.analytics.pendo.PendoDataExtractor
import com.torrotro.ascode.service.AsCodeResponse
import com.torrotro.ascode.service.AsCodeResponse.ChangedCis
import com.torrotro.ascode.yaml.parser.util.{Add, Change, DeSugarProcessor, ParserUtils, Remove}
import com.torrotro.ascode.yaml.sugar.{ExportHints, SugarConfig, SugarDescriptor}
import com.torrotro.ascode.yaml.writer.support.ConfigurationItemExporter
import com.torrotro.deployit.engine.spi.event._
import com.torrotro.deployit.plugin.api.reflect.{PropertyDescriptor, PropertyKind, Type}
import com.torrotro.deployit.plugin.api.udm.ConfigurationItem
import com.torrotro.deployit.plugin.api.udm.artifact.Artifact
import com.torrotro.deployit.plugin.api.udm.base.BaseConfigurationItem
import com.torrotro.xltype.serialization.CiWriter
import org.springframework.context.annotation.AnnotationConfigApplicationContext

import java.io.File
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
    // Keyed by supports(); if two extractors claim the same class, toMap keeps only the last one.
    val extractors = context.getBeansOfType(classOf[PendoDataExtractor[_]]).values.asScala.map(e => e.supports() -> e).toMap
    Seq(new TaskCreatedEvent("task-1", "ann"), new TaskStartedEvent("task-1", "bob"), new TaskAbortedEvent("task-1", "bob"),
      new TaskCancelledEvent("task-2", "cy"), new TaskArchivedEvent("task-2", "ann"), "not a task event").foreach { event =>
      // The plain string has no extractor, so get yields None and None is printed instead of an
      // exception.
      println("Pendo event: " + extractors.get(event.getClass).flatMap(_.extractPendoData(event)))
    }
    context.close()

    val changed = ChangedCis().withCreated("Applications/App").withUpdated("Environments/Dev")
    // merge appends, so created holds Applications/App then Applications/App/1.0, and updated
    // keeps Environments/Dev.
    println("As-code response: " + AsCodeResponse.changedCis(changed.merge(ChangedCis(created = List("Applications/App/1.0")))))
    println("Generic error: " + AsCodeResponse.genericError("Document is empty"))

    val mapper = new ObjectMapper()
    val spec = mapper.readTree("""[{"directory": "Finance", "owner": "ann", "folders": [{"directory": "Payroll"}]}]""")
    println("Desugared spec: " + DeSugarProcessor.desugarSpec(spec, mapper))
    // Fires on objects holding "owner": its value moves to "team", "type" is added and "folders"
    // is dropped, as DeSugarProcessorTest shows for its own keys.
    val rules = ListMap("owner" -> List(Change("owner", "team"), Add("type", "xlrelease.Team"), Remove("folders")))
    println("Desugared with caller rules: " + DeSugarProcessor.desugarSpec(spec, mapper, rules))

    // One object serves two roles: the package writes it as a reference to its id, and it is also
    // exported as a top-level entry of its own.
    val environment = new BaseConfigurationItem("Environments/Prod", new Type("udm.Environment", List(PropertyDescriptor("label"))),
      Map("label" -> "Production"))
    // notes is in category Internal, so the export drops it; the non-blank token ab12 is written.
    val cis = List[ConfigurationItem](
      new BaseConfigurationItem("Applications/Shop", new Type("udm.Application", List(PropertyDescriptor("description"),
        PropertyDescriptor("notes", category = "Internal"))), Map("description" -> "Web shop", "notes" -> "left out"), token = "ab12"),
      new BaseConfigurationItem("Applications/Shop/2.1", new Type("udm.DeploymentPackage",
        List(PropertyDescriptor("environment", PropertyKind.CI))), Map("environment" -> environment)),
      new BaseConfigurationItem("Applications/Shop/2.1/site", new Type("file.Archive")) with Artifact {
        // A non-null file makes this an internal artifact. It is exported as a tagged artifacts/
        // path and recorded in additionalFiles, as ConfigurationItemExporterTest shows.
        def getFile = new File("site.zip")
      },
      new BaseConfigurationItem("Applications/Shop/2.1/cache", new Type("internal.Cache")),
      environment)
    // The environment is exported under its label value, with kind added and label copied to name.
    // The cache CI is not an export candidate and is skipped.
    val exporter = new ConfigurationItemExporter(excludeCategoriesFromExport = Set("Internal"))(SugarConfig(Map(
      "udm.Environment" -> SugarDescriptor(List(Add("kind", "environment"), Change("label", "name")), ExportHints(idField = Some("label"))),
      "internal.Cache" -> SugarDescriptor(exportHints = ExportHints(exportCandidate = false)))))
    println("Exported CIs:")
    exporter.writeCis(cis.asJava, new PrintingCiWriter, 0)
    println("Additional files: " + exporter.additionalFiles)
    // identityIdResolver returns its first argument unchanged, so this prints Applications/Shop.
    println("Resolved id: " + ParserUtils.identityIdResolver("Applications/Shop", Some("Applications")))
  }
}

/**
 * Prints what it is told as indented text.
 */
class PrintingCiWriter extends CiWriter {
  private var depth = 1

  private def line(text: String): Unit = println("  " * depth + text)

  /**
   * startCi and startProperty deepen the indent and the end calls undo it, so unbalanced calls
   * would shift every later line.
   */
  def startCi(ciType: String, id: String): Unit = { line(s"- $ciType: $id"); depth += 1 }

  def token(token: String): Unit = line(s"token: $token")

  /**
   * The exporter calls this for each CI even when the map is empty; empty maps are skipped here.
   */
  def ciAttributes(attributes: Map[String, String]): Unit = if (attributes.nonEmpty) line(s"attributes: $attributes")

  def validationMessages(messages: List[String]): Unit = line(s"messages: $messages")

  def startProperty(name: String): Unit = { line(s"$name:"); depth += 1 }

  def valueAsString(value: Any): Unit = line(value.toString)

  def ciReference(id: String): Unit = line(s"reference to $id")

  def endProperty(): Unit = depth -= 1

  def endCi(): Unit = depth -= 1
}
