/*
 * Serializes configuration items through a CiWriter, nesting each CI's direct children under a
 * "children" property and optionally rewriting property names or adding properties from type
 * sugar. writeCis first records every incoming CI in a pending map keyed by id, and writeCi writes
 * only CIs still in that map, removing each before writing it so it is emitted at most once. The
 * pluggable ExporterStrategy supplies a CI transformation, a property filter and the id to use for
 * CI references. Embedded artifact files are written as "file" properties and also collected in
 * additionalFiles.
 */
package com.torrotro.ascode.yaml.writer.support

import java.{util => ju}

import com.torrotro.ascode.exception.AsCodeException
import com.torrotro.ascode.yaml.parser.util.{Add, Change}
import com.torrotro.ascode.yaml.sugar.Sugarizer._
import com.torrotro.ascode.yaml.sugar._
import com.torrotro.ascode.yaml.writer.AdditionalFile
import com.torrotro.ascode.yaml.writer.support.descriptor.CustomPropertyDescriptor
import com.torrotro.deployit.plugin.api.reflect.{PropertyDescriptor, PropertyKind}
import com.torrotro.deployit.plugin.api.udm.artifact.Artifact
import com.torrotro.deployit.plugin.api.udm.base.BaseConfigurationItem
import com.torrotro.deployit.plugin.api.udm.ConfigurationItem
import com.torrotro.xltype.serialization.{CiReference, CiWriter, ConfigurationItemConverter}

import scala.collection.convert.ImplicitConversions._

/**
 * Identity transformation with references resolved from a plain id string or from the referenced
 * CI's own id; the references list is not consulted.
 */
class DefaultExporterStrategy(val propertyFilter: ExportedPropertyFilter = new DefaultExportedPropertyFilter) extends ExporterStrategy {
  def transformCi(ci: ConfigurationItem): ConfigurationItem = ci

  def getReferencedCiId(value: Any, references: ju.List[CiReference]): String = value match {
    case id: String => id
    case ci: ConfigurationItem => ci.getId
    case other => throw new AsCodeException("Cannot infer CI type from: " + other)
  }
}

trait ExporterStrategy {
  val propertyFilter: ExportedPropertyFilter

  def transformCi(ci: ConfigurationItem): ConfigurationItem

  def getReferencedCiId(value: Any, references: ju.List[CiReference]): String
}

class ConfigurationItemExporter(strategy: ExporterStrategy = new DefaultExporterStrategy(), excludeCategoriesFromExport: Set[String] = Set[String]())
                               (implicit sugarConfig: SugarConfig) extends ConfigurationItemConverter {
  /**
   * Pending CIs by id; filled by writeCis and drained by writeCi.
   */
  private var cisToWrite: Map[String, ConfigurationItem] = Map.empty
  /**
   * Prepended to, so files appear in reverse order of writing.
   */
  var additionalFiles: List[AdditionalFile] = Nil

  private def isExportable(ci: ConfigurationItem): Boolean = {
    val sugar = ci.getType.getClosestTypeSugar
    // A type with no sugar is exported; otherwise its closest sugar must mark it as an export
    // candidate.
    sugar.isEmpty || sugar.forall(_.exportHints.exportCandidate)
  }

  private def idDepth(id: String) = id.count(_ == '/')

  // pending CIs whose id lies exactly one level below the given CI's id
  private def getDirectOrphans(ci: ConfigurationItem): List[ConfigurationItem] =
    (for {
      key <- cisToWrite.keySet
      parentDepth = idDepth(ci.getId)
      childDepth = idDepth(key)
      // For key "Applications/App/1.0" and CI id "Applications/App", the parent prefix matches and
      // the depths are 2 and 1, so the key qualifies; "Applications/App/1.0/pkg" fails the depth
      // check.
      hasSameParent = key.split("/").dropRight(1).mkString("/").equals(ci.getId)
      isJustOneLevelDeeperThenParent = parentDepth + 1 == childDepth
      if hasSameParent && isJustOneLevelDeeperThenParent
    } yield cisToWrite.get(key)).flatten.toList

  // we override this method to collect the cis which we will write later on
  override def writeCis(cis: ju.Collection[ConfigurationItem], writer: CiWriter, ciRefsFromLevel: Int): Unit = {
    // Ids already pending are overwritten by the newer CI instance.
    cisToWrite = cisToWrite ++ cis.map(ci => ci.getId -> ci).toMap
    super.writeCis(cis, writer, ciRefsFromLevel)
  }

  private def resolveCiKeyValue(ci: ConfigurationItem) =
    (for {
      // Takes the first idField from any related sugar descriptor; if none exists or the type
      // lacks that property, the CI id is used.
      field <- ci.getType.getAllRelatedSugarDescriptors.flatMap(_.exportHints.idField).headOption
      propertyDescriptor <- Option(ci.getType.getDescriptor.getPropertyDescriptor(field))
    } yield propertyDescriptor.get(ci).asInstanceOf[String]).getOrElse(ci.getId)

  private def addSugar(ci: ConfigurationItem, writer: CiWriter, ciRefsFromLevel: Int): Unit = {
    ci.getType.getClosestTypeSugar.foreach { sugarDescriptor =>
      sugarDescriptor.sugarActions.foreach {
        case Add(fieldName, value) =>
          // Written through writeProperty, so the property filter still applies to added values.
          writeProperty(ci, CustomPropertyDescriptor(replaceFieldName = Some(fieldName), kind = Some(PropertyKind.STRING), value = Some(value)), writer, ciRefsFromLevel)
        case Change(originalFieldName, replaceFieldName) =>
          // A rename is silently skipped when the original property does not exist on the type.
          Option(ci.getType.getDescriptor.getPropertyDescriptor(originalFieldName)) foreach { property =>
            writeProperty(ci, CustomPropertyDescriptor(original = Some(property), replaceFieldName = Some(replaceFieldName)), writer, ciRefsFromLevel)
          }
        case _ =>
      }
    }
  }

  override def writeCi(ci: ConfigurationItem, writer: CiWriter, ciRefsFromLevel: Int): Unit = {
    // Removing the id before writing means a child reached through the "children" property is not
    // written again at top level; non-exportable CIs are also removed, so they are dropped for
    // good.
    if (cisToWrite.contains(ci.getId)) {
      cisToWrite -= ci.getId
      if (isExportable(ci)) {
        val transformedCi = strategy.transformCi(ci)
        // The key comes from the untransformed CI.
        writer.startCi(transformedCi.getType.toString, resolveCiKeyValue(ci))
        if (transformedCi != ci) {
          // write the transformed CI's properties before the original ones
          writeProperties(transformedCi, writer, ciRefsFromLevel)
        }
        transformedCi match {
          case bci: BaseConfigurationItem =>
            // Whitespace-only or null tokens are not written.
            Option(bci.get$token()).map(_.trim).filterNot(_.isEmpty).foreach(writer.token)
            writer.ciAttributes(bci.get$ciAttributes())
        }
        writeValidationMessages(ci, writer)
        writeProperties(ci, writer, ciRefsFromLevel)
        addSugar(ci, writer, ciRefsFromLevel)
        writer.endCi()
      }
    }
  }

  private def writeFileProperty(ci: ConfigurationItem, writer: CiWriter): Unit = {
    if (strategy.propertyFilter.isInternalArtifact(ci)) {
      val artifact = ci.asInstanceOf[Artifact]
      // For id "Applications/App/1.0/war" and file "app.war" this gives
      // "artifacts/Applications/App/1.0/war/app.war".
      val fileName = s"artifacts/${ci.getId}/${artifact.getFile.getName}"
      additionalFiles = AdditionalFile(fileName, artifact.getFile) :: additionalFiles
      writer.startProperty("file")
      writer.valueAsString(TaggedValue("file", fileName))
      writer.endProperty()
    }
  }

  private def writeChildrenProperty(ci: ConfigurationItem, writer: CiWriter, ciRefsFromLevel: Int) = {
    val orphans: List[ConfigurationItem] = getDirectOrphans(ci).filter(isExportable)
    if (orphans.nonEmpty) {
      writer.startProperty("children")
      // Children are written one reference level shallower than their parent.
      writeCis(orphans, writer, ciRefsFromLevel - 1)
      writer.endProperty()
    }
  }

  override def writeProperties(ci: ConfigurationItem, writer: CiWriter, ciRefsFromLevel: Int): Unit = {
    // Regular properties come first, then nested children, then the artifact file.
    super.writeProperties(ci, writer, ciRefsFromLevel)
    writeChildrenProperty(ci, writer, ciRefsFromLevel)
    writeFileProperty(ci, writer)
  }

  override def writeProperty(ci: ConfigurationItem, property: PropertyDescriptor, writer: CiWriter, ciRefsFromLevel: Int): Unit = {
    // The filter also receives the excluded categories passed to the constructor.
    if (strategy.propertyFilter.shouldExport(ci, property, excludeCategoriesFromExport)) {
      super.writeProperty(ci, property, writer, ciRefsFromLevel)
    }
  }

  override def writeCiProperty(value: Any, propertyDescriptor: PropertyDescriptor, writer: CiWriter): Unit = {
    // CI-valued properties are always written as a reference id chosen by the strategy.
    writer.ciReference(strategy.getReferencedCiId(value, getReferences))
  }
}
