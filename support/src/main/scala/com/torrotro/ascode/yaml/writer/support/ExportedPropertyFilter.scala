/*
 * Filters the CI export: a property stays unless its category is excluded, and only an artifact
 * with a file counts as internal.
 */
package com.torrotro.ascode.yaml.writer.support

import com.torrotro.deployit.plugin.api.reflect.PropertyDescriptor
import com.torrotro.deployit.plugin.api.udm.ConfigurationItem
import com.torrotro.deployit.plugin.api.udm.artifact.Artifact

trait ExportedPropertyFilter {
  def shouldExport(ci: ConfigurationItem, property: PropertyDescriptor, excludeCategories: Set[String]): Boolean

  def isInternalArtifact(ci: ConfigurationItem): Boolean
}

class DefaultExportedPropertyFilter extends ExportedPropertyFilter {
  def shouldExport(ci: ConfigurationItem, property: PropertyDescriptor, excludeCategories: Set[String]): Boolean =
    // The match is exact and case-sensitive. A null category, as CustomPropertyDescriptor gives
    // without an original, is kept unless the set holds null.
    !excludeCategories.contains(property.getCategory)

  def isInternalArtifact(ci: ConfigurationItem): Boolean = ci match {
    case artifact: Artifact => artifact.getFile != null
    case _ => false
  }
}
