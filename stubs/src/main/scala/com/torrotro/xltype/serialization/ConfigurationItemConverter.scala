// Stand-in for the CI serialization library: the writer that CIs are written to, the references a
// reader collects, and the converter that walks CIs and their properties into a writer.
package com.torrotro.xltype.serialization

import com.torrotro.deployit.plugin.api.reflect.{PropertyDescriptor, PropertyKind}
import com.torrotro.deployit.plugin.api.udm.ConfigurationItem
import com.torrotro.deployit.plugin.api.udm.base.BaseConfigurationItem

import java.{util => ju}

class CiReference

trait CiWriter {
  def startCi(ciType: String, id: String): Unit

  def token(token: String): Unit

  def ciAttributes(attributes: Map[String, String]): Unit

  def validationMessages(messages: List[String]): Unit

  def startProperty(name: String): Unit

  def valueAsString(value: Any): Unit

  def ciReference(id: String): Unit

  def endProperty(): Unit

  def endCi(): Unit
}

class ConfigurationItemConverter {
  private val references = new ju.ArrayList[CiReference]()

  def getReferences: ju.List[CiReference] = references

  def writeCis(cis: ju.Collection[ConfigurationItem], writer: CiWriter, ciRefsFromLevel: Int): Unit =
    cis.forEach(ci => writeCi(ci, writer, ciRefsFromLevel))

  def writeCi(ci: ConfigurationItem, writer: CiWriter, ciRefsFromLevel: Int): Unit = {
    writer.startCi(ci.getType.toString, ci.getId)
    writeProperties(ci, writer, ciRefsFromLevel)
    writer.endCi()
  }

  def writeProperties(ci: ConfigurationItem, writer: CiWriter, ciRefsFromLevel: Int): Unit =
    ci.getType.getDescriptor.getPropertyDescriptors.foreach(writeProperty(ci, _, writer, ciRefsFromLevel))

  def writeProperty(ci: ConfigurationItem, property: PropertyDescriptor, writer: CiWriter, ciRefsFromLevel: Int): Unit =
    Option(property.get(ci)).foreach { value =>
      writer.startProperty(property.getName)
      if (property.getKind == PropertyKind.CI) writeCiProperty(value, property, writer) else writer.valueAsString(value)
      writer.endProperty()
    }

  def writeCiProperty(value: Any, propertyDescriptor: PropertyDescriptor, writer: CiWriter): Unit =
    writer.ciReference(value.asInstanceOf[ConfigurationItem].getId)

  def writeValidationMessages(ci: ConfigurationItem, writer: CiWriter): Unit = ci match {
    case bci: BaseConfigurationItem if bci.get$validationMessages().nonEmpty => writer.validationMessages(bci.get$validationMessages())
    case _ =>
  }
}
