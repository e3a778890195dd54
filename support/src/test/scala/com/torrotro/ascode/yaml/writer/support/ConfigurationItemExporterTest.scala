/*
 * Exports five CIs, given out of order, through a recording writer and checks the exact call
 * sequence and the extra files. Children nest under their parent's children property by id path.
 * Sugar found via a supertype replaces the id and adds fields, while Internal-category properties
 * and non-candidate types are dropped, and an artifact's file becomes a tagged path. A second test
 * checks that the strategy rejects a value it cannot resolve.
 */
package com.torrotro.ascode.yaml.writer.support

import com.torrotro.ascode.exception.AsCodeException
import com.torrotro.ascode.yaml.parser.util.{Add, Change}
import com.torrotro.ascode.yaml.sugar.{ExportHints, SugarConfig, SugarDescriptor}
import com.torrotro.ascode.yaml.writer.AdditionalFile
import com.torrotro.deployit.plugin.api.reflect.{PropertyDescriptor, PropertyKind, Type}
import com.torrotro.deployit.plugin.api.udm.ConfigurationItem
import com.torrotro.deployit.plugin.api.udm.artifact.Artifact
import com.torrotro.deployit.plugin.api.udm.base.BaseConfigurationItem
import com.torrotro.xltype.serialization.CiWriter
import org.junit.jupiter.api.Assertions.{assertEquals, assertThrows}
import org.junit.jupiter.api.Test

import java.io.File
import java.lang.reflect.Proxy
import scala.collection.mutable.ListBuffer
import scala.jdk.CollectionConverters._

class ConfigurationItemExporterTest {
  @Test
  def writesTreeWithChildrenSugarFilesAndReferences(): Unit = {
    val calls = ListBuffer[String]()
    // Records every call as the method name followed by its arguments; no-arg methods get a null
    // args array, hence the Option.
    val writer = Proxy.newProxyInstance(getClass.getClassLoader, Array(classOf[CiWriter]), (_, method, args) => {
      calls += (method.getName +: Option(args).toSeq.flatten.map(String.valueOf)).mkString(" ")
      null
    }).asInstanceOf[CiWriter]
    val dictionary = new BaseConfigurationItem("Environments/Dict", new Type("udm.OwnDictionary", List(PropertyDescriptor("title")),
      List(new Type("udm.Dictionary"))), Map("title" -> "Shared"), token = "t1")
    val app = new BaseConfigurationItem("Applications/App", new Type("udm.Application",
      List(PropertyDescriptor("owner"), PropertyDescriptor("secret", category = "Internal"))), Map("owner" -> "ann", "secret" -> "s"), token = " ")
    val version = new BaseConfigurationItem("Applications/App/1.0", new Type("udm.Version",
      List(PropertyDescriptor("dictionary", PropertyKind.CI))), Map("dictionary" -> dictionary))
    val war = new BaseConfigurationItem("Applications/App/1.0/war", new Type("jee.War")) with Artifact {
      def getFile = new File("app.war")
    }
    val cache = new BaseConfigurationItem("Applications/App/cache", new Type("internal.Cache"))
    val exporter = new ConfigurationItemExporter(excludeCategoriesFromExport = Set("Internal"))(SugarConfig(Map(
      "udm.Dictionary" -> SugarDescriptor(List(Add("kind", "dict"), Change("title", "label")), ExportHints(idField = Some("title"))),
      "internal.Cache" -> SugarDescriptor(exportHints = ExportHints(exportCandidate = false)))))

    exporter.writeCis(Seq[ConfigurationItem](app, dictionary, war, cache, version).asJava, writer, 0)

    // Only app and dictionary are top-level: version is app's child and war is version's, while
    // cache is absent. The version's CI property keeps the dictionary's real id, and ciAttributes
    // is called for every CI, even when empty.
    assertEquals(
      """startCi udm.Application Applications/App|ciAttributes Map()|startProperty owner|valueAsString ann|endProperty|startProperty children
        |startCi udm.Version Applications/App/1.0|ciAttributes Map()|startProperty dictionary|ciReference Environments/Dict|endProperty
        |startProperty children|startCi jee.War Applications/App/1.0/war|ciAttributes Map()
        |startProperty file|valueAsString TaggedValue(file,artifacts/Applications/App/1.0/war/app.war)|endProperty|endCi|endProperty|endCi
        |endProperty|endCi|startCi udm.OwnDictionary Shared|token t1|ciAttributes Map()|startProperty title|valueAsString Shared|endProperty
        |startProperty kind|valueAsString dict|endProperty|startProperty label|valueAsString Shared|endProperty|endCi""".stripMargin.replace("\n", "|"),
      calls.mkString("|"))
    assertEquals(List(AdditionalFile("artifacts/Applications/App/1.0/war/app.war", new File("app.war"))), exporter.additionalFiles)
  }

  @Test
  def strategyRefusesValueThatIsNeitherIdNorCi(): Unit =
    // An Int is neither an id nor a CI, so the strategy throws AsCodeException.
    assertThrows(classOf[AsCodeException], () => new DefaultExporterStrategy().getReferencedCiId(42, Nil.asJava))
}
